// Stand-in for the maker's generic UI kit (globalgenerickit): one button of a drawer, its text and its click listener.
package com.didi.global.globalgenerickit.callback;

import android.view.View;

public class GGKBtnTextAndCallback {
    public final String text;
    public final View.OnClickListener callback;

    public GGKBtnTextAndCallback(String text, View.OnClickListener callback) {
        this.text = text;
        this.callback = callback;
    }
}
