// Stand-in for the maker's card-panel SDK (xpanel): one message shown above the panel's cards (its view and kind).
package com.didichuxing.xpanel.message;

import android.view.View;

public class XPanelMessageItem {
    private final View contentView;
    private final int type;

    public XPanelMessageItem(View contentView, int type) {
        this.contentView = contentView;
        this.type = type;
    }

    public View getContentView() {
        return contentView;
    }

    public int getType() {
        return type;
    }
}
