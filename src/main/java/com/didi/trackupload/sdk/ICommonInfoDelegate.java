package com.didi.trackupload.sdk;

/**
 * 多维上传基础信息委托接口
 *
 */
public interface ICommonInfoDelegate {

    /**
     * 获取城市id
     * @return
     */
    long getCityId();

    /**
     * 获取国家id
     * @return
     */
    long getCountryId();

    /**
     * 获取用户id
     * @return
     */
    String getUid();

    /**
     * 获取用户token
     * @return
     */
    String getToken();

    /**
     * 获取手机号
     * @return
     */
    String getPhone();
}
