package com.didi.thirdpartylogin.base;

/**
 * 第三方登录，登录结果监听
 */
public interface ThirdPartyLoginListener {
    /**
     * @param token 登录成功后，获取的token
     * @param phone 第三方登录后获取的手机号
     */
    void onSucess(String token, String phone);

    /**
     * Reports a failed login; e carries the cause and no token or phone is delivered.
     */
    void onFailure(Exception e);
}
