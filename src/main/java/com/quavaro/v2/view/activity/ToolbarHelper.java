package com.quavaro.v2.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

/** Lines the drawer's header up with the toolbar: the header gets the toolbar's margin. */
final class ToolbarHelper {
    private ToolbarHelper() {
    }

    static void applyMargin(Toolbar toolbar, View header, int marginDimen) {
        if (header != null) {
            int margin = toolbar.getResources().getDimensionPixelSize(marginDimen);
            header.setPadding(margin, header.getPaddingTop(), margin, header.getPaddingBottom());
        }
    }
}
