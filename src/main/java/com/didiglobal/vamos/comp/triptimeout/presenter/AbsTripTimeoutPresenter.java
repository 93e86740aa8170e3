/*
 * Base presenter for the trip-timeout screen, generic over the order-detail model that a subclass
 * fetches. Each time onPageStart runs it calls the subclass's loadData, and both shown subclasses
 * call setData on success. setData stores the model in mData and records a show event. back and
 * toOrderAgain record user actions. Each tracking method sends passenger events for role 0; for
 * any other role it sends driver events tagged with the user id and getTripOrderId.
 */
package com.didiglobal.vamos.comp.triptimeout.presenter;

import android.os.Bundle;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didiglobal.oasis.common.omega.VasOmegaUtil;
import com.didiglobal.oasis.common.utils.OasNationComponentDataUtil;
import com.didiglobal.oasis.travel.base.net.OasGsonStruct;
import com.didiglobal.vamos.comp.triptimeout.view.ITripTimeout;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsTripTimeoutPresenter<T extends OasGsonStruct> extends IPresenter<ITripTimeout<T>> {

    protected ComponentParams mParams;

    /**
     * Latest loaded model. It stays null until setData runs, and subclasses check it before
     * reordering.
     */
    T mData;

    AbsTripTimeoutPresenter(ComponentParams params) {
        super(params);
        this.mParams = params;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onPageStart() {
        super.onPageStart();
        // The order is fetched again on each page start, so each successful load records another
        // show event.
        loadData();
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
    }

    /**
     * 加载数据
     */
    public abstract void loadData();

    public void setData(T data) {
        this.mData = data;

        trackShowTimeout();
    }

    /**
     * 返回
     */
    public void back() {
        goBack();
        // Navigation happens first, then the back event is tracked.
        trackTimeoutBack();
    }

    /**
     * 重新下单
     */
    public void toOrderAgain() {
        // This only records the click. Subclasses override it to build the new order, and they
        // call it only after their data checks pass, so no event is sent when nothing has loaded.
        trackTimeoutOrderAgain();
    }

    /**
     * 获取当前订单id
     */
    public abstract String getTripOrderId();

    private void trackShowTimeout() {
        // Only role 0 is treated as passenger. Every other role, not just 1, takes the driver
        // branch with driver_id and trip_id.
        if (mParams.role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosOrderovertime_sw");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", getTripOrderId());
            VasOmegaUtil.trackEvent("gd_vamosOrderovertime_sw", params);
        }
    }

    private void trackTimeoutBack() {
        if (mParams.role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosOrderovertime_back");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", getTripOrderId());
            VasOmegaUtil.trackEvent("gd_vamosOrderovertime_back", params);
        }
    }

    private void trackTimeoutOrderAgain() {
        if (mParams.role == 0) {
            VasOmegaUtil.trackEvent("gp_vamosOrderovertime_again_ck");
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", OasNationComponentDataUtil.getUid());
            params.put("trip_id", getTripOrderId());
            VasOmegaUtil.trackEvent("gd_vamosOrderovertime_again_ck", params);
        }
    }
}
