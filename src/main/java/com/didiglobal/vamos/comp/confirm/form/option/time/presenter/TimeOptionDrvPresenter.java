/*
 * Driver-side time row: it shows the departure begin time through the driver formatter, asks for
 * the time picker on a tap, and logs the tap with the driver's uid.
 */
package com.didiglobal.vamos.comp.confirm.form.option.time.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didiglobal.oasis.business.confirm.FormStore;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.common.utils.VasConfirmUtil;

import java.util.HashMap;
import java.util.Map;

public class TimeOptionDrvPresenter extends AbsTimeOptionPresenter {

    public TimeOptionDrvPresenter(ComponentParams componentParams) {
        super(componentParams);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // Draws the title once on attach; later redraws come only from the base class's
        // picker-done listener.
        refreshView();
    }

    @Override
    public void onClickView() {
        // The picker is opened by an event, with an empty Bundle as payload.
        doPublish("vas_event_show_time_picker", new Bundle());

        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent("gd_vamosRequire_time_ck", params);
    }

    @Override
    protected void refreshView() {
        mView.setTitle(VasConfirmUtil.getDrvFormatTime(FormStore.getInstance().getDepartureBeginTime()));
    }
}
