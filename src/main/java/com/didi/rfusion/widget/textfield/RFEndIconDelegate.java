/*
 * Base for text-field end-icon behaviours: it holds the RFTextInputLayout and its context, and
 * subclasses do their setup in initialize.
 */
package com.didi.rfusion.widget.textfield;

import android.content.Context;

import androidx.annotation.NonNull;

abstract class RFEndIconDelegate {
    RFTextInputLayout textInputLayout;
    Context context;

    RFEndIconDelegate(@NonNull RFTextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
        this.context = textInputLayout.getContext();
    }

    abstract void initialize();
}
