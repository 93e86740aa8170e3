package com.didi.component.operationpanel;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.travel.psnger.utils.OmegaUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base presenter of the ride operation panel. Subclasses choose the buttons and handle clicks in
 * {@link #onItemClicked}; the cancel confirmation tracking (shown, clicked, answered with the
 * time it was open) is shared here.
 */
public abstract class AbsOperationPanelPresenter extends IPresenter<IOperationPanelView> {

    protected ComponentParams mComponentParams;

    /** When the cancel confirmation was shown; 0 when it was not. */
    protected long mCancelDlgShowTime;

    public AbsOperationPanelPresenter(ComponentParams params) {
        super(params);
        mComponentParams = params;
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        if (mView != null) {
            mView.onRemove();
        }
    }

    protected void showItems(ArrayList<OperationPanelItemModel> items) {
        mView.showItems(items);
    }

    /** Every click comes through here before it reaches the subclass; disabled buttons do nothing. */
    public final void onOperationPanelItemClicked(OperationPanelItemModel item) {
        if (item == null || !item.enable) {
            return;
        }
        onItemClicked(item);
    }

    protected abstract void onItemClicked(OperationPanelItemModel item);

    protected void trackCancelEvent() {
        OmegaUtils.trackEvent("gp_cancelTrip_btn_ck", "page_id", mComponentParams.pageID);
    }

    protected void trackCancelDlgEvent() {
        OmegaUtils.trackEvent("gp_cancelTrip_popup_sw", "page_id", mComponentParams.pageID);
    }

    /** Records the answer to the cancel confirmation and how long it was open. */
    protected void dialogTrackEvent(int action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_id", mComponentParams.pageID);
        params.put("action", action);
        if (mCancelDlgShowTime > 0) {
            params.put("duration", System.currentTimeMillis() - mCancelDlgShowTime);
        }
        OmegaUtils.trackEvent("gp_cancelTrip_popup_ck", params);
        mCancelDlgShowTime = 0;
    }
}
