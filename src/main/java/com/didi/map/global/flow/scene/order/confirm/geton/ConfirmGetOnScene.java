/*
 * Drives the pickup-confirmation map scene. On enter it builds or reuses a departure pin from the
 * scene parameters, attaches a camera listener and frames the start point. On leave or quit it
 * tears down the pin, the terminal markers, the guide line and the listeners. Pin POI events are
 * relayed to the caller's poiChange listener, and a guide line follows the camera target while the
 * pin is shown. The shared flags isDeparturePinShow, mType and isSceneValid decide which branch
 * the lifecycle and controller calls take. enter must run before showDeparturePin or
 * setAirPortPickUp, since both need the pin it creates.
 */
package com.didi.map.global.flow.scene.order.confirm.geton;

import android.text.TextUtils;

import com.didi.common.map.BestViewer;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.component.departure.DepartureParam;
import com.didi.map.global.flow.component.departure.GlobalDeparturePin;
import com.didi.map.global.flow.component.departure.IPinPoiChangedListener;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.order.confirm.geton.serving.ServingSctxController;
import com.didi.map.global.flow.toolkit.nwalkline.GuideLine;
import com.didi.map.global.flow.toolkit.nwalkline.GuideLineParam;
import com.didi.map.global.flow.utils.MapFlowApolloUtils;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.DepartureAddress;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mappoiselect.DepartureController;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.bubble.BubbleClickCallBack;
import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;
import com.didi.sdk.map.mappoiselect.track.DepartureTrack;
import com.didi.sdk.map.mappoiselect.util.GetOnQueryDepartureIntervalTool;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.CallFrom;
import com.sdk.poibase.model.RpcPoi;
import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

@IScene.Scene(id = 1006)
public class ConfirmGetOnScene extends PageScene<ConfirmGetOnParam> implements IConfirmGetOnController {

    /**
     * Bundle keys under which transferParams puts the stored departure address and its list of
     * recommended addresses.
     */
    public static final String DEPARTURE_ADDRESS = "departure_address";
    public static final String DEPARTURE_ADDRESS_LIST = "departure_address_list";


    /**
     * Type value for setAirPortPickUp that replaces the pin with terminal markers; doBestView
     * compares mType against the literal 1 for the same case.
     */
    public static final int SELECT_TERMINAL_TYPE = 1;

    /**
     * Pickup value; setAirPortPickUp handles every type other than SELECT_TERMINAL_TYPE the same
     * way, by keeping or restarting the pin.
     */
    public static final int SELECT_PICKUP_TYPE = 2;

    /**
     * True while the pin is started and shown. It stops showDeparturePin from starting the pin
     * twice, and it gates guide-line updates, reset clicks and the pin branch of doBestView.
     */
    private boolean isDeparturePinShow;

    /**
     * Created lazily in enter and set to null by leave and quitGetOnComponent; many public methods
     * return early when it is null.
     */
    private GlobalDeparturePin mPin;
    /**
     * Walk guide line anchored at the camera target; it is rebuilt each time the pin is shown and
     * destroyed together with the pin.
     */
    private GuideLine mGuideLine;
    private BubbleClickCallBack mBubbleClick;

    /**
     * Terminal markers drawn by showAllTerminalPoints. They are removed from the map on every
     * setAirPortPickUp call, on leave and on quit, and they are the set framed when mType is 1.
     */
    private List<Marker> markerList = new ArrayList<>();

    /**
     * Passes each pin event unchanged to mParam.poiChange, or skips it when none is set. leave and
     * the terminal mode detach this listener before destroying the pin.
     */
    private IPinPoiChangedListener mPoilistener = new IPinPoiChangedListener() {
        @Override
        public void onPinPoiChanged(DepartureAddress departureAddress) {
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinPoiChanged(departureAddress);
            }
        }

        @Override
        public void onPinFetchPoiFailed(DepartureAddress departureAddress) {
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinFetchPoiFailed(departureAddress);
            }
        }

        @Override
        public void onPinCityChanged(DepartureAddress departureAddress) {
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinCityChanged(departureAddress);
            }
        }

        @Override
        public void onStartDragging() {
            if (mParam.poiChange != null) {
                mParam.poiChange.onStartDragging();
            }
        }

        @Override
        public void onPinLoading(LatLng latLng) {
            if (mParam.poiChange != null) {
                mParam.poiChange.onPinLoading(latLng);
            }
        }

    };

    /**
     * Last type passed to setAirPortPickUp, 0 until then; a value of 1 makes doBestView fit the
     * terminal markers instead of recentring on the device.
     */
    private int mType;

    /**
     * Exists only when the param carries servingParam; every lifecycle and car-icon call to it is
     * skipped otherwise.
     */
    private ServingSctxController mServingSctxController;
    /**
     * Suggested start address read from the bundle key sug_poi in enter; showDeparturePin uses it
     * once and then clears it.
     */
    private Address mStartAddress;
    private OnCameraChangeListener onCameraChangeListener;

    /**
     * Both values are read once in the constructor through MapFlowApolloUtils and handed to the
     * pin and to the map view in enter.
     */
    private boolean mIsNeedNlp;
    private int mTimeout;

    public ConfirmGetOnScene(ConfirmGetOnParam param, MapViewHolder holder) {
        super(param, holder);
        mBubbleClick = param.bubbleClickListener;
        // On each camera change, moves the guide line's end to the new camera target, but only
        // while the pin is shown; registered in enter and removed in leave and in quit.
        onCameraChangeListener = new OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (mGuideLine != null && isDeparturePinShow && getMap() != null) {
                    mGuideLine.updateTarget(getMap().getCameraPosition().target);
                }
            }
        };

        if (param.servingParam != null) {
            mServingSctxController = new ServingSctxController(holder.getMapView(), param.servingParam);
        }
        mIsNeedNlp = MapFlowApolloUtils.isNeedDidiNLPLocation();
        mTimeout = MapFlowApolloUtils.getNLPLocRequestTimeOut();
    }

    @Override
    public void enter(Bundle bundle) {
        super.enter(bundle);
        DepartureTrack.isInAirPort = false;
        // Guarantees a bundle so that the sug_poi lookup below has something to read from.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        mStartAddress = (Address) mBundle.get("sug_poi");
        DLog.d("ConfirmGetOnScene", "ConfirmGetOnParam mParam: " + mParam.toString());
        DLog.d("ConfirmGetOnScene", "ConfirmGetOnParam mStartAddress: " + mStartAddress);
        if (mServingSctxController != null) {
            mServingSctxController.onCreate();
        }

        // enter registers the interval tool with the context and leave unregisters it, so the two
        // calls must come in pairs.
        GetOnQueryDepartureIntervalTool.register(getContext());

        if (mParam != null) {
            if (mParam.pin != null && mParam.pin.getPinVisible() && getMap() != null) {
                // A zero or negative zoom falls back to 18. The fallback is written back into
                // mParam, so later setDepartureLocation and best-view calls reuse it.
                if (mParam.zoomLevel <= 0) {
                    mParam.zoomLevel = 18.0f;
                }
                DepartureParam departureParam = new DepartureParam(mParam.pin, mParam.zoomLevel, mParam.pinStyleData,mParam.reCommendPointStyle);
                // Reuses a pin kept from an earlier enter; leave and quit set the field to null,
                // so usually a fresh pin is made here.
                if (mPin == null) {
                    mPin = new GlobalDeparturePin(getContext(), getMap());
                }
                mPin.update(departureParam);
                // Removing the listener before adding it keeps a reused pin from holding it twice
                // and relaying each event twice.
                mPin.removePinListener(mPoilistener);
                mPin.addPinListener(mPoilistener);
                mPin.setBubbleClick(mBubbleClick);
                mPin.setNeedDidiNLPLocation(mIsNeedNlp);
                mPin.setDidiNLPLocationTimeout(mTimeout);
                mPin.setIsCarPool(false);
                mPin.setHaveWaypoint(mParam.isHaveWaypoint);
                mPin.setEndPoint(mParam.end);

                // Hands the departure controller of the current pin to the interval tool
                // registered above.
                GetOnQueryDepartureIntervalTool.setsDepartureController(mPin.getDepartureController());

                getMap().addOnCameraChangeListener(onCameraChangeListener);
                // Frames mParam.start at the resolved zoom level with the current padding.
                BestViewer.doBestView(getMap(), true, mParam.zoomLevel, mParam.start, mPadding, null);
            }
        }

        // Marks the location store as being used from the pickup page; leave resets it to OTHER.
        DepartureLocationStore.getInstance().setPageFrom(DepartureLocationStore.PageFrom.GET_ON_PAGE);

        if (mMapView != null) {
            mMapView.setNeedDidiNLPLocation(mIsNeedNlp);
            mMapView.setNeedDidiNLPTimeOut(mTimeout);
            mMapView.setNeedDidiNLPCallFrom(CallFrom.PICKUP_PAGE.toString());
        }
    }

    @Override
    public void leave() {
        super.leave();
        DepartureTrack.isInAirPort = false;

        DepartureLocationStore.getInstance().setPageFrom(DepartureLocationStore.PageFrom.OTHER);

        GetOnQueryDepartureIntervalTool.unRegister();

        if (getMap() != null) {
            getMap().removeOnCameraChangeListener(onCameraChangeListener);
        }
        if (mServingSctxController != null) {
            mServingSctxController.onDestroy();
        }
        // Markers are removed only while a map is available, but the list is cleared in either
        // case.
        if (markerList != null && !markerList.isEmpty()) {
            for (Marker marker : markerList) {
                if (getMap() != null) {
                    getMap().remove(marker);
                }
            }
            markerList.clear();
        }
        isDeparturePinShow = false;
        if (mPin != null) {
            if (mPoilistener != null) {
                mPin.removePinListener(mPoilistener);
            }
            mPin.destroy();
            DepartureLocationStore.getInstance().clear();
            mPin = null;
        }
        if (mGuideLine != null) {
            mGuideLine.destroy();
            mGuideLine = null;
        }

        mStartAddress = null;
    }

    @Override
    public void onResume() {
        // Does nothing once quitGetOnComponent has marked the scene invalid. The guide line is
        // shown again only if the pin is shown, while onPause hides it without that check.
        if (!isSceneValid) {
            return;
        }
        if (mGuideLine != null && isDeparturePinShow) {
            mGuideLine.show();
        }
        if (mServingSctxController != null) {
            mServingSctxController.onResume();
        }
    }

    @Override
    public void onPause() {
        if (!isSceneValid) {
            return;
        }
        if (mGuideLine != null) {
            mGuideLine.hide();
        }
        if (mServingSctxController != null) {
            mServingSctxController.onPause();
        }
    }

    @Override
    public void replayPoiInfo() {
        if (!isSceneValid) {
            return;
        }
        if (mPin != null) {
            mPin.replayPoinfo();
        }
    }

    @Override
    public void doBestView(Padding padding) {
        if (!isSceneValid || getMap() == null) {
            return;
        }
        super.doBestView(padding);
        // With mType 1 the view fits every terminal marker; any other type recentres on the last
        // known device location.
        if (mType == 1) {
            // 对所有的推荐上车点做最佳视野
            int pad = DisplayUtils.dp2px(getContext(), 20);
            // A 20 dp inset on every side; at a screen density of 3 that is 60 px.
            Padding intiPadding = new Padding(pad, pad, pad, pad);
            List<IMapElement> eles = new ArrayList<>();
            // The markers are copied one by one because a List of Marker cannot be passed where a
            // List of IMapElement is expected.
            for (IMapElement ele : markerList) {
                eles.add(ele);
            }
            BestViewer.doBestView(getMap(), true, eles, padding, intiPadding, null);
            hideResetView();
        } else {
            // 重置最佳视野
            DIDILocation currentLocation = LocationHelper.getLastKnownLocation(getContext());
            // Without a known location nothing is recentred, and the reset view stays visible.
            if (null == currentLocation) {
                return;
            }
            hideResetView();
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // With the pin shown, the pin is moved to the location at the stored zoom; otherwise
            // only the camera is framed on it.
            if (isDeparturePinShow) {
                if (mPin != null) {
                    mPin.setDepartureLocation(latLng, null, false, mParam.zoomLevel, false, true, "wgs84", true);
                }
            } else {
                BestViewer.doBestView(getMap(), true, mParam.zoomLevel, latLng, padding, null);
            }
        }
    }

    @Override
    public void showDeparturePin(LatLng waypoint) {
        if (getMap() == null || getContext() == null) {
            return;
        }
        // A second call while the pin is shown returns without restarting the pin or building
        // another guide line.
        if (isDeparturePinShow) {
            return;
        }
        isDeparturePinShow = true;
        if (null != mPin) {
            mPin.start();
            // A suggested start with a non-zero operationType is passed along with the waypoint.
            // If its display name is empty or equals the current-location label, null is passed
            // instead.
            if (mStartAddress != null && mStartAddress.operationType != 0) {
                if (TextUtils.isEmpty(mStartAddress.displayName)) {
                    mStartAddress = null;
                } else if (mStartAddress.displayName.equals(getContext().getResources().getString(R.string.global_sug_current_location))) {
                    mStartAddress = null;
                }

                mPin.setDepartureLocation(waypoint, mStartAddress, null, false, mParam.zoomLevel, true, true, "wgs84", false);
                // The suggestion is cleared in both branches, so it applies only to the first
                // show.
                mStartAddress = null;
            } else {
                mPin.setDepartureLocation(waypoint, null, false, mParam.zoomLevel, true, true, "wgs84", false);
                mStartAddress = null;
            }
        } else {
            return;
        }
        // Builds a new guide line from the current camera target when walk lines are enabled and a
        // camera position exists; when walk lines are off, the field is set to null.
        if (null != mParam && mParam.isShowWalkLine) {
            CameraPosition mapCameraPosition = getMap().getCameraPosition();
            if (mapCameraPosition != null) {
                mGuideLine = new GuideLine(getContext(), getMap());
                GuideLineParam param = new GuideLineParam(mParam.dottedineColor, mapCameraPosition.target);
                mGuideLine.setParam(param);
                mGuideLine.show();
            }
        } else {
            mGuideLine = null;
        }
    }

    @Override
    public void setAirPortPickUp(ArrayList<RpcPoi> poiList, int type) {
        if (getContext() == null || getMap() == null) {
            return;
        }
        // Old terminal markers are removed on every call, before the pin check, so a change of
        // type leaves no stale markers.
        for (Marker marker : markerList) {
            getMap().remove(marker);
        }
        markerList.clear();

        if (mPin == null) {
            return;
        }

        mType = type;
        // In the terminal type the listener is detached, the pin's pickup list is emptied, and the
        // pin and guide line are destroyed before one marker per terminal is drawn. mPin stays
        // referenced, and a later non-terminal call restarts it with start().
        if (mType == SELECT_TERMINAL_TYPE) {
            isDeparturePinShow = false;
            if (mPoilistener != null) {
                mPin.removePinListener(mPoilistener);
            }
            mPin.setAirPortPickUp(new ArrayList<RpcPoi>());
            mPin.destroy();
            if (mGuideLine != null) {
                mGuideLine.destroy();
                mGuideLine = null;
            }
            // 展示机场点的样式
            showAllTerminalPoints(poiList);
            // mType is already 1 at this point, so doBestView takes the marker-fitting branch.
            doBestView(mPadding);
        } else {
            // Any other type restarts the pin only if it was hidden, re-attaching the listener and
            // guide line, and then hands the pin the pickup POI list.
            if (!isDeparturePinShow) {
                isDeparturePinShow = true;
                mPin.addPinListener(mPoilistener);

                mPin.start();
                if (mParam.isShowWalkLine) {
                    mGuideLine = new GuideLine(getContext(), getMap());
                    GuideLineParam param = new GuideLineParam(mParam.dottedineColor, getMap().getCameraPosition().target);
                    mGuideLine.setParam(param);
                    mGuideLine.show();
                } else {
                    mGuideLine = null;
                }
            }
            mPin.setAirPortPickUp(poiList);
        }

    }

    @Override
    public void resetClick(LatLng site) {
        // Ignored while terminal markers replace the pin; otherwise moves the pin to site at the
        // stored zoom.
        if (isDeparturePinShow) {
            if (mPin != null) {
                mPin.setDepartureLocation(site, null, false, mParam.zoomLevel, false, true, "wgs84", true);
            }
        }
    }

    @Override
    public void quitGetOnComponent(int animateTime) {

        if (getContext() == null || getMap() == null) {
            return;
        }
        if (mPin != null) {
            // The animation time is set before destroy so that the pin's removal can use it.
            mPin.setQuitAnimateTime(animateTime);
        }

        // Marking the scene invalid turns onResume, onPause, replayPoiInfo, doBestView and
        // setPadding into no-ops from here on.
        isSceneValid = false;

        if (markerList != null && !markerList.isEmpty()) {
            for (Marker marker : markerList) {
                getMap().remove(marker);
            }
            markerList.clear();
        }
        isDeparturePinShow = false;
        // Unlike leave, quitting does not clear the location store, and it leaves the serving
        // controller and the interval tool active.
        if (mPin != null) {
            if (mPoilistener != null) {
                mPin.removePinListener(mPoilistener);
            }
            mPin.destroy();
            mPin = null;
        }
        getMap().removeOnCameraChangeListener(onCameraChangeListener);
        if (mGuideLine != null) {
            mGuideLine.destroy();
            mGuideLine = null;
        }

        mStartAddress = null;
    }

    @Override
    public void setZoomLevel(float zoomLevel) {
        // Stored in mParam, so the new zoom affects only later pin moves and best views, not the
        // current camera.
        if (mParam != null) {
            mParam.zoomLevel = zoomLevel;
        }
    }

    @Override
    public <T extends DepartureBubble> T createDepartureBubble(Class<T> cls) {
        // Returns null when no pin exists.
        if (mPin != null) {
            return mPin.createDepartureBubble(cls);
        }
        return null;
    }

    @Override
    public void removeDepartureBubble() {
        if (mPin != null) {
            mPin.removeDepartureBubble();
        }
    }

    @Override
    public void removeDepartureBubble(boolean isAnim) {
        if (mPin != null) {
            mPin.removeDepartureBubble(isAnim);
        }
    }

    /**
     * 刷新 car 的bitmapdescriptor
     */
    @Override
    public void refreshCarBitmapDescriptor(BitmapDescriptor descriptor) {
        if (mServingSctxController != null) {
            mServingSctxController.refreshCarBitmapDescriptor(descriptor);
        }
    }

    @Override
    public boolean refresh3DCarIcons(boolean isNeedShow3D, List<String> urls) {
        // Returns false when there is no serving controller.
        if (mServingSctxController != null) {
            return mServingSctxController.refresh3DCarIcons(isNeedShow3D, urls);
        }
        return false;
    }

    @Override
    public void setNeedAdsorbDeparture(boolean needNearAdsorbDeparture, LatLng callerLatlng, DepartureController.OnAdsorbDepartureCallback onAdsorbDepartureCallback) {
        // Forwarded to the pin's departure controller only when a serving controller also exists;
        // otherwise the request is dropped.
        if (mServingSctxController != null) {
            if (mPin != null && mPin.getDepartureController() != null) {
                mPin.getDepartureController().setNeedAdsorbDeparture(needNearAdsorbDeparture, callerLatlng, onAdsorbDepartureCallback);
            }
        }
    }

    @Override
    public void getOrderInterceptStatus(final IOrderInterceptCallback callback) {
        // With no pin or no callback, the callback is never invoked.
        if (mPin == null || callback == null) {
            return;
        }
        mPin.getInterceptStatus(callback);
    }

    @Override
    public Bundle transferParams() {
        // Reads the shared DepartureLocationStore rather than the pin, so the bundle holds
        // whatever the store contains at call time.
        Bundle bundle = new Bundle();
        bundle.put(DEPARTURE_ADDRESS, DepartureLocationStore.getInstance().getDepartureAddress());
        bundle.put(DEPARTURE_ADDRESS_LIST, DepartureLocationStore.getInstance().getRecommendDepartureAddressList());
        return bundle;
    }

    private void showAllTerminalPoints(ArrayList<RpcPoi> rpcPois) {
        if (mParam != null && getMap() != null) {
            // Draws nothing without a recommend-point style or its default picture. Each POI
            // becomes a centre-anchored marker kept in markerList so that later calls can remove
            // it.
            if (mParam.reCommendPointStyle == null) {
                return;
            }
            if (mParam.reCommendPointStyle.defaultPic == null) {
                return;
            }
            if (rpcPois != null && rpcPois.size() > 0) {
                for (RpcPoi poi : rpcPois) {
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mParam.reCommendPointStyle.defaultPic));
                    markerOptions.anchor(0.5f, 0.5f);
                    markerOptions.position(new LatLng(poi.base_info.lat, poi.base_info.lng));
                    markerList.add(getMap().addMarker(markerOptions));
                }
            }
        }
    }

    /**
     * 用于扩大地图的边距
     */
    @Override
    public void setPadding(Padding padding) {
        // 防异常保护
        if (isSceneValid == false || getMap() == null || mParam == null) {
            return;
        }
        // A padding equal to the map's current one returns without touching the camera.
        if (padding != null && padding.equals(getMap().getPadding())) {
            return;

        }
        mPadding = padding;
        DLog.d("VamosConfirmGetOnScene", "setPadding ; " + mPadding.toString());

        // For one vendor the padding is applied directly to the map. For any other vendor the
        // camera is re-framed on its current target and zoom with the new padding.
        if (getMap().getCameraPosition() != null && mPadding != null) {
            if (getMap().getMapVendor() == MapVendor.DIDI) {
                getMap().setPadding(mPadding.left, mPadding.top, mPadding.right, mPadding.bottom);
            } else {
                BestViewer.doBestView(getMap(), false, (float) getMap().getCameraPosition().zoom
                        , getMap().getCameraPosition().target, mPadding, null);
            }
        }
    }
}
