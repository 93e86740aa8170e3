// Stand-in for the maker's generic UI kit (globalgenerickit): the kit's dialog with a text and one main button.
package com.didi.global.globalgenerickit.dialog;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

public class GGKDialogModel2 extends GGKBaseDialogModel {
    public GGKDialogModel2(String text, GGKBtnTextAndCallback mainBtn) {
        this.text = text;
        this.mainBtn = mainBtn;
    }
}
