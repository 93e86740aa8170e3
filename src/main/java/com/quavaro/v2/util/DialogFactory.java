package com.quavaro.v2.util;

import android.os.Bundle;

import com.quavaro.v2.utils.DialogArguments;

/** The arguments of the main screen's questions: title, message and the two button texts. */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static Bundle createArgs(int titleResId, int messageResId, int positiveResId, int negativeResId) {
        return DialogArguments.create(titleResId, messageResId, positiveResId, negativeResId);
    }
}
