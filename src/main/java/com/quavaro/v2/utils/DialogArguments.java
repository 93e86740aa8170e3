package com.quavaro.v2.utils;

import android.os.Bundle;

/**
 * Arguments of the message dialogs: title and message string resources.
 */
public final class DialogArguments {
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";

    private DialogArguments() {
    }

    public static Bundle createArguments(int titleResId, int messageResId) {
        Bundle args = new Bundle();
        args.putInt(TITLE, titleResId);
        args.putInt(MESSAGE, messageResId);
        return args;
    }

    /** The address a dialog shows and edits. */
    public static Bundle from(android.os.Parcelable address) {
        Bundle args = new Bundle();
        args.putParcelable("address", address);
        return args;
    }

    /** Title and message string resources with the texts of the confirming and refusing buttons. */
    public static Bundle create(int titleResId, int messageResId, int positiveResId, int negativeResId) {
        Bundle args = createArguments(titleResId, messageResId);
        args.putInt("positive", positiveResId);
        args.putInt("negative", negativeResId);
        return args;
    }

    public static Bundle create(int titleResId, int messageResId) {
        return createArguments(titleResId, messageResId);
    }
}
