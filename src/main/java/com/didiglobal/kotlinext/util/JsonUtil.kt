/*
 * Wraps one shared, replaceable Gson so that any exception during parsing or serialising is
 * swallowed and becomes null or an empty string.
 */
package com.didiglobal.kotlinext.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

object JsonUtil {
    var mGson: Gson = GsonBuilder().create()

    fun setGson(gson: Gson) {
        mGson = gson
    }

    fun <T> fromJson(json: String?, clz: Class<T>): T? {
        try {
            return mGson.fromJson(json, clz)
        } catch (e: Exception) {
        }
        // Reached after a swallowed exception, so callers cannot tell failure from a Gson null
        // result.
        return null
    }

    fun <T> fromJson(json: String?, type: Type): T? {
        try {
            return mGson.fromJson(json, type)
        } catch (e: Exception) {
        }
        return null
    }

    fun toJson(javaBean: Any?): String {
        try {
            return mGson.toJson(javaBean)
        } catch (e: Exception) {
        }
        return ""
    }
}
