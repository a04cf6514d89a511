/*
 * Extends NetLoader so each LoadParam's answer is parsed into a Result whose data is a list of T,
 * then stored under that same LoadParam. parse returns "OK" on success or a message otherwise,
 * which NetLoader turns into the load status.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lf.controler.tools.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one list per LoadParam, parsed with Gson as the subclass's type argument.
 */
public abstract class FenYeMapLoader2<T> extends NetLoader {
    /**
     * The key the no-argument NetLoader methods use; since LoadParam equality is by its params,
     * any empty LoadParam matches it.
     */
    public static LoadParam mEmptyLoadParam = new LoadParam();
    private final Map<LoadParam, ArrayList<T>> mData = new HashMap<>();

    public FenYeMapLoader2(Context context) {
        super(context);
    }

    public ArrayList<T> get(LoadParam param) {
        ArrayList<T> list = mData.get(param);
        // A missing key yields a fresh list that is not stored, so adding to it changes nothing
        // kept.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Walks up from the runtime class to the direct subclass of FenYeMapLoader2 and reads its type
     * argument, e.g. class A extends FenYeMapLoader2<Entry> gives Entry; that subclass must name a
     * concrete type for Gson to build T.
     */
    private Type itemType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != FenYeMapLoader2.class) {
            c = c.getSuperclass();
        }
        return ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected Result<ArrayList<T>> onParse(String inJson) {
        Type type = TypeToken.getParameterized(Result.class,
                TypeToken.getParameterized(ArrayList.class, itemType()).getType()).getType();
        return GsonUtil.getGson().fromJson(inJson, type);
    }

    @Override
    public String parse(String content, Object... others) {
        try {
            Result<ArrayList<T>> result = onParse(content);
            // A non-ok answer returns the server's message, which may be null, and leaves the
            // stored list as it was.
            if (!result.isOk()) {
                return result.message;
            }
            // others[0] is the LoadParam NetLoader passes; null data is stored as an empty list,
            // so a successful empty answer replaces the older list.
            onDataRefresh((LoadParam) others[0], result.data == null ? new ArrayList<T>() : result.data);
            return "OK";
        } catch (Exception e) {
            // Any exception while parsing, such as malformed JSON, is returned as its text, which
            // NetLoader records as a failure.
            return e.toString();
        }
    }

    protected void onDataRefresh(LoadParam param, ArrayList<T> outs, Object... others) {
        mData.put(param, outs);
    }

    @Override
    public void release() {
        super.release();
        mData.clear();
    }
}
