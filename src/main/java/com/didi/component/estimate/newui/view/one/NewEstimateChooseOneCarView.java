package com.didi.component.estimate.newui.view.one;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.estimate.newui.view.CarEstimateOptionsView;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.travel.psnger.model.response.estimate.CarInfoPriceModel;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

/**
 * The single large card the estimate bar shows when only one car is left: its name, line and
 * prices, with its options row under it. Tapping the card asks for the car's details.
 */
public class NewEstimateChooseOneCarView extends LinearLayout {

    private final TextView mName;
    private final TextView mLine;
    private final TextView mPrice;
    private final CarEstimateOptionsView mOptions;
    private EstimateItemModel mModel;
    private SelectItemListener mSelectItemListener;

    public NewEstimateChooseOneCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mName = new TextView(context);
        mName.setTextSize(20);
        mLine = new TextView(context);
        mPrice = new TextView(context);
        mOptions = new CarEstimateOptionsView(context);
        addView(mName);
        addView(mLine);
        addView(mPrice);
        addView(mOptions);
        setOnClickListener(v -> {
            if (mSelectItemListener != null && mModel != null) {
                mSelectItemListener.selectItem(mModel, false);
            }
        });
    }

    public void setSelectItemListener(SelectItemListener listener) {
        mSelectItemListener = listener;
    }

    public void setData(EstimateItemModel model, AbsEstimatePresenter presenter) {
        mModel = model;
        mOptions.setPresenter(presenter);
        updateItems();
    }

    /** Draws the card again from its car (after the car's data changed in place). */
    public void updateItems() {
        EstimateItemModel model = mModel;
        if (model == null || model.carInfo == null) {
            mName.setText(null);
            mLine.setText(null);
            mPrice.setText(null);
            return;
        }
        mName.setText(model.carInfo.carName);
        if (model.carInfo.carSelectText != null) {
            model.carInfo.carSelectText.bindTextView(mLine);
        } else {
            mLine.setText(null);
        }
        StringBuilder prices = new StringBuilder();
        if (model.carInfo.carPriceInfo != null) {
            for (CarInfoPriceModel price : model.carInfo.carPriceInfo) {
                if (price.carPrice != null && price.carPrice.getContent() != null) {
                    prices.append(prices.length() == 0 ? "" : "\n").append(price.carPrice.getContent());
                }
            }
        }
        mPrice.setText(prices);
        mOptions.setData(model);
    }

    /** The card is left for the list: it forgets its car. */
    public void leave() {
        mModel = null;
        updateItems();
    }

    /** The card was tapped; fromAll when the details of all the cars it adds are asked. */
    public interface SelectItemListener {
        void selectItem(EstimateItemModel itemModel, boolean isAll);
    }
}
