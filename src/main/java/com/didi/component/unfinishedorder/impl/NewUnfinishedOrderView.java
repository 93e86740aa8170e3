/*
 * Wraps a GlobalTemplateCardView so the generic card can act as an unfinished-order view. setData
 * hands the model straight to the card, and getView returns the card itself. setPresenter and
 * setIcon have no effect here.
 */
package com.didi.component.unfinishedorder.impl;

import android.content.Context;
import android.view.View;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;
import com.didi.component.unfinishedorder.AbsUnfinishedOrderPresenter;
import com.didi.component.unfinishedorder.IUnfinishedOrderView;

public class NewUnfinishedOrderView implements IUnfinishedOrderView {
    private GlobalTemplateCardView cardView;

    public NewUnfinishedOrderView(Context context) {
        cardView = new GlobalTemplateCardView(context);

    }

    @Override public void setPresenter(AbsUnfinishedOrderPresenter presenter) {

    }

    @Override public void setData(GlobalTemplateCardModel data) {
        cardView.setData(data);
    }

    @Override public void setIcon(int resId) {

    }

    @Override public View getView() {
        return cardView;
    }
}
