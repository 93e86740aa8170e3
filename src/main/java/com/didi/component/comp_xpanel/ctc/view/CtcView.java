/*
 * Lazily inflated invite panel with a title, content, invite code, detail link and share button.
 * On inflation it sets the static texts and theme colours and starts loading a default background
 * chosen by package name, reporting cache and download timing. The presenter later calls
 * setBackground, setContent and setInviteCode, each of which makes the panel visible. Once the
 * server background loads, it replaces the default and stops the default from being applied later.
 * Taps on the detail text and the share button are passed back to the presenter.
 */
package com.didi.component.comp_xpanel.ctc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.component.common.util.ViewUtils;
import com.didi.component.comp_xpanel.ctc.presenter.AbsCtcPresenter;
import com.didi.sdk.resource.warehouse.image.OnlineImageCacheManager;
import com.didi.sdk.resource.warehouse.tools.OmegaUtil;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.LazyInflateView;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.xpanel.util.Utils;
import com.quavaro.R;

public class CtcView extends LazyInflateView implements View.OnClickListener, ICtcView {

    private AbsCtcPresenter mPresenter;
    private ViewGroup mRootView;
    private TextView mContentView;
    private TextView mInviteCodeView;
    private View mPanelLayout;
    /**
     * Set once the server background bitmap is on the panel; the default image callback checks it,
     * so a late default load does not cover the server image.
     */
    private boolean mHasServerBackground;

    public CtcView(Context context, ViewGroup container) {
        // Passes the panel layout, a width of -1 and a height of 209.5dp in pixels to the lazy
        // inflater.
        super(context, container, R.layout.global_ctc_panel_layout, -1, Utils.dip2px(context, 209.5f));
    }

    @Override
    protected void onInflate(View view) {
        mRootView = (ViewGroup) view;
        mPanelLayout = mRootView.findViewById(R.id.ctc_panel_layout);
        TextView titleView = (TextView) mRootView.findViewById(R.id.ctc_title_tv);
        titleView.setText(R.string.global_ctc_invite_title);

        TextView detailTv = mRootView.findViewById(R.id.ctc_detail_tv);
        detailTv.setText(ResourcesHelper.getString(mContext, R.string.global_ctc_see_detail));
        // Grows the detail text's touch area by 5dp on each side, so taps just outside the text
        // still count.
        int touchOffset = Utils.dip2px(mContext, 5f);
        ViewUtils.expandViewTouchDelegate(detailTv, touchOffset, touchOffset, touchOffset, touchOffset);
        detailTv.setOnClickListener(this);

        TextView share = (TextView) mRootView.findViewById(R.id.ctc_share_tv);
        share.setText(R.string.global_ctc_share);
        share.setOnClickListener(this);

        // Theme lookups throw NotFoundException when the attribute is not found. The error is
        // reported and the button keeps whatever styling it already has.
        try {
            share.setTextColor(DidiThemeManager.getIns().getResPicker(getContext()).getColor(R.attr.submit_btn_text_color_selector));
            share.setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.submit_btn_round_corner_bg_selector));
        }catch (Resources.NotFoundException e){
            Omega.trackError("ctcview", e);
        }

        mContentView = (TextView) mRootView.findViewById(R.id.ctc_content_tv);
        mInviteCodeView = (TextView) mRootView.findViewById(R.id.ctc_invite_code_tv);

        final String url;
        // The default background URL depends on whether the package name starts with the passenger
        // app prefix.
        if (mContext.getPackageName().startsWith("com.didiglobal.passenger")) {
            url = "https://img.example/static/quickbolt/Fwes3tRVMPp0Yk87.png";
        } else {
            url = "https://img.example/static/quickbolt/bbutCy2wPTAKkegC.png";
        }

        // Checked before loading, so the events can tell a cached image from a download.
        boolean hasCache = OnlineImageCacheManager.getInstance(mContext).hasCache(url, "Glide");
        OmegaUtil.loadUrlEvent(url, hasCache);

        final long startTime = SystemClock.elapsedRealtime();
        Glide.with(mContext).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // This default image and the one from setBackground both target the same layout.
                // Once the image from setBackground is shown, this default is not applied.
                if (mPanelLayout != null && !mHasServerBackground) {
                    mPanelLayout.setBackground(resource);
                }

                // Download time is reported only when the image was not cached before loading.
                if (!hasCache) {
                    long endTime = SystemClock.elapsedRealtime();
                    OmegaUtil.loadUrlIfNeedDownloadSuccessEvent(url, endTime - startTime);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                OmegaUtil.loadUrlIfNeedDownloadFailEvent(url, SystemClock.elapsedRealtime() - startTime, "errorDrawable = " + errorDrawable);
            }
        });
    }

    @Override
    public void setContent(CharSequence contentText) {
        // Each setter calls show because inflateView leaves the panel invisible; whichever setter
        // runs first reveals it.
        show();

        if (mContentView != null) {
            mContentView.setText(contentText);
        }
    }

    @Override
    public void setInviteCode(CharSequence contentText) {
        show();

        if (mInviteCodeView != null) {
            mInviteCodeView.setText(contentText);
            // The invite code text is set and then left disabled.
            mInviteCodeView.setEnabled(false);
        }
    }

    @Override
    public void setBackground(String imageUrl) {
        show();

        mContext.getPackageName().startsWith("com.didiglobal.passenger");

        // No failure handler is overridden here, so if this load fails the flag stays false and
        // the default image stays on or is still applied.
        final View panelLayout = mRootView.findViewById(R.id.ctc_panel_layout);
        Glide.with(mContext).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable resDrawable = new BitmapDrawable(mContext.getResources(), resource);
                mHasServerBackground = true;
                panelLayout.setBackground(resDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    @Override
    public void inflateView() {
        // Inflates only once, but every call sets the panel back to invisible until a setter shows
        // it again.
        if (!isInflated) {
            inflate();
        }

        mInflatedView.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return getRealView();
    }

    @Override
    public void setPresenter(AbsCtcPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View v) {
        AutoTrackHelper.trackViewOnClick(v);
        // Taps that arrive before a presenter is set are ignored; otherwise the view id picks the
        // detail handler or the share handler.
        if (mPresenter == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.ctc_detail_tv) {
            mPresenter.onDetailTextClick();
        } else if (id == R.id.ctc_share_tv) {
            mPresenter.onShareClick();
        }
    }
}
