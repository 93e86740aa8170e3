package com.didi.travel.psnger.common.net.base;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request's listener that gets the answer parsed by Gson into the type it is declared with
 * (a direct subclass names it: {@code extends GsonResponseListener<NearDrivers>}).
 */
public abstract class GsonResponseListener<T> {

    /** Error code of an answer that is no JSON of the type. */
    public static final int ERROR_PARSE = -2;

    public abstract void onSuccess(T t);

    public abstract void onError(int code);

    /** Parses the answer; success with the object, or onError(ERROR_PARSE). */
    public void onResponse(String json) {
        T result;
        try {
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            onError(ERROR_PARSE);
            return;
        }
        onSuccess(result);
    }
}
