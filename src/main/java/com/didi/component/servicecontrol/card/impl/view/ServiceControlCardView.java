/*
 * Wraps one GlobalTemplateCardView created in the constructor. setData forwards each model to it
 * and getView returns that same instance every time, so the presenter refills a single card rather
 * than building a new one per payload.
 */
package com.didi.component.servicecontrol.card.impl.view;

import android.content.Context;
import android.view.View;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.servicecontrol.card.AbsServiceControlCardPresenter;

public class ServiceControlCardView implements IServiceControlCardView {

    private GlobalTemplateCardView cardView;

    public ServiceControlCardView(Context context) {
        cardView = new GlobalTemplateCardView(context);
    }

    @Override
    public void setData(GlobalTemplateCardModel viewModel) {
        cardView.setData(viewModel);
    }

    @Override
    public void setPresenter(AbsServiceControlCardPresenter presenter) {

    }

    @Override
    public View getView() {
        return cardView;
    }

    @Override
    public void setIcon(int resId) {

    }
}
