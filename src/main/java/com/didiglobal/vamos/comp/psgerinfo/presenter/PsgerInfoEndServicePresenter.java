/*
 * Presenter for the end-of-service page: after the base fills the view from the current trip, it
 * switches the view to its end-service display.
 */
package com.didiglobal.vamos.comp.psgerinfo.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;

public class PsgerInfoEndServicePresenter extends AbsPsgerinfoPresenter {
    public PsgerInfoEndServicePresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mView.showPsgerInfoEndService();
    }
}
