package com.didi.map.global.flow.presenter;

/**
 * The map flow view's presenter: holds the current scene.
 */
public class MapFlowPresenter implements IMapFlowPresenter {

    private Object currentScene;

    public Object getCurrentScene() {
        return currentScene;
    }

    @Override
    public void clear() {
        currentScene = null;
    }
}
