/*
 * Passenger variant of the seat picker. It fills the picker from the PaxProviderModel cached in
 * FormStore; if none is cached, it requests the config and fills the picker when the response
 * arrives. It preselects the stored passenger count and keeps the friend toggle hidden throughout.
 * On confirm it writes the passenger count and sets the has-confirmed-seat flag in FormStore, then
 * publishes the done event with true. Events carry only the source.
 */
package com.didiglobal.vamos.comp.confirm.picker.seatprovider.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.global.lib.common.util.HandlerUtil;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.business.request.PsgRequestListener;
import com.didiglobal.oasis.business.request.model.confirm.PaxProviderModel;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.passenger.model.ProviderDataPaxRequest;

import java.util.HashMap;
import java.util.Map;

public class SeatProviderPaxPresenter extends AbsSeatProviderPresenter {
    public SeatProviderPaxPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        PaxProviderModel paxProviderModel = FormStore.getInstance().getPsgProviderModel();
        // updateView returns early on null, so it is called before the null check.
        updateView(paxProviderModel);
        if (paxProviderModel == null) {
            // The fetched model is applied to the view only; this code does not store it in
            // FormStore.
            getProviderData();
        }
        // The default count is set right away, even if the maximum arrives later from the request.
        mView.setDefNum(FormStore.getInstance().getPassengerCount());
        // Hidden unconditionally, which is why this class does not override onClickRadioView.
        mView.showRadioView(false);
        setOmegaTrack("gp_vamosSelectnum_sw");
    }

    @Override
    public void onClickNumPick(int num) {
        super.onClickNumPick(num);
        OasLog.d("select seat = " + num);
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        FormStore.getInstance().setPassengerCount(mView.getCurrentNum());
        // This flag is set on confirm only, not on close or back.
        FormStore.getInstance().setHasPaxConfirmSeat(true);
        BaseEventPublisher.getPublisher().publish("vas_event_seat_picker_done", true);
        setOmegaTrack("gp_vamosSelectnum_confrim_sw");
    }

    @Override
    public void onClose() {
        super.onClose();
        setOmegaTrack("gp_vamosSelectnum_close_sw");
    }

    /**
     * Unlike the driver variant, no user id is attached, only the source from getSourceId.
     */
    private void setOmegaTrack(String s) {
        Map<String, Object> taldaRio = new HashMap<>();
        taldaRio.put("source", getSourceId());
        VasOmegaUtil.trackEvent(s, taldaRio);
    }

    /////////////////数据//////////////

    private void updateView(PaxProviderModel paxProviderModel) {
        if (paxProviderModel == null) {
            return;
        }

        if (paxProviderModel.person != null) {
            // all_max_num becomes the upper bound of the number picker.
            mView.setMaxNum(paxProviderModel.person.all_max_num);
        }

        if (paxProviderModel.message != null) {
            mView.setTitle(paxProviderModel.message.num_control_title);
            mView.setSubTitle(paxProviderModel.message.num_control_desc);
        }
    }

    private void getProviderData() {
        ProviderDataPaxRequest.getProviderCreateOrderConfig(mContext, new PsgRequestListener<PaxProviderModel>() {
            @Override
            public void onSuccess(final PaxProviderModel response) {
                // The view update is handed to HandlerUtil.postRunnable instead of running inside
                // the request callback.
                HandlerUtil.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateView(response);
                    }
                });
            }

            @Override
            public void onFailure(PaxProviderModel errorMsg) {

            }
        });
    }

}
