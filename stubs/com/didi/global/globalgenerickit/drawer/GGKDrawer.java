// Stand-in for the maker's generic UI kit (globalgenerickit): the drawer built from a template model.
package com.didi.global.globalgenerickit.drawer;

import android.content.Context;

import com.didi.global.globalgenerickit.drawer.templatemodel.GGKBaseDrawerModel;

public class GGKDrawer extends GGKAbsDrawer {
    public GGKDrawer(Context context, GGKBaseDrawerModel model) {
        super(context, model);
    }
}
