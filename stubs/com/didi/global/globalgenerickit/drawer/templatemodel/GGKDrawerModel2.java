// Stand-in for the maker's generic UI kit (globalgenerickit): a drawer with a title and two buttons.
package com.didi.global.globalgenerickit.drawer.templatemodel;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

public class GGKDrawerModel2 extends GGKBaseDrawerModel {
    public GGKDrawerModel2(String title, GGKBtnTextAndCallback main, GGKBtnTextAndCallback second) {
        super(title, main, second);
    }
}
