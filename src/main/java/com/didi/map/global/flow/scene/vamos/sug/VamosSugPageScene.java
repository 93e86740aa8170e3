/*
 * Runs the address suggestion flow for the carpool pages and drives the map pin under it.
 * startPoiSelector opens the suggestion page through the lazily created address API, with a
 * wrapped host callback, and hands the page mSugControlCallback. That callback starts or stops the
 * departure component when the page asks for a pin, and it moves the camera. Pin events from the
 * component go back to the page's POI listener, and a resolved address also goes to the host. The
 * wrapper records the chosen result and whether the page was closed; transferParams reads both to
 * pass the start on. leave closes the page and destroys the component.
 */
package com.didi.map.global.flow.scene.vamos.sug;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.didi.address.AddressResult;
import com.didi.address.IDidiAddressApi;
import com.didi.address.ISugControlCallback;
import com.didi.addressold.DidiAddressApiFactory;
import com.didi.addressold.util.FireBaseEventTrackListener;
import com.didi.addressold.util.FireBaseEventTracker;
import com.didi.addressold.vamos.AddressException;
import com.didi.addressold.vamos.GlobalSugCallback;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.global.component.mapviewholder.MapViewHolder;
import com.didi.map.global.flow.scene.IScene;
import com.didi.map.global.flow.scene.order.sug.SugModelConverter;
import com.didi.map.global.flow.scene.vamos.BaseVamosPageScene;
import com.didi.map.global.flow.scene.vamos.sug.sugpage.VamosGlobalSugActivity;
import com.didi.map.global.model.Bundle;
import com.didi.map.sdk.departure.DepartureAddress;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.IDepartureCompContract;
import com.didi.map.sdk.departure.param.ApiType;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.sdk.address.address.entity.Address;
import com.sdk.poibase.AddressParam;

/**
 * Vamos suggestion scene: the suggestion page over the map; start and end pages show the
 * departure pin, whose named point goes to the page and to the host's
 * {@link GlobalSugCallback#onDepartureLocationChanged}. Passes the chosen start on to the next
 * scene unless the page was left by back or close.
 */
@IScene.Scene(id = SugPageSceneConstants.VAMOS_SUG_SCENE)
public class VamosSugPageScene extends BaseVamosPageScene<VamosSugPageSceneParam> implements IVamosSugPageSceneController {
    /**
     * Bundle key under which transferParams puts the chosen start address for the next scene.
     */
    public static final String SUG_POI = "sug_poi";
    /**
     * The zoom for every camera move here and for the departure component's config.
     */
    private static final float ZOOM = 18f;

    /**
     * Created on first use by address(), so it stays null until a selector is started; every use
     * checks it for null.
     */
    private IDidiAddressApi mAddress;
    /**
     * Created on the first request to show the pin and destroyed in leave. Hiding the pin only
     * stops it, so it can be reused.
     */
    private IDepartureCompContract mDepartureComp;
    /**
     * The last result the page reported through the wrapper; transferParams reads it.
     */
    private AddressResult mAddressResult;
    /**
     * Set by back or close and cleared by a new result, so only a result chosen after the last
     * back or close is passed on.
     */
    private boolean mIsBack;
    /**
     * The pin type of the latest show request, sent to the host with each resolved address.
     */
    private int mPinType;

    public VamosSugPageScene(VamosSugPageSceneParam param, MapViewHolder mapViewHolder) {
        super(param, mapViewHolder);
    }

    private final ISugControlCallback mSugControlCallback = new ISugControlCallback() {
        @Override
        public void onDeparturePinShow(boolean isShow, int pinType, Address address, Padding padding) {
            // Ignored after leave, or when there is no map.
            if (!isSceneValid || getMap() == null) {
                return;
            }
            if (!isShow) {
                if (mDepartureComp != null) {
                    mDepartureComp.stop();
                }
                return;
            }
            mPinType = pinType;
            if (mDepartureComp == null) {
                mDepartureComp = DepartureFactory.createCoreManager();
                mDepartureComp.create(getContext().getApplicationContext(), getMap());
            }
            // The config is applied only when the component starts. A show while it is already
            // running keeps the first config, whose pin flags came from mParam.pin at that moment.
            if (!mDepartureComp.isStarted()) {
                mDepartureComp.setConfigParam(departureParam());
                mDepartureComp.start();
            }
            // The camera goes to the page's address, or to the param's latLng when no address is
            // given; with neither, the camera does not move. For example, an address at 10.0, 20.0
            // moves the camera there at zoom 18.
            LatLng target = address != null ? new LatLng(address.latitude, address.longitude) : mParam.latLng;
            if (target != null) {
                getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target, ZOOM));
            }
        }

        @Override
        public void onResetBtnClick() {
            // Reset always goes to the param's latLng and is animated, unlike the instant move on
            // show.
            if (isSceneValid && mParam.latLng != null && getMap() != null) {
                getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(mParam.latLng, ZOOM));
            }
        }
    };

    private DepartureCompParam departureParam() {
        // With no pin config, the pin is visible, recommended points and fences are hidden, and
        // the departure time is 0.
        return new DepartureCompParam.Builder().requireByDrag(true)
                .isPinVisible(mParam.pin == null || mParam.pin.getPinVisible())
                .isRecPointVisible(mParam.pin != null && mParam.pin.getRecommendVisible())
                .isFenceVisible(mParam.pin != null && mParam.pin.getFenceVisible())
                .departureTime(mParam.pin == null ? 0 : mParam.pin.getDepartureTime())
                .apiType(ApiType.DEPARTURE_REVERSE_GEO).zoom(ZOOM).listener(mPinListener).build();
    }

    /**
     * The host callback of the latest selector, set by wrap. The pin listener sends resolved
     * addresses to it.
     */
    private GlobalSugCallback mHostCallback;

    /**
     * Passes the component's pin events to the page's POI listener; only a resolved address also
     * reaches the host. The start of a drag is ignored.
     */
    private final IDepartureCompContract.IDepartueCompCallback mPinListener = new IDepartureCompContract.IDepartueCompCallback() {
        @Override
        public void onStartDragging() {
        }

        @Override
        public void onDepartureLoading(LatLng latLng) {
            // Every link in the chain is checked because each one may be null, for example before
            // a selector has been started.
            if (mAddress != null && mAddress.getSugViewController() != null
                    && mAddress.getSugViewController().getPoiChangeListener() != null) {
                mAddress.getSugViewController().getPoiChangeListener().onPinLoading(latLng.latitude, latLng.longitude);
            }
        }

        @Override
        public void onDepartureAddressChanged(DepartureAddress address) {
            // Converted once, so the page and the host receive the same Address.
            Address named = SugModelConverter.convert2Address(getContext().getApplicationContext(), address);
            if (mAddress != null && mAddress.getSugViewController() != null
                    && mAddress.getSugViewController().getPoiChangeListener() != null) {
                mAddress.getSugViewController().getPoiChangeListener().onPinPoiChanged(named);
            }
            if (mHostCallback != null && getMap() != null) {
                // The current camera zoom is sent along, cast to float.
                mHostCallback.onDepartureLocationChanged(mPinType, named, (float) getMap().getCameraPosition().zoom);
            }
        }

        @Override
        public void onFetchAddressFailed(LatLng latLng) {
            if (mAddress != null && mAddress.getSugViewController() != null
                    && mAddress.getSugViewController().getPoiChangeListener() != null) {
                // On failure, the page gets an address built from the bare coordinates.
                mAddress.getSugViewController().getPoiChangeListener().onPinFetchPoiFailed(
                        SugModelConverter.convert2Address(getContext(), latLng));
            }
        }
    };

    @Override
    public void leave() {
        // The base leave runs first. Then the page is closed and the component is destroyed and
        // set to null, so a later show would create a new one.
        super.leave();
        if (mAddress != null) {
            mAddress.closeFragment();
        }
        if (mDepartureComp != null) {
            mDepartureComp.destroy();
            mDepartureComp = null;
        }
    }

    @Override
    public void onResume() {
        // Tells the component whether the map is visible, but only while the scene is valid and
        // the component exists; onPause does the same with false.
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(true);
        }
    }

    @Override
    public void onPause() {
        if (isSceneValid && mDepartureComp != null) {
            mDepartureComp.onMapVisible(false);
        }
    }

    @Override
    public Bundle transferParams() {
        // The start is passed on only if the page did not end by back or close, a result with a
        // start exists, and that start's operationType is non-zero. Otherwise this returns null.
        if (!mIsBack && mAddressResult != null && mAddressResult.start != null && mAddressResult.start.operationType != 0) {
            Bundle bundle = new Bundle();
            bundle.put(SUG_POI, mAddressResult.start);
            return bundle;
        }
        return null;
    }

    @Override
    public void setFireBaseTrackEventListener(FireBaseEventTrackListener listener) {
        FireBaseEventTracker.setFireBaseEventTrackListener(listener);
    }

    @Override
    public boolean onBackPressed() {
        // Marked as back before the page is asked, so even an unhandled back stops transferParams
        // from passing a result. Returns false when no page was opened.
        mIsBack = true;
        return mAddress != null && mAddress.onBackPressed();
    }

    @Override
    public void enableCloseSugFragment(boolean canClose) {
        if (mAddress != null) {
            mAddress.enableCloseSugFragment(canClose);
        }
    }

    @Override
    public void startPoiSelector(Activity baseActivity, int requestId, AddressParam inputParam, GlobalSugCallback callback)
            throws AddressException {
        try {
            // The address library's exception is rethrown as this package's AddressException, with
            // the same message and cause; in that case the control callback is not set.
            address().selectAddress(baseActivity, requestId, inputParam, wrap(callback));
        } catch (com.didi.address.AddressException e) {
            throw new AddressException(e.getMessage(), e);
        }
        // Set after selectAddress, on the API that address() created, so this page's pin requests
        // reach mSugControlCallback.
        mAddress.setSugControlCallback(mSugControlCallback);
    }

    @Override
    public void startPoiSelector(Fragment fragment, int requestId, AddressParam inputParam, GlobalSugCallback callback)
            throws AddressException {
        try {
            address().selectAddress(fragment, requestId, inputParam, wrap(callback));
        } catch (com.didi.address.AddressException e) {
            throw new AddressException(e.getMessage(), e);
        }
        mAddress.setSugControlCallback(mSugControlCallback);
    }

    @Override
    public void startGlobalSugActivity(Context context, AddressParam inputParam, VamosSugPageSceneParam param,
                                       GlobalSugCallback callback) {
        // If any argument is null, nothing is opened and no error is raised.
        if (context != null && inputParam != null && param != null) {
            VamosGlobalSugActivity.open(context, inputParam, param, callback);
        }
    }

    private IDidiAddressApi address() {
        // Created with the application context and reused by later selectors.
        if (mAddress == null) {
            mAddress = DidiAddressApiFactory.createDidiAddress(getContext().getApplicationContext());
        }
        return mAddress;
    }

    /** Keeps the chosen result and the close state for transferParams, then hands each event on. */
    private GlobalSugCallback wrap(final GlobalSugCallback host) {
        // Each new selector replaces the host that pin addresses are sent to.
        mHostCallback = host;
        return new GlobalSugCallback() {
            @Override
            public void setResult(AddressResult result) {
                // A new result clears an earlier back or close, so transferParams can pass it on.
                mIsBack = false;
                mAddressResult = result;
                if (host != null) {
                    host.setResult(result);
                }
            }

            @Override
            public void onCloseButtonClick() {
                // transferParams treats a close the same as a back.
                mIsBack = true;
                if (host != null) {
                    host.onCloseButtonClick();
                }
            }

            @Override
            public boolean onCloseButtonIntercept() {
                // Without a host, the close is not intercepted.
                return host != null && host.onCloseButtonIntercept();
            }

            @Override
            public void onAttach(int containerId) {
                if (host != null) {
                    host.onAttach(containerId);
                }
            }

            @Override
            public void onDetach(int containerId) {
                if (host != null) {
                    host.onDetach(containerId);
                }
            }

            @Override
            public void onCancelButtonPressed() {
                if (host != null) {
                    host.onCancelButtonPressed();
                }
            }
        };
    }
}
