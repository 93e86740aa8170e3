/*
 * Registers the card demo under product "vamos" and type "vas_card_demo". Its view is built from
 * the business context's Context and the page ID, and its presenter from the same ComponentParams.
 */
package com.didiglobal.vamos.comp.carddemo;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;
import com.didiglobal.vamos.comp.carddemo.presenter.AbsCardDemoPresenter;
import com.didiglobal.vamos.comp.carddemo.presenter.CardDemoPresenter;
import com.didiglobal.vamos.comp.carddemo.view.CardDemoView;
import com.didiglobal.vamos.comp.carddemo.view.ICardDemoView;

@ComponentRegister(product = "vamos", type = "vas_card_demo")
public class CardDemoComponent extends BaseComponent<ICardDemoView, AbsCardDemoPresenter> {
    @Override
    protected ICardDemoView onCreateView(ComponentParams params, ViewGroup container) {
        // The pageID decides whether CardDemoView opens its test entrance or its normal view.
        return new CardDemoView(params.bizCtx.getContext(), params.pageID);
    }

    @Override
    protected AbsCardDemoPresenter onCreatePresenter(ComponentParams componentParams) {
        return new CardDemoPresenter(componentParams);
    }
}
