package com.didi.thirdpartylogin.base;

/**
 * 有些第三方，SDK 是以透明的方式呈现给用户，用户并不知道第三方的存在。为了方便 Debug，在这里添加打印 Log 接口。
 */
public interface ThirdPartyLoginLogListener {
    /**
     * 增加登录日志
     *
     * @param log 日志内容
     */
    void addLogWithTab(String log);
}
