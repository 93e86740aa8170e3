package com.didi.global.globaluikit.drawer;

import com.didi.global.globaluikit.model.LEGOTextModel;

/**
 * Content of a LEGO drawer: a title, a sub-title and its widgets (buttons, links, check boxes).
 */
public class LEGODrawerModel {
    public LEGOTextModel title;
    public LEGOTextModel subTitle;
    /** Two buttons side by side instead of stacked. */
    public boolean isTwoBtnHorizontal;

    /** One widget of the drawer: its text and whether it can be used. */
    public static class WidgetModel {
        public LEGOTextModel text;
        public boolean enable = true;
        public boolean checked;
    }
}
