/*
 * Lets stored data supply its own data key for store lookups.
 */
package com.didi.global.lib.common.store;

public interface IStoreCallback<T> {
    /**
     * 返回某个数据的指纹信息
     * 外部可以通过这个字段对数据进行更细粒度的管理
     */
    String getDataKey();
}
