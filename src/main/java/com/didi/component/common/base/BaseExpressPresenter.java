package com.didi.component.common.base;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.IView;

/**
 * Base of the ride cards' presenters (the cards of the bottom panel): a component presenter
 * built from the component params.
 */
public abstract class BaseExpressPresenter<V extends IView> extends IPresenter<V> {

    public BaseExpressPresenter(ComponentParams params) {
        super(params);
    }
}
