// Stand-in for the maker's generic UI kit (globalgenerickit): what a kit dialog shows (an image, a text, a main button and minor buttons).
package com.didi.global.globalgenerickit.dialog;

import com.didi.global.globalgenerickit.callback.GGKBtnTextAndCallback;

import java.util.ArrayList;
import java.util.List;

public class GGKBaseDialogModel {
    String text;
    GGKBtnTextAndCallback mainBtn;
    final List<GGKBtnTextAndCallback> minorBtns = new ArrayList<>();
    int imageResId;

    public void addMinorBtn(GGKBtnTextAndCallback button) {
        if (button != null) {
            minorBtns.add(button);
        }
    }

    public void setImageResId(int resId) {
        imageResId = resId;
    }
}
