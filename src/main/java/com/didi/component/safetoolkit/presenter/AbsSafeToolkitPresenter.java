package com.didi.component.safetoolkit.presenter;

import com.didi.component.core.ComponentParams;

/**
 * The ride product's safety toolkit entry: the same entry, status request and panel tracking as
 * the shared safety toolkit presenter; subclasses decide when it shows.
 */
public abstract class AbsSafeToolkitPresenter extends com.didiglobal.vamos.safetoolkit.presenter.AbsSafeToolkitPresenter {

    public AbsSafeToolkitPresenter(ComponentParams params) {
        super(params);
    }
}
