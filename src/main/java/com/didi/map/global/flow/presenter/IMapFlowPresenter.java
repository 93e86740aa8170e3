package com.didi.map.global.flow.presenter;

import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.global.flow.scene.order.confirm.normal.IOrderConfirmController;
import com.didi.map.global.flow.scene.order.confirm.normal.OrderConfirmSceneParam;
import com.didi.map.global.flow.scene.order.serving.param.ServiceOverParam;
import com.didi.map.global.flow.scene.simple.ISimpleMapSceneController;
import com.didi.map.global.flow.scene.simple.params.SimpleSceneParams;
import com.didi.map.global.flow.scene.vamos.confirm.geton.IVamosConfirmGetOnController;
import com.didi.map.global.flow.scene.vamos.confirm.geton.VamosConfirmGetOnSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.IVamosConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.VamosConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.IVamosDriverConfirmOrderController;
import com.didi.map.global.flow.scene.vamos.confirm.order.driver.VamosDriverConfirmOrderSceneParam;
import com.didi.map.global.flow.scene.vamos.homepage.VamosHomePageSceneParam;
import com.didi.map.global.flow.scene.vamos.orderpreview.IVamosOrderPreviewController;
import com.didi.map.global.flow.scene.vamos.orderpreview.param.VamosOrderPreviewParams;
import com.didi.map.global.flow.scene.vamos.orderwait.IVamosOrderWaitController;
import com.didi.map.global.flow.scene.vamos.orderwait.param.VamosOrderWaitParams;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.IVamosPssengerSctxSceneController;
import com.didi.map.global.flow.scene.vamos.sctx.passenger.param.VamosSctxSceneParam;
import com.didi.map.global.flow.scene.order.sug.ISugPageSceneController;
import com.didi.map.global.flow.scene.order.sug.SugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sug.IVamosSugPageSceneController;
import com.didi.map.global.flow.scene.vamos.sug.VamosSugPageSceneParam;
import com.didi.map.global.flow.scene.vamos.sctx.driver.IVamosDriverSctxController;
import com.didi.map.global.flow.scene.vamos.sctx.driver.param.VamosDriverSctxParam;

/**
 * Switches the scenes that the map flow view shows.
 */
public interface IMapFlowPresenter {

    /**
     * Makes a scene the caller built on this view's map holder current (scenes that have no id
     * in the scene registry); answers the scene.
     */
    <S extends IScene> S switch2Scene(S scene);

    /** Leaves the current scene; the map shows nothing of a business. */
    void clear();

    /** The scene shown now, or null. */
    IScene getCurrentScene();

    void onResume();

    void onPause();

    /** The address suggestion page over the map (scene 1012). */
    ISugPageSceneController switch2SugPageScene(SugPageSceneParam param);

    /** The vamos address suggestion page over the map (scene 2111). */
    IVamosSugPageSceneController switch2VamosSugPageScene(VamosSugPageSceneParam param);

    /** Driver of a carpool order on the way to the pick-up point (scene 2009). */
    IVamosDriverSctxController switch2VamosDriverPickupScene(VamosDriverSctxParam param);

    /** Driver waiting at the pick-up point (scene 2010). */
    IVamosDriverSctxController switch2VamosDriverWaitScene(VamosDriverSctxParam param);

    /** Driver taking the passenger to the drop-off point (scene 2011). */
    IVamosDriverSctxController switch2VamosDriverSendoffScene(VamosDriverSctxParam param);

    /** The carpool home page (scene 2001). */
    ISceneController switch2VamosHomePageScene(VamosHomePageSceneParam param);

    /** A carpool trip before it is taken, as the driver sees it (scene 2002). */
    IVamosOrderPreviewController switch2VamosDriverOrderPreviewScene(VamosOrderPreviewParams param);

    /** A carpool trip before it is taken, as the passenger sees it (scene 2003). */
    IVamosOrderPreviewController switch2VamosPaxOrderPreviewScene(VamosOrderPreviewParams param);

    /** The passenger's carpool confirm page (scene 2004). */
    IVamosConfirmOrderController switch2VamosConfirmOrderScene(VamosConfirmOrderSceneParam param);

    /** The carpool pick-up point page (scene 2005). */
    IVamosConfirmGetOnController switch2VamosConfirmGetOnScene(VamosConfirmGetOnSceneParam param);


    /** The driver's carpool confirm page (scene 2006). */
    IVamosDriverConfirmOrderController switch2VamosDriverConfirmOrderScene(VamosDriverConfirmOrderSceneParam param);

    /** A taken carpool order before the trip, as the driver sees it (scene 2007). */
    IVamosOrderWaitController switch2VamosDriverOrderWaitScene(VamosOrderWaitParams param);

    /** A taken carpool order before the trip, as the passenger sees it (scene 2008). */
    IVamosOrderWaitController switch2VamosPaxOrderWaitScene(VamosOrderWaitParams param);

    /** The passenger's carpool trip while the driver comes (scene 2012). */
    IVamosPssengerSctxSceneController switchVamosPassengerPickupScene(VamosSctxSceneParam param);

    /** The passenger's carpool trip while the driver waits (scene 2013). */
    IVamosPssengerSctxSceneController switchVamosPassengerWaitingScene(VamosSctxSceneParam param);

    /** The passenger's carpool trip under way (scene 2014). */
    IVamosPssengerSctxSceneController switchVamosPassengerInServiceScene(VamosSctxSceneParam param);

    /** The finished or cancelled order (scene 1016). */
    ISceneController switch2ServiceOverScene(ServiceOverParam param);

    /** The order confirm page: start and end, the routes and the cars around the start (scene 1004). */
    IOrderConfirmController switch2OrderConfirmScene(OrderConfirmSceneParam param);

    /** The departure pin alone over the map (the fence page's map). */
    ISimpleMapSceneController openSimpleScene(SimpleSceneParams params);
}
