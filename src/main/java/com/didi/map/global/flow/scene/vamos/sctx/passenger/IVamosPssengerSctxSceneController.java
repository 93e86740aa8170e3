package com.didi.map.global.flow.scene.vamos.sctx.passenger;

import android.view.View;

import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the passenger's on-service page holds of the carpool trip scenes: bubbles over the
 * pick-up point and over the car.
 */
public interface IVamosPssengerSctxSceneController extends ISceneController {

    void showStartMarkerInfoWindow(View view);

    void hideStartMarkerInfoWindow();

    void showCarMarkerInfoWindow(View view);
}
