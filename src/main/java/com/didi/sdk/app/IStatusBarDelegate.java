/*
 * A single callback that takes a hide flag for the status bar.
 */
package com.didi.sdk.app;

public interface IStatusBarDelegate {

    void changedStatusBar(boolean hide);
}
