/*
 * Keeps a one-or-two seat choice for a carpool form in step with the shared FormStore and a
 * seat-count view. onAdd subscribes to four bus events, reads the stored count, builds the picker
 * dialog and pushes the count to the view. onRemove dismisses the dialog and drops the same four
 * subscriptions, so the dialog exists only between those calls. Estimate events switch whether the
 * view is clickable and rebuild per-seat fee data in FormStore. A pick made in the dialog or sent
 * by event goes through onSelect, which writes FormStore, refreshes the view and publishes a
 * change event.
 */
package com.didi.component.seatcount.impl;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.event.BaseEventPublisher;
import com.didi.component.seatcount.AbsSeatCountPresenter;
import com.didi.component.seatcount.dialog.SeatCountFragmentDialog;
import com.didi.sdk.app.BusinessContext;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didichuxing.dfbasesdk.utils.UIHandler;

import java.util.HashMap;
import java.util.Map;

public class SeatCountPresenter extends AbsSeatCountPresenter implements SeatCountFragmentDialog.OnPeopleSelectListener {

    /**
     * Last count seen. It starts at 1, but onAdd overwrites it with the FormStore value, and
     * onCheckedChanged can move it ahead of what FormStore holds.
     */
    private int mSeatCount = 1;
    private SeatCountFragmentDialog mSeatCountFragmentDialog;
    private BusinessContext mBusinessContext;

    /**
     * Disables the seat view while an estimate is in flight, so the picker cannot be opened
     * against prices that are about to change.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mEstimateLoadingListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            if (TextUtils.equals("estimate_is_loading", key)) {
                mView.getView().setEnabled(false);
            }
        }
    };
    /**
     * Re-enables the view when the payload is true or when FormStore still holds an estimate with
     * a fee list, so a failed refresh leaves an earlier estimate usable. It then rebuilds the
     * per-seat fee arrays from that model.
     */
    private BaseEventPublisher.OnEventListener<Boolean> mEstimateResultListener = new BaseEventPublisher.OnEventListener<Boolean>() {
        @Override
        public void onEvent(String key, Boolean event) {
            if (TextUtils.equals("estimate_result", key)) {
                EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();
                boolean hasEstimate = estimateModel != null && estimateModel.feeList != null;
                mView.getView().setEnabled(event || hasEstimate);
                setSeatCountForFormStore();
            }
        }
    };

    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> mShowSeatCountListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {
        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The isAdded check keeps a second show from adding the same fragment twice. Before
            // onAdd the dialog is null and the event does nothing.
            if (TextUtils.equals("event_seat_count_show", key) && mSeatCountFragmentDialog != null
                    && !mSeatCountFragmentDialog.isAdded()) {
                // Origin 2 marks an event-driven open in the tracking map; a tap uses 1.
                showDialog(2);
            }
        }
    };


    private BaseEventPublisher.OnEventListener<Integer> mUpdateSeatCount = new BaseEventPublisher.OnEventListener<Integer>() {
        @Override
        public void onEvent(String s, Integer count) {
            // Treats a count pushed from form options exactly like a user pick, including the
            // FormStore write and the publish of event_changed_seat_count.
            onSelect(count);
        }
    };


    public SeatCountPresenter(ComponentParams params) {
        super(params);
        mBusinessContext = params.bizCtx;
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        subscribe("estimate_is_loading", mEstimateLoadingListener);
        subscribe("estimate_result", mEstimateResultListener);
        subscribe("event_seat_count_show", mShowSeatCountListener);
        subscribe("event_changed_seat_update_from_form_options", mUpdateSeatCount);
        mSeatCount = FormStore.getInstance().getSeatCount();
        // The dialog is built once per onAdd with the count read here. Later changes reach the
        // view through onSelect, not through this instance's arguments.
        mSeatCountFragmentDialog = SeatCountFragmentDialog.newInstance(mSeatCount, FormStore.getInstance().getCarpoolOrderScene());
        mSeatCountFragmentDialog.setBusinessContext(mBusinessContext);
        mSeatCountFragmentDialog.setOnPeopleSelectListener(this);
        mView.setSeatCount(mSeatCount);
        // Seeds FormStore's seat arrays from any estimate already loaded, without waiting for the
        // next estimate_result.
        setSeatCountForFormStore();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        dismissDialog();
        unsubscribe("estimate_is_loading", mEstimateLoadingListener);
        unsubscribe("estimate_result", mEstimateResultListener);
        unsubscribe("event_seat_count_show", mShowSeatCountListener);
        unsubscribe("event_changed_seat_update_from_form_options", mUpdateSeatCount);
    }

    @Override
    public void setOnclick(View view) {
        GlobalOmegaUtils.trackEvent("gp_carpool_Seat_ck");
        showDialog(1);
    }

    private void showDialog(final int from) {
        if (mSeatCountFragmentDialog != null) {
            // The tracking event runs 500 ms later, so "seat" records mSeatCount as it is at that
            // moment. By then it may reflect an option already checked inside the dialog.
            UIHandler.postDelayed(500, new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("bubble_id", SearchIdUploadManager.getInstance().getBubbleId());
                    paramsMap.put("fr", from);
                    paramsMap.put("seat", mSeatCount);
                    GlobalOmegaUtils.trackEvent("gp_carpool_Seat_sw", paramsMap);
                }
            });
            // mContext is cast to FragmentActivity. The show is skipped only when the context is
            // null or has no fragment manager.
            if (mContext != null && ((FragmentActivity) mContext).getSupportFragmentManager() != null) {
                mSeatCountFragmentDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SeatCountFragmentDialog");
            }
        }
    }


    private void dismissDialog() {
        // isAdded guards against dismissing a dialog that is not showing. The state-loss variant
        // lets this run from onRemove or a callback after state is saved.
        if (mSeatCountFragmentDialog != null && mSeatCountFragmentDialog.isAdded()) {
            mSeatCountFragmentDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onSelect(int seatCount) {
        mSeatCount = seatCount;
        FormStore.getInstance().setSeatCount(mSeatCount);
        FormStore.getInstance().setSelectComboNumber(true);
        mView.setSeatCount(mSeatCount);
        doPublish("event_changed_seat_count");
        dismissDialog();
    }

    @Override
    public void onCheckedChanged(int count) {
        mSeatCount = count;
    }

    /**
     * Slot 0 holds the one-seat entry and slot 1 the two-seat entry, both taken from fee items
     * with comboType 4. A later item with the same seat count overwrites an earlier one. Slots
     * with no match stay null and 0. With no estimate, both arrays are still written empty,
     * replacing older values.
     */
    private void setSeatCountForFormStore() {
        String[] seatFeeArray = new String[2];
        int[] seatCountArray = new int[2];
        EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();
        if (estimateModel != null && estimateModel.feeList != null) {
            for (EstimateItem item : estimateModel.feeList) {
                if (item.comboType == 4) {
                    if (item.carpoolSeat == 1) {
                        seatFeeArray[0] = getSeatPriceByFeeNumber(item.feeDisplay);
                        seatCountArray[0] = item.carpoolSeat;
                    } else if (item.carpoolSeat == 2) {
                        seatFeeArray[1] = getSeatPriceByFeeNumber(item.feeDisplay);
                        seatCountArray[1] = item.carpoolSeat;
                    }
                }
            }
        }
        FormStore.getInstance().setSeatCountArray(seatCountArray);
        FormStore.getInstance().setSeatFeeArray(seatFeeArray);
    }

    private String getSeatPriceByFeeNumber(String feeDisplay) {
        return getAbsoluteSizeSpanForPrice(feeDisplay);
    }

    /**
     * Removes every brace and returns plain text. For "¥{23}", pos_start is 1, the text becomes
     * "¥23}", pos_end is 3 and the result is "¥23". With no '{', pos_start is -1, setSpan throws
     * and the catch swallows it, so the text is returned with any '}' removed.
     */
    private String getAbsoluteSizeSpanForPrice(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        int pos_start = price.indexOf("{");
        int pos_end;
        if (pos_start >= 0) {
            price = price.replace("{", "");
        }
        pos_end = price.indexOf("}");
        if (pos_end >= 0) {
            price = price.replace("}", "");
        }
        SpannableStringBuilder spStr = new SpannableStringBuilder(price);
        try {
            spStr.setSpan(new AbsoluteSizeSpan(15, true), pos_start,
                    pos_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
        }
        return spStr.toString();
    }

    @Override
    public void notifyUpdate() {
        // The view calls this on every setSeatCount, so each count refresh tells the form-options
        // component to update.
        doPublish("key_update_form_options");
    }

}
