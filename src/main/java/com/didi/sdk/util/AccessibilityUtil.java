/*
 * Reports whether accessibility mode is on, which here means a spoken-feedback service is enabled
 * and touch exploration is active.
 */
package com.didi.sdk.util;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

public class AccessibilityUtil {

    /**
     * 判断当前是否处于accessibility模式
     */
    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both conditions must hold: a spoken-feedback service without touch exploration, or touch
        // exploration alone, returns false.
        return !am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty()
                && am.isTouchExplorationEnabled();
    }
}
