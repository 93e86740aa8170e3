/*
 * Base presenter for the driver and passenger roles. Between onAdd and onRemove it listens for
 * "vas_event_change_status" and copies that event's title, warnings and content into the view when
 * a view exists. Separately, subclasses pass push titles and messages to makeAddCardModel, which
 * builds a new two-line card and publishes it through the controller. The last title and content
 * are remembered so that a repeated push does not publish the same card again. Subclasses must
 * call super in onAdd and onRemove to keep the subscription paired.
 */
package com.didiglobal.vamos.comp.tripmessage.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.common.model.OasStatusData;
import com.didiglobal.vamos.comp.tripmessage.VasStatusXpanelController;
import com.didiglobal.vamos.comp.tripmessage.model.OpStatusViewType;
import com.didiglobal.vamos.comp.tripmessage.model.StatusCardModel;
import com.didiglobal.vamos.comp.tripmessage.view.IVasStatusView;

public abstract class AbsVasStatusPresenter extends IPresenter<IVasStatusView> {

    /**
     * Title and content of the most recently built card. Both start null, so the first call to
     * makeAddCardModel always builds a card.
     */
    protected String mPreTitleText = null;

    protected String mPreContentText = null;

    /**
     * Replaced by each new card; addCard and removeCard act on whichever card is current.
     */
    protected StatusCardModel mCardModel;

    protected VasStatusXpanelController mXpanelController;

    public AbsVasStatusPresenter(ComponentParams params) {
        super(params);
        mXpanelController = new VasStatusXpanelController(params.bizCtx.getContext());
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("vas_event_change_status", updateRideStatusListener);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("vas_event_change_status", updateRideStatusListener);
    }

    private BaseEventPublisher.OnEventListener<OasStatusData> updateRideStatusListener = new BaseEventPublisher.OnEventListener<OasStatusData>() {
        @Override
        public void onEvent(String eventId, OasStatusData param) {
            // Null payloads are dropped, and only the "vas_event_change_status" id reaches
            // onUpdateStatusByEvent.
            if (param == null) {
                return;
            }
            if (TextUtils.equals("vas_event_change_status", eventId)) {
                onUpdateStatusByEvent(param);
            }
        }
    };

    protected void onUpdateStatusByEvent(OasStatusData param) {
        if (mView != null) {
            mView.setTitleText(param.title);
            mView.setTitleWarning(param.titleWarning);
            // Empty content hides the content area and leaves the content warning untouched.
            // Otherwise the text and warning are set before the area is shown.
            if (TextUtils.isEmpty(param.content)) {
                mView.setContentVisible(false);
            } else {
                mView.setContentText(param.content);
                mView.setContentWarning(param.contentWarning);
                mView.setContentVisible(true);
            }
        }
    }


    protected void addCard() {
        // Skipped once the presenter is marked removed, so a late close click or push does not
        // publish after teardown.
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
     * Builds and shows a new card unless title and content match the card already shown.
     */
    protected void makeAddCardModel(String titleText, String contentText) {
        // Duplicates are caught only when the title is non-null and equal to the last one. For
        // example, after ("Arriving", null), a second ("Arriving", "") returns because both
        // contents are empty, while ("Arriving", "5 min") builds a new card. A changed or null
        // title always builds.
        if (titleText != null && titleText.equals(mPreTitleText)) {
            if (contentText != null && mPreContentText != null && contentText.equals(mPreContentText)) {
                return;
            }
            if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(mPreContentText)) {
                return;
            }
        }

        // A change builds a new card instead of updating the old one, using the presenter's
        // mContext.
        mCardModel = new StatusCardModel(mContext, OpStatusViewType.NORMAL_TWO_LINE);
        mCardModel.setTitleText(titleText);
        mCardModel.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                removeCard();
            }
        });
        // Empty content leaves the card without content text, yet mPreContentText still records
        // the raw value for the next comparison.
        mCardModel.setContentText(contentText);
        mPreTitleText = titleText;
        mPreContentText = contentText;

        // Only the new card is published here; the previously published card is not removed in
        // this method.
        addCard();
    }

    public void onBottonClick() {

    }

    public void onWhyWaitClicked(View view) {

    }

}
