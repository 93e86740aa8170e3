package com.didi.global.vamos.pax.common.http;

import java.util.Map;

/**
 * 请求体
 */
public interface IRequestModel {
    /**
     * 转换成Map
     * @return Map类型的请求体
     */
    Map<String, Object> convertMap();
}
