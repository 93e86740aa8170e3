/*
 * Binds one card of the passenger match list from a VasPaxMatchTripOrderData.Trip: start time,
 * match degree, addresses, one extra tag, driver avatar and nickname, verify tags, score, trip
 * counts and an accept button. initViews looks up the child views once, and update() reads mData
 * on each bind, refills every view and installs fresh click listeners. Card and accept-button taps
 * ask the presenter to open the trip detail page and then log a click event. Avatar taps open the
 * driver's personal-center page. Card taps do nothing until setPresenter has been called.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didi.global.lib.common.ui.widget.recyclerview.BaseViewHolder;
import com.didi.global.lib.common.util.EmptyUtil;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.RichText;
import com.didiglobal.oasis.common.utils.TextFormatUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.common.widget.AddressMinView;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaxMatchListViewHolder extends BaseViewHolder<VasPaxMatchTripOrderData.Trip> {

    private View mNewFlagView;
    private TextView mStartTimeView;
    private TextView mMatchDegreeView;
    private AddressMinView mAddressInfoLayout;
    private View mExtraTagLayout;
    private ImageView mTagIconView;
    private TextView mTagView;
    private ImageView mAvatar;
    private TextView mNickname;
    private LinearLayout mVerifyLayout;
    private TextView mScore;
    private TextView mVasTripCount;
    /**
     * The trip-count view's relative compound drawables (start, top, end, bottom) as the layout
     * defines them, kept so updateScoreAndTripCountUI can put them back after clearing them.
     */
    private Drawable[] mVasTripCountDrawables;
    private TextView mNormalTripCount;
    private TextView mAcceptBtn;

    /**
     * Null until setPresenter is called; every click path that navigates or logs checks it first.
     */
    private AbsMatchlistPresenter mPresenter;

    public void setPresenter(AbsMatchlistPresenter presenter) {
        this.mPresenter = presenter;
    }

    public PaxMatchListViewHolder(Context context, ViewGroup parent) {
        super(context, R.layout.vas_pax_item_match_trip, parent);
    }

    @Override
    protected void initViews() {
        mNewFlagView = itemView.findViewById(R.id.iv_new_flag);
        mStartTimeView = itemView.findViewById(R.id.tv_start_time);
        mMatchDegreeView = itemView.findViewById(R.id.tv_match_degree);
        mAddressInfoLayout = itemView.findViewById(R.id.layout_address_info);
        mExtraTagLayout = itemView.findViewById(R.id.layout_extra_tag);
        // The tag icon and text are looked up inside the extra-tag layout, so these ids resolve
        // within that sub-layout.
        mTagIconView = mExtraTagLayout.findViewById(R.id.iv_tag);
        mTagView = mExtraTagLayout.findViewById(R.id.tv_tag);
        mAvatar = itemView.findViewById(R.id.iv_avatar);
        mNickname = itemView.findViewById(R.id.tv_nickname);
        mVerifyLayout = itemView.findViewById(R.id.layout_verify_tag);
        mScore = itemView.findViewById(R.id.tv_score);
        mVasTripCount = itemView.findViewById(R.id.tv_trip_count);
        // Captured here, before any bind can clear them, so the layout's original drawables stay
        // available across recycling.
        mVasTripCountDrawables = mVasTripCount.getCompoundDrawablesRelative();
        mNormalTripCount = itemView.findViewById(R.id.tv_normal_trip_count);
        mAcceptBtn = itemView.findViewById(R.id.tv_accept);
    }

    @Override
    public void update() {
        // Hides the card and leaves when route or driver info is missing. A recycled holder
        // then shows nothing of its previous binding and takes no taps.
        if (mData == null || mData.getRouteInfo() == null || mData.getDriverInfo() == null) {
            itemView.setVisibility(View.INVISIBLE);
            return;
        }
        // A recycled holder may have been hidden by an earlier bind with incomplete data, so
        // visibility is set back on every valid bind.
        itemView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the flag's space, so the rest of the row does not shift
        // between new and old trips.
        mNewFlagView.setVisibility(mData.getRouteInfo().getIsNew() ? View.VISIBLE : View.INVISIBLE);
        mStartTimeView.setText(mData.getRouteInfo().getStartTime());
        // The match degree is inserted into a localized format string. RichText then makes the
        // first occurrence of that same degree text bold at size 20, so for a degree of "90%" only
        // that substring is styled.
        String matchDegree = mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Matching_YveX, mData.getMatchDegree());
        RichText.with(mContext, matchDegree)
                .first(mData.getMatchDegree())
                .bold().size(20).into(mMatchDegreeView);
        mAddressInfoLayout.setFromPoint(mData.getRouteInfo().getStartAddress());
        mAddressInfoLayout.setFromDistance(mData.getRouteInfo().getStartDistance());
        mAddressInfoLayout.setToPoint(mData.getRouteInfo().getEndAddress());
        mAddressInfoLayout.setToDistance(mData.getRouteInfo().getEndDistance());

        updateExtraTagUI(mData);

        Glide.with(mContext).load(mData.getDriverInfo().getAvatarUrl()).into(mAvatar);
        // The listener is rebuilt on every bind and reads the mData and mPosition fields when it
        // fires, not the values from bind time.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                onAvatarClick(mData, mPosition);
            }
        });
        mNickname.setText(mData.getDriverInfo().getNickname());

        updateVerifyUI(mData);
        updateScoreAndTripCountUI(mData);
        updateAcceptStatusUI(mData.isInvited());

        // Whole-card taps and accept-button taps do the same thing: open the trip detail for this
        // route with the presenter's rec id and position, then log the card click.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.toTripDetailPage(mData.getRouteInfo().getRouteId(), mPresenter.getRecId(), mPosition);
                    trackTripCardClick(mData, mPosition);
                }
            }
        });

        mAcceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.toTripDetailPage(mData.getRouteInfo().getRouteId(), mPresenter.getRecId(), mPosition);
                    trackTripCardClick(mData, mPosition);
                }
            }
        });
    }

    /**
     * Shows only the first entry of the route's extra tags. A null or empty list hides the tag
     * layout with GONE, so it takes no space.
     */
    private void updateExtraTagUI(VasPaxMatchTripOrderData.Trip item) {
        if (item != null && item.getRouteInfo() != null && !EmptyUtil.isEmpty(item.getRouteInfo().getExtraTags())) {
            VasTagData data = item.getRouteInfo().getExtraTags().get(0);
            mExtraTagLayout.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(data.getIconUrl()).into(mTagIconView);
            mTagView.setText(data.getText());
        } else {
            mExtraTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Driver and route ids stay empty strings when driver info is missing. The route id is read
     * only inside that check and depends on the route info that update() has already checked. The
     * order id comes from the current passenger order, or stays empty when there is none.
     */
    private void onAvatarClick(VasPaxMatchTripOrderData.Trip item, int position) {
        String driverId = "";
        String routeId = "";
        if (item != null && item.getDriverInfo() != null) {
            driverId = item.getDriverInfo().getDriverId();
            routeId = item.getRouteInfo().getRouteId();
        }

        String oid = "";
        PsngerOrder order = PsngerOrderHelper.getOrder();
        if (order != null) {
            oid = order.getOid();
        }
        PersonalCenter.enterVisit(mContext, 1, driverId, oid, routeId);
        // Logging is skipped without a presenter because the event includes the presenter's rec
        // id. The personal-center page opens either way.
        if (mPresenter != null) {
            trackTripCardAvatarClick(item, position);
        }
    }

    /**
     * Driver info is not null-checked here; the method relies on update() having rejected trips
     * without it.
     */
    private void updateVerifyUI(VasPaxMatchTripOrderData.Trip item) {
        if (item == null || item.getDriverInfo().getVerifyInfo().isEmpty()) {
            mVerifyLayout.setVisibility(View.GONE);
            return;
        }
        mVerifyLayout.setVisibility(View.VISIBLE);
        // Old tags are removed before the new ones are added, so a recycled row does not pile up
        // tags from earlier binds.
        mVerifyLayout.removeAllViews();
        List<VasTagData> verifyList = item.getDriverInfo().getVerifyInfo();
        for (VasTagData data : verifyList) {
            VasVerifyTagView verifyTagView = new VasVerifyTagView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each tag gets a 5 dp left margin, converted to pixels for the current screen
            // density.
            params.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);
            verifyTagView.setLayoutParams(params);
            verifyTagView.setIcon(data.getIconUrl());
            verifyTagView.setText(data.getText());
            // If a server color string cannot be parsed, the fixed fallback colors are used
            // instead.
            verifyTagView.setTextBackgroundColor(ColorUtils.parseColorSafely(
                    data.getBackgroundColor(), 0xFFE4F1FE));
            verifyTagView.setTextColor(ColorUtils.parseColorSafely(
                    data.getForegroundColor(), 0xFF0179FF));
            mVerifyLayout.addView(verifyTagView);
        }
    }

    /**
     * The first half shows or hides the score; the second half fills the trip-count views from the
     * driver's trip-number list.
     */
    private void updateScoreAndTripCountUI(VasPaxMatchTripOrderData.Trip item) {
        if (item != null && item.getDriverInfo() != null && item.getDriverInfo().isShowScore()) {
            mScore.setVisibility(View.VISIBLE);
            mScore.setText(item.getDriverInfo().getScore());
            // Puts back the drawables captured in initViews, which an earlier bind that hid the
            // score may have cleared.
            mVasTripCount.setCompoundDrawablesRelative(mVasTripCountDrawables[0], mVasTripCountDrawables[1],
                    mVasTripCountDrawables[2], mVasTripCountDrawables[3]);
        } else {
            mScore.setVisibility(View.GONE);
            // Hiding the score also clears the trip-count view's compound drawables. When the
            // score is shown, the layout's drawables are put back.
            mVasTripCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // With two or more entries, the first goes to the main count view and the second to the
        // normal count view; any further entries are ignored. For ["12", "30"], "12" and "30" are
        // shown in those two views.
        if (item != null && item.getDriverInfo() != null && item.getDriverInfo().getTripNum().size() > 1) {
            String vasTripNum = item.getDriverInfo().getTripNum().get(0);
            String normalTripNum = item.getDriverInfo().getTripNum().get(1);
            mVasTripCount.setVisibility(View.VISIBLE);
            mNormalTripCount.setVisibility(View.VISIBLE);
            TextFormatUtils.format(mContext, vasTripNum).textColor(0xFF333333).bold().into(mVasTripCount);
            TextFormatUtils.format(mContext, normalTripNum).textColor(0xFF333333).bold().into(mNormalTripCount);
        } else if (item != null && item.getDriverInfo() != null && item.getDriverInfo().getTripNum().size() == 1) {
            // When this runs from update(), mData is the same object as item. A single entry goes
            // into the main count view and the normal one is hidden.
            String normalTripNum = mData.getDriverInfo().getTripNum().get(0);
            mVasTripCount.setVisibility(View.VISIBLE);
            TextFormatUtils.format(mContext, normalTripNum).textColor(0xFF333333).bold().into(mVasTripCount);
            mNormalTripCount.setVisibility(View.GONE);
        } else {
            mVasTripCount.setVisibility(View.GONE);
            mNormalTripCount.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the accept button's full look for one of two states. The non-invited branch clears the
     * compound drawable, so a recycled button does not keep the invited icon.
     */
    private void updateAcceptStatusUI(boolean isInvited) {
        if (isInvited) {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_gcZX);
            mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_match_invited_btn_color));
            mAcceptBtn.setBackground(mContext.getResources().getDrawable(R.drawable.vas_match_invited_btn_background));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.vas_match_invited_btn_text_drawable), null, null, null);
            // Puts a 2 dp gap between the invited icon and the button text.
            mAcceptBtn.setCompoundDrawablePadding(OasUIUtil.dip2px(mContext, 2));
        } else {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_tyJh);
            mAcceptBtn.setTextColor(mContext.getResources().getColorStateList(R.color.vas_match_accept_btn_text_color_selector));
            mAcceptBtn.setBackground(mContext.getResources().getDrawable(R.drawable.vas_match_accept_btn_selector));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Logs an avatar tap with the trip id, driver id, match degree, list position as rank, and rec
     * id. The caller must make sure mPresenter is non-null.
     */
    private void trackTripCardAvatarClick(VasPaxMatchTripOrderData.Trip trip, int rank) {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", trip.getRouteInfo().getRouteId());
        params.put("driver_id", trip.getDriverInfo().getDriverId());
        params.put("match", trip.getMatchDegree());
        params.put("rank", rank);
        params.put("rec_id", mPresenter.getRecId());
        VasOmegaUtil.trackEvent("gp_vamosTriplist_driverhead_ck", params);
    }

    /**
     * Same parameters as the avatar event but under the card-click event name, and it has the same
     * non-null presenter precondition.
     */
    private void trackTripCardClick(VasPaxMatchTripOrderData.Trip trip, int rank) {
        Map<String, Object> params = new HashMap<>();
        params.put("trip_id", trip.getRouteInfo().getRouteId());
        params.put("driver_id", trip.getDriverInfo().getDriverId());
        params.put("match", trip.getMatchDegree());
        params.put("rank", rank);
        params.put("rec_id", mPresenter.getRecId());
        VasOmegaUtil.trackEvent("gp_vamosTriplist_trip_ck", params);
    }
}
