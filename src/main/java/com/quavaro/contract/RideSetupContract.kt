/*
 * Declares the ride setup screen as a View and a Presenter. The presenter gets its View through
 * attach, its state through init and saveState, and the lifecycle through start, stop and resume.
 * The user's picks (pick-up, destination, place, category, optionals) arrive as on... calls, and
 * ride updates arrive through handleRide and handleError. The View draws the map, categories,
 * route and dialogs, and opens the next screens, such as openRideMatch and openRideTracking.
 */
package com.quavaro.contract

import android.os.Bundle
import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.model.ConfirmationScreen
import com.quavaro.data.model.EstimatedPrice
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.ride.BannerCard
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.model.ride.RideRequest
import com.quavaro.data.model.ride.Route
import com.quavaro.passenger.v3.model.category.Category
import com.quavaro.di.RideTrackingCallbacks
import com.quavaro.ui.fragment.dialog.BannerDialog
import com.quavaro.ui.fragment.dialog.CountdownDialog
import java.util.Date

/**
 * The ride setup screen: the pick-up and destination, the category, and the call for a car with
 * its countdown until a driver accepts.
 */
interface RideSetupContract {

    /**
     * A View must also implement RideTrackingCallbacks, BannerDialog.Listener and
     * CountdownDialog.Listener, so one object receives those callbacks as well. Whatever is passed
     * to attach is all four types at once.
     */
    interface View : RideTrackingCallbacks, BannerDialog.Listener, CountdownDialog.Listener {
        fun resetMap()
        fun clearMap()
        fun showEnterAddressToast()
        fun hideConfig()
        fun showCategories(categories: List<Category>, selectedCategory: Category)
        fun showPickUpDialog(pickUpInfo: RideAddress)
        fun openConfirmSurge(confirmationScreen: ConfirmationScreen, estimatedPrice: EstimatedPrice?)
        fun showLoadingCategories()
        fun hideLoadingCategories()
        fun showConfig(pickUpInfo: RideAddress, selectedCategory: Category)
        fun showMap(pickUpInfo: RideAddress)
        fun trackCoordinates(addressLatitude: Double, addressLongitude: Double)
        fun trackCategory(categorySlug: String, latitude: Double, longitude: Double, country: String?)
        fun trackCategoryDetails(categorySlug: String, latitude: Double, longitude: Double, country: String?, accountId: String?)
        fun showEta(category: Category)
        fun showArrival(arrivalDate: Date)
        fun updateRoute(route: Route, destination: RideAddress, pickUpAddress: RideAddress)
        /**
         * oldCategory and newCategory are typed RideAddress? here, and route is Route?. Any of
         * them may be null, and the implementation must handle each case.
         */
        fun updateCategories(newCategories: List<Category>, oldCategory: RideAddress?, newCategory: RideAddress?, route: Route?)
        fun hideCategoryLoadingOnly()
        fun selectCategory(selectedCategory: Category)
        fun setPickUpText(text: String?)
        fun setDestinationText(text: String?)
        fun canShowHint(): Boolean
        fun showHintOnce()
        fun showPickUpMarker(pickUpInfo: RideAddress)
        fun showDestinationMarker(destination: RideAddress)
        fun drawRoute(points: String)
        fun openPlaces()
        fun openSearchAddress(address: RideAddress?, geoCoordinate: RideAddress?)
        fun clearDestinationText()
        fun hideDestinationMarker()
        fun dismissCategoryLoading()
        /**
         * Takes a block to run when the current map animation ends. This lets the presenter place
         * its next step after the camera settles rather than at the moment of the call.
         */
        fun runAfterMapAnimation(endAnimationAction: () -> Unit)
        fun hideMapMarkers()
        fun finishScreen()
        fun openRideTracking(rideId: Long)
        fun openRideMatch(ride: OngoingRide, pickUpInfo: RideAddress?)
        fun showRideTrackingError()
        fun showConnectionError()
        fun showPaymentError(error: String?)
        fun showOptionalsError()
        fun showCountdownDialog()
        fun startCountdown(total: Int, startTime: Int)
        fun cancelRide()
        fun showDriverCancelledDialog(ride: FinishedRide)
        fun showDialogAfterRideFinished(ride: FinishedRide)
        fun showPrimaryBanner(card: BannerCard)
        fun showSecondaryBanner(card: BannerCard)
        fun showTertiaryBanner(card: BannerCard)
        fun openWebview(title: String, url: String)
        /**
         * startRideService is given only the ride URL, while bindRide receives a full Ride.
         * releaseRide takes no argument, so the implementation must keep track itself of whatever
         * bindRide holds.
         */
        fun startRideService(rideUrl: String)
        fun bindRide(ride: Ride)
        fun releaseRide()
        fun onCallSubmitted()
        fun showCallCancelled()
        fun showCategoryLoadingIn()
        fun showCategoryLoadingOut()
    }

    /**
     * The presenter's inputs. Every method returns Unit, so results flow back only through calls
     * on the attached View.
     */
    interface Presenter {
        fun attach(view: View)
        fun init(savedInstanceState: Bundle?, extras: Bundle?)
        fun start()
        fun stop()
        fun resume()
        fun saveState(outState: Bundle?)
        fun handleRide(ride: Ride)
        fun handleError(throwable: Throwable)
        fun onPickUpClicked()
        fun onDestinationClicked()
        fun onDestinationCleared()
        fun onConfirmCall()
        fun onCategoriesShown()
        fun onCameraChanged()
        fun onMapLoaded()
        fun onPlaceSelected(address: RideAddress, distance: Double)
        fun onSearchAddressSelected(address: RideAddress)
        fun onWebviewOk()
        fun onWebviewCancelled()
        fun onConfirmSurgeOk()
        fun onBackPressed()
        fun onCategoryPicked(category: Category)
        fun onPricingEstimates(pricingEstimates: PricingEstimatesEntity)
        fun setVoiceAvailable(voiceAvailable: Boolean)
        /**
         * Takes a MutableList, so the presenter may change the very list the caller passed.
         * Callers that reuse the list should pass a copy.
         */
        fun onOptionalsSelected(optionals: MutableList<Optional>)
        fun onCorporateInfo(corporateInfo: RideRequest.CorporateInfo?)
        fun onTitledWebview(title: String, url: String)
        fun onInfoSelected(info: RideAddress)
        fun onCancelCountdown()
        /**
         * setText takes a non-null String, while setTextInput accepts null, so only setTextInput
         * has to handle a missing text.
         */
        fun setText(text: String)
        fun setTextInput(text: String?)
        fun confirm()
    }
}
