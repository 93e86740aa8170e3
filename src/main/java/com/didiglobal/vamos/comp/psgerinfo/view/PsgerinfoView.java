/*
 * Builds and fills the passenger card for a driver trip screen from one inflated layout. The
 * presenter picks a trip phase by calling one of the four show methods, and each one toggles the
 * horizontal card, the vertical card and the avatar and info blocks inside them. setData writes
 * the same passenger into every block, so whichever block is visible already holds current data.
 * showPayInfo controls the pay badge on its own, and taps on the three avatar images that register
 * a listener go to the presenter set through setPresenter.
 */
package com.didiglobal.vamos.comp.psgerinfo.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.common.map.util.DisplayUtils;
import com.didi.oasis.orderflow.model.DrvOrderDetail;
import com.didi.oasis.orderflow.model.DrvTripDetail;
import com.didi.oasis.utils.TextUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.view.VasCircleTransformWithBorder;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.vamos.comp.psgerinfo.presenter.AbsPsgerinfoPresenter;
import com.quavaro.R;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Acts as the click listener for several avatar images, so onClick has to tell them apart by view
 * id.
 */
public class PsgerinfoView implements View.OnClickListener, IPsgerinfoView {

    private Activity mContext;
    protected View mRootView;

    /**
     * Null until setPresenter runs, so setPresenter has to be called before an avatar tap reaches
     * onClick.
     */
    private AbsPsgerinfoPresenter mPresenter;

    /**
     * Horizontal card, shown after every show method except showPsgerInfoArrived; the show methods
     * decide which avatar slot and info row inside it stay visible.
     */
    private ViewGroup mPsgerInfoHorizontalLayout;
    private ImageView mSmallAvatar;
    private ViewGroup mSmallAvatarLayout;
    private ImageView mMediumAvatar;
    private ViewGroup mMediumAvatarLayout;
    private ViewGroup mEndServiceAvatarLayout;
    private ImageView mEndServiceAvatar;
    private TextView mName;

    private RelativeLayout mOtherInfoLayout;
    private TextView mScore;
    private TextView mDot;
    private TextView mVamosTrips;
    private TextView mPOPTrips;
    private LinearLayout mVerifyLayout;


    /**
     * Vertical card, made visible only by showPsgerInfoArrived.
     */
    private ViewGroup mPsgerInfoVerticalLayout;
    private TextView mNameBig;
    private ImageView mBigAvatar;
    private LinearLayout mExtraLayout;


    /**
     * Pay badge views filled by showPayInfo; the container's background drawable is recolored in
     * place.
     */
    private LinearLayout mPayInfoContainer;
    private ImageView mPayInfoIcon;
    private TextView mPayInfoText;

    public PsgerinfoView(Activity context, ViewGroup container) {
        mContext = context;

        // attachToRoot is false, so the container only supplies layout params and the caller adds
        // getView() to the hierarchy itself.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.global_vamos_driver_psger_info_view, container, false);


        mPsgerInfoHorizontalLayout = (ViewGroup) mRootView.findViewById(R.id.psger_info_horizontal);
        mSmallAvatar = (ImageView) mRootView.findViewById(R.id.psger_big_image_iv_small);
        mSmallAvatarLayout = (ViewGroup) mRootView.findViewById(R.id.driver_bar_avatar_layout_small);
        mMediumAvatar = (ImageView) mRootView.findViewById(R.id.psger_medium_image_iv);
        mMediumAvatarLayout = (ViewGroup) mRootView.findViewById(R.id.driver_bar_avatar_layout_medium);

        mEndServiceAvatarLayout = (ViewGroup) mRootView.findViewById(R.id.end_service_psger_image_layout);
        mEndServiceAvatar = (ImageView) mRootView.findViewById(R.id.end_service_psger_avatar_view);

        mName = (TextView) mRootView.findViewById(R.id.name);

        mOtherInfoLayout = (RelativeLayout) mRootView.findViewById(R.id.other_info);
        mScore = (TextView) mRootView.findViewById(R.id.score);
        mDot = (TextView) mRootView.findViewById(R.id.dot);
        mVamosTrips = (TextView) mRootView.findViewById(R.id.vamos_order_cnt);
        mPOPTrips = (TextView) mRootView.findViewById(R.id.pop_order_cnt);
        mVerifyLayout = (LinearLayout) mRootView.findViewById(R.id.verify);

        // Only these avatars and the big avatar below get this listener; the end-service avatar
        // does not, so taps on it reach no presenter.
        mSmallAvatar.setOnClickListener(this);
        mMediumAvatar.setOnClickListener(this);

        mPsgerInfoVerticalLayout = (ViewGroup) mRootView.findViewById(R.id.psger_info_vertical);
        mNameBig = (TextView) mRootView.findViewById(R.id.name_big);
        mBigAvatar = (ImageView) mRootView.findViewById(R.id.psger_big_image_iv_big);
        mExtraLayout = (LinearLayout) mRootView.findViewById(R.id.extra_info);

        mPayInfoContainer = mRootView.findViewById(R.id.pay_info_container);
        mPayInfoIcon = mRootView.findViewById(R.id.pay_info_icon);
        mPayInfoText = mRootView.findViewById(R.id.pay_info_text);

        mBigAvatar.setOnClickListener(this);
    }

    @Override
    public void showPsgerInfoBeforeArrived() {
        // Before arrival the horizontal card shows the medium avatar and the score and trip row,
        // with the small and end-service avatars hidden.
        mPsgerInfoVerticalLayout.setVisibility(View.GONE);
        mPsgerInfoHorizontalLayout.setVisibility(View.VISIBLE);
        mMediumAvatarLayout.setVisibility(View.VISIBLE);
        mOtherInfoLayout.setVisibility(View.VISIBLE);
        mSmallAvatarLayout.setVisibility(View.GONE);
        mEndServiceAvatarLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPsgerInfoArrived() {
        // Only the two top-level cards are switched here; children of the horizontal card keep
        // whatever the previous phase set and show again when a later phase makes that card
        // visible.
        mPsgerInfoVerticalLayout.setVisibility(View.VISIBLE);
        mPsgerInfoHorizontalLayout.setVisibility(View.GONE);
    }

    @Override
    public void showPsgerInfoInService() {
        // In service the small avatar replaces the medium one and the score and trip row is
        // hidden.
        mPsgerInfoVerticalLayout.setVisibility(View.GONE);
        mPsgerInfoHorizontalLayout.setVisibility(View.VISIBLE);
        mOtherInfoLayout.setVisibility(View.GONE);
        mEndServiceAvatarLayout.setVisibility(View.GONE);
        mMediumAvatarLayout.setVisibility(View.GONE);
        mSmallAvatarLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPsgerInfoEndService() {
        // At the end of service only the end-service avatar stays in the horizontal card and the
        // pay badge is hidden; a later showPayInfo call can show it again.
        mPsgerInfoVerticalLayout.setVisibility(View.GONE);
        mPsgerInfoHorizontalLayout.setVisibility(View.VISIBLE);
        mMediumAvatarLayout.setVisibility(View.GONE);
        mEndServiceAvatarLayout.setVisibility(View.VISIBLE);
        mOtherInfoLayout.setVisibility(View.GONE);
        mSmallAvatarLayout.setVisibility(View.GONE);
        mPayInfoContainer.setVisibility(View.GONE);
    }

    @Override
    public void setData(DrvTripDetail tripInfo) {
        // A missing order or passenger returns without touching any view, so text and images from
        // an earlier call stay on screen.
        DrvOrderDetail order = tripInfo.current_order;
        if (order == null || order.passenger_info == null) {
            return;
        }
        mName.setText(order.passenger_info.name);
        // An empty or null name hides the label instead of leaving a blank line; the big name
        // below follows the same rule.
        mName.setVisibility(TextUtils.isEmpty(order.passenger_info.name) ? View.GONE : View.VISIBLE);

        mNameBig.setText(order.passenger_info.name);
        mNameBig.setVisibility(TextUtils.isEmpty(order.passenger_info.name) ? View.GONE : View.VISIBLE);

        // The same avatar URL is loaded into all four avatar slots with the same placeholder,
        // error icon and bordered circle crop, so each phase shows the same picture.
        Glide.with(mContext)
                .asBitmap()
                .load(order.passenger_info.avatar)
                .placeholder(R.drawable.global_open_ride_driver_icon)
                .error(R.drawable.global_open_ride_driver_icon)
                .transform(new VasCircleTransformWithBorder(mContext))
                .into(mSmallAvatar);

        Glide.with(mContext)
                .asBitmap()
                .load(order.passenger_info.avatar)
                .placeholder(R.drawable.global_open_ride_driver_icon)
                .error(R.drawable.global_open_ride_driver_icon)
                .transform(new VasCircleTransformWithBorder(mContext))
                .into(mMediumAvatar);

        Glide.with(mContext)
                .asBitmap()
                .load(order.passenger_info.avatar)
                .placeholder(R.drawable.global_open_ride_driver_icon)
                .error(R.drawable.global_open_ride_driver_icon)
                .transform(new VasCircleTransformWithBorder(mContext))
                .into(mBigAvatar);

        Glide.with(mContext)
                .asBitmap()
                .load(order.passenger_info.avatar)
                .placeholder(R.drawable.global_open_ride_driver_icon)
                .error(R.drawable.global_open_ride_driver_icon)
                .transform(new VasCircleTransformWithBorder(mContext))
                .into(mEndServiceAvatar);

        mScore.setText(order.passenger_info.score);
        // Score and its separator dot share one check: score "4.9" shows both, and an empty score
        // hides both so no stray dot is left.
        mScore.setVisibility(TextUtils.isEmpty(order.passenger_info.score) ? View.GONE : View.VISIBLE);
        mDot.setVisibility(TextUtils.isEmpty(order.passenger_info.score) ? View.GONE : View.VISIBLE);

        // INVISIBLE rather than GONE keeps this count's space in the layout when it is empty,
        // unlike the other fields.
        mVamosTrips.setVisibility(TextUtils.isEmpty(order.passenger_info.vamos_order_cnt) ? View.INVISIBLE : View.VISIBLE);
        mVamosTrips.setText(order.passenger_info.vamos_order_cnt);

        mPOPTrips.setVisibility(TextUtils.isEmpty(order.passenger_info.pop_order_cnt) ? View.GONE : View.VISIBLE);
        mPOPTrips.setText(order.passenger_info.pop_order_cnt);
        // order_info may be null, in which case addExtraInfo gets null and adds nothing.
        addExtraInfo(order.order_info != null ? order.order_info.extra_info_tag : null);
        addVerifyInfo(order.passenger_info.verify_info);
    }

    /**
     * Appends an icon and a label for the first tag only; later tags are ignored, and a null first
     * tag adds nothing.
     */
    private void addExtraInfo(List<DrvTripDetail.ExtraInfoTag> extraInfoTagList) {
        if (extraInfoTagList == null || extraInfoTagList.size() == 0 || extraInfoTagList.get(0) == null) {
            return;
        }
        DrvTripDetail.ExtraInfoTag extraInfoTag = extraInfoTagList.get(0);

        ImageView img = new ImageView(mContext);
        // The icon is a fixed 10dp square, converted to pixels for the current screen density.
        img.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dp2px(mContext, 10), DisplayUtils.dp2px(mContext, 10)));
        Glide.with(mContext).load(extraInfoTag.icon).into(img);
        mExtraLayout.addView(img);

        TextView textView = new TextView(mContext);
        // The size 13 is in scaled pixels, the TextView default unit, and the 5dp padding on each
        // side separates the label from the icon and from whatever follows.
        textView.setTextSize(13);
        textView.setTextColor(mContext.getResources().getColor(R.color.ggk_color_666666));
        textView.setPadding(DisplayUtils.dp2px(mContext, 5), 0, DisplayUtils.dp2px(mContext, 5), 0);
        textView.setText(extraInfoTag.text);
        mExtraLayout.addView(textView);
    }

    /**
     * Rebuilds the verify tag row: a null or empty list returns before the clear and leaves
     * earlier tags in place, while a non-empty list replaces them all.
     */
    private void addVerifyInfo(List<DrvOrderDetail.VerifyInfo> verifyInfoList) {
        if (verifyInfoList == null || verifyInfoList.size() == 0) {
            return;
        }

        mVerifyLayout.removeAllViews();

        for (DrvOrderDetail.VerifyInfo verifyInfo : verifyInfoList) {
            // Entries with empty text are skipped, so a list made only of such entries leaves the
            // row empty after the clear above.
            if (TextUtils.isEmpty(verifyInfo.text)) {
                continue;
            }

            VasVerifyTagView vasVerifyTagView = new VasVerifyTagView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 5dp left margin spaces each tag from the view before it.
            params.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);
            vasVerifyTagView.setLayoutParams(params);

            vasVerifyTagView.setIcon(verifyInfo.icon);
            vasVerifyTagView.setText(verifyInfo.text);
            // Server colors are passed together with a fixed ARGB value as the second argument,
            // one for the background and one for the text.
            vasVerifyTagView.setTextBackgroundColor(ColorUtils.parseColorSafely(verifyInfo.backgroundColor, 0xFFE4F1FE));
            vasVerifyTagView.setTextColor(ColorUtils.parseColorSafely(verifyInfo.foregroundColor, 0xFF0179FF));
            mVerifyLayout.addView(vasVerifyTagView);
        }
    }

    @Override
    public void showPayInfo(@Nullable DrvTripDetail.PayInfo info) {
        // The badge is hidden when there is no info, when isOnlinePay is 1, or when the pay text
        // is empty; for example, isOnlinePay 0 with text present goes on to display.
        if (info == null || info.isOnlinePay == 1 || TextUtil.isEmpty(info.payText)) {
            mPayInfoContainer.setVisibility(View.GONE);
            return;
        }

        mPayInfoContainer.setVisibility(View.VISIBLE);

        // Parsing and the cast share one catch: a color string that Color.parseColor rejects, or a
        // container background that is not a GradientDrawable, hides the badge and returns before
        // any text or icon is set.
        try {
            if (!TextUtils.isEmpty(info.backgroundColor)) {
                // The background is recolored only when a value is given; otherwise the layout's
                // own fill stays.
                GradientDrawable gd = (GradientDrawable) mPayInfoContainer.getBackground();
                gd.setColor(Color.parseColor(info.backgroundColor)); // Solid color
            }
            if (!TextUtils.isEmpty(info.foregroundColor)) {
                mPayInfoText.setTextColor(Color.parseColor(info.foregroundColor));
            }
        } catch (Exception e) {
            mPayInfoContainer.setVisibility(View.GONE);
            return;
        }
        // Text and icon are set only after both colors were applied, so a badge that failed above
        // never shows partial content.
        mPayInfoText.setText(info.payText);

        Glide.with(mContext)
                .asBitmap()
                .load(info.payIcon)
                .into(mPayInfoIcon);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracker first, for any view, before the id check.
        AutoTrackHelper.trackViewOnClick(v);
        // Each of the three avatar ids sends the same onAvatarClick; other views using this
        // listener are only tracked.
        if (v.getId() == R.id.psger_big_image_iv_small || v.getId() == R.id.psger_medium_image_iv
                || v.getId() == R.id.psger_big_image_iv_big) {
            mPresenter.onAvatarClick();
        }
    }

    @Override
    public View getView() {
        // The same root for the life of the object; every show method changes views inside it.
        return mRootView;
    }

    @Override
    public void setPresenter(AbsPsgerinfoPresenter presenter) {
        // Stored without a null check, and onClick calls through this reference.
        mPresenter = presenter;
    }
}
