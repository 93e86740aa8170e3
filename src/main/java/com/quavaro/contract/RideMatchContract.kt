/*
 * Declares the matched-ride screen as two nested interfaces: a View with display, tracking,
 * navigation and map calls, and a Presenter that takes lifecycle, ride and click events.
 * Presenter.attach hands the presenter its View, and after that the presenter drives the screen
 * through View methods. init receives the saved state and intent extras, and onSaveState writes
 * into the outgoing Bundle. Ride data comes in through onRide, onDriver, onRideInfo,
 * onNotification and similar callbacks, and most View methods take the model objects those
 * callbacks carry. Many View calls come in show/clear or start/stop pairs.
 */
package com.quavaro.contract

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.quavaro.app.services.ConnectionState
import com.quavaro.data.entity.api.RideInfoEntity
import com.quavaro.data.model.BroadcastEvent
import com.quavaro.data.model.Driver
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.TextOptions
import com.quavaro.data.model.Tip
import com.quavaro.data.model.ride.BannerCard
import com.quavaro.data.model.ride.CancelReasons
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.model.ride.RideInfo
import com.quavaro.data.model.ride.Tag
import com.quavaro.passenger.v3.model.JobHistory
import com.quavaro.ui.dialog.floating.MessageDialogFragment
import java.util.Date

/**
 * The matched ride: the driver on the map coming to the pick-up, the ride's details, and the
 * passenger's call, message, cancel and rating actions.
 */
interface RideMatchContract {

    /**
     * Everything the presenter can ask of the matched-ride screen. All of these return Unit except
     * three, which hand data back to the presenter: findBroadcastEvents, isDriverOnRoute and
     * hasRecordPermission.
     */
    interface View {
        fun bindRideService(ride: String?)
        fun releaseRideSubscriptions()
        fun postMessage(message: FinishedRideMessage)
        fun subscribeNotifications()
        fun unsubscribeNotifications()
        fun trackCallState(started: Boolean)
        fun trackVoiceState(started: Boolean)
        fun trackMessageState(started: Boolean)
        fun trackPickupEvent()
        fun showTextMessageSheet(options: TextOptions?)
        fun showRideDialog(rideId: Long)
        fun showRideActionDialog(rideId: Long)
        fun trackSmsState(started: Boolean)
        fun trackRateState(started: Boolean)
        fun trackMessageType(msgType: String)
        fun showMessageSheet(text: String?, type: String?)
        fun showPickupLocation(pickup: LatLng)
        fun showDriverInfo(driver: Driver)
        fun showRideDetails(tags: Array<Tag>?, rideInfos: Array<RideInfo>?)
        fun showNotificationMessage(notification: BroadcastEvent)
        fun showDriverCancelled()
        fun showCancellingProgress()
        fun showRideFinished()
        fun dismissCancelProgress()
        fun trackRideAction()
        fun openCancelReasons(cancelReasons: CancelReasons)
        fun openPickUp()
        fun openNewPickUp()
        fun openRideInfo(jobHistory: JobHistory, tip: Boolean)
        fun openTip(tip: Tip, needsTip: Boolean, jobHistory: JobHistory, show: Boolean)
        fun fitMapToDestination()
        fun drawPolyline(polyline: String)
        fun showPickupMarker(pickup: LatLng)
        fun clearPickupMarker()
        fun showDriverMarker(driverLocation: LatLng)
        fun recenterMap()
        /**
         * Looks up stored broadcast events by id. The returned list has the type
         * removeBroadcastEvents takes, so a caller can find events and then remove exactly those.
         */
        fun findBroadcastEvents(ids: IntArray): List<BroadcastEvent>
        fun removeBroadcastEvents(broadcastEvents: List<BroadcastEvent>)
        fun openSms(number: String)
        fun openDialer(number: String)
        fun startTimer()
        fun stopTimer()
        fun showPickupArrival(arrivalDate: Date)
        fun clearPickupArrival()
        /**
         * The view side decides whether the given driver position counts as on route. The
         * presenter gets only the Boolean, so the rule behind it lives in the implementation.
         */
        fun isDriverOnRoute(driverLocation: LatLng): Boolean
        fun openPickUpRecall()
        fun showChooseCarLoading()
        fun clearMapUpdates()
        fun showPositionAgeLoading()
        fun showDriverPosition(minutes: Long, offlineTime: Long)
        fun showPositionTooOld()
        fun openSearchAddress()
        fun setDestinationText(name: String?)
        fun showDestinationUpdated()
        fun showDestinationMarker(destination: LatLng)
        fun hideDestinationMarker(destination: RideAddress)
        fun showDestinationArrival(arrivalDate: Date)
        fun clearDestinationMarker()
        fun showTextMessageSent()
        fun showConnectionError()
        fun showNetworkError()
        fun showRecallDriverDialog()
        fun showAttentionDialog(message: String?)
        fun showPrimaryBanner(card: BannerCard)
        fun showSecondaryBanner(card: BannerCard)
        fun showTertiaryBanner(card: BannerCard)
        fun showUpdateFailed(it: Throwable)
        fun showDestinationUpdatedSnack()
        fun showWaitingDriver(driver: Driver?, needsTransition: Boolean)
        fun showDriverInTraffic(driver: Driver?, needsTransition: Boolean)
        /**
         * Returns a Boolean, so the presenter can choose between calling requestRecordPermission
         * and going straight on to the audio message.
         */
        fun hasRecordPermission(): Boolean
        fun requestRecordPermission()
        fun showAudioMessageSheet()
        fun openWebview(url: String)
        fun setVoiceAvailability(enabled: Boolean)
        fun showNoConnection(needsTransition: Boolean)
        fun showVoicePermissionSnack()
        fun hideMemberGetMember()
    }

    /**
     * The presenter's inputs. attach must hand it the View before any View call can be made, and
     * lifecycle calls, ride callbacks and user clicks follow. Only messageListener returns a
     * value.
     */
    interface Presenter {
        fun attach(view: View)
        fun init(savedInstanceState: Bundle?, extras: Bundle?)
        fun onNewIntent(extras: Bundle?)
        fun onStart()
        fun onStop()
        /**
         * action is an optional no-argument block; a caller with nothing extra to run passes null.
         */
        fun onResume(action: (() -> Unit)?)
        fun onSaveState(outState: Bundle?)
        fun onMapReady()
        fun onRide(ride: Ride)
        fun onRideFinished(ride: Ride)
        fun onRideConnection(state: ConnectionState)
        fun onDriver(driver: Driver)
        fun onMessageOptions(textOptions: TextOptions)
        fun onRideInfo(rideInfo: RideInfoEntity)
        fun onNotification(notification: BroadcastEvent)
        fun onPresenterError()
        fun onAudioClicked()
        fun onAudioSend()
        fun onMessageClicked()
        fun onTextOptionSelected(text: String)
        fun onCallClicked()
        fun onSmsClicked()
        fun onRateClicked()
        fun onFaqClicked()
        fun onCancelClicked()
        fun onCancelConfirmed()
        fun onRideFinishedAck()
        fun onRideInfoClosed()
        fun onRecallResult()
        fun onPickUp()
        fun onDialogClosed()
        fun onDestinationBodyClicked()
        fun onAddressSelected(address: RideAddress)
        fun onRetryDestination()
        fun onPermissionDenied()
        fun onTimerTick()
        /**
         * Returns the listener that a MessageDialogFragment calls back into, so the dialog's
         * events can reach this presenter.
         */
        fun messageListener(): MessageDialogFragment.Listener
    }
}
