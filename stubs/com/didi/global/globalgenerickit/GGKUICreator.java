// Stand-in for the maker's generic UI kit (globalgenerickit): builds and shows a drawer or a dialog from its model.
package com.didi.global.globalgenerickit;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.didi.global.globalgenerickit.dialog.GGKBaseDialogModel;
import com.didi.global.globalgenerickit.dialog.GGKDialogFragment;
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

    public static GGKDialogFragment showDialogModel(FragmentManager manager, GGKBaseDialogModel model, String tag) {
        GGKDialogFragment dialog = new GGKDialogFragment();
        dialog.setModel(model);
        if (manager != null) {
            dialog.show(manager, tag);
        }
        return dialog;
    }
}
