// Stand-in for the maker's card-panel SDK (xpanel): wraps a view so that it can stand in the panel.
package com.didichuxing.xpanel.base;

import android.view.View;

public class CommonXPanelChildView {
    private final View view;

    public CommonXPanelChildView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
