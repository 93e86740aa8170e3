package com.didi.common.map.listener;

import com.didi.common.map.model.CameraPosition;

/** Stand-in map renderer (host): told each time the camera moves. */
public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition cameraPosition);
}
