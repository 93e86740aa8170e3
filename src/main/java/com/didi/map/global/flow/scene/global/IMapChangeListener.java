package com.didi.map.global.flow.scene.global;

/**
 * Told by a scene when the user has moved the map away from the scene's best view (show the
 * "reset view" button) and when it is back (hide it).
 */
public interface IMapChangeListener {
    void showResetView();

    void hideResetView();
}
