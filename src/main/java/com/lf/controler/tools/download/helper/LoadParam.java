package com.lf.controler.tools.download.helper;

import java.util.Map;
import java.util.TreeMap;

/**
 * The params of one load; two LoadParams with the same params are the same key.
 */
public class LoadParam {
    private final Map<String, String> mParams = new TreeMap<>();

    public void addParams(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LoadParam && mParams.equals(((LoadParam) o).mParams);
    }

    @Override
    public int hashCode() {
        return mParams.hashCode();
    }
}
