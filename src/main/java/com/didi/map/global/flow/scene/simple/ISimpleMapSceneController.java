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

    /** The car icon changed (it was fetched); the cars drawn take it. */
    void refreshCarIcon();

    /**
     * The map's data changed (the pick-up points): the point under the pin is asked again; true
     * when it was.
     */
    boolean onDomainChanged();
}
