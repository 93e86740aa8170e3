/*
 * A horizontal row built in code: a 1-pixel divider line, then an inflated item holding the
 * currency and the tip label. Besides the shown label it keeps the amount it stands for and its
 * index in the row, so a caller can read both back when the tip is pressed. The selected state is
 * passed to both texts.
 */
package com.didi.component.evaluateentrance.impl.newView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavaro.R;

/**
 * One tip amount of the tip drawer: its currency and label, the amount it stands for, its place in
 * the row and the divider line on its left.
 */
public class NewEvaluateTipsView extends LinearLayout {

    private final TextView mCurrency;
    private final TextView mTips;
    private final View mLine;
    /**
     * The amount given with the label. It may differ from what the label text shows.
     */
    private double mValue;
    private int mIndex;

    public NewEvaluateTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mLine = new View(context);
        // The divider is 1 px wide and as tall as the row, to the left of the item.
        // setLineVisibility hides it, for example on the first tip.
        addView(mLine, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        View item = LayoutInflater.from(context).inflate(R.layout.global_new_evaluate_tips_item_layout, this, false);
        addView(item);
        mCurrency = item.findViewById(R.id.currency);
        mTips = item.findViewById(R.id.tips);
    }

    public void setCurrency(String currency) {
        mCurrency.setText(currency);
    }

    /** The label shown and the amount it stands for. */
    public void setTips(String text, double value) {
        mTips.setText(text);
        mValue = value;
    }

    public double getTips() {
        return mValue;
    }

    public String getTipText() {
        return mTips.getText().toString();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTips.setSelected(selected);
        mCurrency.setSelected(selected);
    }

    public void setWidth(int width) {
        // Nothing changes until the view has layout params, that is, before it is added to a
        // parent. The cast expects the parent to be a LinearLayout, whose params these are.
        LayoutParams params = (LayoutParams) getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
    }

    public void setLineVisibility(int visibility) {
        mLine.setVisibility(visibility);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
