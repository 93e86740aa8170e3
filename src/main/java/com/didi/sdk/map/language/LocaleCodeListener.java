/*
 * Callback interface that hands back a locale code string whenever asked.
 */
package com.didi.sdk.map.language;

public interface LocaleCodeListener {

    /**
     * 获取设置的默认code
     */
    String getLocaleCode();


}
