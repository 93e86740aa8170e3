package com.didi.map.global.flow.scene.vamos.orderwait;

import android.view.View;

import com.didi.map.global.flow.scene.ISceneController;

/**
 * What the on-service pages hold of the wait-start scene: a bubble over the passenger's start.
 */
public interface IVamosOrderWaitController extends ISceneController {

    void updateStartMarkerBubble(View bubble);
}
