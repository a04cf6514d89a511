/*
 * Turns an item into a LoadParam by flattening its Gson JSON fields plus a method name, and runs
 * it through NetLoader's refreshResource. The answer is read as a JSON object with status, message
 * and data; on "ok" the data is decoded as the subclass's type argument and kept as the last
 * result, which insert and delete share.
 */
package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lf.controler.tools.GsonUtil;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * Inserts or deletes one item: its fields go as params with method=insert|delete, and the
 * answer's data is kept as the last result.
 */
public abstract class OperateLoader<T> extends NetLoader {
    private T mLastResult;

    public OperateLoader(Context context) {
        super(context);
    }

    // Each returns the LoadParam its answer is kept under (see getMessage).
    public LoadParam insert(T item) {
        return operate("insert", item);
    }

    public LoadParam delete(T item) {
        return operate("delete", item);
    }

    private LoadParam operate(String method, T item) {
        LoadParam param = toParam(method, item);
        // Because the key is built from the item, operating again with the same method on an equal
        // item reuses one status key.
        refreshResource(param);
        return param;
    }

    public T getLastResult() {
        return mLastResult;
    }

    /**
     * Only primitive fields are sent; nested objects, arrays and null fields are dropped. Example:
     * {id:3, title:"a", tags:[...]} with insert gives method=insert, id=3, title=a. An item field
     * named method would replace the method value, since it is put after.
     */
    private LoadParam toParam(String method, T item) {
        LoadParam param = new LoadParam();
        param.addParams("method", method);
        for (Map.Entry<String, JsonElement> e : GsonUtil.getGson().toJsonTree(item).getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                param.addParams(e.getKey(), e.getValue().getAsString());
            }
        }
        return param;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String parse(String content, Object... others) {
        try {
            JsonObject json = GsonUtil.getGson().fromJson(content, JsonObject.class);
            // A missing status or message field throws, which is caught below and returned as
            // failure text.
            if (!"ok".equals(json.get("status").getAsString())) {
                return json.get("message").getAsString();
            }
            Class<?> c = getClass();
            while (c.getSuperclass() != OperateLoader.class) {
                c = c.getSuperclass();
            }
            // Found as in the subclass declaration, e.g. extends OperateLoader<Entry> gives
            // Entry.class; the argument must be a plain class for this cast.
            Class<T> type = (Class<T>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            // Overwritten on each successful answer, whichever param it came from.
            mLastResult = GsonUtil.getGson().fromJson(json.get("data"), type);
            return "OK";
        } catch (Exception e) {
            return e.toString();
        }
    }
}
