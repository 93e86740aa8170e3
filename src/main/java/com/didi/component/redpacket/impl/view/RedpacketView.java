/*
 * Full red-packet card built lazily from a layout: each setter calls show() and then fills the
 * title, subtitle or button text, or starts a Glide bitmap load for the icon. An icon load that
 * fails is retried up to IMAGE_RETRY_COUNT_MAX more times, with a counter shared across attempts.
 * A tap on the button is tracked and then reported to the presenter as a share click.
 */
package com.didi.component.redpacket.impl.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.redpacket.AbsRedpacketPresenter;
import com.didi.sdk.view.LazyInflateView;
import com.quavaro.R;

public class RedpacketView extends LazyInflateView implements View.OnClickListener, IRedpacketView {

    /**
     * Extra attempts after the first load failure, so one URL is tried at most four times.
     */
    private static final int IMAGE_RETRY_COUNT_MAX = 3;

    private Activity mActivity;

    private ViewGroup mRootView;

    private ImageView mImageView;

    private TextView mTitleView;

    private TextView mSubTitleView;

    private TextView mButtonView;

    private AbsRedpacketPresenter mPresenter;

    /**
     * Counts retries for the current icon; it is reset to 0 on success and after the last failure.
     */
    private int mCurDriverIconTryCount = 0;

    public RedpacketView(Activity activity, ViewGroup container) {
        super(activity, container, R.layout.global_red_packet_layout);
        mActivity = activity;
    }

    /**
     * Caches the widgets from the inflated layout; the setters below use these fields.
     */
    @Override
    protected void onInflate(View root) {
        mRootView = (ViewGroup) root;

        mImageView = (ImageView) mRootView.findViewById(R.id.iv_global_red_packet_icon);
        mTitleView = (TextView) mRootView.findViewById(R.id.tv_global_red_packet_title);
        mSubTitleView = (TextView) mRootView.findViewById(R.id.tv_global_red_packet_subtitle);
        mButtonView = (TextView) mRootView.findViewById(R.id.tv_global_red_packet_button);

        mButtonView.setOnClickListener(this);
    }

    @Override
    public void setPresenter(AbsRedpacketPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public void setTitle(CharSequence title) {
        // show() runs before the widgets are touched. Null or empty text leaves the previous value
        // in place, and the other setters do the same.
        super.show();
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void setContent(CharSequence content) {
        super.show();
        if (!TextUtils.isEmpty(content)) {
            mSubTitleView.setText(content);
        }
    }

    @Override
    public void setButton(CharSequence button) {
        super.show();
        if (!TextUtils.isEmpty(button)) {
            mButtonView.setText(button);
        }
    }

    @Override
    public void showImage(String icon) {
        super.show();
        if (!TextUtils.isEmpty(icon)) {
            loadImage(icon);
        }
    }

    @Override
    public void setBackground(String background) {
        super.show();
        try {
            int color = Color.parseColor(background);
            // The layout's first child gets the color rather than the root itself; if the root has
            // no child, nothing is colored.
            View contentView = mRootView.getChildAt(0);
            if (contentView != null) {
                contentView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImage(final String iconUrl) {
        // Activity.isDestroyed exists only from API 17, so older devices skip the check. Glide
        // refuses to start a load for a destroyed activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mActivity.isDestroyed()) {
                return;
            }
        }
        Glide.with(mActivity)
                .asBitmap()
                .load(new GlideUrl(iconUrl))
                .placeholder(R.drawable.comp_image_holder_logo)
                .error(R.drawable.comp_image_holder_logo)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A success clears the retry count so a later icon starts with the full
                        // retry budget, and the image view is shown only now.
                        mCurDriverIconTryCount = 0;
                        mImageView.setVisibility(View.VISIBLE);
                        mImageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Example: failures 1 to 3 find the count at 0, 1 and 2, raise it, and
                        // reload the same URL. The fourth failure finds 3, resets it to 0 and
                        // gives up, leaving the image view as it was.
                        if (mCurDriverIconTryCount < IMAGE_RETRY_COUNT_MAX) {
                            mCurDriverIconTryCount++;
                            loadImage(iconUrl);
                        } else {
                            mCurDriverIconTryCount = 0;
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every tap is tracked, even when no presenter has been set.
        AutoTrackHelper.trackViewOnClick(v);
        if (mPresenter != null) {
            mPresenter.onShareClicked();
        }
    }
}
