package com.quavaro.presentation.pickup

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import com.quavaro.data.model.Point
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.deeplink.DeeplinkSimpleAddress
import com.quavaro.v2.model.Model
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * The pick-up map of both screen generations. The pick-up address is the one the model keeps;
 * the new screen's card clicks open the address search, its "choose car" opens the ride setup,
 * and a search result becomes the pick-up or the drop-off. The legacy screen follows the
 * passenger's position while "follow me" is on.
 */
class PickUpPresenter {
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
        }
    }

    fun selectSpecialPickUpPoint(point: Point) {
        val address = modelPickUp() ?: return
        val atPoint = address.copy(latitude = point.latitude, longitude = point.longitude)
        savePickUp(atPoint)
        view?.showAddress(atPoint)
    }

    fun updatePickUpAddress(address: RideAddress, center: Boolean, zoom: Float, animate: Boolean) {
        savePickUp(address)
        val view = view ?: return
        view.showAddress(address)
        if (center) {
            view.animateCamera(com.google.android.gms.maps.model.LatLng(address.latitude, address.longitude), zoom,
                    if (animate) 500 else 0, false, null)
        }
        if (view.isReadyToRequest()) view.enableNextButton()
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
