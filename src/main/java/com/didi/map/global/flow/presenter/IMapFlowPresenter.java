package com.didi.map.global.flow.presenter;

import com.didi.map.global.flow.scene.IScene;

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
}
