/*
 * Adds no behaviour to PresenterGroup; it only passes the context and the fragment's arguments to
 * it.
 */
package com.didiglobal.vamos.comp.confirm.picker;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.PresenterGroup;

public class VasConfirmPickerPresenter extends PresenterGroup<ConfirmPickerFragment> {
    public VasConfirmPickerPresenter(Context applicationContext, Bundle arguments) {
        super(applicationContext, arguments);
    }
}
