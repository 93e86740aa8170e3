package com.didi.sdk.service;

import java.util.Map;

/**
 * Describes a request target as host with port, path and query parameters.
 */
public interface ParamService {

    /**
     * get host with port.
     * @return host
     */
    String getHost();

    /**
     * get api path.
     * eg: /test/test.json
     * @return path
     */
    String getPath();

    /**
     *get url params.
     * @return params
     */
    Map<String, String> getParams();

}
