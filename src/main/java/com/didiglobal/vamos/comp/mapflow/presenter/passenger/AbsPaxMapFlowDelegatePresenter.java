/*
 * Switches the map between the passenger's trip stages (waiting for a driver, pickup, arrival,
 * in-service and service over) by forwarding each request to the presenter of the map-flow view
 * held in mView and returning the controller that presenter hands back. Every method logs the
 * switch first, then returns null without switching when the view has no map-flow view yet, so
 * callers must check the result before driving the scene.
 */
package com.didiglobal.vamos.comp.mapflow.presenter.passenger;

import com.didi.component.core.ComponentParams;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.IVamosPssengerSctxSceneController;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;
import com.didiglobal.oasis.common.log.OasLog;
import com.didiglobal.vamos.comp.mapflow.presenter.AbsMapFlowDelegatePresenter;

public abstract class AbsPaxMapFlowDelegatePresenter extends AbsMapFlowDelegatePresenter {


    public AbsPaxMapFlowDelegatePresenter(ComponentParams params) {
        super(params);
    }

    /**
     * 乘客等待接单场景
     */

    public IVamosOrderWaitController transform2WaitStartScene(final VamosOrderWaitParams params) {
        OasLog.fi("MapFlowDelegate switch2VamosPaxOrderWaitScene..");
        // The map-flow view is looked up again on every call, so a view that appears later is
        // picked up by the next switch; until then the result is null.
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2VamosPaxOrderWaitScene(params);
        }
        return null;
    }


    /**
     * 乘客接驾场景
     */

    public IVamosPssengerSctxSceneController transform2PickupScene(final VamosSctxSceneParam param) {
        OasLog.fi("MapFlowDelegate switchVamosPassengerPickupScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switchVamosPassengerPickupScene(param);
        }
        return null;
    }


    /**
     * 乘客到达场景
     */

    public IVamosPssengerSctxSceneController transform2ArrivedScene(final VamosSctxSceneParam param) {
        // The arrival stage is served by the presenter's waiting scene, so the passenger's arrived
        // state and the waiting scene share one controller type.
        OasLog.fi("MapFlowDelegate switchVamosPassengerWaitingScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switchVamosPassengerWaitingScene(param);
        }
        return null;
    }


    /**
     * 乘客送驾场景
     */

    public IVamosPssengerSctxSceneController transform2SendOffScene(final VamosSctxSceneParam param) {
        // The send-off stage maps onto the presenter's in-service scene.
        OasLog.fi("MapFlowDelegate switchVamosPassengerInServiceScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switchVamosPassengerInServiceScene(param);
        }
        return null;
    }

    /**
     * 订单完成场景
     */
    public ISceneController transform2ServiceOverScene(final ServiceOverParam param) {
        OasLog.fi("MapFlowDelegate switch2ServiceOverScene..");
        if (mView.getMapFlowView() != null) {
            return mView.getMapFlowView().getPresenter().switch2ServiceOverScene(param);
        }
        return null;
    }
}
