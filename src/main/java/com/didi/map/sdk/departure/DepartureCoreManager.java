/*
 * Keeps a marker at the map's centre while started and asks the POI server what lies there. The
 * camera listener is added by start and removed by stop. On each camera change it moves the marker
 * and, when fetching by drag is on or no configuration is set, calls fetch. Fetch skips a point
 * equal to the last one asked, records the new point, tells the listener it is loading and sends
 * the request. Each answer is checked against that recorded point and the started flag. create
 * must come before start, which returns at once while the map is null.
 */
package com.didi.map.sdk.departure;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.sdk.departure.param.DepartureCompParam;
import com.didi.map.sdk.departure.param.DepartureLocationInfo;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The departure pin: a marker kept at the map's centre while started. When the map stops at a
 * new centre (a drag, or {@link #updateDepartureLocation}), the pin asks the POI server for the
 * place there and tells the listener: loading, then the address or the failure. Answers for a
 * centre the map has already left are dropped. Asked for the fence, the pin draws the fence the
 * answer gives (its start fence's outline) until the next answer or its stop.
 */
class DepartureCoreManager implements IDepartureCompContract {
    /**
     * The zoom updateDepartureLocation uses when the configuration gives none above 0.
     */
    private static final float DEFAULT_ZOOM = 18f;

    private Context context;
    private Map map;
    private DepartureCompParam param;
    private IPoiBaseApi poiApi;
    private Marker pin;
    private Polygon fence;
    private boolean started;
    private boolean mapVisible = true;
    /**
     * The last point sent to the POI server. It stops repeated camera stops at the same point from
     * asking again and marks which answer is still current.
     */
    private LatLng asked;

    private final OnCameraChangeListener cameraListener = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            // Changes that arrive after stop, or that have no target, are ignored.
            if (!started || position == null || position.target == null) {
                return;
            }
            movePin(position.target);
            // A null configuration counts as fetching by drag. With requireByDrag false the pin
            // follows the camera but no address is requested, and that includes moves made by
            // updateDepartureLocation.
            if (param == null || param.requireByDrag) {
                fetch(position.target);
            }
        }
    };

    @Override
    public void create(Context context, Map map) {
        this.context = context;
        this.map = map;
        this.poiApi = PoiBaseApiFactory.createDidiApi(context);
    }

    @Override
    public void setConfigParam(DepartureCompParam param) {
        this.param = param;
    }

    @Override
    public void onMapVisible(boolean visible) {
        mapVisible = visible;
    }

    @Override
    public void start() {
        // A second start, or a start before create or after destroy (map null), does nothing.
        if (started || map == null) {
            return;
        }
        // The flag is set before the listener is added because the listener ignores changes while
        // the flag is false.
        started = true;
        map.addOnCameraChangeListener(cameraListener);
        CameraPosition position = map.getCameraPosition();
        if (position != null && position.target != null) {
            // Only the pin is placed here; the first address request comes with a camera change.
            movePin(position.target);
        }
    }

    @Override
    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        // Late answers already fail the started check. Clearing the asked point also lets the next
        // start fetch the same centre again.
        asked = null;
        map.removeOnCameraChangeListener(cameraListener);
        if (pin != null) {
            map.remove(pin);
            pin = null;
        }
        // Passing null only removes the fence that is drawn.
        drawFence(null);
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void destroy() {
        // stop needs the map, so it runs before the map is dropped; after that, start returns at
        // once.
        stop();
        map = null;
    }

    @Override
    public void updateDepartureLocation(DepartureLocationInfo info, boolean animate) {
        LatLng target = info == null ? null : info.getLatLng();
        if (!started || target == null) {
            return;
        }
        // A zoom of 0 or less, the builder's default, falls back to 18: zoom 0 gives 18, zoom 15
        // gives 15.
        float zoom = param != null && param.zoom > 0 ? param.zoom : DEFAULT_ZOOM;
        if (animate) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(target, zoom));
        }
    }

    /** The pin's point on the map, or null while stopped or hidden. */
    LatLng getPinPosition() {
        return pin == null ? null : pin.getPosition();
    }

    private void movePin(LatLng target) {
        // With a configuration whose isPinVisible is false, which is that field's default, no
        // marker is made and getPinPosition stays null. Without any configuration the pin is
        // shown.
        if (param != null && !param.isPinVisible) {
            return;
        }
        if (pin == null) {
            // The icon is a single pixel filled with the style's small circle colour, or with
            // opaque black when there is no style.
            Bitmap dot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            dot.eraseColor(param != null && param.pinStyle != null ? param.pinStyle.smallCircleColor : 0xFF000000);
            pin = map.addMarker(new MarkerOptions().position(target).anchor(0.5f, 1f)
                    .icon(BitmapDescriptorFactory.fromBitmap(dot)).title("departure_pin"));
        } else {
            pin.setPosition(target);
        }
    }

    /** The fence's outline replaces the one drawn before; null (or no outline) only takes that away. */
    private void drawFence(FenceInfo info) {
        // The old outline is removed first, so at most one fence is on the map.
        if (fence != null) {
            map.remove(fence);
            fence = null;
        }
        if (info == null || info.polygon == null || info.polygon.isEmpty()) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (FenceLatLng point : info.polygon) {
            points.add(new LatLng(point.lat, point.lng));
        }
        fence = map.addPolygon(new PolygonOptions().add(points).fillColor(0x338BE0D2).strokeColor(0xFF00D0AD).strokeWidth(2f));
    }

    private void fetch(final LatLng target) {
        // The same point asked twice in a row is requested only once.
        if (target.equals(asked)) {
            return;
        }
        asked = target;
        // The listener is read once here, so a configuration set while the request is out does not
        // change who is told about it.
        final IDepartueCompCallback listener = param == null ? null : param.listener;
        if (listener != null) {
            listener.onDepartureLoading(target);
        }
        final PoiInfoParam p = new PoiInfoParam();
        p.reverseLat = target.latitude;
        p.reverseLng = target.longitude;
        p.userLat = target.latitude;
        p.userLng = target.longitude;
        // The pin's point is sent as both the reverse point and the user's point, marked as WGS84
        // coordinates.
        p.coordinateType = "wgs84";
        p.isFence = param != null && param.isFenceVisible;
        p.token = param == null ? null : param.token;
        p.phoneNum = param == null ? null : param.phoneNum;
        p.passengerId = param == null ? null : param.userId;
        // callFrom goes out as its enum name in lower case, or as null.
        p.callFrom = param == null || param.callFrom == null ? null : param.callFrom.name().toLowerCase();
        poiApi.fetchPoiInfo(p, new IHttpListener<ReverseStationsInfo>() {
            @Override
            public void onSuccess(ReverseStationsInfo result) {
                // Only the answer for the latest asked point is used, and only while started; any
                // other answer is dropped without a callback.
                if (!started || !target.equals(asked)) {
                    return;
                }
                // Whether the fence is drawn depends on the flag the request was sent with, not on
                // the current configuration.
                drawFence(p.isFence ? result.startFenceInfo : null);
                if (listener == null) {
                    return;
                }
                RpcPoi poi = result.getDepartureAddress();
                // An answer with no departure POI, or with no base info, reaches the listener as a
                // failure at the asked point.
                if (poi == null || poi.base_info == null) {
                    listener.onFetchAddressFailed(target);
                } else {
                    // Points named this way always have recommendPoi false.
                    listener.onDepartureAddressChanged(new DepartureAddress(poi, false, result));
                }
            }

            @Override
            public void onFail(IOException e) {
                // Network failures go through the same stale-answer check as successes.
                if (started && target.equals(asked) && listener != null) {
                    listener.onFetchAddressFailed(target);
                }
            }
        });
    }
}
