package com.didi.component.estimate.newui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.component.estimate.newui.view.viewholder.ItemClickListener;
import com.didi.component.estimate.presenter.AbsEstimatePresenter;
import com.didi.travel.psnger.model.response.estimate.EstimateItemModel;

/**
 * The option row under the chosen large car card: the car's description lines; pressing it
 * reports the car as pressed again (to open its details).
 */
public class CarEstimateOptionsView extends LinearLayout {

    private AbsEstimatePresenter mPresenter;
    private ItemClickListener mItemClickListener;
    private EstimateItemModel mData;

    public CarEstimateOptionsView(Context context) {
        this(context, null);
    }

    public CarEstimateOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(v -> {
            if (mItemClickListener != null && mData != null) {
                mItemClickListener.itemClick(mData, -1, false);
            }
        });
    }

    public void setPresenter(AbsEstimatePresenter presenter) {
        mPresenter = presenter;
    }

    public void setEstimateItemClick(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Shows the car's description line (the first of its lines that has text); false when the car
     * has none, so the row can be hidden.
     */
    public boolean setData(EstimateItemModel data) {
        mData = data;
        removeAllViews();
        if (data == null || data.carInfo == null) {
            return false;
        }
        com.didi.travel.psnger.model.response.GlobalRichInfo line = data.carInfo.carDescText != null
                ? data.carInfo.carDescText : data.carInfo.carExtraText;
        if (line == null) {
            return false;
        }
        TextView text = new TextView(getContext());
        line.bindTextView(text);
        addView(text);
        return true;
    }
}
