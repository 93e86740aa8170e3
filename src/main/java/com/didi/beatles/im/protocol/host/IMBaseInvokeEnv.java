/*
 * Base for invoke environments that report a plugin theme as an int, either THEME_DEFAULT or
 * THEME_HELPER; subclasses supply the value.
 */
package com.didi.beatles.im.protocol.host;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class IMBaseInvokeEnv {

    public static final int THEME_DEFAULT = 0;
    public static final int THEME_HELPER = 1;

    /**
     * Source-only marker, so the compiler drops it and it adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnvTheme{};

    /**
     * 0 - 默认样式，1 - 小秘样式
     */
    @EnvTheme
    public abstract int getPluginTheme();
}
