/*
 * Adapter that builds PaxViewHolder rows for the passenger trip list and binds each Trip on top of
 * the base AbsTripViewAdapter.ViewHolder views. onBindView runs the base binding first and then
 * fills start time, match degree, addresses, driver info, score, trip counts, new flag, verify
 * tags and button state. Card and accept-button taps go to the adapter's OnTripCardClickListener
 * with the route id, rec id and position, followed by a logged click event. Avatar taps open the
 * driver's personal-center page and log their own event. The button's look is set through the
 * overridden initInvitedBtnStatus and initAcceptedBtnStatus hooks.
 */
package com.didiglobal.vamos.matchlist.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.autotracker.AutoTrackHelper;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.RichText;
import com.didiglobal.oasis.common.utils.TextFormatUtils;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.webpage.PersonalCenter;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.oasis.travel.core.model.PsngerOrder;
import com.didiglobal.oasis.travel.utils.PsngerOrderHelper;
import com.didiglobal.vamos.matchlist.model.VasPaxMatchTripOrderData;
import com.didiglobal.vamos.matchlist.presenter.AbsMatchlistPresenter;
import com.quavaro.R;

import java.util.HashMap;
import java.util.Map;

public class PaxTripsViewAdapter extends AbsTripViewAdapter<VasPaxMatchTripOrderData.Trip> {

    @Override
    public PaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false: the parent supplies layout params, and the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vas_match_list_item, parent, false);
        // The holder receives the adapter's mListener and mPresenter references as they are at
        // creation time.
        return new PaxViewHolder(v, mListener, mPresenter);
    }

    public static class PaxViewHolder extends AbsTripViewAdapter.ViewHolder<VasPaxMatchTripOrderData.Trip> {

        public PaxViewHolder(View itemView, AbsTripViewAdapter.OnTripCardClickListener listener, AbsMatchlistPresenter presenter) {
            super(itemView, listener, presenter);
        }

        @Override
        public void onBindView(final VasPaxMatchTripOrderData.Trip trip, final int position) {
            // The base binding runs first. For a trip without route or driver info, only that base
            // binding applies.
            super.onBindView(trip, position);
            // Clearing the three listeners stops a recycled row from acting on the trip it showed
            // before.
            if (trip.getRouteInfo() == null || trip.getDriverInfo() == null) {
                mAvatar.setOnClickListener(null);
                itemView.setOnClickListener(null);
                mAcceptBtn.setOnClickListener(null);
                return;
            }
            mStartTime.setText(trip.getRouteInfo().getStartTime());
            String matchDegree = mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Matching_YveX, trip.getMatchDegree());
            RichText.with(mContext, matchDegree)
                    .first(trip.getMatchDegree())
                    .bold().size(20).into(mMatchDegree);
            mAddressView.setFromPoint(trip.getRouteInfo().getStartAddress());
            mAddressView.setFromDistance(trip.getRouteInfo().getStartDistance());
            mAddressView.setToPoint(trip.getRouteInfo().getEndAddress());
            mAddressView.setToDistance(trip.getRouteInfo().getEndDistance());

            mNickname.setText(trip.getDriverInfo().getNickname());
            Glide.with(mContext).load(trip.getDriverInfo().getAvatarUrl()).into(mAvatar);
            // The listener captures the final trip and position from this bind.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    String driverId = "";
                    String routeId = "";
                    // The route id is read only when driver info is present; route info was
                    // already checked at the top of onBindView.
                    if (trip != null && trip.getDriverInfo() != null) {
                        driverId = trip.getDriverInfo().getDriverId();
                        routeId = trip.getRouteInfo().getRouteId();
                    }

                    String oid = "";
                    PsngerOrder order = PsngerOrderHelper.getOrder();
                    if (order != null) {
                        oid = order.getOid();
                    }
                    PersonalCenter.enterVisit(mContext, 1, driverId, oid, routeId);
                    // Logging here is unconditional and reads mPresenter's rec id, so this path
                    // needs a non-null presenter.
                    trackTripCardAvatarClick(trip, position);
                }
            });
            // Hiding the score also clears the trip-count view's compound drawables.
            if (trip.getDriverInfo().isShowScore()) {
                mScore.setVisibility(View.VISIBLE);
                mScore.setText(trip.getDriverInfo().getScore());
            } else {
                mScore.setVisibility(View.GONE);
                mVasTripCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // Two or more entries fill both count views from the first two items. A single entry,
            // such as ["5"], goes into the main count view and hides the normal one. An empty list
            // hides both.
            if (trip.getDriverInfo().getTripNum().size() > 1) {
                String vasTripNum = trip.getDriverInfo().getTripNum().get(0);
                String normalTripNum = trip.getDriverInfo().getTripNum().get(1);
                mVasTripCount.setVisibility(View.VISIBLE);
                mNormalTripCount.setVisibility(View.VISIBLE);
                TextFormatUtils.format(mContext, vasTripNum).textColor(0xFF333333).bold().into(mVasTripCount);
                TextFormatUtils.format(mContext, normalTripNum).textColor(0xFF333333).bold().into(mNormalTripCount);
            } else if (trip.getDriverInfo().getTripNum().size() == 1) {
                String normalTripNum = trip.getDriverInfo().getTripNum().get(0);
                mVasTripCount.setVisibility(View.VISIBLE);
                TextFormatUtils.format(mContext, normalTripNum).textColor(0xFF333333).bold().into(mVasTripCount);
                mNormalTripCount.setVisibility(View.GONE);
            } else {
                mVasTripCount.setVisibility(View.GONE);
                mNormalTripCount.setVisibility(View.GONE);
            }

            // INVISIBLE keeps the new flag's space so the layout does not shift.
            mIsNew.setVisibility(trip.getRouteInfo().getIsNew() ? View.VISIBLE : View.INVISIBLE);

            // Invited trips get initAcceptedBtnStatus, and all others get initInvitedBtnStatus.
            if (trip.isInvited()) {
                initAcceptedBtnStatus();
            } else {
                initInvitedBtnStatus();
            }

            if (!trip.getDriverInfo().getVerifyInfo().isEmpty()) {
                mVerifyLayout.setVisibility(View.VISIBLE);
                // Old tags are removed before adding, so rebinding a recycled row does not
                // duplicate tags. An empty list hides the container with GONE instead.
                mVerifyLayout.removeAllViews();
                for (VasTagData data : trip.getDriverInfo().getVerifyInfo()) {
                    VasVerifyTagView verifyTagView = new VasVerifyTagView(mContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 5 dp left margin between tags, converted to pixels.
                    params.setMargins(OasUIUtil.dip2px(mContext, 5), 0, 0, 0);
                    verifyTagView.setLayoutParams(params);
                    verifyTagView.setIcon(data.getIconUrl());
                    verifyTagView.setText(data.getText());
                    verifyTagView.setTextBackgroundColor(ColorUtils.parseColorSafely(
                            data.getBackgroundColor(), 0xFFE4F1FE));
                    verifyTagView.setTextColor(ColorUtils.parseColorSafely(
                            data.getForegroundColor(), 0xFF0179FF));
                    mVerifyLayout.addView(verifyTagView);
                }
            } else {
                mVerifyLayout.setVisibility(View.GONE);
            }
            // Taps do nothing without a listener. When a listener is present, it is called before
            // the click is logged, and both steps read mPresenter's rec id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (mListener != null) {
                        mListener.onClick(trip.getRouteInfo().getRouteId(), mPresenter.getRecId(), position);
                        trackTripCardClick(trip, position);
                    }
                }
            });

            mAcceptBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackHelper.trackViewOnClick(v);
                    if (mListener != null) {
                        mListener.onClick(trip.getRouteInfo().getRouteId(), mPresenter.getRecId(), position);
                        trackTripCardClick(trip, position);
                    }
                }
            });
        }

        /**
         * Non-invited look: selector-based text color and background, with any icon a previous
         * bind left cleared.
         */
        @Override
        protected void initInvitedBtnStatus() {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_tyJh);
            mAcceptBtn.setTextColor(mContext.getResources().getColorStateList(R.color.vas_match_accept_btn_text_color_selector));
            mAcceptBtn.setBackground(mContext.getResources().getDrawable(R.drawable.vas_match_accept_btn_selector));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        /**
         * Invited look: fixed text color, invited background, and a start icon with a 2 dp gap
         * before the text.
         */
        @Override
        protected void initAcceptedBtnStatus() {
            mAcceptBtn.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_gcZX);
            mAcceptBtn.setTextColor(mContext.getResources().getColor(R.color.vas_match_invited_btn_color));
            mAcceptBtn.setBackground(mContext.getResources().getDrawable(R.drawable.vas_match_invited_btn_background));
            mAcceptBtn.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.vas_match_invited_btn_text_drawable), null, null, null);
            mAcceptBtn.setCompoundDrawablePadding(OasUIUtil.dip2px(mContext, 2));
        }

        /**
         * Logs a card or accept-button tap with the trip id, driver id, match degree, position as
         * rank, and the presenter's rec id.
         */
        private void trackTripCardClick(VasPaxMatchTripOrderData.Trip trip, int rank){
            Map<String, Object> params = new HashMap<>();
            params.put("trip_id", trip.getRouteInfo().getRouteId());
            params.put("driver_id", trip.getDriverInfo().getDriverId());
            params.put("match", trip.getMatchDegree());
            params.put("rank", rank);
            params.put("rec_id", mPresenter.getRecId());
            VasOmegaUtil.trackEvent("gp_vamosTriplist_trip_ck", params);
        }

        /**
         * Same parameters as the card event, but under the avatar-click event name.
         */
        private void trackTripCardAvatarClick(VasPaxMatchTripOrderData.Trip trip, int rank){
            Map<String, Object> params = new HashMap<>();
            params.put("trip_id", trip.getRouteInfo().getRouteId());
            params.put("driver_id", trip.getDriverInfo().getDriverId());
            params.put("match", trip.getMatchDegree());
            params.put("rank", rank);
            params.put("rec_id", mPresenter.getRecId());
            VasOmegaUtil.trackEvent("gp_vamosTriplist_driverhead_ck", params);
        }
    }
}
