/*
 * Backs an address-suggestion page as a map scene: it opens the address selector, relays the
 * selector's callbacks to the caller, and shows a draggable departure pin on the map when the
 * suggestion UI asks for one. A selector start runs initSug first. initSug creates mAddress once
 * and builds the pin-event and map-gesture listeners that the later hooks use, so a selector is
 * started before those hooks run. Show and hide requests arrive through mSugControlCallback, which
 * creates, starts or stops mDepartureComp. That component's events go back through
 * mDepartueCompCallback to the suggestion view's POI change listener. The wrapped callback records
 * the last result and whether the user backed out, and transferParams reads both when the scene is
 * left.
 */
package com.didi.map.global.flow.scene.order.sug;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didi.address.AddressException;
import com.didi.address.AddressResult;
import com.didi.address.GlobalSugCallback;
import com.didi.address.IDidiAddressApi;
import com.didi.address.ISugControlCallback;
import com.didi.address.SugBuild;
import com.didi.address.framework.fragmentmarket.animator.ISwitchAnimator;
import com.didi.address.model.IWayPointsPostCallback;
import com.didi.addressold.DidiAddressApiFactory;
import com.didi.addressold.util.FireBaseEventTrackListener;
import com.didi.addressold.util.FireBaseEventTracker;
import com.didi.common.map.BestViewer;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.PageScene;
import com.didi.map.global.flow.scene.sugpage.GlobalSugActivity;
import com.didi.map.global.model.Bundle;
import com.didi.map.global.model.location.LocationHelper;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.ApiType;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.DepartureLocationInfo;
import com.didi.map.sdk.departure.param.PinStyle;
import com.didi.map.sdk.env.PaxEnvironment;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.entity.WayPoint;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.ResourcesHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.CallFrom;
import com.quavaro.R;

import java.util.List;

/**
 * Registered under scene id 1012 through the IScene.Scene annotation.
 */
@IScene.Scene(id = 1012)
public class SugPageScene extends PageScene<SugPageSceneParam> implements ISugPageSceneController {
    private static final String COTYPE = "wgs84";
    /**
     * Bundle key under which transferParams hands on the chosen start address.
     */
    public static final String SUG_POI = "sug_poi";
    private static final String TAG = "SugPageScene";
    /**
     * Zoom passed to every departure component this class configures; it is static, so all
     * instances share it.
     */
    private static float sZoomLevel = 19.0f;
    /**
     * Created lazily by initSug and kept through leave, so later selector starts reuse the same
     * API object.
     */
    private IDidiAddressApi mAddress;
    /**
     * Last result delivered through the wrapped setResult, read by transferParams.
     */
    private AddressResult mAddressResult;
    /**
     * Built by initPinPoiChangedListener and set as the listener in each departure component
     * parameter.
     */
    private IDepartureCompContract.IDepartueCompCallback mDepartueCompCallback;
    /**
     * Created on the first show request while the map exists, then destroyed and nulled in leave.
     */
    private IDepartureCompContract mDepartureComp;
    private FireBaseEventTrackListener mFireBaseEventTrackListener;
    /**
     * Recorded on each selector start; computeFromPage derives the CallFrom value from it.
     */
    private AddressParam.FromType mFromType;
    /**
     * True after a back press or a close-button click, and false again after setResult.
     */
    private boolean mIsBack;
    private OnMapGestureListener mOnMapGestureListener;
    /**
     * Registered on the address API right after selectAddress, so the suggestion UI can request
     * the pin.
     */
    private ISugControlCallback mSugControlCallback = new ISugControlCallback() {
        public void onDeparturePinShow(boolean isShow, int pinType, Address address, Padding padding) {
            // Requests that arrive while the scene is invalid are ignored.
            if (SugPageScene.this.isSceneValid) {
                StringBuilder sb = new StringBuilder();
                sb.append("onDeparturePinShow:");
                sb.append(isShow);
                sb.append(",type= ");
                sb.append(pinType);
                sb.append(", addr =");
                sb.append(address);
                SystemUtils.log(Log.ERROR, "ccc", sb.toString(), null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$1", 115);
                // Creation branch: it runs only when no component exists yet and a map is present,
                // and a hide request here does nothing.
                if (SugPageScene.this.mDepartureComp == null && SugPageScene.this.mMapView != null && SugPageScene.this.getMap() != null) {
                    if (isShow) {
                        // The component is created with the application context and the map, then
                        // configured, and only then started.
                        SugPageScene.this.mDepartureComp = DepartureFactory.createCoreManager();
                        SugPageScene.this.mDepartureComp.create(SugPageScene.this.getContext().getApplicationContext(), SugPageScene.this.getMap());
                        SugPageScene.this.mDepartureComp.setConfigParam(getDepartureCompParam(pinType));
                        SugPageScene.this.mDepartureComp.start();
                        // The camera centres on the given address, else on the last known
                        // location; moveToTargetAddress ignores a null target.
                        if (address != null) {
                            moveToTargetAddress(new LatLng(address.latitude, address.longitude));
                        } else {
                            moveToTargetAddress(getLocLatLng());
                        }
                    }
                } else if (SugPageScene.this.mDepartureComp != null) {
                    if (isShow) {
                        if (!SugPageScene.this.mDepartureComp.isStarted()) {
                            SugPageScene.this.mDepartureComp.setConfigParam(getDepartureCompParam(pinType));
                            SugPageScene.this.mDepartureComp.start();
                        }
                        if (address != null) {
                            moveToTargetAddress(new LatLng(address.latitude, address.longitude));
                        } else {
                            moveToTargetAddress(getLocLatLng());
                        }
                    } else {
                        SugPageScene.this.mDepartureComp.stop();
                    }
                }
            }
        }

        // Builds the pin config: dragging required, call-from derived from pin type, user identity
        // from PaxEnvironment, and pin, recommendation and fence visibility from mParam.pin, so
        // pin must be set. It uses the reverse-geocode API type, mDepartueCompCallback as listener
        // and sZoomLevel.
        private DepartureCompParam getDepartureCompParam(int pinType) {
            return new DepartureCompParam.Builder().requireByDrag(true).callFrom(computeFromPage(pinType)).phoneNum(PaxEnvironment.getInstance().getPhoneNumber()).token(PaxEnvironment.getInstance().getToken()).userId(PaxEnvironment.getInstance().getUid()).departureTime(SugPageScene.this.mParam.pin.getDepartureTime()).isPinVisible(SugPageScene.this.mParam.pin.getPinVisible()).isRecPointVisible(SugPageScene.this.mParam.pin.getRecommendVisible()).isFenceVisible(SugPageScene.this.mParam.pin.getFenceVisible()).pinStyle(getPinStyle(pinType)).recStyle(null).apiType(ApiType.DEPARTURE_REVERSE_GEO).listener(SugPageScene.this.mDepartueCompCallback).zoom(SugPageScene.sZoomLevel).build();
        }

        // Pin type 1 gives the start style and 2 the end style; any other value falls back to the
        // start style.
        private PinStyle getPinStyle(int pinType) {
            if (pinType == 1) {
                return getStartPinStyleData();
            }
            if (pinType == 2) {
                return getEndPinStyleData();
            }
            return getStartPinStyleData();
        }

        // Example: HOME with pinType 2 gives GLOBAL_FROMHOME_ENDSUG_DRAG, and CONFIRM with 1 gives
        // GLOBAL_FROMBUBBLE_STARTSUG_DRAG. Other from types fall through to the generic
        // GLOBAL_START/ENDSUG_DRAG values, and a pinType other than 1 or 2 ends at UNKNOWN. A null
        // from type gives UNKNOWN whatever the pin type.
        private CallFrom computeFromPage(int pinType) {
            if (SugPageScene.this.mFromType == null) {
                return CallFrom.UNKNOWN;
            }
            switch (SugPageScene.this.mFromType) {
                case HOME:
                    if (pinType == 1) {
                        return CallFrom.GLOBAL_FROMHOME_STARTSUG_DRAG;
                    }
                    if (pinType == 2) {
                        return CallFrom.GLOBAL_FROMHOME_ENDSUG_DRAG;
                    }
                    // Breaking here lets the generic mapping below decide.
                    break;
                case CONFIRM:
                    if (pinType == 1) {
                        return CallFrom.GLOBAL_FROMBUBBLE_STARTSUG_DRAG;
                    }
                    if (pinType == 2) {
                        return CallFrom.GLOBAL_FROMBUBBLE_ENDSUG_DRAG;
                    }
                    break;
                default:
                    break;
            }
            if (pinType == 1) {
                return CallFrom.GLOBAL_STARTSUG_DRAG;
            }
            if (pinType == 2) {
                return CallFrom.GLOBAL_ENDSUG_DRAG;
            }
            return CallFrom.UNKNOWN;
        }

        // Start style: a green inner circle with black outer circle, rectangle and shadow. The end
        // style below differs only in its orange inner circle.
        private PinStyle getStartPinStyleData() {
            PinStyle pinStyle = new PinStyle();
            pinStyle.rectVisible = true;
            pinStyle.bigCircleColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            pinStyle.smallCircleColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_green);
            pinStyle.rectColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            pinStyle.shadowColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            return pinStyle;
        }

        private PinStyle getEndPinStyleData() {
            PinStyle pinStyle = new PinStyle();
            pinStyle.rectVisible = true;
            pinStyle.bigCircleColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            pinStyle.smallCircleColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_orange);
            pinStyle.rectColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            pinStyle.shadowColor = ResourcesHelper.getColor(SugPageScene.this.getContext(), R.color.global_map_flow_pin_color_black);
            return pinStyle;
        }

        // Jumps the camera without animation at fixed zoom 18, and does nothing on a null target
        // or a missing map.
        private void moveToTargetAddress(LatLng targetLatLng) {
            if (SugPageScene.this.mMapView != null && targetLatLng != null && SugPageScene.this.mMapView != null && SugPageScene.this.getMap() != null) {
                SugPageScene.this.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(targetLatLng, 18.0f));
            }
        }

        // Animated counterpart of moveToTargetAddress, through BestViewer at zoom 18.
        private void animateToTargetAddress(LatLng targetLatLng) {
            if (targetLatLng != null && SugPageScene.this.mMapView != null && SugPageScene.this.getMap() != null) {
                BestViewer.doBestView(SugPageScene.this.getMap(), true, Float.valueOf(18.0f), targetLatLng, null, null);
            }
        }

        // Returns null when no last known location exists; callers then skip the camera move.
        private LatLng getLocLatLng() {
            DIDILocation location = LocationHelper.getLastKnownLocation(SugPageScene.this.getContext());
            if (location != null) {
                return new LatLng(location.getLatitude(), location.getLongitude());
            }
            return null;
        }

        // The reset button animates to the current location and pushes that location to the
        // component as the new departure in wgs84 coordinates. The location is read separately for
        // each of the two uses.
        public void onResetBtnClick() {
            if (SugPageScene.this.isSceneValid) {
                animateToTargetAddress(getLocLatLng());
                if (SugPageScene.this.mDepartureComp != null) {
                    SugPageScene.this.mDepartureComp.updateDepartureLocation(new DepartureLocationInfo(getLocLatLng(), null, "wgs84"), true);
                }
            }
        }
    };

    /**
     * The padding starts empty; doBestView later applies its fields to the map.
     */
    public SugPageScene(SugPageSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
        this.mParam = param;
        this.mMapView = mapViewHolder;
        this.mPadding = new Padding();
    }

    /**
     * Relays pin events to the suggestion view's POI change listener. Each handler first checks
     * that the controller and the listener exist, and reads mAddress, which initSug sets before
     * building this callback.
     */
    private void initPinPoiChangedListener() {
        this.mDepartueCompCallback = new IDepartureCompContract.IDepartueCompCallback() {
            public void onStartDragging() {
            }

            // A null loading position is skipped; otherwise only its latitude and longitude are
            // forwarded.
            public void onDepartureLoading(LatLng loadingLatLng) {
                if (loadingLatLng != null && SugPageScene.this.mAddress.getSugViewController() != null && SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener() != null) {
                    SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener().onPinLoading(loadingLatLng.latitude, loadingLatLng.longitude);
                }
            }

            // The departure result is converted to an Address with the application context before
            // it is forwarded.
            public void onDepartureAddressChanged(DepartureAddress address) {
                if (SugPageScene.this.mAddress.getSugViewController() != null && SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener() != null) {
                    SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener().onPinPoiChanged(SugModelConverter.convert2Address(SugPageScene.this.getContext().getApplicationContext(), address));
                }
            }

            // Unlike the other handlers, a failure is forwarded only while the map view holder is
            // present too.
            public void onFetchAddressFailed(LatLng errorLatLng) {
                if (SugPageScene.this.mAddress.getSugViewController() != null && SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener() != null && SugPageScene.this.mMapView != null) {
                    SugPageScene.this.mAddress.getSugViewController().getPoiChangeListener().onPinFetchPoiFailed(SugModelConverter.convert2Address(SugPageScene.this.getContext().getApplicationContext(), errorLatLng));
                }
            }
        };
    }

    /**
     * Only touch-down and scroll reach the suggestion view. Every handler returns false, so the
     * map still handles each gesture itself.
     */
    private void initMapGestureListener() {
        this.mOnMapGestureListener = new OnMapGestureListener() {
            public boolean onDown(float x, float y) {
                if (SugPageScene.this.mAddress.getSugViewController() != null) {
                    SugPageScene.this.mAddress.getSugViewController().onMapTouch();
                }
                return false;
            }

            public boolean onUp(float x, float y) {
                return false;
            }

            public boolean onScroll(float x, float y) {
                if (SugPageScene.this.mAddress.getSugViewController() != null) {
                    SugPageScene.this.mAddress.getSugViewController().onMapScroll();
                }
                return false;
            }

            public boolean onFling(float x, float y) {
                return false;
            }

            public boolean onSingleTap(float x, float y) {
                return false;
            }

            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            public boolean onLongPress(float x, float y) {
                return false;
            }

            public void onMapStable() {
            }
        };
    }

    public void enter(Bundle params) {
        // A NullPointerException while entering is logged and swallowed.
        try {
            super.enter(params);
        } catch (NullPointerException e) {
            Log.d(TAG, "enter error", e);
        }
    }

    /**
     * The component is destroyed and nulled, so the next show request builds a fresh one. mAddress
     * is kept, so a later initSug does not recreate it but registers the gesture listener again.
     */
    public void leave() {
        // The base class leaves first; then the selector fragment closes and the map gesture hook
        // is removed.
        super.leave();
        if (this.mAddress != null) {
            this.mAddress.closeFragment();
        }
        if (this.mDepartureComp != null) {
            this.mDepartureComp.destroy();
            this.mDepartureComp = null;
        }
        if (!(this.mMapView == null || getMap() == null)) {
            getMap().removeOnMapGestureListener(this.mOnMapGestureListener);
        }
    }

    /**
     * Tells the component that the map became visible; onPause below reports it hidden. Both do
     * nothing while the scene is invalid or before any pin was shown.
     */
    public void onResume() {
        if (!this.isSceneValid) {
            return;
        }
        if (this.mDepartureComp != null) {
            this.mDepartureComp.onMapVisible(true);
        }
    }

    public void onPause() {
        if (!this.isSceneValid) {
            return;
        }
        if (this.mDepartureComp != null) {
            this.mDepartureComp.onMapVisible(false);
        }
    }

    /**
     * Example: if the result's start has operationType 2 and the user did not back out, the bundle
     * holds it under SUG_POI. A back press, a missing result or start, or operationType 0 returns
     * null instead.
     */
    public Bundle transferParams() {
        if (!this.mIsBack && this.mAddressResult != null && this.mAddressResult.start != null && this.mAddressResult.start.operationType != 0) {
            Bundle mBundle = new Bundle();
            mBundle.put(SUG_POI, this.mAddressResult.start);
            return mBundle;
        }
        return null;
    }

    /**
     * initSug must run before selectAddress so mAddress exists. If selectAddress throws
     * AddressException, the control callback is not registered and mFromType keeps its earlier
     * value.
     */
    public void startPoiSelector(Activity activity, int requestCode, AddressParam params, GlobalSugCallback callback) throws AddressException {
        initSug(callback, getContext().getApplicationContext());
        this.mAddress.selectAddress(activity, requestCode, params, getSugCallback(callback));
        this.mAddress.setSugControlCallback(this.mSugControlCallback);
        this.mFromType = params.fromType;
    }

    /**
     * Same sequence as the Activity variant, with a Fragment hosting the selector.
     */
    public void startPoiSelector(Fragment fragment, int requestCode, AddressParam params, GlobalSugCallback callback) throws AddressException {
        initSug(callback, getContext().getApplicationContext());
        this.mAddress.selectAddress(fragment, requestCode, params, getSugCallback(callback));
        this.mAddress.setSugControlCallback(this.mSugControlCallback);
        this.mFromType = params.fromType;
    }

    /**
     * Needs a selector started first, since only initSug creates mAddress.
     */
    public void enableCloseSugFragment(boolean enabled) {
        this.mAddress.enableCloseSugFragment(enabled);
    }

    /**
     * Setting mIsBack makes transferParams return null, until a later result resets it.
     */
    public boolean onBackPressed() {
        this.mIsBack = true;
        if (this.mAddress != null) {
            return this.mAddress.onBackPressed();
        }
        return false;
    }

    /**
     * The activity opens only when context, params and scene param are all non-null. The from type
     * is still recorded whenever params is non-null, even if the activity did not open.
     */
    public void startGlobalSugActivity(Context context, AddressParam params, SugPageSceneParam sugPageSceneParam, GlobalSugCallback callback) {
        if (!(context == null || params == null || sugPageSceneParam == null)) {
            GlobalSugActivity.open(context, params, sugPageSceneParam, callback);
        }
        if (params != null) {
            this.mFromType = params.fromType;
        }
    }

    /**
     * The listener is also set through a static call on FireBaseEventTracker, so it applies at the
     * tracker level rather than to this scene alone.
     */
    public void setFireBaseTrackEventListener(FireBaseEventTrackListener fireBaseEventTrackListener) {
        this.mFireBaseEventTrackListener = fireBaseEventTrackListener;
        FireBaseEventTracker.setFireBaseEventTrackListener(this.mFireBaseEventTrackListener);
    }

    /**
     * Does nothing before any selector has been started.
     */
    public void closeSugSession() {
        if (this.mAddress != null) {
            this.mAddress.closeSugSession();
        }
    }

    /**
     * Wraps the caller's callback so the scene can track state: every method delegates, the close
     * button sets mIsBack, and setResult clears it and stores the result. A null callback gives
     * null, which selectAddress then receives.
     */
    private GlobalSugCallback getSugCallback(final GlobalSugCallback globalSugCallback) {
        if (globalSugCallback == null) {
            return null;
        }
        return new GlobalSugCallback() {
            public void onStartEndAddressChanged(Address startAddress, Address endAddress) {
                globalSugCallback.onStartEndAddressChanged(startAddress, endAddress);
            }

            public void onSubmitWayPoints(FragmentActivity activity, List<WayPoint> wayPoints, List<WayPoint> changed, IWayPointsPostCallback iWayPointsPostCallback) {
                globalSugCallback.onSubmitWayPoints(activity, wayPoints, changed, iWayPointsPostCallback);
            }

            public void onEnterWayPoint(Address start, Address end) {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onEnterWayPoint()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 448);
                globalSugCallback.onEnterWayPoint(start, end);
            }

            public void onCloseButtonClick() {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onCloseButtonClick()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 464);
                // mIsBack is set before delegating, so transferParams already returns null while
                // the caller handles the close.
                SugPageScene.this.mIsBack = true;
                globalSugCallback.onCloseButtonClick();
            }

            public boolean onCloseButtonIntercept() {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onCloseButtonIntercept()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 471);
                return globalSugCallback.onCloseButtonIntercept();
            }

            public void setResult(AddressResult addressResult) {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback setResult()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 477);
                // Cleared so that transferParams can hand on this result even after an earlier
                // back press.
                SugPageScene.this.mIsBack = false;
                SugPageScene.this.mAddressResult = addressResult;
                globalSugCallback.setResult(addressResult);
            }

            public void onAttach(int type) {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onAttach()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 484);
                globalSugCallback.onAttach(type);
            }

            public void onDetach(int type) {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onDetach()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 490);
                globalSugCallback.onDetach(type);
            }

            public void onStartChoosen(Address addr) {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onStartChoosen()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 497);
                globalSugCallback.onStartChoosen(addr);
            }

            public void onSugSessionClosed() {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onSugSessionClosed()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 504);
                globalSugCallback.onSugSessionClosed();
            }

            public ISwitchAnimator getSwitchAnimator() {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback getSwitchAnimator()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 511);
                return globalSugCallback.getSwitchAnimator();
            }

            public SugBuild getSugBuild() {
                return globalSugCallback.getSugBuild();
            }

            public void onOpenWebUrl(String url) {
                globalSugCallback.onOpenWebUrl(url);
            }

            public void onCancelButtonPressed() {
                SystemUtils.log(Log.DEBUG, SugPageScene.TAG, "GlobalSugCallback onCancelButtonPressed()", null, "com.didi.map.global.flow.scene.order.sug.SugPageScene$4", 527);
                globalSugCallback.onCancelButtonPressed();
            }
        };
    }

    /**
     * Runs its setup once, while mAddress is still null. Later calls only register the gesture
     * listener again. The gesture listener and the zero-padding best view apply only if the map
     * exists at that moment.
     */
    private void initSug(GlobalSugCallback callback, Context context) {
        if (this.mAddress == null) {
            this.mAddress = DidiAddressApiFactory.createDidiAddress(context);
            initPinPoiChangedListener();
            initMapGestureListener();
            if (getMap() != null) {
                getMap().addOnMapGestureListener(this.mOnMapGestureListener);
                doBestView(new Padding(0, 0, 0, 0));
            }
        } else if (getMap() != null) {
            // Removing before adding keeps the same listener from being registered on the map
            // twice.
            getMap().removeOnMapGestureListener(this.mOnMapGestureListener);
            getMap().addOnMapGestureListener(this.mOnMapGestureListener);
        }
    }

    /**
     * The argument only gates the call. The map padding comes from mPadding's fields, not from the
     * padding passed in, so initSug's zero padding applies whatever mPadding holds.
     */
    public void doBestView(Padding padding) {
        super.doBestView(padding);
        if (getMap() != null && padding != null) {
            getMap().setPadding(this.mPadding.left, this.mPadding.top, this.mPadding.right, this.mPadding.bottom);
        }
    }
}
