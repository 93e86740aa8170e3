/*
 * Callback with no arguments that runs when a drawer is dismissed.
 */
package com.didi.global.globaluikit.drawer;

public interface LEGODrawerDismissListener {
    void onDismiss();
}
