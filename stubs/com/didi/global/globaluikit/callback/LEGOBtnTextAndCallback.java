// Stand-in for the maker's LEGO UI kit (globaluikit): one button of a drawer template, its text and its click listener.
package com.didi.global.globaluikit.callback;

public class LEGOBtnTextAndCallback {
    public final String text;
    public final LEGOOnAntiShakeClickListener callback;

    public LEGOBtnTextAndCallback(String text, LEGOOnAntiShakeClickListener callback) {
        this.text = text;
        this.callback = callback;
    }
}
