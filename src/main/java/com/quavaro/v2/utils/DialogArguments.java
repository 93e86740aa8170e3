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
}
