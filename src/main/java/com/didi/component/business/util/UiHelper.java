package com.didi.component.business.util;

import android.content.Context;

import com.didi.sdk.view.dialog.AlertDialogFragment;

/**
 * Builders of the ride pages' common dialogs.
 */
public final class UiHelper {

    private UiHelper() {
    }

    /** A builder of the app's alert dialog for this screen. */
    public static AlertDialogFragment.Builder getAlertDialogBuilder(Context context) {
        return new AlertDialogFragment.Builder(context);
    }
}
