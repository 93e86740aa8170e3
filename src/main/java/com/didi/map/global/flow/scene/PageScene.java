package com.didi.map.global.flow.scene;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.model.Bundle;

/**
 * Base of the map scenes: holds the scene's parameters and the map, and whether the scene is
 * the current one (between enter and leave).
 */
public abstract class PageScene<P extends PageSceneParam> implements IScene, ISceneController {

    protected P mParam;
    protected MapViewHolder mMapView;
    protected Padding mPadding;
    protected boolean isSceneValid;
    /** What the previous scene passed on when this one was entered. */
    protected Bundle mBundle;

    public PageScene(P param, MapViewHolder mapViewHolder) {
        this.mParam = param;
        this.mMapView = mapViewHolder;
    }

    @Override
    public void enter(Bundle bundle) {
        mBundle = bundle;
        isSceneValid = true;
    }

    @Override
    public void leave() {
        isSceneValid = false;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public Bundle transferParams() {
        return null;
    }

    @Override
    public void doBestView(Padding padding) {
        mPadding = padding;
    }

    /** Tells the page the map shows the scene's own view again (no "back to it" button). */
    protected void hideResetView() {
        if (mParam != null && mParam.mapChangeListener != null) {
            mParam.mapChangeListener.hideResetView();
        }
    }

    /** Tells the page the user moved the map off the scene's view. */
    protected void showResetView() {
        if (mParam != null && mParam.mapChangeListener != null) {
            mParam.mapChangeListener.showResetView();
        }
    }

    public void setPadding(Padding padding) {
        mPadding = padding;
    }

    public boolean isSceneValid() {
        return isSceneValid;
    }

    public Map getMap() {
        return mMapView == null ? null : mMapView.getMap();
    }

    public Context getContext() {
        return mMapView == null ? null : mMapView.getContext();
    }

    public MapViewHolder getMapView() {
        return mMapView;
    }
}
