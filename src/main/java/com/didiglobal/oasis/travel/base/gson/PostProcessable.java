/*
 * Contract for objects that may swap themselves for a finished value once Gson has deserialized
 * them.
 */
package com.didiglobal.oasis.travel.base.gson;

/**
 * GSON生成对象回调处理接口
 *
 */
public interface PostProcessable<T> {
    public T gsonPostProcess();
}
