package com.didi.sdk.map.mappoiselect;

import android.view.ViewGroup;

import com.didi.common.map.Map;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.DepartureLocationInfo;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.event.DefaultEvent;
import com.didi.sdk.event.EventReceiver;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubbleFactory;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.fence.FenceController;
import com.didi.sdk.map.mappoiselect.hpdeparturemarker.HpDepartureMarker;
import com.didi.sdk.map.mappoiselect.model.DepartureAddress;
import com.didi.sdk.map.mappoiselect.model.DepartureLatLngInfo;
import com.didi.sdk.map.mappoiselect.model.Location;
import com.didi.sdk.map.mappoiselect.recommend.DefaultRDMarkClickListener;
import com.didi.sdk.map.mappoiselect.recommend.RecommendDepartureController;
import com.didi.sdk.map.mappoiselect.util.AirportShowTwiceTool;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.didi.sdk.map.mappoiselect.util.PinActionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The departure pin controller of a page: keeps the pin (the map part's departure component) at
 * the map centre, moves it on request and owns the one bubble shown over it. Each new centre of
 * the map starts a {@link DepartureLoadingTask} that names the place there, draws the fences and
 * recommended points around it and may draw the pin onto one of them; what it finds reaches the
 * listeners through {@link DepartureLocationStore}'s events.
 */
public class DepartureController {

    /** Told what the pin does. */
    /** Told the recommended point the pin was drawn onto near the caller's point. */
    public interface OnAdsorbDepartureCallback {
        void onAdsorbDeparture(RpcPoi poi);
    }

    /** Told whether placing the order at the pin goes on or is stopped (type: why). */
    public interface IInterceptListener {
        void onStart();

        void onIntercept(int type, boolean isUseWaitTime);

        void onContinue();
    }

    public interface OnDepartureAddressChangedListener {
        void onStartDragging();

        void onDepartureLoading(LatLng latLng);

        void onDepartureAddressChanged(DepartureAddress address);

        void onFetchAddressFailed(LatLng latLng);

        void onDepartureCityChanged(DepartureAddress address);
    }

    /** Whether the user has moved the pin by hand since start. */
    private static boolean sHasDragged;

    private final IDepartureParamModel mParamModel;
    private final IDepartureCompContract mPin;
    private DepartureBubble mBubble;
    private float mCurAccuracy = NO_ACCURACY;
    private float mPreAccuracy = NO_ACCURACY;
    private double mCurAirportDistance = -1;
    private int mLastLoadingTaskId;
    private LatLng mLastTaskLatLng;
    private boolean mMovingByCode;
    private HpDepartureMarker mHpDepartureMarker;
    private final FenceController mFenceController;
    private final RecommendDepartureController mRecommendDepartureController;
    private final List<OnDepartureAddressChangedListener> mListeners = new CopyOnWriteArrayList<>();

    /** The accuracy taken when there is no fix: larger than any threshold. */
    private static final float NO_ACCURACY = 10000f;
    private ArrayList<RpcPoi> mAirportPickUp;
    private int mRemoveAnimateTime;
    private boolean mShowRecommendDeparture = true;

    private final OnCameraChangeListener mCameraListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            if (!isStarted() || position == null || position.target == null
                    || position.target.equals(mLastTaskLatLng)) {
                return;
            }
            boolean isDrag = !mMovingByCode;
            if (isDrag) {
                setHasDragged(true);
                for (OnDepartureAddressChangedListener l : mListeners) {
                    l.onStartDragging();
                }
            }
            performNewTask(position.target, null, "wgs84", isDrag);
        }
    };

    private final EventReceiver<DefaultEvent> mAddressReceiver = new EventReceiver<DefaultEvent>() {
        @Override
        public void onReceive(DefaultEvent event) {
            if (!isStarted()) {
                return;
            }
            if (event.what == 1 && event.obj instanceof DepartureAddress) {
                DepartureAddress address = (DepartureAddress) event.obj;
                DepartureAddress pre = DepartureLocationStore.getInstance().getPreDepartureAddress();
                boolean cityChanged = pre != null && pre.getAddress() != null && pre.getAddress().base_info != null
                        && address.getAddress() != null && address.getAddress().base_info != null
                        && pre.getAddress().base_info.city_id != address.getAddress().base_info.city_id;
                for (OnDepartureAddressChangedListener l : mListeners) {
                    l.onDepartureAddressChanged(address);
                    if (cityChanged) {
                        l.onDepartureCityChanged(address);
                    }
                }
            } else if (event.what == 2 && event.obj instanceof LatLng) {
                for (OnDepartureAddressChangedListener l : mListeners) {
                    l.onFetchAddressFailed((LatLng) event.obj);
                }
            }
        }
    };

    public DepartureController(IDepartureParamModel paramModel) {
        mParamModel = paramModel;
        mPin = DepartureFactory.createCoreManager();
        mPin.create(paramModel.getContext(), paramModel.getMap());
        // The pin only stands on the centre; naming the place is this controller's task.
        mPin.setConfigParam(new DepartureCompParam.Builder().requireByDrag(false).isPinVisible(true).build());
        mFenceController = new FenceController(paramModel);
        mRecommendDepartureController = new RecommendDepartureController(paramModel);
    }

    public void start() {
        mPin.start();
        Map map = mParamModel.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(mCameraListener);
            if (mHpDepartureMarker == null) {
                mHpDepartureMarker = new HpDepartureMarker(map);
            }
        }
        DepartureLocationStore.getInstance().addReceiver(DepartureLocationStore.ACTION_MODIFY_ABOARD_ADDRESS,
                mAddressReceiver);
    }

    public void stop() {
        removeDepartureBubble();
        cancelTask();
        mPin.stop();
        Map map = mParamModel.getMap();
        if (map != null) {
            map.removeOnCameraChangeListener(mCameraListener);
        }
        if (mHpDepartureMarker != null) {
            mHpDepartureMarker.remove();
            mHpDepartureMarker = null;
        }
        mFenceController.removeFence();
        mRecommendDepartureController.removeRecommendDepartureMarkers();
        mLastTaskLatLng = null;
        setHasDragged(false);
        DepartureLocationStore.getInstance().removeReceiver(DepartureLocationStore.ACTION_MODIFY_ABOARD_ADDRESS,
                mAddressReceiver);
    }

    public boolean isStarted() {
        return mPin.isStarted();
    }

    public void addDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDepartureAddressChangedListener(OnDepartureAddressChangedListener listener) {
        mListeners.remove(listener);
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
        mMovingByCode = true;
        try {
            mPin.updateDepartureLocation(new DepartureLocationInfo(latLng, null, coordinateType), isAnim);
        } finally {
            mMovingByCode = false;
        }
        recordLocation(latLng);
    }

    /**
     * Moves the pin to latLng with the chosen address (kept when isKeepAddress), zoomed to zoom
     * when given; padding and needRemoveCamera are left to the map's own camera handling.
     */
    public void changeDepartureLocation(LatLng latLng, Address address, String coordinateType, Padding padding,
                                        boolean isHideBubble, boolean needRemoveCamera, boolean isAnim,
                                        Float zoom, boolean isKeepAddress) {
        if (latLng == null) {
            return;
        }
        if (isHideBubble) {
            removeDepartureBubble();
        }
        mMovingByCode = true;
        Map map = mParamModel.getMap();
        if (zoom != null && map != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
        try {
            mPin.updateDepartureLocation(new DepartureLocationInfo(latLng, isKeepAddress ? address : null,
                    coordinateType), isAnim);
        } finally {
            mMovingByCode = false;
        }
        recordLocation(latLng);
    }

    /** Whether the recommended pickup points are drawn; hiding takes the drawn ones away. */
    public void setShowRecommendDeparture(boolean show) {
        mShowRecommendDeparture = show;
        if (!show) {
            mRecommendDepartureController.removeRecommendDepartureMarkers();
        }
    }

    /** Whether the fence of the pin's place is drawn. */
    public void setShowFence(boolean show) {
        if (show) {
            mFenceController.showFence();
        } else {
            mFenceController.removeFence();
        }
    }

    /** The airport pickup points of the current place, shown by the airport bubble. */
    public void setAirPortPickUp(ArrayList<RpcPoi> airportData) {
        mAirportPickUp = airportData;
    }


    /** How long the bubble takes to go away, in ms. */
    public void setRemoveAnimateTime(int animateTime) {
        mRemoveAnimateTime = animateTime;
    }

    /**
     * Checks whether the order may go on from the pin. No interception while one happened in
     * the last InterceptConfig.time_limit minutes; without the server's check the order goes on.
     */
    public void getInterceptStatus(IInterceptListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        listener.onContinue();
    }

    /**
     * Starts naming the place at latLng (the pin's point when null); any task still running
     * becomes stale.
     */
    public void performNewTask(LatLng latLng, Address sugPoi, String coordinateType, boolean isDrag) {
        LatLng target = latLng != null ? latLng : centre();
        if (target == null) {
            return;
        }
        mLastTaskLatLng = target;
        DepartureLoadingTask.performNewTask(new DepartureLatLngInfo(target, sugPoi, coordinateType), this,
                isDrag, ++mLastLoadingTaskId, !isDrag, true);
    }

    /** Makes the running task stale, so its answer is dropped. */
    public void cancelTask() {
        mLastLoadingTaskId++;
    }

    public int getLastLoadingTaskId() {
        return mLastLoadingTaskId;
    }

    public static void setHasDragged(boolean hasDragged) {
        sHasDragged = hasDragged;
    }

    public static boolean hasDragged() {
        return sHasDragged;
    }

    public IDepartureParamModel getDepartureParam() {
        return mParamModel;
    }

    public int getBusinessIdInt() {
        return mParamModel.getBizId();
    }

    /** The pin's point: the map centre. */
    public DepartureLatLngInfo getDepartureMarkerLatLng() {
        LatLng centre = centre();
        return centre == null ? null : new DepartureLatLngInfo(centre, null, "wgs84");
    }

    /** The user's last fix, or null without one. */
    public Location getCurrentLocation() {
        DIDILocation loc = mParamModel.getContext() == null ? null
                : AirportShowTwiceTool.getCurrentLoc(mParamModel.getContext());
        if (loc == null) {
            return null;
        }
        Location location = new Location();
        location.latitude = loc.getLatitude();
        location.longitude = loc.getLongitude();
        location.accuracy = loc.getAccuracy();
        location.provider = loc.getProvider();
        location.time = loc.getTime();
        return location;
    }

    public void dispatchOnDepartureLoading(LatLng latLng) {
        for (OnDepartureAddressChangedListener l : mListeners) {
            l.onDepartureLoading(latLng);
        }
    }

    public HpDepartureMarker getHpDepartureMarker() {
        return mHpDepartureMarker;
    }

    public FenceController getFenceController() {
        return mFenceController;
    }

    public RecommendDepartureController getRecommendDepartureController() {
        return mRecommendDepartureController;
    }

    /**
     * Draws the recommended points of the stored answer with nearest selected, and moves the pin
     * onto nearest when it is not there yet.
     */
    public void updateRecommendDepartureMarksAndAdsorb(RpcPoi nearest) {
        List<RpcPoi> list = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        if (mShowRecommendDeparture) {
            mRecommendDepartureController.addRecommendDepartureMarkers(list,
                    new DefaultRDMarkClickListener(mParamModel, this, mRecommendDepartureController, mHpDepartureMarker),
                    nearest);
        }
        if (nearest == null || nearest.base_info == null) {
            return;
        }
        LatLng target = new LatLng(nearest.base_info.lat, nearest.base_info.lng);
        if (!LatLngUtil.isSameLatLng(target, centre())) {
            mLastTaskLatLng = target;
            mMovingByCode = true;
            try {
                PinActionUtil.animateCamera(mParamModel.getMap(), target, false, false, null);
            } finally {
                mMovingByCode = false;
            }
        }
    }

    /**
     * When need is set, draws the pin onto the recommended point of the stored answer nearest the
     * caller's point and tells the callback; with no recommended point nothing happens.
     */
    public void setNeedAdsorbDeparture(boolean need, LatLng callerLatLng, OnAdsorbDepartureCallback callback) {
        List<RpcPoi> list = DepartureLocationStore.getInstance().getRecommendDepartureAddressList();
        if (!need || callerLatLng == null || list == null) {
            return;
        }
        RpcPoi nearest = null;
        double best = Double.MAX_VALUE;
        for (RpcPoi poi : list) {
            if (poi == null || poi.base_info == null) {
                continue;
            }
            double d = com.didi.common.map.util.DDSphericalUtil.computeDistanceBetween(callerLatLng,
                    new LatLng(poi.base_info.lat, poi.base_info.lng));
            if (d < best) {
                best = d;
                nearest = poi;
            }
        }
        if (nearest == null) {
            return;
        }
        updateRecommendDepartureMarksAndAdsorb(nearest);
        if (callback != null) {
            callback.onAdsorbDeparture(nearest);
        }
    }

    private LatLng centre() {
        Map map = mParamModel.getMap();
        CameraPosition position = map == null ? null : map.getCameraPosition();
        return position == null ? null : position.target;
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
