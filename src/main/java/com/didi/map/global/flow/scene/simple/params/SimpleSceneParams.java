/*
 * Holds the departure pin scene's settings as plain fields with getters and setters; SimpleScene
 * reads the pin style, the start location and the callback.
 */
package com.didi.map.global.flow.scene.simple.params;

import com.didi.map.global.component.departure.model.DepartureLocationInfo;
import com.didi.map.global.component.departure.model.PinStyle;
import com.didi.map.global.flow.scene.PageSceneParam;
import com.didi.map.global.flow.scene.simple.IDeparturePinCallback;

/**
 * Parameters of the simple scene: where the departure pin starts (null: the user's position), its
 * look, the scene type and who hears what the pin does.
 */
public class SimpleSceneParams extends PageSceneParam {
    /**
     * Null leaves the component's pin style unset, since SimpleScene then passes null.
     */
    private PinStyle pinStyle;
    /**
     * If this is null or has no LatLng, the scene starts at the user's last fix and its best view
     * returns there.
     */
    private DepartureLocationInfo departureLocationInfo;
    private int sceneType;
    /**
     * Null means pin events are dropped; SimpleScene reads this at each event.
     */
    private IDeparturePinCallback departurePinCallback;

    public PinStyle getPinStyle() {
        return pinStyle;
    }

    public void setPinStyle(PinStyle pinStyle) {
        this.pinStyle = pinStyle;
    }

    public DepartureLocationInfo getDepartureLocationInfo() {
        return departureLocationInfo;
    }

    public void setDepartureLocationInfo(DepartureLocationInfo departureLocationInfo) {
        this.departureLocationInfo = departureLocationInfo;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public IDeparturePinCallback getDeparturePinCallback() {
        return departurePinCallback;
    }

    public void setDeparturePinCallback(IDeparturePinCallback departurePinCallback) {
        this.departurePinCallback = departurePinCallback;
    }
}
