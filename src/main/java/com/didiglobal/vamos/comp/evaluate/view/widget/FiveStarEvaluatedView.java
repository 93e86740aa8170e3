package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Five star boxes in a row: tapping the n-th checks the first n and tells the listener the level
 * n (1 to 5). The rate value handed to {@link #flushRateStar} is the index of the last checked
 * star (0 to 4, -1 for none).
 */
public class FiveStarEvaluatedView extends LinearLayout {

    public interface OnStarChangeListener {
        void onStarChange(int level);
    }

    protected final List<CheckBox> mCheckBoxes = new ArrayList<>();
    private OnStarChangeListener mListener;

    public FiveStarEvaluatedView(Context context) {
        this(context, null);
    }

    public FiveStarEvaluatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiveStarEvaluatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        collect(this);
        for (final CheckBox box : mCheckBoxes) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mCheckBoxes.indexOf(box);
                    flushRateStar(index);
                    if (mListener != null) {
                        mListener.onStarChange(index + 1);
                    }
                }
            });
        }
    }

    private void collect(View view) {
        if (view instanceof CheckBox) {
            mCheckBoxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    protected int getLayout() {
        return R.layout.vas_new_evaluate_five_star_view_layout;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        mListener = listener;
    }

    /** Shows level stars checked (1 to 5); 0 or less checks none. */
    public void setLevel(int level) {
        flushRateStar(level - 1);
    }

    /** Checks the stars up to index rateValue. */
    protected void flushRateStar(int rateValue) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            mCheckBoxes.get(i).setChecked(i <= rateValue);
        }
    }

    /** Stars that can no longer be changed (a finished rating). */
    public void setStarsEnabled(boolean enabled) {
        for (CheckBox box : mCheckBoxes) {
            box.setEnabled(enabled);
        }
    }
}
