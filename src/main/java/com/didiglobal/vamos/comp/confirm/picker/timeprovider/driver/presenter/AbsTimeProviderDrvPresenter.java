/*
 * Adds event tracking to the base presenter for the driver screen. Showing, confirming and closing
 * each send an event carrying the source id and the user id. Each override runs the base behaviour
 * first and then tracks.
 */
package com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.base.AbsTimeProviderPresenter;
import com.didiglobal.vamos.comp.confirm.picker.timeprovider.driver.view.ITimeProviderDrvView;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsTimeProviderDrvPresenter extends AbsTimeProviderPresenter<ITimeProviderDrvView> {

    AbsTimeProviderDrvPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        setOmegaTrack("gd_vamosSelecttime_sw");
    }

    @Override
    public void onClickNext() {
        super.onClickNext();
        setOmegaTrack("gd_vamosSelecttime_confirm_ck");
    }

    @Override
    public void onClose() {
        super.onClose();
        setOmegaTrack("gd_vamosSelecttime_close_ck");
    }

    /**
     * Builds a new map for each event, with "source" taken from getSourceId, so a target of 11 is
     * sent as 2.
     */
    private void setOmegaTrack(String key) {
        Map<String, Object> oMap = new HashMap<>();
        oMap.put("source", getSourceId());
        oMap.put("driver_id", OasNationComponentDataUtil.getUid());
        VasOmegaUtil.trackEvent(key, oMap);
    }

}
