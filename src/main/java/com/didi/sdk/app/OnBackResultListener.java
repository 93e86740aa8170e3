package com.didi.sdk.app;

/**
 * Lets the home screen hide or show its business entrance while a business page is on top.
 */
public interface OnBackResultListener {

    void onEntranceVisible(boolean show);
}
