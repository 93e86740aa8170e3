/*
 * Restore rule keyed on a configured version name: a degraded version needs restoring when it is
 * at or above that version.
 */
package com.taldario.sdk.degrade.gnav.restorerule;

import android.text.TextUtils;

import com.taldario.sdk.degrade.gnav.utils.VersionUtils;

/**
 * 版本恢复规则
 */

public class VersionRestoreRule implements IRestoreRule<String> {

    private final String mVerName;

    public VersionRestoreRule(String verName) {
        mVerName = verName;
    }

    /**
     * 判断降级版本是否需要使用默认恢复
     *
     * @param verName 降级版本号
     * @return 是否需要被恢复
     */
    @Override
    public boolean needRestore(String verName) {
        // If either side is null or empty, nothing is restored. For example, with configured 5.2
        // and input 5.2.1, compareVersion returns 1, so the result is true.
        return !TextUtils.isEmpty(verName)
                && !TextUtils.isEmpty(mVerName)
                && VersionUtils.compareVersion(verName, mVerName) >= 0;
    }
}
