/*
 * Keeps the setup screen's choices in fields and turns them into a ride request. init restores
 * pick-up, destination, categories, the chosen category and any ride from saved state or the
 * launch extras, and saveState writes the same keys back. Without a given pick-up it takes the
 * shared model's and loads categories for it. onConfirmCall checks the input and may ask to
 * confirm a surge first; requestRide then sends the request while the countdown runs, and
 * handleRide and handleError take the ride updates that follow.
 */
package com.quavaro.presenter

import android.os.Bundle
import com.quavaro.contract.RideSetupContract
import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.model.CategoryInfo
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.ride.AcceptedRide
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.model.ride.RideRequest
import com.quavaro.data.repository.CategoryRepository
import com.quavaro.data.repository.RideRepository
import com.quavaro.passenger.v3.model.category.Category
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The ride setup: the pick-up from the screen before (or the one picked here), an optional
 * destination, the category picked (the selected one of the list at first). Confirming calls a
 * car: the countdown shows while the request goes out, an accepted ride hands over to the ride
 * service, a matched one opens the ride screen, and a failed request ends the countdown with an
 * error.
 */
class RideSetupPresenterImpl(private val rideRepository: RideRepository,
                             private val categoryRepository: CategoryRepository? = null) : RideSetupContract.Presenter {
    private var view: RideSetupContract.View? = null
    /**
     * RideAddress.ABSENT stands for no pick-up: confirming is refused and no categories are loaded
     * for it.
     */
    private var pickUp: RideAddress = RideAddress.ABSENT
    private var destination: RideAddress? = null
    private var categories: List<Category> = emptyList()
    private var category: Category? = null
    /**
     * Optionals and corporate info are only stored here and passed to the request as they are.
     */
    private var optionals: MutableList<Optional> = mutableListOf()
    private var corporateInfo: RideRequest.CorporateInfo? = null
    private var ride: Ride? = null
    private var reference: String? = null
    /**
     * The request on its way; it is unsubscribed before a new one is sent, on back and when the
     * countdown is cancelled, so at most one request's answer is handled.
     */
    private var requesting: Subscription? = null

    override fun attach(view: RideSetupContract.View) {
        this.view = view
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        // An empty bundle lets every field fall back to its default.
        val state = savedInstanceState ?: extras ?: Bundle()
        // The bundle needs the app's class loader to read back its own Parcelable types.
        state.classLoader = RideAddress::class.java.classLoader
        // Opened with no pick-up (after a cancel reason), the setup takes the model's, and loads its
        // categories.
        val givenPickUp = state.getParcelable<RideAddress>("extra_pickUpInfo")
        pickUp = givenPickUp
                ?: (if (com.quavaro.v2.model.Model.isInitialized()) com.quavaro.v2.model.Model.getInstance().pickUpAddress else null)
                ?: RideAddress.ABSENT
        destination = state.getParcelable("extra_destination")
        categories = state.getParcelable<CategoryInfo>("extra_categories")?.categories ?: emptyList()
        // A saved index picks the category; -1 or an index out of range falls to the one marked
        // selected, then to the first. With 3 categories, index 2 gives the third and 5 gives the
        // selected one.
        category = categories.getOrNull(state.getInt("extra_category_index", -1))
                ?: categories.firstOrNull { it.selected } ?: categories.firstOrNull()
        ride = state.getParcelable("extra_ride")
        val view = view ?: return
        view.showMap(pickUp)
        view.setPickUpText(pickUp.title)
        destination?.let { view.setDestinationText(it.title) } ?: view.clearDestinationText()
        // A category is only null when the list is empty, so the list only shows when it has
        // entries.
        category?.let { view.showCategories(categories, it) }
        ride?.let { view.bindRide(it) }
        // Categories are only loaded when the pick-up did not come with the launch, none were
        // restored and a pick-up is known.
        if (givenPickUp == null && categories.isEmpty() && pickUp != RideAddress.ABSENT) loadCategories()
    }

    private fun loadCategories() {
        val repository = categoryRepository ?: return
        view?.showLoadingCategories()
        repository.getCategories(pickUp.latitude, pickUp.longitude).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    view?.hideLoadingCategories()
                    categories = info.categories
                    category = categories.firstOrNull { it.selected } ?: categories.firstOrNull()
                    category?.let { view?.showCategories(categories, it) }
                }, { view?.hideLoadingCategories() })
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun resume() {
    }

    override fun saveState(outState: Bundle?) {
        outState ?: return
        outState.putParcelable("extra_pickUpInfo", pickUp)
        outState.putParcelable("extra_destination", destination)
        // The categories travel inside a CategoryInfo whose other fields are null and 0, and init
        // reads back only the list.
        outState.putParcelable("extra_categories", CategoryInfo(categories, null, 0L))
        // indexOf gives -1 when no category is chosen, which init treats as none saved.
        outState.putInt("extra_category_index", categories.indexOf(category))
        outState.putParcelable("extra_ride", ride)
    }

    override fun handleRide(ride: Ride) {
        val view = view ?: return
        this.ride = ride
        when (ride) {
            is OngoingRide -> {
                // The ride is released before the ride screen opens with the destination.
                view.releaseRide()
                view.openRideMatch(ride, destination)
            }
            is FinishedRide -> {
                view.releaseRide()
                if (ride.msgId == FinishedRideMessage.CANCELED_BY_DRIVER) view.showDriverCancelledDialog(ride)
                else view.showDialogAfterRideFinished(ride)
            }
            is AcceptedRide -> view.startCountdown(ride.wait, ride.wait)
        }
    }

    override fun handleError(throwable: Throwable) {
        view?.releaseRide()
        view?.showRideTrackingError()
    }

    override fun onPickUpClicked() {
        view?.showPickUpDialog(pickUp)
    }

    override fun onDestinationClicked() {
        view?.trackSearchStart()
        view?.openSearchAddress(destination, pickUp)
    }

    override fun onDestinationCleared() {
        destination = null
        view?.clearDestinationText()
        view?.hideDestinationMarker()
    }

    /** Calls a car for the pick-up in the chosen category. */
    override fun onConfirmCall() {
        val view = view ?: return
        val category = category
        // A pick-up and a category are both required; without them only a toast shows.
        if (pickUp == RideAddress.ABSENT || category == null) {
            view.showEnterAddressToast()
            return
        }
        // A category with a confirmation screen asks first, and onConfirmSurgeOk then sends the
        // request.
        category.confirmationScreen?.let {
            view.openConfirmSurge(it, category.estimatedPrice)
            return
        }
        requestRide(category)
    }

    private fun requestRide(category: Category) {
        val view = view ?: return
        view.trackRideStart()
        view.showCountdownDialog()
        // Both countdown values start at COUNTDOWN_SECONDS, 60.
        view.startCountdown(COUNTDOWN_SECONDS, COUNTDOWN_SECONDS)
        requesting?.unsubscribe()
        requesting = rideRepository.requestRide(pickUp, destination, category, optionals, corporateInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accepted ->
                    this.ride = accepted
                    // Without a ride URL no service is started, though the call still counts as
                    // submitted.
                    accepted.rideUrl?.let { this.view?.startRideService(it) }
                    this.view?.onCallSubmitted()
                }, {
                    // A failed request ends the countdown and shows an error; the stored ride is
                    // left as it was.
                    this.view?.onCancelCountdown()
                    this.view?.showConnectionError()
                })
    }

    override fun onCategoriesShown() {
        category?.let { view?.showConfig(pickUp, it) }
    }

    override fun onCameraChanged() {
    }

    override fun onMapLoaded() {
        val view = view ?: return
        view.showPickUpMarker(pickUp)
        destination?.let { view.showDestinationMarker(it) }
        // The hint is only offered while no destination is set.
        if (destination == null && view.canShowHint()) view.showHintOnce()
    }

    /**
     * A place picked here becomes the new pick-up, the same as through onInfoSelected.
     */
    override fun onPlaceSelected(address: RideAddress, distance: Double) = onInfoSelected(address)

    override fun onSearchAddressSelected(address: RideAddress) {
        destination = address
        view?.trackSearchEnd()
        view?.setDestinationText(address.title)
        view?.showDestinationMarker(address)
    }

    override fun onWebviewOk() {
        // requestRide is called directly because the confirmation has already been given.
        category?.let { requestRide(it) }
    }

    override fun onWebviewCancelled() {
    }

    override fun onConfirmSurgeOk() {
        category?.let { requestRide(it) }
    }

    override fun onBackPressed() {
        // Leaving drops the request on its way before the screen closes.
        requesting?.unsubscribe()
        view?.close()
    }

    override fun onCategoryPicked(category: Category) {
        this.category = category
        view?.trackCategoryChange()
        view?.selectCategory(category)
    }

    override fun onPricingEstimates(pricingEstimates: PricingEstimatesEntity) {
    }

    override fun setVoiceAvailable(voiceAvailable: Boolean) {
    }

    override fun onOptionalsSelected(optionals: MutableList<Optional>) {
        this.optionals = optionals
    }

    override fun onCorporateInfo(corporateInfo: RideRequest.CorporateInfo?) {
        this.corporateInfo = corporateInfo
    }

    override fun onTitledWebview(title: String, url: String) {
        view?.openWebview(title, url)
    }

    override fun onInfoSelected(info: RideAddress) {
        pickUp = info
        view?.trackPickupEvent()
        view?.setPickUpText(info.title)
        view?.showPickUpMarker(info)
    }

    /** Stops waiting for a driver: a request on its way is dropped and the ride is cancelled. */
    override fun onCancelCountdown() {
        requesting?.unsubscribe()
        view?.trackCallCancelled()
        view?.cancelRide()
        view?.showCallCancelled()
    }

    override fun setText(text: String) {
        reference = text
        // The text is also written into the pick-up itself, so it is saved with it and sent with
        // the request.
        pickUp.reference = text
    }

    override fun setTextInput(text: String?) {
        reference = text
    }

    override fun confirm() {
        view?.setPickUpText(pickUp.title)
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 60
    }
}
