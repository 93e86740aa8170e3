/*
 * Wraps one centred TextView in the frame; whether the tag is picked is kept in the base class's
 * mIsSelected, and refresh copies it to the text's selected state, colour and background.
 */
package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.didiglobal.vamos.comp.evaluate.model.EvaluateTag;

/**
 * A text tag: a tap picks or un-picks it (before the click listener set on it runs), and a picked
 * tag is drawn highlighted.
 */
public class EvaluateTagTextLayout extends AbsBaseTagLayout {

    private TextView mTextView;

    public EvaluateTagTextLayout(Context context) {
        super(context);
        init();
    }

    public EvaluateTagTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvaluateTagTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Eight density-independent pixels turned into pixels for this display; the vertical
        // padding is half of it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mTextView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mTextView);
        // Clickable so that a tap reaches performClick; refresh gives the unpicked look from the
        // start.
        setClickable(true);
        refresh();
    }

    @Override
    public void setTagModel(EvaluateTag tag) {
        super.setTagModel(tag);
        // A null tag clears the text.
        mTextView.setText(tag != null ? tag.getText() : null);
    }

    @Override
    public boolean performClick() {
        // A disabled or loading tag keeps its state, but super still runs any click listener set
        // on it.
        if (mEnable && !mIsLoading) {
            mIsSelected = !mIsSelected;
            refresh();
        }
        return super.performClick();
    }

    private void refresh() {
        mTextView.setSelected(mIsSelected);
        mTextView.setTextColor(mIsSelected ? Color.WHITE : Color.DKGRAY);
        mTextView.setBackgroundColor(mIsSelected ? 0xFFFF8040 : 0xFFF2F2F2);
    }
}
