package com.didi.map.global.flow.scene.vamos.orderpreview;

import android.view.View;

import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the trip-info page holds of the order preview scene: bubbles over the start and end.
 */
public interface IVamosOrderPreviewController extends ISceneController {

    void updateStartMarkerBubble(View bubble);

    void updateEndMarkerBubble(View bubble);
}
