package com.didi.component.ridestatus;

import android.text.TextUtils;
import android.view.View;

import com.didi.component.common.base.BaseExpressPresenter;
import com.didi.component.core.ComponentParams;
import com.didi.component.ridestatus.model.OpRideStatusViewType;
import com.didi.component.ridestatus.model.RideStatusCardModel;

/**
 * Base of the ride status card's presenters (waiting, booking result, end of service).
 */
public abstract class AbsRideStatusPresenter<V extends IRideStatusView> extends BaseExpressPresenter<V> {

    /** Title and content of the status card last posted to the panel. */
    protected String mPreTitleText = null;

    protected String mPreContentText = null;

    protected RideStatusCardModel mCardModel;

    protected RideStatusXpanelController mXpanelController;

    public AbsRideStatusPresenter(ComponentParams params) {
        super(params);
        mXpanelController = new RideStatusXpanelController(params.bizCtx.getContext());
    }

    /** Does nothing once the presenter has been removed. */
    protected void addCard() {
        if (!mRemoved && mXpanelController != null) {
            mXpanelController.addCard(mCardModel);
        }
    }

    protected void removeCard() {
        if (!mRemoved && mXpanelController != null) {
            mXpanelController.removeCard(mCardModel);
        }
    }

    /**
     * Posts a status card to the panel's message list in place of the last one, unless it says
     * what the last one said (same title, and the same or no content).
     */
    protected void makeAddCardModel(String titleText, String contentText) {
        if (titleText != null && titleText.equals(mPreTitleText)) {
            if (contentText != null && contentText.equals(mPreContentText)) {
                return;
            }
            if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(mPreContentText)) {
                return;
            }
        }
        if (mCardModel != null) {
            removeCard();
        }
        mCardModel = new RideStatusCardModel(mContext, OpRideStatusViewType.NORMAL_TWO_LINE);
        mCardModel.setTitleText(titleText);
        mCardModel.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCard();
            }
        });
        mCardModel.setContentText(contentText);
        mPreTitleText = titleText;
        mPreContentText = contentText;
        addCard();
    }

    /** The card's bottom button (wait or not); subclasses that show it act on it. */
    public void onBottonClick() {
    }

    /** The "why wait" icon next to the waiting title. */
    public void onWhyWaitClicked(View view) {
    }
}
