/*
 * Treats a rich-text info as empty when it is null or its content string is null or empty.
 */
package com.didiglobal.oasis.common.utils;

import android.text.TextUtils;

import com.didi.global.globaluikit.richinfo.LEGORichInfo;

public class RichtextUtils {
    public static boolean isEmpty(LEGORichInfo info) {
        return info == null || TextUtils.isEmpty(info.getContent());
    }
}
