package com.quavaro.ui.map

import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.quavaro.data.model.Point
import com.quavaro.maps.MapSetup
import rx.Observable
import rx.subjects.PublishSubject

/**
 * The map of the newer pick-up and ride setup screens: markers and the route line by id, the
 * camera, and the map's idle and drag events. Work asked for before the map is ready waits for it.
 */
open class MapFragment : Fragment() {
    private var mapView: MapView? = null
    private var map: GoogleMap? = null
    private val pending = mutableListOf<(GoogleMap) -> Unit>()
    private val markerMap = linkedMapOf<Int, MapMarker>()
    private val polylineMap = linkedMapOf<Int, MapPolyline>()

    /** The markers on the map, by the index they were added under. */
    val markers: Collection<MapMarker> get() = markerMap.values

    val polylines: Collection<MapPolyline> get() = polylineMap.values
    private val idle: PublishSubject<Void> = PublishSubject.create()
    private val dragFinished: PublishSubject<LatLng> = PublishSubject.create()
    private val animationEnd = mutableListOf<() -> Unit>()
    private var bottomPadding = 0

    /** Draws the special pick-up points; null until the view is made. */
    var mapController: MapController? = null
        private set

    /** The special pick-up points shown last. */
    var points: List<Point> = emptyList()

    /** Where the passenger stopped dragging the map. */
    val onDragFinished: Observable<LatLng> get() = dragFinished

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = MapView(inflater.context)
        mapView = view
        view.onCreate(savedInstanceState)
        val setup = MapSetup(view, savedInstanceState, null)
        mapController = MapController(inflater.context, setup)
        setup.whenReady { googleMap ->
            map = googleMap
            val options = arguments?.getParcelable<GoogleMapOptions>("MapOptions")
            options?.camera?.let { googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it.target, it.zoom)) }
            googleMap.setOnCameraChangeListener {
                idle.onNext(null)
                dragFinished.onNext(it.target)
            }
            googleMap.setPadding(0, 0, 0, bottomPadding)
            val queued = pending.toList()
            pending.clear()
            queued.forEach { it(googleMap) }
            kotlin.Unit
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        if (marker?.parent === mapView) clearMarker()
        mapView?.onDestroy()
        mapView = null
        map = null
        super.onDestroyView()
    }

    /** Runs [action] on the map now, or once it is ready. */
    fun withMap(action: (GoogleMap) -> Unit) {
        val ready = map
        if (ready != null) action(ready) else pending.add(action)
    }

    fun idleEvents(): Observable<Void> = idle

    @JvmOverloads
    fun moveCamera(latLng: LatLng, animate: Boolean = false) = withMap {
        val update = CameraUpdateFactory.newLatLng(latLng)
        if (animate) it.animateCamera(update) else it.moveCamera(update)
        idle.onNext(null)
        val actions = animationEnd.toList()
        animationEnd.clear()
        actions.forEach { action -> action() }
    }

    fun recenter() = markerMap[1]?.let { moveCamera(it.options.position) }

    fun updateBottomPadding(padding: Int) {
        bottomPadding = padding
        map?.setPadding(0, 0, 0, padding)
    }

    @JvmOverloads
    fun addMarker(id: Int, latLng: LatLng, iconRes: Int, anchor: PointF, onAdded: (() -> Unit)? = null) = withMap {
        markerMap.remove(id)?.marker?.remove()
        val options = MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconRes)).anchor(anchor.x, anchor.y)
        markerMap[id] = MapMarker(id, it.addMarker(options), options, Rect())
        onAdded?.invoke()
    }

    fun getMarker(id: Int): MapMarker? = markerMap[id]

    fun removeMarker(id: Int) {
        markerMap.remove(id)?.marker?.remove()
    }

    fun clearMarkers() {
        markerMap.values.forEach { it.marker?.remove() }
        markerMap.clear()
        mapController?.clearPoints()
    }

    /** Draws the route line of an encoded polyline as line 3. */
    fun drawPolyline(encoded: String) = withMap {
        removePolyline(ROUTE_LINE)
        val options = PolylineOptions().addAll(PolyUtil.decode(encoded))
        polylineMap[ROUTE_LINE] = MapPolyline(ROUTE_LINE, it.addPolyline(options), options)
    }

    fun removePolyline(id: Int) {
        polylineMap.remove(id)?.polyline?.remove()
    }

    /** Runs [action] at once on the still map, or once the map is ready. */
    fun runAfterAnimation(action: () -> Unit) {
        withMap { action() }
    }

    /** Clears the markers and lines and shows the map without the texts on it. */
    fun reset() {
        clearMarkers()
        polylineMap.values.forEach { it.polyline?.remove() }
        polylineMap.clear()
        (view as ViewGroup?)?.removeView(marker)
        clearMarker()
    }

    /** Puts [text] on the map as the marker's label. */
    fun showText(text: String) {
        val group = view as ViewGroup? ?: return
        val label = marker as? TextView ?: TextView(group.context).also { marker = it }
        label.text = text
        if (label.parent == null) group.addView(label)
    }

    class ResetMapAction(private val fragment: MapFragment) : (GoogleMap) -> Unit {
        override fun invoke(map: GoogleMap) = fragment.reset()
    }

    class ClearMapAction(private val fragment: MapFragment) : (GoogleMap) -> Unit {
        override fun invoke(map: GoogleMap) {
            map.clear()
            fragment.markerMap.clear()
            fragment.polylineMap.clear()
        }
    }

    class ShowEtaAction(private val fragment: MapFragment, private val text: String) : (GoogleMap) -> Unit {
        override fun invoke(map: GoogleMap) = fragment.showText(text)
    }

    class ShowArrivalAction(private val fragment: MapFragment, private val text: String) : (GoogleMap) -> Unit {
        override fun invoke(map: GoogleMap) = fragment.showText(text)
    }

    companion object {
        const val ROUTE_LINE = 3
        private var marker: View? = null

        @JvmStatic
        fun tag(): String = "MapFragment"

        /** The label view on the map, if one is shown. */
        @JvmStatic
        fun marker(): View? = marker

        @JvmStatic
        fun clearMarker() {
            marker = null
        }
    }
}

/** Puts the marker [id] with the icon [iconRes] at [latLng] on the map of [fragment]. */
fun addMarker(fragment: MapFragment, id: Int, latLng: LatLng, iconRes: Int, anchor: PointF) =
        fragment.addMarker(id, latLng, iconRes, anchor)
