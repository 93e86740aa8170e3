package com.didi.map.global.flow.scene.vamos.sctx.driver;

import android.view.View;

import com.didi.map.global.flow.scene.ISceneController;
import com.didi.map.sdk.nav.car.CameraMode;

/**
 * What the driver's trip pages hold of the driver scenes (pick-up, wait, send-off).
 */
public interface IVamosDriverSctxController extends ISceneController {

    /** Hands the route to an outside navigation app (the chooser opens). */
    void onNavButtonClick();

    void setCameraMode(CameraMode mode);

    /** Shows the view as a bubble over the driver's car. */
    void updateMarkerBubble(View bubble);
}
