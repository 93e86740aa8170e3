/*
 * Shows a centred horizontal row of MAX_NUM image buttons numbered from 1 and tracks which number
 * is selected. addView rebuilds every child and reapplies mCurrentNum. updateView stores the
 * number, gives each child its numbered background and marks only the matching child as selected.
 * A click reports its number to the listener and then selects it, while setDefNum selects without
 * notifying.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.utils.ViewUtils;
import com.quavaro.R;

/**
 * 文件描述：自定义可以进行选择数字的控件，用与实现一至N个可点击的View
 */
public class NumPickView extends LinearLayout {

    /**
     * Button count: 4 unless setMaxSize changes it, and 0 or less leaves the row empty.
     */
    private int MAX_NUM = 4;
    private Context mContext;
    /**
     * 1-based selected number; it is 0 until set, and 0 selects no button.
     */
    private int mCurrentNum;

    private ClickNumPickListener mListener;

    public NumPickView(Context context) {
        super(context);
        initView(context);
    }

    public NumPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NumPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        addView();
    }

    public void setMaxSize(int num){
        // Rebuilding keeps mCurrentNum, so shrinking from 4 to 2 buttons with 3 selected leaves no
        // button selected while getCurrentNum still returns 3.
        MAX_NUM = num;
        addView();
    }

    public void setListener(ClickNumPickListener listener) {
        mListener = listener;
    }

    public void setDefNum(int num) {
        updateView(num);
    }

    public int getCurrentNum(){
        return mCurrentNum;
    }

    private void addView() {
        removeAllViews();
        for (int i = 1; i <= MAX_NUM; i++) {
            // Each button is 50dp square with 12dp on both sides, so 4 buttons need 4 × 74 = 296dp
            // of width.
            LinearLayout.LayoutParams params = new LayoutParams(ViewUtils.dip2px(mContext, 50), ViewUtils.dip2px(mContext, 50));
            params.setMargins(dip2px(12), dip2px(0), dip2px(12), dip2px(0));
            ImageView imageView = new ImageView(mContext);
            // Final copy of i captured by the click listener, so each button reports its own
            // number.
            final int num = i;
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    // The listener runs before updateView, so getCurrentNum inside onClick still
                    // returns the previous number.
                    mListener.onClick(num);
                    updateView(num);
                }
            });
            this.addView(imageView);
        }
        // Restores the selection on the new children; during construction mCurrentNum is 0, so
        // nothing is selected.
        updateView(mCurrentNum);
    }

    private void updateView(int selectNum) {
        mCurrentNum = selectNum;
        int childCount = this.getChildCount();
        for (int i = 1; i <= childCount; i++) {
            View view = getChildAt(i - 1);
            // Backgrounds are set on every pass because addView creates the children without one.
            view.setBackgroundResource(getBackGroundResId(i));
            if (selectNum == i) {
                // Here selectNum equals i, so this is the same child fetched above.
                view = getChildAt(selectNum - 1);
                view.setSelected(true);
            } else {
                view = getChildAt(i - 1);
                view.setSelected(false);
            }
        }
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds half up: 12dp at density 2.625 is 31.5px, adding 0.5 gives 32.0, and the cast
        // yields 32.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getBackGroundResId(int num) {
        // Only 1 to 4 have their own drawable; any other number, such as a fifth button after
        // setMaxSize(5), falls back to vas_edit_img_1.
        switch (num) {
            case 1:
                return R.drawable.vas_edit_img_1;
            case 2:
                return R.drawable.vas_edit_img_2;
            case 3:
                return R.drawable.vas_edit_img_3;
            case 4:
                return R.drawable.vas_edit_img_4;
        }
        return R.drawable.vas_edit_img_1;
    }

    public interface ClickNumPickListener {
        void onClick(int num);
    }

}
