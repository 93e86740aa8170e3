package com.didiglobal.vamos.comp.imentrance.view.impl;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.quavaro.R;

/**
 * The large chat button of a detailed trip card: a bigger icon with its label and the unread
 * count beside it.
 */
public class IMEntranceNewDetailView extends IMEntranceNewSmallView {

    public IMEntranceNewDetailView(ComponentParams params, ViewGroup container) {
        super(params, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vas_im_entrance_detail;
    }
}
