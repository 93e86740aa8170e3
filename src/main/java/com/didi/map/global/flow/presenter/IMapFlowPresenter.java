package com.didi.map.global.flow.presenter;

import com.didi.map.global.flow.scene.IScene;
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
}
