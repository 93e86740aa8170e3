// Stand-in for the maker's generic template kit: a rendered template and its view.
package com.didi.global.globalgenerickit;

import android.view.View;

public class GGKView {

    private final View view;

    public GGKView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
