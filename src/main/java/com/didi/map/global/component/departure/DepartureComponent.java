/*
 * Wraps an SDK departure pin made by DepartureFactory. create makes the pin and hands it a param
 * converted from the component's config; start draws the zone, starts the pin and places it;
 * destroy removes both. The SDK's callbacks pass through a listener built in toPinParam, which
 * checks each loading point against the zone before telling the registered callback and turns SDK
 * addresses into the component's DepartureAddress. setConfigParam must come before create, while
 * the callback is read at each event and may be registered at any time.
 */
package com.didi.map.global.component.departure;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.common.map.util.DDSphericalUtil;
import com.didi.map.global.component.departure.circle.ZoneCircleOption;
import com.didi.map.global.component.departure.model.DepartureAddress;
import com.didi.map.sdk.departure.DepartureFactory;
import com.didi.map.sdk.departure.param.ApiType;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.PinStyle;
import com.sdk.poibase.ModelConverter;

/**
 * The global departure component: the map SDK's departure pin (kept at the map's centre, naming
 * the place under it through the POI server) with the component's configuration, and the zone
 * circle it may be moved in. A pin dragged out of a zone that allows no leaving is put back at
 * the zone's centre. The callback hears the drag, the lookup and the address.
 */
public class DepartureComponent {
    private DepartureCompParams mParams;
    private com.didi.map.sdk.departure.IDepartureCompContract mPin;
    private IDepartureCompContract.IDepartureComponentCallback mCallback;
    private Map mMap;
    private Circle mZone;

    public void setConfigParam(DepartureCompParams params) {
        mParams = params;
    }

    public void registerCallback(IDepartureCompContract.IDepartureComponentCallback callback) {
        mCallback = callback;
    }

    public void create(Context context, Map map) {
        mMap = map;
        mPin = DepartureFactory.createCoreManager();
        mPin.create(context, map);
        // The pin's param is built once, here, so a config set after create does not reach the
        // pin, though start and the zone check read the newer config.
        mPin.setConfigParam(toPinParam());
    }

    public void start() {
        if (mPin == null) {
            return;
        }
        ZoneCircleOption zone = mParams == null ? null : mParams.zoneCircleOptions;
        // A zone with no centre is not drawn, and outOfZone treats it as no limit as well.
        if (zone != null && zone.center != null && mMap != null) {
            mZone = mMap.addCircle(new CircleOptions().center(zone.center).radius(zone.radius)
                    .strokeWidth(zone.strokeWidth).strokeColor(zone.strokeColor).fillColor(zone.fillColor));
        }
        mPin.start();
        if (mParams != null && mParams.locationInfo != null) {
            // The false here differs from the true used when the pin is put back into the zone.
            mPin.updateDepartureLocation(mParams.locationInfo, false);
        }
    }

    public void setPadding(Padding padding) {
        // Padding is passed in the order left, top, right, bottom; a null padding, or a call after
        // destroy, is ignored.
        if (mMap != null && padding != null) {
            mMap.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    public void destroy() {
        if (mPin != null) {
            mPin.destroy();
            mPin = null;
        }
        // The zone is removed before mMap is nulled, because it needs the map to remove it.
        if (mZone != null && mMap != null) {
            mMap.remove(mZone);
        }
        mZone = null;
        mMap = null;
    }

    /** Whether the point lies where the pin may not go (out of a zone that allows no leaving). */
    private boolean outOfZone(LatLng latLng) {
        ZoneCircleOption zone = mParams == null ? null : mParams.zoneCircleOptions;
        // Example: with a radius of 500, allowDragToOuter false and a point 620 from the centre,
        // this gives true; with the default allowDragToOuter true it is always false.
        return zone != null && zone.center != null && !zone.allowDragToOuter && latLng != null
                && DDSphericalUtil.computeDistanceBetween(zone.center, latLng) > zone.radius;
    }

    private DepartureCompParam toPinParam() {
        DepartureCompParam.Builder builder = new DepartureCompParam.Builder();
        if (mParams != null) {
            // The style is copied field by field because the SDK has its own PinStyle type.
            PinStyle style = null;
            if (mParams.pinStyle != null) {
                style = new PinStyle();
                style.rectVisible = mParams.pinStyle.rectVisible;
                style.bigCircleColor = mParams.pinStyle.bigCircleColor;
                style.smallCircleColor = mParams.pinStyle.smallCircleColor;
                style.rectColor = mParams.pinStyle.rectColor;
                style.shadowColor = mParams.pinStyle.shadowColor;
            }
            builder.requireByDrag(mParams.requireByDrag).callFrom(mParams.callFrom)
                    .departureTime(mParams.departureTime).isPinVisible(mParams.isPinVisible)
                    .isRecPointVisible(mParams.isRecPointVisible).pinStyle(style).zoom(mParams.zoom)
                    .apiType(mParams.apiType == null ? null : ApiType.valueOf(mParams.apiType.name()));
        }
        return builder.listener(new com.didi.map.sdk.departure.IDepartureCompContract.IDepartueCompCallback() {
            @Override
            public void onStartDragging() {
                if (mCallback != null) {
                    mCallback.onStartDragging();
                }
            }

            @Override
            public void onDepartureLoading(LatLng latLng) {
                // A point outside the zone sends the pin back to the zone's centre as a wgs84
                // point, and the callback is not told about that loading.
                if (outOfZone(latLng)) {
                    mPin.updateDepartureLocation(
                            new com.didi.map.sdk.departure.param.DepartureLocationInfo(mParams.zoneCircleOptions.center, null, "wgs84"),
                            true);
                    return;
                }
                if (mCallback != null) {
                    mCallback.onDepartureLoading(latLng);
                }
            }

            @Override
            public void onDepartureAddressChanged(com.didi.map.sdk.departure.DepartureAddress address) {
                // An event with no address, or whose address has no inner address, is dropped
                // without telling the callback.
                if (mCallback == null || address == null || address.getAddress() == null) {
                    return;
                }
                mCallback.onDepartureAddressChanged(new DepartureAddress(
                        ModelConverter.convertToAddress(address.getAddress().base_info), address.isRecommendPoi(), 0, null));
            }

            @Override
            public void onFetchAddressFailed(LatLng latLng) {
                // The SDK's onFetchAddressFailed maps to the callback's onFetchAddressFail.
                if (mCallback != null) {
                    mCallback.onFetchAddressFail(latLng);
                }
            }
        }).build();
    }
}
