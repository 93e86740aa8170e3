package com.quavaro.presentation.pickup

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.a99.rxplaces.GeocodeRepository
import com.a99.rxplaces.GeocodeResult
import com.quavaro.data.model.Point
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.deeplink.DeeplinkSimpleAddress
import com.quavaro.data.repository.CategoryRepository
import com.quavaro.location.LocationApiClient
import com.quavaro.v2.model.Model
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * The pick-up map of both screen generations. The pick-up address is the one the model keeps;
 * the new screen's card clicks open the address search, its "choose car" opens the ride setup,
 * and a search result becomes the pick-up or the drop-off. The legacy screen follows the
 * passenger's position while "follow me" is on. A position becomes a pick-up address through
 * reverse geocoding; the new screen's categories are those offered at its pick-up, which starts at
 * the position it is opened with, else the device's, and follows the map's drag and "my position".
 */
class PickUpPresenter(private val geocodeRepository: GeocodeRepository? = null,
                      private val categoryRepository: CategoryRepository? = null,
                      private val locationClient: LocationApiClient? = null) {
    private var view: PickUpView? = null
    private val subscriptions = CompositeSubscription()
    private var followMe = true
    private var deeplinkPickUp: RideAddress? = null

    fun attachView(view: PickUpView) {
        this.view = view
    }

    // The new pick-up screen.

    fun onCreate(extras: Bundle?) {
        val view = view ?: return
        modelPickUp()?.let { view.updatePickUp(it, false, null) }
        val initial = extras?.getParcelable<Location>("extra_initial_pickup_location")
        if (initial != null) pickUpAt(initial, false) else pickUpAtDevice()
        add(view.goToMyPositionClicks().subscribe { pickUpAtDevice() })
        add(view.mapDragFinishedEvents().subscribe { latLng ->
            pickUpAt(Location("map").apply { latitude = latLng.latitude; longitude = latLng.longitude }, true)
        })
        add(view.pickUpClicks().subscribe { view.showPickUpSearch(it) })
        add(view.dropOffClicks().subscribe { view.showDropOffSearch(it) })
        add(view.chooseCarClicks().subscribe { view.openRideSetup(it.first, it.second, null) })
        add(view.specialPickUpPointClicks().subscribe { view.showPointsSelector(it) })
        add(view.specialPickUpPointSelections().subscribe { view.setSpecialPickUpPoint(it) })
    }

    fun onNewIntent(extras: Bundle?) {
    }

    fun onStart() {
    }

    fun onStop() {
    }

    fun onDestroy() {
        subscriptions.clear()
    }

    /** The address search's answer (request 42 the pick-up, 84 the drop-off). */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val address = data?.getParcelableExtra<RideAddress>("extra_address") ?: return
        when (requestCode) {
            42 -> {
                savePickUp(address)
                view?.updatePickUp(address, true, null)
                loadCategories(address)
            }
            84 -> view?.updateDropOff(address)
        }
    }

    // The legacy pick-up screen.

    fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        followMe = savedInstanceState?.getBoolean(KEY_FOLLOW_ME, true) ?: true
    }

    fun saveState(outState: Bundle?) {
        outState?.putBoolean(KEY_FOLLOW_ME, followMe)
    }

    fun restoreState() {
        view?.updateGpsLockIcon(followMe)
    }

    fun start() {
        view?.startLocationUpdates()
    }

    fun resume() {
        val view = view ?: return
        val pickUp = deeplinkPickUp ?: modelPickUp()
        if (pickUp != null) view.showAddress(pickUp) else view.showUpdatingAddress()
        view.resumeLocationUpdates()
    }

    fun stop() {
        view?.pauseLocationUpdates()
    }

    fun destroy() {
        view?.stopLocationUpdates()
        subscriptions.clear()
        view = null
    }

    fun onRegistered() {
        view?.resetView()
    }

    fun toggleFollowMe() {
        followMe = !followMe
        view?.updateGpsLockIcon(followMe)
    }

    fun setDeeplinkPickUp(pickUp: DeeplinkSimpleAddress?) {
        deeplinkPickUp = pickUp?.toRideAddress()
    }

    /** A new position moves the map while the passenger has not chosen a place by hand. */
    fun onLocationChanged(location: Location) {
        if (followMe && deeplinkPickUp == null) {
            view?.centerMap(com.google.android.gms.maps.model.LatLng(location.latitude, location.longitude), false)
            add(address(location).subscribe({ updatePickUpAddress(it, false, 0f, false) }, { view?.showAddressNotFound() }))
        }
    }

    fun selectSpecialPickUpPoint(point: Point) {
        val address = modelPickUp() ?: return
        val atPoint = address.copy(latitude = point.latitude, longitude = point.longitude)
        savePickUp(atPoint)
        view?.showAddress(atPoint)
    }

    fun updatePickUpAddress(address: RideAddress, center: Boolean, zoom: Float, animate: Boolean) {
        // The model tells the legacy screen of a new pick-up, which hands it back here: the same
        // address is not saved again.
        if (address != modelPickUp()) savePickUp(address)
        val view = view ?: return
        view.showAddress(address)
        if (center) {
            view.animateCamera(com.google.android.gms.maps.model.LatLng(address.latitude, address.longitude), zoom,
                    if (animate) 500 else 0, false, null)
        }
        if (view.isReadyToRequest()) view.enableNextButton()
    }

    /** The new screen's pick-up at [location]: its address on the card, and the categories offered there. */
    private fun pickUpAt(location: Location, manually: Boolean) {
        add(address(location).subscribe({ address ->
            savePickUp(address)
            view?.updatePickUp(address, manually, null)
            loadCategories(address)
        }, { view?.showAddressNotFound() }))
    }

    private fun pickUpAtDevice() {
        val location = locationClient?.lastLocation
        if (location != null) pickUpAt(location, false) else view?.showGpsError()
    }

    /** The first address reverse geocoding finds at [location], on the main thread. */
    private fun address(location: Location): Observable<RideAddress> {
        val geocoder = geocodeRepository ?: return Observable.empty()
        return geocoder.reverseGeocode("${location.latitude},${location.longitude}").first()
                .map { toRideAddress(it, location) }
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun toRideAddress(result: GeocodeResult, location: Location): RideAddress {
        fun part(type: String) = result.addressComponents.firstOrNull { type in it.types }?.longName
        return RideAddress(null, location.latitude, location.longitude, result.formattedAddress, part("route"),
                part("street_number"), part("locality"), part("postal_code"), null, null)
    }

    private fun loadCategories(address: RideAddress) {
        val categories = categoryRepository ?: return
        add(categories.getCategories(address.latitude, address.longitude).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.updateCategoryInfo(it) }, { view?.showInternetError() }))
    }

    private fun modelPickUp(): RideAddress? = if (Model.isInitialized()) Model.getInstance().pickUpAddress else null

    private fun savePickUp(address: RideAddress) {
        if (Model.isInitialized()) Model.getInstance().setPickUpAddress(address, false, false)
    }

    private fun add(subscription: Subscription) = subscriptions.add(subscription)

    companion object {
        private const val KEY_FOLLOW_ME = "follow_me"
    }
}
