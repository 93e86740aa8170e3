package com.didi.sdk.map.mappoiselect;

import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.DepartureLocationInfo;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;

/**
 * The departure pin controller of a page: keeps the pin (the map part's departure component) at
 * the map centre, moves it on request and owns the one bubble shown over it.
 */
public class DepartureController {

    private final IDepartureParamModel mParamModel;
    private final IDepartureCompContract mPin;
    private DepartureBubble mBubble;

    public DepartureController(IDepartureParamModel paramModel) {
        mParamModel = paramModel;
        mPin = DepartureFactory.createCoreManager();
        mPin.create(paramModel.getContext(), paramModel.getMap());
    }

    public void start() {
        mPin.start();
    }

    public void stop() {
        removeDepartureBubble();
        mPin.stop();
    }

    public boolean isStarted() {
        return mPin.isStarted();
    }

    /**
     * Moves the pin to latLng (in coordinateType) and names the place there.
     */
    public void changeDepartureLocation(LatLng latLng, String coordinateType, boolean isHideBubble,
                                        boolean needRemoveCamera, boolean isAnim) {
        if (latLng == null) {
            return;
        }
        if (isHideBubble) {
            removeDepartureBubble();
        }
        mPin.updateDepartureLocation(new DepartureLocationInfo(latLng, null, coordinateType), isAnim);
    }

    /**
     * Replaces the bubble over the pin by a new one of class cls; null when the map has no view.
     */
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> cls) {
        removeDepartureBubble();
        Map map = mParamModel.getMap();
        ViewGroup root = map == null ? null : map.getMapView();
        T bubble = DepartureBubbleFactory.createDepartureBubble(cls, root);
        mBubble = bubble;
        return bubble;
    }

    public void removeDepartureBubble() {
        removeDepartureBubble(false);
    }

    public void removeDepartureBubble(boolean isAnim) {
        if (mBubble != null) {
            mBubble.remove();
            mBubble = null;
        }
    }
}
