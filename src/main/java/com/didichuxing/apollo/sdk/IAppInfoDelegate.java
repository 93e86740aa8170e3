package com.didichuxing.apollo.sdk;

/**
 * 提供App信息给Apollo SDK
 */
public interface IAppInfoDelegate {

    /**
     * App版本号+构建号
     */
    String getFullVersion();

}
