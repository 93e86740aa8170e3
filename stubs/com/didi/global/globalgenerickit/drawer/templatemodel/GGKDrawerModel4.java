// Stand-in for the maker's generic UI kit (globalgenerickit): a drawer with a title, a link and two buttons.
package com.didi.global.globalgenerickit.drawer.templatemodel;

import android.view.View;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

public class GGKDrawerModel4 extends GGKBaseDrawerModel {
    public GGKDrawerModel4(String title, String linkText, View.OnClickListener linkListener,
                           GGKBtnTextAndCallback main, GGKBtnTextAndCallback second) {
        super(title, main, second);
        this.linkText = linkText;
        this.linkListener = linkListener;
    }
}
