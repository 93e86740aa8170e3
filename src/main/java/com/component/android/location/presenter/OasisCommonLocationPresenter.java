/*
 * Map location presenter that adds nothing to its base class; the constructor only passes the
 * component parameters up.
 */
package com.component.android.location.presenter;

import com.component.android.location.AbsOasisLocationPresenter;
import com.didi.component.core.ComponentParams;

public class OasisCommonLocationPresenter extends AbsOasisLocationPresenter {

    public OasisCommonLocationPresenter(ComponentParams params) {
        super(params);
    }

}
