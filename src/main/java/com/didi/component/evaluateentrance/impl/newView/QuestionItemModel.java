/*
 * Serializable data for one option: an icon resource id (0 hides the icon), a label, and its
 * selected state.
 */
package com.didi.component.evaluateentrance.impl.newView;

import java.io.Serializable;

public class QuestionItemModel implements Serializable {

    public int iconId;
    public String text;
    public boolean selected;

    public QuestionItemModel(int iconId, String text, boolean isSelected) {
        this.iconId = iconId;
        this.text = text;
        this.selected = isSelected;
    }
}
