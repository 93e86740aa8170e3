/*
 * Operation panel for the booking result page. On add it shows a single cancel item, or the
 * give-up and restart pair when the current order's substatus is 7005, and a later booking_fail
 * event switches to that pair. Cancel opens a confirmation dialog whose message comes from the
 * order's booking assign info or a default string. Give-up navigates back, while restart and a
 * confirmed cancel are passed on as published actions. The listener and the dialog live between
 * onAdd and onRemove.
 */
package com.didi.component.operationpanel.impl.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.CarOrderHelper;
import com.didi.component.common.dialog.NormalDialogInfo;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.operationpanel.AbsOperationPanelPresenter;
import com.didi.component.operationpanel.OperationPanelItemModel;
import com.didi.component.operationpanel.Operations;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.travel.psnger.model.response.CarOrder;
import com.didi.travel.psnger.utils.OmegaUtils;
import com.quavaro.R;

import java.util.ArrayList;

public class GlobalBookingResultOperationPanelPresenter extends AbsOperationPanelPresenter {

    /**
     * One id is used to show, match and dismiss the cancel confirmation dialog.
     */
    protected static final int sDialogIDCancel = 35;

    public GlobalBookingResultOperationPanelPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * Lets a booking failure reported after the panel was built replace the cancel item with the
     * give-up and restart items.
     */
    BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (TextUtils.equals(key, "booking_fail")) {
                showItems(obtainBookingFailItems());
            }
        }
    };

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        init();
        registerListener();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Closes a cancel dialog that is still open when the panel is removed.
        dismissDialog(sDialogIDCancel);
        unregisterListener();
    }

    private void registerListener() {
        subscribe("booking_fail", mEventListener);
    }

    private void unregisterListener() {
        unsubscribe("booking_fail", mEventListener);
    }

    private void init() {
        CarOrder order = CarOrderHelper.getOrder();
        // The order is checked only once, on add; a failure that arrives later comes in through
        // the booking_fail event instead.
        if (order != null
                && order.substatus == 7005) {
            showItems(obtainBookingFailItems());
        } else {
            showItems(obtainBookingSuccessItems());
        }
    }

    private ArrayList<OperationPanelItemModel> obtainBookingSuccessItems() {
        ArrayList<OperationPanelItemModel> result;
        result = new ArrayList<OperationPanelItemModel>();
        result.add(Operations.CANCEL);
        return result;
    }

    private ArrayList<OperationPanelItemModel> obtainBookingFailItems() {
        ArrayList<OperationPanelItemModel> result;
        result = new ArrayList<OperationPanelItemModel>();
        result.add(Operations.GIVE_UP_ORDER);
        result.add(Operations.RESTART_ORDER);
        return result;
    }

    @Override
    protected void onItemClicked(OperationPanelItemModel item) {
        // Ids other than 512, 517 and 518 are ignored.
        switch (item.id) {
            case 512: // 乘客取消行程
                trackCancelEvent();
                showNormalCancelDialog();
                break;
            case 517: //放弃本次行程
                doGiveUpOrder();
                break;
            case 518:
                OmegaUtils.trackEvent("ibt_reservefailpage_callagain_ck", "order_type", FormStore.getInstance().getOrderType());
                doRestartOrder();
                break;
        }
    }

    private void doGiveUpOrder() {
        CarOrder order = CarOrderHelper.getOrder();
        // Orders with source 1 or 3 go back one step; any other source, or no current order,
        // returns to the root.
        if (order != null &&
                (order.orderSource == 1 || order.orderSource == 3)) {
            goBack();
        } else {
            goBackRoot();
        }

    }

    private void doRestartOrder() {
        doPublish("action_restart_order");
    }

    private void showNormalCancelDialog() {
        NormalDialogInfo dialogInfo = new NormalDialogInfo(sDialogIDCancel);

        String alert = null;
        CarOrder order = CarOrderHelper.getOrder();
        // The order's own cancel alert takes priority; a missing assign info or an empty alert
        // falls back to the default booking cancel title.
        if (order != null && order.bookingAssignInfo != null) {
            alert = order.bookingAssignInfo.mCancelAlert;
        }

        if (TextUtils.isEmpty(alert)) {
            alert = ResourcesHelper.getString(mContext, R.string.global_operation_booking_cancel_title);
        }

        dialogInfo.setTitle(null);
        dialogInfo.setMessage(alert);
        dialogInfo.setPositiveText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_go_back));
        dialogInfo.setNegativeText(ResourcesHelper.getString(mContext, R.string.global_carpool_waitrsp_cancel_trip));
        // The dialog is set not cancelable and shows neither icon nor close button, so its two
        // buttons are the only way out.
        dialogInfo.setCancelable(false);
        dialogInfo.setIconVisible(false);
        dialogInfo.setCloseVisible(false);

        showDialog(dialogInfo);

        trackCancelDlgEvent();
        // The show time is set only after the dialog is displayed and tracked; the field is
        // inherited from AbsOperationPanelPresenter.
        mCancelDlgShowTime = System.currentTimeMillis();
    }

    @Override
    protected void onDialogAction(int dialogId, int action) {
        super.onDialogAction(dialogId, action);
        // Other dialog ids get only the superclass handling; the cancel dialog is dismissed first,
        // then acted on, then tracked with the same action.
        if (dialogId == sDialogIDCancel) {
            dismissDialog(sDialogIDCancel);
            doOperationByDialogAction(action);
            dialogTrackEvent(action);
        }
    }

    private void doOperationByDialogAction(int action) {
        // Only action 1 cancels the order by publishing action_cancel_order; any other action just
        // leaves the dialog closed.
        if (action == 1) {
            doPublish("action_cancel_order");
        }
    }
}
