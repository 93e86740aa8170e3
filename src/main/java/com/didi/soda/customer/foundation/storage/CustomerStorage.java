package com.didi.soda.customer.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.soda.customer.app.GlobalContext;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One entity of the food-delivery business kept on the device as JSON, under the storage's
 * class name.
 */
public abstract class CustomerStorage<T> {
    private static final String SP_NAME = "customer_storage";
    private final Gson mGson = new Gson();

    private SharedPreferences sp() {
        return GlobalContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private Type entityType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /** The stored entity, or null when none is stored. */
    public T getData() {
        String json = sp().getString(getClass().getName(), null);
        return json == null ? null : mGson.fromJson(json, entityType());
    }

    public void setData(T data) {
        sp().edit().putString(getClass().getName(), mGson.toJson(data)).apply();
    }
}
