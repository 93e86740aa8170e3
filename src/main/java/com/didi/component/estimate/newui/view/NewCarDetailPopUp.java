package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.global.globalgenerickit.drawer.GGKAbsDrawer;
import com.didi.travel.psnger.model.response.estimate.CarDetailInfoListModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;
import com.quavaro.R;

import java.util.List;

/**
 * Drawer with a car's details: one row per car of the detail page (name, fee, coupon). Tapping a
 * row chooses that car (or, for the car already chosen, takes its added price) and closes the
 * drawer.
 */
public class NewCarDetailPopUp extends GGKAbsDrawer {

    private final CarDetailInfoListModel mInfo;
    private final String mChosenUniqueId;
    private final DetailSelectChangeListener mListener;

    /**
     * allDetails: the detail pages of all the listed cars (this drawer shows only the page of
     * the car pressed, info); itemModel: that car.
     */
    public NewCarDetailPopUp(Context context, List<CarDetailInfoListModel> allDetails, CarDetailInfoListModel info,
                             EstimateItemModel itemModel, DetailSelectChangeListener listener) {
        super(context);
        mInfo = info;
        mChosenUniqueId = itemModel == null || itemModel.carConfig == null ? null : itemModel.carConfig.uniqueId;
        mListener = listener;
    }

    @Override
    protected boolean onShowPrepare() {
        setCanceledOnTouchOutside(true);
        setBackPressedEnabled(true);
        LinearLayout list = findViewById(R.id.new_estimate_detail_list);
        for (final CarDetailInfoListModel.CarDetailModel car : mInfo.carDetailModels) {
            TextView row = new TextView(mContext);
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(car.carName) ? "" : car.carName);
            if (!TextUtils.isEmpty(car.feeText)) {
                text.append("  ").append(car.feeText);
            }
            if (!TextUtils.isEmpty(car.couponText)) {
                text.append("\n").append(car.couponText);
            }
            row.setText(text);
            row.setOnClickListener(v -> {
                dismiss();
                if (mListener != null && car.uniqueId != null) {
                    mListener.detailSelectItem(car.uniqueId, car.uniqueId.equals(mChosenUniqueId));
                }
            });
            list.addView(row);
        }
        return true;
    }

    @Override
    protected int getCustomView() {
        return R.layout.new_estimate_car_detail_popup;
    }

    /** A car of the details was chosen; addFlag when it is taken with its added price. */
    public interface DetailSelectChangeListener {
        void detailSelectItem(String carUniqueId, boolean addFlag);
    }
}
