package com.didi.map.global.flow.scene.simple;

import android.view.View;

import com.didi.map.global.flow.scene.ISceneController;

/**
 * What a page holds of the simple (departure pin) scene.
 */
public interface ISimpleMapSceneController extends ISceneController {

    /**
     * The card of the fenced area (station, airport) the pin is in: its name, its welcome text and
     * the button confirming the pick-up there; null while the pin is in no fence.
     */
    View getDepartureTerminalView();
}
