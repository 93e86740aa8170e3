/*
 * Tab environment whose plugin theme is always THEME_DEFAULT (0).
 */
package com.didi.beatles.im.protocol.host;

public abstract class IMTabInvokeEnv extends IMBaseInvokeEnv {

    /**
     * 0 - 默认样式，1 - 小秘样式
     */
    @Override
    public int getPluginTheme(){
        return THEME_DEFAULT;
    }
}
