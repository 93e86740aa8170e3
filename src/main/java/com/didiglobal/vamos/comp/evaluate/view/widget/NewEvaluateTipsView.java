/*
 * Inflates a tips item layout into itself and exposes setters for a currency label, a tips label
 * with a separate numeric value, a divider line and an integer index. Selection is kept in a local
 * flag and copied onto both labels so their own selected state follows it.
 */
package com.didiglobal.vamos.comp.evaluate.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavaro.R;

public class NewEvaluateTipsView extends RelativeLayout {

    private ViewGroup mRootView;

    private boolean mIsSelected = false;

    private TextView mCurrency;
    private TextView mTips;
    private String mTipsValue;
    private View mLine;

    private int mIndex;

    public NewEvaluateTipsView(Context context) {
        super(context);
        init();
    }

    public NewEvaluateTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewEvaluateTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as parent and attachToRoot true returns this view, so the inner
        // ViewGroup with id layout is then looked up and kept as the root for the child lookups,
        // setWidth and getView.
        mRootView = (ViewGroup) ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.vas_new_evaluate_tips_item_layout, this, true)).findViewById(R.id.layout);
        mCurrency = (TextView) mRootView.findViewById(R.id.currency);
        mTips = (TextView) mRootView.findViewById(R.id.tips);
        mLine = mRootView.findViewById(R.id.line);

        initListener();
    }

    public void setCurrency(String currency) {
        mCurrency.setText(currency);
    }

    public void setTips(String tips, int value) {
        mTips.setText(tips);
        // The numeric value is kept as its decimal string, so a value of 15 becomes "15"; getTips
        // returns this string, not the label text.
        mTipsValue = value + "";
    }

    public String getTips() {
        return mTipsValue;
    }

    private void initListener() {

    }

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        mTips.setSelected(selected);
        mCurrency.setSelected(selected);
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    public void setWidth(int width) {
        // Only the width field of the existing params object is changed; the cast requires the
        // inner root's params to be RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams params = (LayoutParams) mRootView.getLayoutParams();
        params.width = width;
    }

    public View getView() {
        return mRootView;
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
