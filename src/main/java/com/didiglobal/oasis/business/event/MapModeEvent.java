/*
 * Event announcing the map camera mode, holding one CameraMode value from the map SDK.
 */
package com.didiglobal.oasis.business.event;

import com.didi.map.sdk.nav.car.CameraMode;

public class MapModeEvent {
    public CameraMode mode;
    public MapModeEvent(CameraMode mode) {
        this.mode = mode;
    }
}
