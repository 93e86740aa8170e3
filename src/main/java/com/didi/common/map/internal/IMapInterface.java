package com.didi.common.map.internal;

/**
 * IMapInterface标示地图SDK内部使用的方法接口
 * 不对使用方提供。
 */
public interface IMapInterface {
}
