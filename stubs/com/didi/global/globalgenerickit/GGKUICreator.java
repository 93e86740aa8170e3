// Stand-in for the maker's generic UI kit (globalgenerickit): builds and shows a drawer from its model.
package com.didi.global.globalgenerickit;

import android.content.Context;

import com.didi.global.globalgenerickit.drawer.GGKDrawer;
import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;

public final class GGKUICreator {
    private GGKUICreator() {
    }

    public static GGKDrawer showDrawerModel(Context context, GGKBaseDrawerModel model) {
        GGKDrawer drawer = new GGKDrawer(context, model);
        drawer.show();
        return drawer;
    }
}
