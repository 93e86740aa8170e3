package com.didi.component.expectation;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;

/**
 * Base presenter of the wait-expectation card, bound to an {@link IExpectationView}.
 */
public abstract class AbsExpectationPresenter<V extends IExpectationView> extends BaseExpressPresenter<V> {

    public AbsExpectationPresenter(ComponentParams params) {
        super(params);
    }

    /** The tips icon was tapped; {@code iconClick} is what the card's tips gave the icon. */
    public abstract void iconClick(String iconClick);
}
