/*
 * Inflates a title and subtitle pair, each with a matching Lottie loading view, into this
 * LinearLayout. setTitle and setSubTitle hide their text view with GONE when given empty text.
 * showLoading hides both texts and plays both animations, and dismissLoading reverses that and
 * cancels the animations.
 */
package com.didiglobal.oasis.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.didi.oasis.utils.TextUtil;
import com.quavaro.R;

public class PickTitleView extends LinearLayout {

    private TextView mMaxView;
    private TextView mMinView;
    private LottieAnimationView mMaxLoadingView;
    private LottieAnimationView mMinLoadingView;

    public PickTitleView(Context context) {
        super(context);
        initView(context);
    }

    public PickTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PickTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true adds the inflated views as children of this view, so inflate returns
        // this view and the lookups below search it.
        View view = LayoutInflater.from(context).inflate(R.layout.vas_pick_title_layout, this, true);
        mMaxView = view.findViewById(R.id.max_view);
        mMinView = view.findViewById(R.id.min_view);
        mMaxLoadingView = view.findViewById(R.id.max_loading_view);
        mMinLoadingView = view.findViewById(R.id.min_loading_view);
    }

    public void setTitle(String title){
        // An empty or missing title collapses the view with GONE so it takes no space.
        mMaxView.setVisibility(TextUtil.isEmpty(title) ? View.GONE : View.VISIBLE);
        mMaxView.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mMinView.setVisibility(TextUtil.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mMinView.setText(subTitle);
    }

    public void showLoading(){
        mMaxView.setVisibility(View.GONE);
        mMinView.setVisibility(View.GONE);
        mMaxLoadingView.setVisibility(View.VISIBLE);
        mMinLoadingView.setVisibility(View.VISIBLE);
        // Both animations start together and keep playing until dismissLoading cancels them.
        mMaxLoadingView.playAnimation();
        mMinLoadingView.playAnimation();
    }

    public void dismissLoading(){
        // Both texts become visible whatever setTitle or setSubTitle chose earlier; calling those
        // setters afterwards applies their empty-text hiding again.
        mMaxView.setVisibility(View.VISIBLE);
        mMinView.setVisibility(View.VISIBLE);
        mMaxLoadingView.setVisibility(View.GONE);
        mMinLoadingView.setVisibility(View.GONE);
        mMaxLoadingView.cancelAnimation();
        mMinLoadingView.cancelAnimation();
    }
}
