/*
 * A popup that lets a carpool passenger pick one or two seats and shows the estimated fare for
 * that choice. newInstance stores the default count and the carpool order scene as arguments, and
 * onCreate reads them back. initView binds the views and then runs initData and initListener. Each
 * radio change updates mSelectPeople, recomputes the price, reports onCheckedChanged and sends a
 * tracking event. Submit reports onSelect. No price is computed until setBusinessContext has
 * supplied a context.
 */
package com.didi.component.seatcount.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.business.data.form.FormStore;
import com.didi.component.business.util.GlobalOmegaUtils;
import com.didi.component.business.util.PriceUtils;
import com.didi.component.common.util.SearchIdUploadManager;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.SimplePopupBase;
import com.didi.travel.psnger.model.response.EstimateItem;
import com.didi.travel.psnger.model.response.EstimateModel;
import com.didi.travel.psnger.store.DDTravelConfigStore;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeatCountFragmentDialog extends SimplePopupBase {

    private RadioButton mSelectOne;

    private RadioButton mSelectTwo;

    private TextView mEstimatePrice;

    private RadioGroup mSelectGroup;

    private TextView mTitleTv;

    private TextView mSubTitleTv;

    private TextView mSubmitBtn;

    private int mSelectPeople;

    private OnPeopleSelectListener mOnPeopleSelectListener;

    private static final String KEY_CARPOOL_ORDER_SCENE = "key_carpool_order_scene";

    /**
     * Compared with each fee item's carpoolOrderScene, so only fees for this scene are priced.
     */
    private int mCarpoolOrderScene = 0;

    public static SeatCountFragmentDialog newInstance(int defaultPeople, int carpoolOrderScene) {
        SeatCountFragmentDialog fragmentDialog = new SeatCountFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("default_people", defaultPeople);
        bundle.putInt(KEY_CARPOOL_ORDER_SCENE, carpoolOrderScene);
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    /**
     * If arguments exist but lack the count, mSelectPeople becomes 0. That leaves both buttons
     * unchecked and the price empty. Without any arguments, one seat is assumed.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSelectPeople = arguments.getInt("default_people", 0);
            mCarpoolOrderScene = arguments.getInt(KEY_CARPOOL_ORDER_SCENE, 0);
        } else {
            mSelectPeople = 1;
            mCarpoolOrderScene = 0;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.global_seat_count_dialog_layout;
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) mRootView.findViewById(R.id.global_seat_count_title);
        mSubTitleTv = (TextView) mRootView.findViewById(R.id.global_seat_count_subtitle);
        mSelectGroup = (RadioGroup) mRootView.findViewById(R.id.global_seat_count_people_select_group);
        mSelectOne = (RadioButton) mRootView.findViewById(R.id.global_seat_count_people_one);
        mSelectTwo = (RadioButton) mRootView.findViewById(R.id.global_seat_count_people_two);
        mSubmitBtn = (TextView) mRootView.findViewById(R.id.global_seat_count_submit_btn);
        mEstimatePrice = (TextView) mRootView.findViewById(R.id.global_seat_count_estimate_price);

        // initData runs before initListener, so the setChecked call in initData does not fire the
        // radio listener or its tracking event.
        initData();
        initListener();
    }

    private BusinessContext mBusinessContext;

    public void setBusinessContext(BusinessContext businessContext) {
        mBusinessContext = businessContext;
    }

    private void initData() {
        mTitleTv.setText(DDTravelConfigStore.getInstance().getCarpoolPassengerSeatTitle(ResourcesHelper.getString(getContext(), R.string.global_seat_count_title)));
        mSubTitleTv.setText(DDTravelConfigStore.getInstance().getCarpoolPassengerSeatSubTitle(ResourcesHelper.getString(getContext(), R.string.global_seat_count_subtitle)));
        // Any count other than 1 or 2 leaves both buttons unchecked.
        switch (mSelectPeople) {
            case 1:
                mSelectOne.setChecked(true);
                break;
            case 2:
                mSelectTwo.setChecked(true);
                break;
        }
        flushPrice();
    }



    /**
     * Scans the estimate fee list for items with combo type 4 and a matching scene, and keeps the
     * one-seat fee in slot 0 and the two-seat fee in slot 1. A later item with the same seat count
     * overwrites an earlier one. For example, with matching items for seats 1 and 2 and
     * mSelectPeople of 2, the text shows the second item's formatted fee. If no item matches the
     * selected count, the slot stays null.
     */
    private void flushPrice() {
        // Returning here also skips the onCheckedChanged notification below.
        if(mBusinessContext == null) {
            return;
        }

        EstimateModel estimateModel = FormStore.getInstance().getEstimateModel();
        String[] prices = new String[2];
        if (estimateModel != null) {
            List<EstimateItem> feeList = estimateModel.feeList;
            if (feeList != null) {
                for (EstimateItem item : feeList) {
                    if (item.comboType == 4 && (mCarpoolOrderScene == item.carpoolOrderScene)) {
                        if (item.carpoolSeat == 1) {
                            prices[0] = PriceUtils.getFeeDisplay(mBusinessContext, item.feeNumber, item.feeDisplay, "estimate.fee_amount");
                        } else if (item.carpoolSeat == 2) {
                            prices[1] = PriceUtils.getFeeDisplay(mBusinessContext, item.feeNumber, item.feeDisplay, "estimate.fee_amount");
                        }
                    }
                }
            }
        }
        String price = "";
        switch (mSelectPeople) {
            case 1:
                price = prices[0];
                break;
            case 2:
                price = prices[1];
                break;
        }

        PriceUtils.setFeeDisplayForTextView(mEstimatePrice, price, 15, false);
        // Also called from initData, so a listener set before the view is built receives the
        // starting count once.
        if (mOnPeopleSelectListener != null) {
            mOnPeopleSelectListener.onCheckedChanged(mSelectPeople);
        }
    }

    private void initListener() {
        mSelectGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AutoTrackHelper.trackViewOnClick(group, checkedId);
                // An unrecognised id leaves the previous count in place, but the price is still
                // refreshed and the event still tracked.
                if (checkedId == mSelectOne.getId()) {
                    mSelectPeople = 1;
                } else if (checkedId == mSelectTwo.getId()) {
                    mSelectPeople = 2;
                }

                flushPrice();

                Map<String, Object> map = new HashMap<>();
                map.put("bubble_id", SearchIdUploadManager.getInstance().getBubbleId());
                map.put("seat", mSelectPeople + "");
                GlobalOmegaUtils.trackEvent("gp_carpool_modifySeat_ck", map);
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);

                // The confirm event is tracked only when a listener is set.
                if (mOnPeopleSelectListener != null) {
                    mOnPeopleSelectListener.onSelect(mSelectPeople);
                    Map<String, Object> map = new HashMap<>();
                    map.put("bubble_id", SearchIdUploadManager.getInstance().getBubbleId());
                    map.put("seat", mSelectPeople + "");
                    GlobalOmegaUtils.trackEvent("gp_carpool_confirmSeat_ck", map);
                }



            }
        });
    }

    public void setOnPeopleSelectListener(OnPeopleSelectListener listener) {
        this.mOnPeopleSelectListener = listener;
    }

    /**
     * onCheckedChanged fires on every price refresh, including the initial one. onSelect fires
     * only when the submit button is pressed.
     */
    public interface OnPeopleSelectListener {
        void onSelect(int peopleCount);

        void onCheckedChanged(int peopleCount);
    }
}
