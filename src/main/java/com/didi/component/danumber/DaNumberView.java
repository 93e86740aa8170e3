/*
 * Wraps one template card view for the driver number card, and updateData passes the model
 * straight to it.
 */
package com.didi.component.danumber;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.component.common.view.card.GlobalTemplateCardModel;
import com.didi.component.common.view.card.GlobalTemplateCardView;

public class DaNumberView implements IDaNumberView {
    protected GlobalTemplateCardView mView;

    /**
     * The container argument is not used, and the card view is created from the context alone.
     */
    public DaNumberView(Context context, ViewGroup container) {
        mView = new GlobalTemplateCardView(context);
    }

    /**
     * The presenter is not stored, so this view never calls back into it.
     */
    @Override
    public void setPresenter(AbsDaNumberPresenter iPresenter) {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void updateData(GlobalTemplateCardModel model) {
        mView.setData(model);
    }
}
