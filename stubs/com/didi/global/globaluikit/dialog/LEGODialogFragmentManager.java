// Stand-in for the maker's UI kit (LEGO): keeps the kit's open dialogs so they can be closed together.
package com.didi.global.globaluikit.dialog;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public final class LEGODialogFragmentManager {
    private static final LEGODialogFragmentManager INSTANCE = new LEGODialogFragmentManager();

    private final List<DialogFragment> dialogs = new ArrayList<>();

    public static LEGODialogFragmentManager getInstance() {
        return INSTANCE;
    }

    void add(DialogFragment dialog) {
        dialogs.add(dialog);
    }

    void remove(DialogFragment dialog) {
        dialogs.remove(dialog);
    }

    public void dismissAllGGKDialog() {
        for (DialogFragment dialog : new ArrayList<>(dialogs)) {
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
        dialogs.clear();
    }
}
