// Stand-in for the maker's Nova app framework (skeleton/support), which the soda pages build on: a vertical list layout for a Nova list.
package com.didi.app.nova.support.view.recyclerview.view.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NovaLinearLayoutManager extends LinearLayoutManager implements INovaLayoutManager {

    public NovaLinearLayoutManager(Context context) {
        super(context);
    }
}
