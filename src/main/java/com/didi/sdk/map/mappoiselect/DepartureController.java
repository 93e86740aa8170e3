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
import com.didi.sdk.map.mappoiselect.util.AirportShowTwiceTool;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * The departure pin controller of a page: keeps the pin (the map part's departure component) at
 * the map centre, moves it on request and owns the one bubble shown over it.
 */
public class DepartureController {

    private final IDepartureParamModel mParamModel;
    private final IDepartureCompContract mPin;
    private DepartureBubble mBubble;
    private float mCurAccuracy = NO_ACCURACY;
    private float mPreAccuracy = NO_ACCURACY;
    private double mCurAirportDistance = -1;

    /** The accuracy taken when there is no fix: larger than any threshold. */
    private static final float NO_ACCURACY = 10000f;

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
        recordLocation(latLng);
    }

    /**
     * Keeps the fix accuracy of this move and the one before, and how far the user stands from
     * the new pin (-1 without a fix).
     */
    private void recordLocation(LatLng pin) {
        DIDILocation loc = mParamModel.getContext() == null ? null
                : AirportShowTwiceTool.getCurrentLoc(mParamModel.getContext());
        mPreAccuracy = mCurAccuracy;
        mCurAccuracy = loc != null ? loc.getAccuracy() : NO_ACCURACY;
        mCurAirportDistance = loc != null
                ? LatLngUtil.getLocDistance(new LatLng(loc.getLatitude(), loc.getLongitude()), pin) : -1;
    }

    public float getCurAccuracy() {
        return mCurAccuracy;
    }

    public float getPreAccuracy() {
        return mPreAccuracy;
    }

    /** Metres between the user and the pin at the last move; -1 without a fix. */
    public double getCurAirportDistance() {
        return mCurAirportDistance;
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
