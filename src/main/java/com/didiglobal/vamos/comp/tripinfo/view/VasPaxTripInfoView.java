/*
 * Fills the passenger-side trip popup from a VasPaxTripInfo, writing into inherited views and the
 * inherited presenter. updateUI first runs the education tip. It then runs initTripInfo, which
 * hides the price, binds the driver block and the route, styles the accept button by invite state,
 * and writes the match line. The invite state has two button styles: an enabled "invite" look, and
 * a disabled "invited" look with a leading icon. afterInviteSuccess switches to the second.
 */
package com.didiglobal.vamos.comp.tripinfo.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.autotracker.AutoTrackHelper;
import com.didi.sdk.util.ToastUtil;
import com.didiglobal.oasis.common.model.VasTagData;
import com.didiglobal.oasis.common.utils.ColorUtils;
import com.didiglobal.oasis.common.utils.OasSPUtil;
import com.didiglobal.oasis.common.utils.OasisGlideUtils;
import com.didiglobal.oasis.common.utils.RichText;
import com.didiglobal.oasis.common.view.OasUIUtil;
import com.didiglobal.oasis.common.widget.VasVerifyTagView;
import com.didiglobal.vamos.comp.tripinfo.model.VasPaxTripInfo;
import com.quavaro.R;

/**
 * 乘客端弹框
 */

public class VasPaxTripInfoView extends BaseTripinfoView<VasPaxTripInfo> {


    public VasPaxTripInfoView(Context context, ViewGroup father) {
        super(context, father);
    }

    @Override
    public void updateUI(VasPaxTripInfo tripInfo, String fromSource) {

        if (null == tripInfo) {
            return;
        }
        initEducationIfo(tripInfo.educationInfo, fromSource);
        initTripInfo(tripInfo.tripInfo);

        // With no imButtonConfig, the IM button keeps its earlier enabled state.
        if(tripInfo.tripInfo!=null&&tripInfo.tripInfo.imButtonConfig!=null){
            setImButtonEnable(tripInfo.tripInfo.imButtonConfig.enable);
        }

    }

    @Override
    public void afterInviteSuccess() {
        // The toast uses the same string that initInvitedBtnStatus puts on the button.
        ToastUtil.show(mContext, R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_gcZX);
        initInvitedBtnStatus();
    }

    @Override
    public void showLoading() {
        // The label set here is the invite label, the same one initUnInviteBtnStatus uses.
        this.btnAccept.setEnabled(false);
        this.btnAccept.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_tyJh));
        layoutLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Also reveals layoutUserInfo, which showLoading never hides.
        btnAccept.setEnabled(true);
        layoutLoading.setVisibility(View.GONE);
        layoutUserInfo.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the passenger counter, with the same limit as the driver card: shown while the stored
     * count is below 3 and educationInfo is present. Each display calls setPaxEduCardShowCount
     * with fromSource.
     */
    private void initEducationIfo(VasPaxTripInfo.EducationInfo educationInfo, String fromSource) {
        if (OasSPUtil.getPaxEduCardShowCount(mContext) < 3) {
            if (null != educationInfo) {
                layoutVerifiedTips.setVisibility(View.VISIBLE);
                tvVerifiedTipTitle.setText(educationInfo.title);
                tvVerifiedTipDesc.setText(educationInfo.context);
                OasSPUtil.setPaxEduCardShowCount(mContext, fromSource);
            } else {
                layoutVerifiedTips.setVisibility(View.GONE);
            }
        } else {
            layoutVerifiedTips.setVisibility(View.GONE);
        }
    }

    private void initTripInfo(VasPaxTripInfo.TripInfo tripInfo) {
        if (null == tripInfo) {
            return;
        }
        // This card shows no price. INVISIBLE keeps the view's space in the layout, where GONE
        // would collapse it.
        tvEstmateiMoney.setVisibility(View.INVISIBLE);
        initDrvInfo(tripInfo.drvInfo);
        initRouteInfo(tripInfo.routeInfo);

        // Runs after initDrvInfo because that method sets the invite label. Applying the invite
        // state afterwards lets the invited text and disabled state win.
        if (tripInfo.isInvited) {
            initInvitedBtnStatus();
        } else {
            initUnInviteBtnStatus();
        }

        initMatchInfo(tripInfo);
    }

    /**
     * Does nothing when routeInfo is null, like initRouteInfo. Here a single space follows the
     * time. Text after the first '%' is drawn at size 14.
     */
    private void initMatchInfo(VasPaxTripInfo.TripInfo tripInfo) {
        if (null == tripInfo.routeInfo) {
            return;
        }
        StringBuilder matchInfoBuilder = new StringBuilder(tripInfo.routeInfo.startTime + " ");
        // matchDegree is passed to the format as it is, with no '%' appended. For example, with
        // startTime "08:30", the text begins "08:30 ", followed by the formatted matching string.
        matchInfoBuilder.append(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Matching_YveX, tripInfo.matchDegree));
        RichText.with(mContext, matchInfoBuilder.toString())
                .range(matchInfoBuilder.toString().indexOf("%") + 1, matchInfoBuilder.length())
                .size(14).into(tvMatchInfo);
    }

    private void initDrvInfo(VasPaxTripInfo.DrvInfo drvInfo) {
        if (null == drvInfo) {
            return;
        }
        initVerifyTag(drvInfo);
        // Verify tags are rebuilt before the avatar is loaded. The click handlers below replace
        // any from an earlier update.
        OasisGlideUtils.setCircleImageView(mContext, this.ivAvatar, drvInfo.avatar, R.drawable.vas_tripinfo_defalut_avatar);
        this.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.onAvatarClick();
            }
        });
        this.tvNickName.setText(drvInfo.nickName);
        this.tvStar.setText(drvInfo.score);

        // An empty tripNum shows no trip count; the second field is used only when there are
        // exactly two.
        if (drvInfo.tripNum.length != 2) {
            tvExtraInfoOne.setText(drvInfo.tripNum.length == 0 ? "" : "." + drvInfo.tripNum[0]);
            tvExtraInfoTwo.setVisibility(View.GONE);
        } else {
            tvExtraInfoOne.setText("." + drvInfo.tripNum[0]);
            tvExtraInfoTwo.setText(drvInfo.tripNum[1]);
        }

        // Only this handler checks mPresenter for null before calling it.
        ivIMEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                if (mPresenter != null) {
                    mPresenter.onImEntranceClick();
                }
            }
        });

        // Hides the score when isShowScore is false; the text is still set above.
        if (!drvInfo.isShowScore) {
            this.tvStar.setVisibility(View.GONE);
        }

        // This label is overwritten by whichever invite-state method initTripInfo calls next.
        this.btnAccept.setText(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_tyJh);
        this.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackHelper.trackViewOnClick(v);
                mPresenter.excuteNextAction();
            }
        });

    }

    /**
     * Clears and rebuilds the row on each call, with the same 5dp margin and fallback colors as
     * the driver card.
     */
    private void initVerifyTag(VasPaxTripInfo.DrvInfo drvInfo) {
        if (null != drvInfo.verifyInfo && drvInfo.verifyInfo.size() > 0) {
            mVerifyTagLayout.setVisibility(View.VISIBLE);
            mVerifyTagLayout.removeAllViews();
            for (VasTagData tag : drvInfo.verifyInfo) {
                VasVerifyTagView tagView = new VasVerifyTagView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(OasUIUtil.dip2px(mContext, 5f), 0, 0, 0);
                tagView.setLayoutParams(layoutParams);
                tagView.setIcon(tag.getIconUrl());
                tagView.setText(tag.getText());
                tagView.setTextBackgroundColor(ColorUtils.parseColorSafely(tag.getBackgroundColor(), 0xffe4f1fe));
                tagView.setTextColor(ColorUtils.parseColorSafely(tag.getForegroundColor(), 0xff0179ff));
                mVerifyTagLayout.addView(tagView);
            }
        } else {
            mVerifyTagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Both distances are always set here. The tag group is hidden for a null or empty userTag
     * list, and its children are cleared before setData.
     */
    private void initRouteInfo(VasPaxTripInfo.RouteInfo routeInfo) {

        if (null == routeInfo) {
            return;
        }
        avAddressView.setFromPoint(routeInfo.startAddress);
        avAddressView.setToPoint(routeInfo.endAddress);
        avAddressView.setFromDistance(routeInfo.startDistance);
        avAddressView.setToDistance(routeInfo.endDistance);

        if (routeInfo.userTag == null || routeInfo.userTag.size() <= 0) {
            layoutUserTagGroup.setVisibility(View.GONE);
        } else {

            layoutUserTagGroup.setVisibility(View.VISIBLE);

            userTagView.removeAllViews();
            userTagView.setData(routeInfo.userTag);
        }
    }

    /**
     * Restores the default look: enabled, no icon, the selector background and the normal text
     * color. It undoes everything initInvitedBtnStatus sets.
     */
    private void initUnInviteBtnStatus() {
        this.btnAccept.setEnabled(true);
        this.btnAccept.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_tyJh));
        this.btnAccept.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.btnAccept.setCompoundDrawablePadding(OasUIUtil.dip2px(mContext, 2));
        this.btnAccept.setTextColor(mContext.getResources().getColor(R.color.vas_tripinfo_text_color));
        this.btnAccept.setBackground(mContext.getResources().getDrawable(R.drawable.vas_tripinfo_accept_btn_selector));
    }

    /**
     * Disabled, so excuteNextAction cannot fire again. setCompoundDrawablesWithIntrinsicBounds
     * sizes the leading icon to its own intrinsic width and height, with 2dp padding before the
     * text.
     */
    private void initInvitedBtnStatus() {
        this.btnAccept.setEnabled(false);
        this.btnAccept.setText(mContext.getString(R.string.Global_Rider_Oasis_before_boarding0112_waiting_GlobalRider_Invitation_gcZX));
        this.btnAccept.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.vas_tripinfo_invited_drawable), null, null, null);
        this.btnAccept.setCompoundDrawablePadding(OasUIUtil.dip2px(mContext, 2));
        this.btnAccept.setTextColor(mContext.getResources().getColor(R.color.vas_tripinfo_invited_btn_color));
        this.btnAccept.setBackground(mContext.getResources().getDrawable(R.drawable.vas_tripinfo_invited_btn_background));
    }

}
