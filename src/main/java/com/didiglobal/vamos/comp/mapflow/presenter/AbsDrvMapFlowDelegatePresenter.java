/*
 * Switches the shared map flow view into the driver trip scenes: order preview, waiting to start,
 * pickup, arrival wait, send-off and service over. Each method logs the switch and asks the view
 * for its map flow view. When that view exists, the method delegates to its presenter and returns
 * the scene controller handed back. Otherwise it returns null, so callers must null-check before
 * driving the scene. Concrete subclasses still supply getSceneController from the base class,
 * which the reset-map path relies on.
 */
package com.didiglobal.vamos.comp.mapflow.presenter;

import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.vamos.orderpreview.IVamosOrderPreviewController;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.driver.IVamosDriverSctxController;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;
import com.didiglobal.oasis.common.log.OasLog;

public abstract class AbsDrvMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {


    public AbsDrvMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }


    /**
     * Hands the params straight to the map flow presenter; nothing is changed or validated here,
     * and a missing map flow view yields null.
     */
    public IVamosOrderPreviewController transform2OrderPreviewScene(VamosOrderPreviewParams param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverOrderPreviewScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverOrderPreviewScene(param);
        }
        return null;
    }

    public IVamosOrderWaitController transform2WaitStartScene(VamosOrderWaitParams param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverOrderWaitScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverOrderWaitScene(param);
        }
        return null;
    }

    public IVamosDriverSctxController transform2PickupScene(VamosDriverSctxParam param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverPickupScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverPickupScene(param);
        }
        return null;
    }

    /**
     * The arrived step maps onto the driver wait scene, so it returns the same controller type as
     * the pickup and send-off switches.
     */
    public IVamosDriverSctxController transform2ArrivedScene(VamosDriverSctxParam param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverWaitScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverWaitScene(param);
        }
        return null;
    }

    public IVamosDriverSctxController transform2SendOffScene(VamosDriverSctxParam param) {
        OasLog.fi("MapFlowDelegate switch2VamosDriverSendoffScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosDriverSendoffScene(param);
        }
        return null;
    }

    /**
     * Unlike the driver scene switches, this one returns the generic ISceneController.
     */
    public ISceneController transform2ServiceOverScene(ServiceOverParam param) {
        OasLog.fi("MapFlowDelegate switch2ServiceOverScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2ServiceOverScene(param);
        }
        return null;
    }

}
