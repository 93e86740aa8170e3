// Stand-in for the maker's generic template kit: closes the kit's open dialogs together.
package com.didi.global.globalgenerickit.dialog;

import com.didi.global.globaluikit.dialog.LEGODialogFragmentManager;

public final class GGKDialogFragmentManager {
    private static final GGKDialogFragmentManager INSTANCE = new GGKDialogFragmentManager();

    public static GGKDialogFragmentManager getInstance() {
        return INSTANCE;
    }

    public void dismissAllGGKDialog() {
        LEGODialogFragmentManager.getInstance().dismissAllGGKDialog();
    }
}
