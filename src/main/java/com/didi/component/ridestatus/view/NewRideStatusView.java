/*
 * Binds a ride status card inflated from a fixed layout: title, content and tip texts plus an icon
 * image, each shown only when it has a value. Texts pass through HighlightUtil before display, and
 * the icon can come from a Drawable or be loaded from a URL with Glide. Many interface callbacks,
 * such as animations, warnings and visibility toggles, have empty bodies, so they change nothing
 * on this view.
 */
package com.didi.component.ridestatus.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.didi.component.business.util.HighlightUtil;
import com.didi.component.ridestatus.AbsRideStatusPresenter;
import com.didi.component.ridestatus.IRideStatusView;
import com.quavaro.R;

public class NewRideStatusView implements IRideStatusView {
    private View mView;
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mIconIv;
    private TextView mTipsTv;
    private Context mContext;

    /**
     * onCreateView runs before the field lookups, so an overriding layout must contain the same
     * ids; a missing id leaves that field null, which setText and setImage then skip.
     */
    public NewRideStatusView(Context context, ViewGroup parent) {
        mContext = context;
        mView = onCreateView(context, parent);
        mTitleView = mView.findViewById(R.id.title_text);
        mContentView = mView.findViewById(R.id.content_text);
        mTipsTv = mView.findViewById(R.id.tips_text);
        mIconIv = mView.findViewById(R.id.tips_icon_iv);
    }

    /**
     * Inflates with attachToRoot false, so the caller decides when the view joins the parent.
     */
    protected View onCreateView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.global_new_ride_status_layout, parent, false);
    }

    @Override
    public void setPresenter(AbsRideStatusPresenter presenter) {

    }

    @Override
    public void setTitleText(String title) {
        setText(mTitleView, title);
    }

    @Override
    public void setContentText(String content) {
        setText(mContentView, content);
    }

    @Override
    public void setTipText(String text) {
        setText(mTipsTv, text);
    }

    /**
     * Shared by the three text setters: a null or empty string collapses the TextView with GONE,
     * otherwise the view is shown and given the highlighted text; a null TextView is silently
     * ignored.
     */
    private void setText(TextView textView, String params) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(params)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(HighlightUtil.highlight(mContext, params));
        }
    }

    /**
     * Same pattern for images: a null drawable hides the view with GONE, and a non-null one shows
     * the view and sets the drawable.
     */
    private void setImage(ImageView imageView, Drawable iconDrawable) {
        if (imageView == null) {
            return;
        }
        if (iconDrawable == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(iconDrawable);
        }
    }

    @Override
    public void setIcon(Drawable drawable) {
        setImage(mIconIv, drawable);
    }


    @Override
    public void showWhyWaitIcon(boolean isVisible) {

    }


    @Override
    public void setTitleVisible(boolean visible) {

    }

    @Override
    public void setContentVisible(boolean visible) {

    }

    @Override
    public void setTimeTextVisible(boolean visible) {

    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void setContextTextMinLines(int length) {

    }

    @Override
    public void setPlaceHolderTitle(String title) {

    }

    @Override
    public void setActivityIcon(String urlStr) {
        // An empty URL returns without touching the icon, so the previous image and visibility
        // stay; otherwise Glide loads into mIconIv and falls back to the booking icon drawable if
        // the load fails.
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }

        Glide.with(mIconIv.getContext())
                .load(new GlideUrl(urlStr))
                .error(R.drawable.p3_ride_status_booking_icon)
                .into(mIconIv);
    }

    @Override
    public void startLottieAnimation(String lottiePath, String lottieImagesPath, long delay) {

    }

    @Override
    public void startTitleFadeInAnimation(long delay) {

    }

    @Override
    public void startSubTitleFadeInAnimation(long delay) {

    }

    @Override
    public void setTitleWarning(boolean isWarning) {

    }

    @Override
    public void setContentWarning(boolean isWarning) {

    }

    @Override
    public void setPlaceHolderTitleVisible(boolean isVisible) {

    }
}
