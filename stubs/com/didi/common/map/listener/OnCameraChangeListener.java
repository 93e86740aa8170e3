// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map.listener;

import com.didi.common.map.model.CameraPosition;

/** Stand-in map renderer (host): told each time the camera moves. */
public interface OnCameraChangeListener {
    void onCameraChange(CameraPosition cameraPosition);
}
