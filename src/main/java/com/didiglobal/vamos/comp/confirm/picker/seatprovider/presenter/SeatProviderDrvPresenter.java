/*
 * Driver variant of the seat picker. On add it seeds the picker from FormStore's driver model (max
 * seats, title, friend-toggle text) and from the stored seat count and have-friend flag. The
 * "friend rides along" toggle is shown only when the model enables it and the chosen count is
 * below the maximum, and it is re-checked on every pick. On confirm it writes the count and the
 * friend flag back to FormStore, publishes the done event with true, and tracks an event carrying
 * the source and the user id.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.model.confirm.DrvProviderModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;

import java.util.HashMap;
import java.util.Map;

public class SeatProviderDrvPresenter extends AbsSeatProviderPresenter {

    /**
     * Stays 0 when the model or its order is missing; then isShowRadioView is false for any count
     * of 0 or more.
     */
    private int MAX_NUM;
    private boolean mShowHasFriend; //是否展示朋友同乘
    /**
     * Starts false and changes only through onClickRadioView; the toggle's initial state set from
     * isHaveFriend does not update it.
     */
    private boolean mSelHasFriend; //是否选择有朋友同乘

    public SeatProviderDrvPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        DrvProviderModel drvProviderModel = FormStore.getInstance().getDrvProviderModel();
        if (drvProviderModel != null) {
            if (drvProviderModel.order != null) {
                mView.setMaxNum(drvProviderModel.order.maxSeat);
                MAX_NUM = drvProviderModel.order.maxSeat;
                mShowHasFriend = drvProviderModel.order.showHasFriend;
            }
            if (drvProviderModel.message != null) {
                mView.setTitle(drvProviderModel.message.num_control_title);
                mView.setRadioViewText(drvProviderModel.message.num_control_friend);
            }
        }

        // Runs after setMaxNum, so the stored count is applied to a picker that already has its
        // range.
        mView.setDefNum(FormStore.getInstance().getSeatCount());
        mView.setRadioViewDef(FormStore.getInstance().isHaveFriend());
        mView.showRadioView(isShowRadioView(FormStore.getInstance().getSeatCount()));
        // The open event is tracked through the same helper as close, with source and driver id.
        setCloseCkOmegaTrack("gd_vamosSelectnum_sw");
    }

    @Override
    public void onClickNumPick(int num) {
        super.onClickNumPick(num);
        // Visibility is re-evaluated on each pick. Example: with max 4 and the friend option on,
        // picking 3 shows the toggle and picking 4 hides it.
        mView.showRadioView(isShowRadioView(num));
    }

    @Override
    public void onClickRadioView(boolean select) {
        super.onClickRadioView(select);
        mSelHasFriend = select;
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        OasLog.d("currentSeat = " + mView.getCurrentNum());
        FormStore.getInstance().setSeatCount(mView.getCurrentNum());
        // The flag is stored only if the toggle was selected and is still visible for the final
        // count. For example, selecting the toggle at 2 and then picking the maximum stores false.
        FormStore.getInstance().setHaveFriend(mSelHasFriend && isShowRadioView(mView.getCurrentNum()));
        BaseEventPublisher.getPublisher().publish("vas_event_seat_picker_done", true);
        setConfirmCkOmegaTrack(mSelHasFriend && isShowRadioView(mView.getCurrentNum()));
    }

    private boolean isShowRadioView(int num) {
        // Strict less-than: the toggle is hidden once every seat up to the maximum is taken.
        return mShowHasFriend && num < MAX_NUM;
    }

    @Override
    public void onClose() {
        super.onClose();
        // super publishes the done event with false before the close event is tracked.
        setCloseCkOmegaTrack("gd_vamosSelectnum_close_sw");
    }

    private void setCloseCkOmegaTrack(String s) {
        Map<String, Object> taldaRio = new HashMap<>();
        taldaRio.put("source", getSourceId());
        taldaRio.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent(s, taldaRio);
    }

    private void setConfirmCkOmegaTrack(boolean selFriend) {
        Map<String, Object> taldaRio = new HashMap<>();
        taldaRio.put("source", getSourceId());
        taldaRio.put("type", selFriend);
        taldaRio.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosSelectnum_confrim_sw", taldaRio);
    }

}
