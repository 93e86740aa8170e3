// Stand-in for the maker's generic UI kit (globalgenerickit): a drawer with a title and one button.
package com.didi.global.globalgenerickit.drawer.templatemodel;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

public class GGKDrawerModel1 extends GGKBaseDrawerModel {
    public GGKDrawerModel1(String title, GGKBtnTextAndCallback button) {
        super(title, button);
    }
}
