/*
 * Shows a matched ride from the moment it is matched until it ends. init restores the OngoingRide
 * from saved state or the launch extras and binds the ride service to its URL. The onRide,
 * onDriver, onRideInfo and message callbacks then keep the latest ride, driver and text options
 * here and redraw the view. The end of a ride is handled once, guarded by finishing, and the ways
 * out land on the legacy or the new pick-up screen as the tracker chooses. attach must come before
 * init.
 */
package com.quavaro.presenter

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.quavaro.app.services.ConnectionState
import com.quavaro.contract.RideMatchContract
import com.quavaro.data.entity.api.RideInfoEntity
import com.quavaro.data.model.BroadcastEvent
import com.quavaro.data.model.Driver
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.TextOptions
import com.quavaro.data.model.ride.CancelReasons
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.MatchedJob
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.network.api.RideApi
import com.quavaro.tracking.Tracker
import com.quavaro.ui.dialog.floating.MessageDialogFragment
import com.google.gson.Gson
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The matched ride: the pick-up and the driver on the map, the driver's card, the driver's
 * messages and the passenger's actions. A ride that ends shows the end (cancelled by the driver,
 * finished) and then goes back to the pick-up map.
 */
class RideMatchPresenterImpl(private val tracker: Tracker, private val rideApi: RideApi, private val webHost: String) : RideMatchContract.Presenter {
    private var view: RideMatchContract.View? = null
    /**
     * The latest ongoing ride; it is saved under extra_ride, restored by init, and needed by the
     * map, the timer and cancelling.
     */
    private var ride: OngoingRide? = null
    /**
     * Null until onDriver; until then call and SMS do nothing and the driver views get null.
     */
    private var driver: Driver? = null
    private var textOptions: TextOptions? = null
    /**
     * Set by the first finish so that repeated finish events do not show the end twice.
     */
    private var finishing = false
    private var destination: RideAddress? = null

    override fun attach(view: RideMatchContract.View) {
        this.view = view
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // Saved state wins over the launch extras; with neither, the presenter stays empty.
        val state = savedInstanceState ?: extras ?: return
        // The bundle needs the app's class loader to read back its own Parcelable types.
        state.classLoader = OngoingRide::class.java.classLoader
        val ride = state.getParcelable<OngoingRide>("extra_ride") ?: return
        this.ride = ride
        val view = view ?: return
        view.bindRideService(ride.rideUrl)
        view.showPickupLocation(LatLng(ride.pickup.latitude, ride.pickup.longitude))
        state.getParcelable<RideAddress>("extra_destination")?.let {
            destination = it
            view.setDestinationText(it.title)
        }
        // A push message that came with the launch is shown at once, as onNewIntent does for later
        // ones.
        state.getParcelable<BroadcastEvent>("extra_push_message")?.let { onNotification(it) }
    }

    override fun onNewIntent(extras: Bundle?) {
        extras?.getParcelable<BroadcastEvent>("extra_push_message")?.let { onNotification(it) }
    }

    /**
     * Notifications and the timer run only between onStart and onStop.
     */
    override fun onStart() {
        view?.subscribeNotifications()
        view?.startTimer()
    }

    override fun onStop() {
        view?.unsubscribeNotifications()
        view?.stopTimer()
    }

    override fun onResume(action: (() -> Unit)?) {
        action?.invoke()
    }

    override fun onSaveState(outState: Bundle?) {
        outState?.putParcelable("extra_ride", ride)
        outState?.putParcelable("extra_destination", destination)
    }

    override fun onMapReady() {
        val ride = ride ?: return
        val view = view ?: return
        view.showPickupMarker(LatLng(ride.pickup.latitude, ride.pickup.longitude))
        showDriver(ride)
    }

    /**
     * A finished ride goes to onRideFinished; other kinds of Ride are ignored here.
     */
    override fun onRide(ride: Ride) {
        when (ride) {
            is OngoingRide -> {
                this.ride = ride
                showDriver(ride)
            }
            is FinishedRide -> onRideFinished(ride)
        }
    }

    private fun showDriver(ride: OngoingRide) {
        val view = view ?: return
        val location = ride.currentMatch.driverLocation
        view.showDriverMarker(LatLng(location.latitude, location.longitude))
        // A car that has arrived shows the waiting state; any other match state shows the car on
        // its way.
        if (ride.currentMatch.state == MatchedJob.CAR_ARRIVED) view.showWaitingDriver(driver, false)
        else view.showDriverInTraffic(driver, false)
    }

    override fun onRideFinished(ride: Ride) {
        if (finishing) return
        finishing = true
        val view = view ?: return
        view.releaseRideSubscriptions()
        view.dismissCancelProgress()
        // A ride that is not a FinishedRide has no message id and falls to the plain finished
        // view. A passenger's own cancel skips any dialog and goes straight back to the pick-up.
        when ((ride as? FinishedRide)?.msgId) {
            FinishedRideMessage.CANCELED_BY_DRIVER -> view.showDriverCancelled()
            FinishedRideMessage.CANCELED_BY_PASSENGER -> openPickUp()
            else -> view.showRideFinished()
        }
    }

    override fun onRideConnection(state: ConnectionState) {
        // Only a lost connection is shown; other states do not hide it here.
        if (state == ConnectionState.NO_CONNECTION) view?.showNoConnection(true)
    }

    /** The driver's card, and the ride's state line, which names the driver's car. */
    override fun onDriver(driver: Driver) {
        this.driver = driver
        view?.showDriverInfo(driver)
        // With a ride known, the driver is redrawn at once so the map's views get the new driver.
        ride?.let { showDriver(it) }
    }

    override fun onMessageOptions(textOptions: TextOptions) {
        this.textOptions = textOptions
    }

    override fun onRideInfo(rideInfo: RideInfoEntity) {
        view?.showRideDetails(rideInfo.tags, rideInfo.rideInfo)
    }

    override fun onNotification(notification: BroadcastEvent) {
        view?.showNotificationMessage(notification)
    }

    override fun onPresenterError() {
        view?.showConnectionError()
    }

    override fun onAudioClicked() {
        val view = view ?: return
        // Without the record permission, the permission is asked for before the sheet can open.
        if (view.hasRecordPermission()) view.showAudioMessageSheet() else view.requestRecordPermission()
    }

    override fun onAudioSend() {
        view?.trackVoiceState(false)
    }

    override fun onMessageClicked() {
        view?.trackMessageState(true)
        view?.showTextMessageSheet(textOptions)
    }

    override fun onTextOptionSelected(text: String) {
        view?.trackMessageState(false)
        view?.showTextMessageSent()
    }

    override fun onCallClicked() {
        // The E.164 form is preferred and the plain number is the fallback; with neither, nothing
        // is tracked or opened.
        val number = driver?.phoneNumberE164 ?: driver?.phoneNumber ?: return
        view?.trackCallState(true)
        view?.openDialer(number)
    }

    override fun onSmsClicked() {
        val number = driver?.phoneNumberE164 ?: driver?.phoneNumber ?: return
        view?.trackSmsState(true)
        view?.openSms(number)
    }

    override fun onRateClicked() {
        view?.trackRateState(true)
    }

    /** Help opens the FAQ page on the app's web pages' host. */
    override fun onFaqClicked() {
        view?.openWebview("$webHost/faq")
    }

    /**
     * The passenger cancels: the server cancels the ride and answers its cancel reasons; the ride
     * service then ends the ride as cancelled by the passenger and the reasons open.
     */
    override fun onCancelClicked() {
        val ride = ride ?: return
        view?.trackRideAction()
        view?.showCancellingProgress()
        // The response body is read and parsed with Gson into CancelReasons on the I/O thread,
        // before the main thread sees it.
        rideApi.cancelRide(ride.cancelUrl)
                .map { Gson().fromJson(it.string(), CancelReasons::class.java) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reasons ->
                    val view = view ?: return@subscribe
                    // The passenger-cancel message is posted before the subscriptions are released
                    // and the reasons open.
                    view.postMessage(FinishedRideMessage.CANCELED_BY_PASSENGER)
                    view.releaseRideSubscriptions()
                    view.dismissCancelProgress()
                    view.openCancelReasons(reasons)
                }, {
                    // A failed cancel leaves the ride running; only the progress goes and an error
                    // shows.
                    view?.dismissCancelProgress()
                    view?.showConnectionError()
                })
    }

    /**
     * Confirming a cancel, acknowledging a finished ride and closing the ride info all lead to the
     * same pick-up screen.
     */
    override fun onCancelConfirmed() = openPickUp()

    override fun onRideFinishedAck() = openPickUp()

    override fun onRideInfoClosed() = openPickUp()

    private fun openPickUp() {
        if (tracker.useLegacyPickUp()) view?.openPickUp() else view?.openNewPickUp()
    }

    override fun onRecallResult() {
        view?.openPickUpRecall()
    }

    override fun onPickUp() {
        view?.trackPickupEvent()
    }

    override fun onDialogClosed() {
    }

    override fun onDestinationBodyClicked() {
        view?.openSearchAddress()
    }

    override fun onAddressSelected(address: RideAddress) {
        destination = address
        view?.setDestinationText(address.title)
        view?.showDestinationMarker(LatLng(address.latitude, address.longitude))
        view?.showDestinationUpdated()
    }

    override fun onRetryDestination() {
        view?.openSearchAddress()
    }

    override fun onPermissionDenied() {
        view?.showVoicePermissionSnack()
    }

    /** Each second: how old the driver's last position is. */
    override fun onTimerTick() {
        val ride = ride ?: return
        val age = ride.currentMatch.driverLocation.age
        // The age is in milliseconds. Over 300000 (five minutes) the position counts as too old;
        // otherwise the minutes are whole minutes by integer division, so an age of 150000 shows
        // 2.
        if (age > POSITION_TOO_OLD_MILLIS) view?.showPositionTooOld() else view?.showDriverPosition(age / 60000, age)
    }

    override fun messageListener(): MessageDialogFragment.Listener = object : MessageDialogFragment.Listener {
        override fun onMessageAnswered(type: String?) {
            // A listener call with no type is tracked with an empty string.
            view?.trackMessageType(type ?: "")
        }
    }

    companion object {
        private const val POSITION_TOO_OLD_MILLIS = 5 * 60 * 1000L
    }
}
