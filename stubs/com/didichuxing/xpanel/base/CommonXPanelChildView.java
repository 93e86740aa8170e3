// Stand-in for the maker's card-panel SDK (xpanel): wraps a view so that it can stand in the panel.
package com.didichuxing.xpanel.base;

import android.view.View;

public class CommonXPanelChildView<T extends View> {
    private final T view;

    public CommonXPanelChildView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
