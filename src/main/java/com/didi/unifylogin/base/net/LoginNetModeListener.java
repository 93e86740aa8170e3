/*
 * Lets the host report which LoginEnvironment the login module should use.
 */
package com.didi.unifylogin.base.net;

public interface LoginNetModeListener {

    /**
     * 返回当前的环境
     */
    LoginEnvironment getDevMode();
}
