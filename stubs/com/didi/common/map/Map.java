// Stand-in for the map renderer (a host): the map SDK's types as their callers use them; objects keep what is set so it can be read back, and nothing is drawn.
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.listener.CancelableCallback;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.listener.OnLineClickListener;
import com.didi.common.map.listener.OnMapGestureListener;
import com.didi.common.map.listener.OnMarkerClickListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.GroundOverlay;
import com.didi.common.map.model.GroundOverlayOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MapElement;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in map renderer (host): keeps what the app draws (markers, lines, polygons, circles,
 * overlays, grouped by tag), the camera and the padding, and gives them back; nothing is painted.
 * The camera moves at once (animations finish at once) and tells the camera listeners.
 */
public class Map {

    public static final String DEFAULT_TAG = "default";
    public static final float MAX_ZOOM = 22f;
    public static final float MIN_ZOOM = 3f;

    private final Context context;
    private final MapView mapView;
    private MapVendor vendor;
    private final LinkedHashMap<String, ArrayList<IMapElement>> groups = new LinkedHashMap<>();
    private final List<OnCameraChangeListener> cameraListeners = new ArrayList<>();
    private final List<OnMapGestureListener> gestureListeners = new ArrayList<>();
    private final List<OnLineClickListener> lineClickListeners = new ArrayList<>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<>();
    private final List<OnInfoWindowClickListener> infoWindowClickListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 15, 0f, 0f);
    private Padding padding = new Padding();
    private final Projection projection;

    public Map(Context context, MapView mapView, MapVendor vendor) {
        this.context = context;
        this.mapView = mapView;
        this.vendor = vendor == null ? MapVendor.DIDI : vendor;
        this.projection = new Projection(this);
    }

    public Context getContext() {
        return context;
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapVendor getMapVendor() {
        return vendor;
    }

    /** The renderer the map draws with (DIDI unless a host picks another); null keeps DIDI. */
    public void setMapVendor(MapVendor vendor) {
        this.vendor = vendor == null ? MapVendor.DIDI : vendor;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Width of the map view in pixels (the screen's when the view is not laid out). */
    public int getWidth() {
        if (mapView != null && mapView.getWidth() > 0) {
            return mapView.getWidth();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getHeight() {
        if (mapView != null && mapView.getHeight() > 0) {
            return mapView.getHeight();
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- elements

    private <T extends MapElement> T add(String tag, T element) {
        String key = tag == null ? DEFAULT_TAG : tag;
        ArrayList<IMapElement> list = groups.get(key);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(key, list);
        }
        list.add(element);
        return element;
    }

    public Marker addMarker(MarkerOptions options) {
        return addMarker(null, options);
    }

    public Marker addMarker(String tag, MarkerOptions options) {
        return add(tag, new Marker(this, tag, options));
    }

    public Line addLine(LineOptions options) {
        return addLine(null, options);
    }

    public Line addLine(String tag, LineOptions options) {
        return add(tag, new Line(this, tag, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return addPolygon(null, options);
    }

    public Polygon addPolygon(String tag, PolygonOptions options) {
        return add(tag, new Polygon(this, tag, options));
    }

    public Circle addCircle(CircleOptions options) {
        return addCircle(null, options);
    }

    public Circle addCircle(String tag, CircleOptions options) {
        return add(tag, new Circle(this, tag, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return addGroundOverlay(null, options);
    }

    public GroundOverlay addGroundOverlay(String tag, GroundOverlayOptions options) {
        return add(tag, new GroundOverlay(this, tag, options));
    }

    /** Takes the element off the map; null and elements already removed are ignored. */
    public void remove(IMapElement element) {
        if (element == null) {
            return;
        }
        for (java.util.Iterator<ArrayList<IMapElement>> it = groups.values().iterator(); it.hasNext(); ) {
            ArrayList<IMapElement> list = it.next();
            if (list.remove(element)) {
                // A tag with nothing left is dropped: elements list in the order their tags came.
                if (list.isEmpty()) {
                    it.remove();
                }
                break;
            }
        }
        if (element instanceof MapElement) {
            ((MapElement) element).onRemoved();
        }
    }

    /** The elements added with {@code tag}, or null when there are none. */
    public ArrayList<IMapElement> getElementGroup(String tag) {
        ArrayList<IMapElement> list = groups.get(tag);
        return list == null || list.isEmpty() ? null : new ArrayList<>(list);
    }

    public void removeElementGroupByTag(String tag) {
        ArrayList<IMapElement> list = groups.remove(tag);
        if (list != null) {
            for (IMapElement e : list) {
                if (e instanceof MapElement) {
                    ((MapElement) e).onRemoved();
                }
            }
        }
    }

    /** Every element on the map, in the order added. */
    public List<IMapElement> getAllElements() {
        List<IMapElement> all = new ArrayList<>();
        for (ArrayList<IMapElement> list : groups.values()) {
            all.addAll(list);
        }
        return all;
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (IMapElement e : getAllElements()) {
            if (e instanceof Marker) {
                markers.add((Marker) e);
            }
        }
        return markers;
    }

    public List<Line> getLines() {
        List<Line> lines = new ArrayList<>();
        for (IMapElement e : getAllElements()) {
            if (e instanceof Line) {
                lines.add((Line) e);
            }
        }
        return lines;
    }

    public void clear() {
        for (String tag : new ArrayList<>(groups.keySet())) {
            removeElementGroupByTag(tag);
        }
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        CameraUpdate.CameraUpdateParams p = update.getCameraUpdateParams();
        CameraPosition c = cameraPosition;
        LatLng target = c.target;
        double zoom = c.zoom;
        float bearing = c.bearing;
        float tilt = c.tilt;
        switch (p.type) {
            case CAMERA_POSITION:
                target = p.latLng == null ? target : p.latLng;
                zoom = p.level;
                bearing = p.bearing;
                tilt = p.tilt;
                break;
            case NEW_LATLNG:
                target = p.latLng;
                break;
            case NEW_LATLNG_ZOOM:
                target = p.latLng;
                zoom = p.level;
                break;
            case ZOOM_BY:
                zoom = zoom + p.zoomBy;
                break;
            case ZOOM_TO:
                zoom = p.level;
                break;
            case NEW_LATLNG_BOUNDS:
                LatLngBounds b = p.bounds;
                target = b.getCenter();
                int w = p.width > 0 ? p.width : getWidth();
                int h = p.height > 0 ? p.height : getHeight();
                zoom = projection.zoomToSpan(b, w - 2 * p.padding, h - 2 * p.padding);
                break;
            default:
                break;
        }
        setCamera(new CameraPosition(target, clampZoom(zoom), tilt, bearing));
    }

    /**
     * The duration is ignored in this stub: the camera jumps at once and onFinish runs before this
     * returns, and onCancel is never called, unlike a live map SDK, where the camera moves over
     * the duration and the callback comes later.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /**
     * This is an empty body in this stub, since every camera move has already ended by the time it
     * could be called; a live map SDK stops the camera animation that is running.
     */
    public void stopAnimation() {
    }

    private double clampZoom(double zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        for (OnCameraChangeListener l : new ArrayList<>(cameraListeners)) {
            l.onCameraChange(position);
        }
        for (OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onMapStable();
        }
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** The zoom level at which the two corners fit inside the map less the given margins. */
    public float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng a, LatLng b) {
        LatLngBounds bounds = LatLngBounds.builder().include(a).include(b).build();
        return (float) clampZoom(projection.zoomToSpan(bounds, getWidth() - left - right, getHeight() - top - bottom));
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new Padding(left, top, right, bottom);
    }

    public Padding getPadding() {
        return new Padding(padding);
    }

    // ---- listeners

    public void addOnCameraChangeListener(OnCameraChangeListener l) {
        if (l != null && !cameraListeners.contains(l)) {
            cameraListeners.add(l);
        }
    }

    public void removeOnCameraChangeListener(OnCameraChangeListener l) {
        cameraListeners.remove(l);
    }

    public void addOnMapGestureListener(OnMapGestureListener l) {
        if (l != null && !gestureListeners.contains(l)) {
            gestureListeners.add(l);
        }
    }

    public void removeOnMapGestureListener(OnMapGestureListener l) {
        gestureListeners.remove(l);
    }

    public void addOnLineClickListener(OnLineClickListener l) {
        if (l != null && !lineClickListeners.contains(l)) {
            lineClickListeners.add(l);
        }
    }

    public void removeOnLineClickListener(OnLineClickListener l) {
        lineClickListeners.remove(l);
    }

    public void addOnMarkerClickListener(OnMarkerClickListener l) {
        if (l != null && !markerClickListeners.contains(l)) {
            markerClickListeners.add(l);
        }
    }

    public void removeOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListeners.remove(l);
    }

    public void addOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        if (l != null && !infoWindowClickListeners.contains(l)) {
            infoWindowClickListeners.add(l);
        }
    }

    public void removeOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListeners.remove(l);
    }

    /** A tap on a marker, as the renderer would report it; answers whether a listener used it. */
    public boolean performMarkerClick(Marker marker) {
        for (OnMarkerClickListener l : new ArrayList<>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** A tap on the info window shown over {@code marker}, as the renderer would report it. */
    public void performInfoWindowClick(Marker marker) {
        for (OnInfoWindowClickListener l : new ArrayList<>(infoWindowClickListeners)) {
            l.onInfoWindowClick(marker);
        }
    }

    public void performLineClick(Line line) {
        for (OnLineClickListener l : new ArrayList<>(lineClickListeners)) {
            l.onLineClick(line);
        }
    }

    /** A drag of the map by the user: gesture listeners hear it, then the camera moves to {@code target}. */
    public void performDrag(LatLng target) {
        for (OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onDown(0, 0);
            l.onScroll(0, 0);
        }
        for (OnMapGestureListener l : new ArrayList<>(gestureListeners)) {
            l.onUp(0, 0);
        }
        CameraPosition c = cameraPosition;
        setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }
}
