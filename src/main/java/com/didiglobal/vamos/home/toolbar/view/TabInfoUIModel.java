/*
 * Holds one role tab's label and the four colour ints setTabInfo applies: text and background
 * colours for when the tab is the current role, and for when it is not.
 */
package com.didiglobal.vamos.home.toolbar.view;

public class TabInfoUIModel {
    public String text;
    public int checkedFgColor;
    public int checkedBgColor;
    public int unCheckedFgColor;
    public int unCheckedBgColor;

    public TabInfoUIModel(String text, int checkedFgColor, int checkedBgColor, int unCheckedFgColor, int unCheckedBgColor) {
        this.text = text;
        this.checkedFgColor = checkedFgColor;
        this.checkedBgColor = checkedBgColor;
        this.unCheckedFgColor = unCheckedFgColor;
        this.unCheckedBgColor = unCheckedBgColor;
    }
}
