/*
 * Runs the ride setup screen as a passive view: taps on the pick-up, destination and confirm
 * controls go to the injected presenter, and the presenter calls back to show the map, category,
 * config and dialog content. The map, category and config fragments are found again by tag, so
 * their state can live on after the activity is recreated. Ride updates come from a bound
 * RideService, whose observable feeds presenter.handleRide and handleError until releaseRide
 * unsubscribes and unbinds. Other screens are started with request codes 1 to 4, and
 * onActivityResult sends each code's result back to the presenter. dialogFragment, waitingDialog
 * and countdownTimer are shared by the dialog methods and are closed together by dismissDialogs.
 */
package com.quavaro.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.DialogFragment
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.Toast

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.app.services.RideService
import com.quavaro.contract.RideSetupContract
import com.quavaro.data.entity.api.PricingEstimatesEntity
import com.quavaro.data.model.CategoryInfo
import com.quavaro.data.model.ConfirmationScreen
import com.quavaro.data.model.EstimatedPrice
import com.quavaro.data.model.Optional
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.ride.BannerCard
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.Ride
import com.quavaro.data.model.ride.RideRequest
import com.quavaro.data.model.ride.Route
import com.quavaro.di.RideTrackingCallbacks
import com.quavaro.di.component.DaggerRideSetupComponent
import com.quavaro.di.component.RideSetupComponent
import com.quavaro.passenger.v3.model.category.Category
import com.quavaro.ui.CountdownTimer
import com.quavaro.ui.fragment.CategoryFragment
import com.quavaro.ui.fragment.ConfigFragment
import com.quavaro.ui.fragment.dialog.BannerDialog
import com.quavaro.ui.fragment.dialog.CountdownDialog
import com.quavaro.ui.fragment.dialog.PrimaryBannerDialog
import com.quavaro.ui.fragment.dialog.SecondaryBannerDialog
import com.quavaro.ui.fragment.dialog.TertiaryBannerDialog
import com.quavaro.ui.map.MapFragment
import com.quavaro.ui.map.addMarker
import com.quavaro.ui.widget.AddressView
import com.quavaro.ui.widget.HintView
import com.quavaro.util.AppComponent
import com.quavaro.util.RideAddressLatLng
import com.quavaro.util.add
import com.quavaro.util.find
import com.quavaro.util.transaction
import com.quavaro.v2.model.Model
import com.quavaro.v2.utils.DialogArguments
import com.quavaro.v2.util.Preferences
import com.quavaro.v2.view.activity.ActivityUtils
import com.quavaro.v2.view.activity.PlacesActivity
import com.quavaro.v2.view.activity.WebviewActivity
import com.quavaro.v2.view.activity.fragment.DialogUtils
import com.quavaro.v2.view.activity.fragment.dialog.AddressDialogFragment
import com.quavaro.v2.view.activity.fragment.dialog.CallDialog
import com.quavaro.v2.view.activity.fragment.dialog.MessageDialogFragment
import rx.Subscription
import util.log.Logger

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject

/**
 * Implements the presenter's view contract and the listener interfaces of its fragments and
 * dialogs, so presenter callbacks and fragment or dialog events all arrive here. Most event
 * methods only forward to the presenter or to a fragment found by tag.
 */
class RideSetupActivity : BaseActivity(), ServiceConnection, RideSetupContract.View,
        RideTrackingCallbacks, BannerDialog.Listener, CountdownDialog.Listener,
        CategoryFragment.View, ConfigFragment.View, AddressDialogFragment.Listener,
        CallDialog.Listener {

    companion object {
        /**
         * Same as the five-argument overload with no ride, so the "extra_ride" extra is put as
         * null.
         */
        @JvmStatic
        fun createIntent(context: Context, pickUpInfo: RideAddress, selectedCategory: CategoryInfo?,
                destinationInfo: RideAddress?): Intent {
            return createIntent(context, pickUpInfo, selectedCategory, destinationInfo, null)
        }

        /** [createIntent] with a ride, under the name the legacy pick-up screen calls. */
        @JvmStatic
        fun createIntentForRide(context: Context, pickUpAddress: RideAddress, selectedCategory: CategoryInfo?,
                destinationInfo: RideAddress?, ride: Ride?): Intent =
                createIntent(context, pickUpAddress, selectedCategory, destinationInfo, ride)

        @JvmStatic
        fun createIntent(context: Context, pickUpAddress: RideAddress, selectedCategory: CategoryInfo?,
                destinationInfo: RideAddress?, ride: Ride?): Intent {
            // Every extra may be null except the pick-up address. The selected category goes under
            // "extra_categories". onCreate passes these extras to presenter.init.
            return Intent(context, RideSetupActivity::class.java)
                    .putExtra("extra_pickUpInfo", pickUpAddress)
                    .putExtra("extra_destination", destinationInfo)
                    .putExtra("extra_categories", selectedCategory)
                    .putExtra("extra_ride", ride)
        }
    }

    /**
     * Built on first access, which is provideComponent or the inject call in onCreate, whichever
     * runs first. After that the same instance is returned.
     */
    val component: RideSetupComponent by lazy {
        DaggerRideSetupComponent.builder().appComponent(AppComponent.from(application))
                .build()
    }

    /**
     * Set by component.inject in onCreate. Reading either lateinit field before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: RideSetupContract.Presenter
    @Inject lateinit var analyticsTracker: AnalyticsTracker

    /**
     * Looked up on first use, so these must not be read before setContentView. A missing id or a
     * view of another type makes the cast throw.
     */
    private val pickUpView by lazy { findViewById(R.id.departure_address_ride_setup_view) as AddressView }
    private val destinationView by lazy { findViewById(R.id.destination_address_ride_setup_view) as AddressView }
    private val confirmCallButton by lazy { findViewById(R.id.buttonConfirmCall) as Button }
    /**
     * Assigned only inside the delayed runnable of showHintOnce. Its touch listener reads it after
     * that.
     */
    private lateinit var destinationHintView: HintView

    /**
     * Created with the activity, so it posts to the thread that built it. Its only use is the
     * delay in showHintOnce.
     */
    private val handler = Handler()

    /**
     * Holds the last address, message or countdown dialog shown, so dismissDialogs can close it.
     * Banner dialogs are never stored here.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Also stored in dialogFragment by showCountdownDialog. Countdown ticks and onCallSubmitted
     * read it directly.
     */
    private var waitingDialog: CountdownDialog? = null

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or releaseRide.
     * cancelRide posts through it only while it is set.
     */
    private var rideServiceBinder: RideService.RideBinder? = null
    private var rideSubscription: Subscription? = null
    private var countdownTimer: CountdownTimer? = null

    override fun provideComponent(): Any {
        return component
    }

    /**
     * Order matters here. The layout comes first so the lazy views resolve. inject comes before
     * any presenter use. attach runs before init so that init can already call view methods. The
     * click listeners are wired only after init.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_setup)
        ActivityUtils.setup(this)
        component.inject(this)
        presenter.attach(this)
        // On a fresh start savedInstanceState is null. intent.extras carries the keys written by
        // createIntent.
        presenter.init(savedInstanceState, intent.extras)
        pickUpView.setAddressBodyClickListener { presenter.onPickUpClicked() }
        destinationView.setAddressBodyClickListener { presenter.onDestinationClicked() }
        destinationView.setAddressClearClickListener { presenter.onDestinationCleared() }
        confirmCallButton.setOnClickListener {
            presenter.onConfirmCall()
        }

        analyticsTracker.trackScreen()
    }

    /**
     * Returns null when no fragment has that tag, or when the tagged fragment is of another type.
     * Callers treat null as "nothing to do".
     */
    private fun findMapFragment(): MapFragment? {
        return supportFragmentManager.findFragmentByTag(MapFragment.tag()) as? MapFragment
    }

    private fun findConfigFragment(): ConfigFragment? {
        return supportFragmentManager.findFragmentByTag(ConfigFragment.tag()) as? ConfigFragment
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun onResume() {
        super.onResume()
        presenter.resume()
    }

    /**
     * The presenter writes into the same bundle before the superclass saves into it. On recreation
     * onCreate hands that bundle to presenter.init.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only a RideService.RideBinder is handled, and any other binder is ignored. Each emitted ride
     * goes to presenter.handleRide and a stream error goes to presenter.handleError. The
     * subscription is kept so that releaseRide can end it.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (service) {
            is RideService.RideBinder -> {
                rideSubscription = service.getObservable().subscribe({
                    presenter.handleRide(it)
                }, {
                    presenter.handleError(it)
                })
                rideServiceBinder = service
            }
        }
    }

    /**
     * Only the binder reference is cleared. rideSubscription stays until releaseRide unsubscribes
     * it.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        rideServiceBinder = null
    }

    /**
     * Open dialogs and the countdown timer are closed before the activity finishes.
     */
    override fun close() {
        dismissDialogs()
        finish()
    }

    /**
     * A null text skips setText, but confirm is still called.
     */
    override fun onEnterText(text: String?) {
        text?.let { presenter.setText(it) }
        presenter.confirm()
    }

    override fun showTextInput(text: String?) {
        presenter.setTextInput(text)
    }

    override fun trackSearchStart() {
        analyticsTracker.trackSearchStart()
    }

    override fun trackRideStart() {
        analyticsTracker.trackRideStart()
    }

    override fun trackSearchEnd() {
        analyticsTracker.trackSearchEnd()
    }

    override fun trackRideEnd() {
        analyticsTracker.trackRideEnd()
    }

    override fun trackPickupEvent() {
        analyticsTracker.trackPickupEvent()
    }

    override fun trackCategoryChange() {
        analyticsTracker.trackCategoryChange()
    }

    /**
     * Does nothing until the map fragment exists. The action is handed to withMap, which receives
     * the map from the fragment.
     */
    override fun resetMap() {
        findMapFragment()?.let {
            it.withMap(MapFragment.ResetMapAction(it))
        }
    }

    override fun clearMap() {
        findMapFragment()?.let {
            it.withMap(MapFragment.ClearMapAction(it))
        }
    }

    override fun showEnterAddressToast() {
        Toast.makeText(this, R.string.enterAddress, Toast.LENGTH_SHORT).show()
    }

    override fun hideConfig() {
        findConfigFragment()?.presenter?.hide()
    }

    /**
     * New fragments get the full category list and the selection as arguments. A reused fragment
     * only gets its selection replaced, and the fragment is added through a transaction in both
     * cases. presenter.onCategoriesShown is called after the add is requested.
     */
    override fun showCategories(categories: List<Category>, selectedCategory: Category) {
        // An existing fragment found by tag is reused (it only takes the selected category), so a
        // recreated activity does not build a second instance.
        var fragment = find(this, CategoryFragment.tag())
        if (fragment == null) {
            fragment = CategoryFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("ARG_CATEGORIES", ArrayList(categories))
                    putParcelable("ARG_SELECTED_CATEGORY", selectedCategory)
                }
            }
        } else {
            // If the fragment has no arguments bundle, the new selection is not stored.
            fragment.arguments?.putParcelable("ARG_SELECTED_CATEGORY", selectedCategory)
        }

        val finalFragment = fragment
        transaction(supportFragmentManager) {
            add(it, finalFragment, R.id
                    .category_container_ride_setup_frame,
                    CategoryFragment.tag())
        }
        presenter.onCategoriesShown()
    }

    override fun showPickUpDialog(pickUpInfo: RideAddress) {
        // The dialog is kept in dialogFragment so that dismissDialogs can close it. Its arguments
        // are set before it is shown.
        dialogFragment = AddressDialogFragment().apply {
            arguments = DialogArguments.from(pickUpInfo)
            DialogUtils.show(this, this@RideSetupActivity, AddressDialogFragment.TAG)
        }
    }

    override fun openConfirmSurge(confirmationScreen: ConfirmationScreen, estimatedPrice: EstimatedPrice?) {
        val intent = Intent(this, RideConfirmSurgeActivity::class.java)
                .putExtra("arg_confirmation_screen", confirmationScreen)
                .putExtra("arg_estimated_price", estimatedPrice)
        // The result comes back as request code 4. Only RESULT_OK reaches the presenter, and a
        // cancel is dropped.
        startActivityForResult(intent, 4)
    }

    /**
     * Both loading calls do nothing while no category fragment is attached.
     */
    override fun showLoadingCategories() {
        findCategoryFragment()?.presenter?.showLoading()
    }

    override fun hideLoadingCategories() {
        findCategoryFragment()?.presenter?.hideLoading()
    }

    /**
     * Unlike showCategories, a found fragment keeps its old arguments. pickUpInfo and
     * selectedCategory are used only when a new fragment is created.
     */
    override fun showConfig(pickUpInfo: RideAddress, selectedCategory: Category) {
        var fragment = find(this, ConfigFragment.tag())
        if (fragment == null) {
            fragment = ConfigFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARG_SELECTED_CATEGORY", selectedCategory)
                    putParcelable("ARG_PICKUP_LOCATION", pickUpInfo)
                }
            }
        }

        val finalFragment = fragment
        transaction(supportFragmentManager) {
            add(it, finalFragment, R.id
                    .config_container_ride_setup_frame,
                    ConfigFragment.tag())
        }
    }

    /**
     * A new map fragment starts centred on the pick-up point at zoom 18, as a normal map with zoom
     * controls off and icon scale 1. An existing fragment keeps its own options.
     */
    override fun showMap(pickUpInfo: RideAddress) {
        val pickUpLatLng = LatLng(pickUpInfo.latitude, pickUpInfo.longitude)

        var fragment = findMapFragment()
        if (fragment == null) {
            fragment = MapFragment().apply {
                arguments = Bundle().apply {
                    val options = GoogleMapOptions()
                            .zoomControlsEnabled(false)
                            .camera(CameraPosition.fromLatLngZoom(pickUpLatLng,
                                    18f))
                            .mapType(GoogleMap.MAP_TYPE_NORMAL)
                    putFloat("extra_icon_scale_rate", 1f)
                    putParcelable("MapOptions", options)
                }
            }
        }

        val finalFragment = fragment
        transaction(supportFragmentManager) {
            add(it, finalFragment,
                    R.id.map_ride_setup_frame,
                    MapFragment.tag())
        }
        // Runs on every showMap call. It clears all markers and lines from the map and then
        // installs the listeners again.
        finalFragment.withMap({
            it.clear()
            it.setOnCameraChangeListener {
                presenter.onCameraChanged()
            }
            // Returning true consumes the marker tap, so the map's default reaction to a marker
            // click does not run.
            it.setOnMarkerClickListener { true }
            // presenter.onMapLoaded is called once the map reports that it has finished loading.
            it.setOnMapLoadedCallback({
                presenter.onMapLoaded()
            })
        })
    }

    override fun trackCoordinates(addressLatitude: Double, addressLongitude: Double) {
        analyticsTracker.trackCoordinates(addressLatitude, addressLongitude)
    }

    override fun trackCategory(categorySlug: String, latitude: Double, longitude: Double, country: String?) {
        analyticsTracker.trackCategory(categorySlug, latitude, longitude, country)
    }

    override fun trackCategoryDetails(categorySlug: String, latitude: Double, longitude: Double, country: String?, accountId: String?) {
        analyticsTracker.trackCategoryDetails(categorySlug, latitude, longitude, country, accountId)
    }

    /**
     * category.eta is formatted into the boarding ETA string, and the map shows it through
     * ShowEtaAction.
     */
    override fun showEta(category: Category) {
        findMapFragment()?.let {
            it.withMap(MapFragment.ShowEtaAction(it, getString(R.string.boarding_eta_pick_up, category.eta)))
        }
    }

    override fun showArrival(arrivalDate: Date) {
        // Uses a 24-hour "HH:mm" pattern with the configuration locale. For example, an arrival at
        // 2:05 pm is shown as "14:05".
        val formattedTime = SimpleDateFormat("HH:mm", resources.configuration.locale)
                .format(arrivalDate)
        val text = getString(R.string.destinationArrival, formattedTime)
        findMapFragment()?.let {
            it.withMap(MapFragment.ShowArrivalAction(it, text))
        }
    }

    override fun updateRoute(route: Route, destination: RideAddress, pickUpAddress: RideAddress) {
        findCategoryFragment()?.presenter?.updateRoute(route, destination, pickUpAddress)
    }

    override fun updateCategories(newCategories: List<Category>, oldCategory: RideAddress?,
            newCategory: RideAddress?, route: Route?) {
        findCategoryFragment()?.presenter?.updateCategories(newCategories, oldCategory, newCategory,
                route)
    }

    override fun hideCategoryLoadingOnly() {
        findCategoryFragment()?.presenter?.hideLoadingOnly()
    }

    /**
     * Both fragments receive the selection. Either call is skipped if that fragment is missing.
     */
    override fun selectCategory(selectedCategory: Category) {
        findConfigFragment()?.updateCategory(selectedCategory)
        findCategoryFragment()?.presenter?.selectCategory(selectedCategory)
    }

    override fun setPickUpText(text: String?) {
        pickUpView.setAddressText(text)
    }

    override fun setDestinationText(text: String?) {
        destinationView.setAddressText(text)
    }

    override fun canShowHint(): Boolean {
        return Preferences.canShowHint()
    }

    /**
     * The hint appears 1500 ms later, anchored to R.id.appBar. It is skipped if the activity is
     * already finishing by then. Preferences.setHintShown is called only after the hint is built.
     */
    override fun showHintOnce() {
        handler.postDelayed({
            if (isFinishing) return@postDelayed
            destinationHintView =
                    HintView.builder(this@RideSetupActivity, R.id.appBar, getString
                    (R.string.destinationHintConfirmAddress))
                            .build()
            destinationHintView.setOnTouchListener { _, _ ->
                destinationHintView.dismiss()
                false
            }
            Preferences.setHintShown(false)
        }, 1500)
    }

    override fun showPickUpMarker(pickUpInfo: RideAddress) {
        findMapFragment()?.let {
            val pickUpLatLng = LatLng(pickUpInfo.latitude, pickUpInfo.longitude)
            Logger.log("addPickupMarker")
            // Marker id 1 is the pick-up pin and id 2 is the destination pin, which
            // hideDestinationMarker removes by that id. The anchor (0.5, 0.9) places the point at
            // the horizontal centre, 90% of the way down the icon.
            addMarker(it, 1, pickUpLatLng,
                    R.drawable.pin_pick_up, PointF(0.5f, 0.9f))
        }
    }

    override fun showDestinationMarker(destination: RideAddress) {
        findMapFragment()?.let {
            val destinationLatLng = LatLng(destination.latitude, destination.longitude)
            Logger.log("addDestinationMarker")
            addMarker(it, 2, destinationLatLng,
                    R.drawable.pin_destination, PointF(0.5f, 0.9f))
        }
    }

    override fun drawRoute(points: String) {
        findMapFragment()?.drawPolyline(points)
    }

    override fun openPlaces() {
        // The result comes back as request code 1, which reads an address and a distance from the
        // returned intent.
        startActivityForResult(Intent(this, PlacesActivity::class.java), 1)
    }

    override fun openSearchAddress(address: RideAddress?, geoCoordinate: RideAddress?) {
        val searchAddressIntent = Intent(this, SearchAddressActivity::class.java).apply {
            putExtra("extra_address", address)
            putExtra("extra_search_hint", getString(R.string.searchDestination))
            // When there is no geoCoordinate, the base lat-lng extra is put as null.
            putExtra("extra_base_lat_lng", geoCoordinate?.let { RideAddressLatLng.from(it) })
        }
        startActivityForResult(searchAddressIntent, 2)
    }

    override fun clearDestinationText() {
        destinationView.setAddressText("")
    }

    /**
     * Removes only destination state: marker 2, the route polyline, a marker view held in the
     * fragment's root view, and MapFragment's stored marker. The pick-up marker with id 1 stays on
     * the map.
     */
    override fun hideDestinationMarker() {
        findMapFragment()?.let {
            it.removeMarker(2)
            it.removePolyline(MapFragment.ROUTE_LINE)
            (it.view as ViewGroup?)?.run { removeView(MapFragment.marker()) }
            MapFragment.clearMarker()
        }
    }

    override fun dismissCategoryLoading() {
        findCategoryFragment()?.presenter?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches by the request codes used in openPlaces (1), openSearchAddress (2),
        // openWebview (3) and openConfirmSurge (4). Any other code is ignored after the superclass
        // has handled it.
        when (requestCode) {
            1 -> {
                // A result counts only when it is RESULT_OK and carries data. A missing
                // "extra_address" is dropped. A missing distance reads as 0.0.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val address = data.getParcelableExtra<RideAddress>("extra_address")
                    val distance = data.getDoubleExtra("extra_distance_from_last", 0.0)
                    address?.let {
                        presenter.onPlaceSelected(it, distance)
                    }
                }
            }
            2 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val address =
                            data.getParcelableExtra<RideAddress>("extra_address")
                    address?.let {
                        presenter.onSearchAddressSelected(it)
                    }
                }
            }
            3 -> {
                // Dialogs are dismissed whatever the result. Any code other than RESULT_OK,
                // including a cancel, goes to onWebviewCancelled.
                dismissDialogs()
                if (resultCode == Activity.RESULT_OK) presenter.onWebviewOk()
                else presenter.onWebviewCancelled()
            }
            4 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onConfirmSurgeOk()
                }
            }
        }
    }

    /**
     * Without a map fragment the action is dropped and never runs.
     */
    override fun runAfterMapAnimation(endAnimationAction: () -> Unit) {
        findMapFragment()?.run { runAfterAnimation(endAnimationAction) }
    }

    override fun hideMapMarkers() {
        findMapFragment()?.run { reset() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button goes to the presenter instead of finishing directly. Other
            // items fall through to the superclass.
            android.R.id.home -> {
                presenter.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finishScreen() {
        // Goes through the activity's normal back handling instead of finish().
        onBackPressed()
    }

    override fun onCategoryPicked(category: Category) {
        // The presenter is told first, then the config fragment if one is attached.
        presenter.onCategoryPicked(category)
        findConfigFragment()?.updateCategory(category)
    }

    override fun onPricingEstimates(pricingEstimates: PricingEstimatesEntity) {
        presenter.onPricingEstimates(pricingEstimates)
    }

    override fun onVoiceAvailable(voiceAvailable: Boolean) {
        presenter.setVoiceAvailable(voiceAvailable)
    }

    override fun onOptionalsSelected(optionals: MutableList<Optional>) {
        presenter.onOptionalsSelected(optionals)
    }

    override fun onCorporateInfo(corporateInfo: RideRequest.CorporateInfo?) {
        presenter.onCorporateInfo(corporateInfo)
    }

    override fun onTitledWebview(title: String, url: String) {
        presenter.onTitledWebview(title, url)
    }

    override fun onInfoSelected(info: RideAddress) {
        // Writes the shared Model's pick-up address before the presenter handles the same address.
        Model.getInstance().pickUpAddress = info
        presenter.onInfoSelected(info)
    }

    override fun onShowInfo() {
        findConfigFragment()?.presenter?.showInfo()
    }

    override fun onHideInfo() {
        findConfigFragment()?.presenter?.hideInfo()
    }

    override fun onSelectPickUp(pickUpInfo: RideAddress) {
        findConfigFragment()?.presenter?.selectPickUp(pickUpInfo)
    }

    override fun openRideTracking(rideId: Long) {
        analyticsTracker.trackRideTracking(rideId)
    }

    override fun openRideMatch(ride: OngoingRide, pickUpInfo: RideAddress?) {
        // The waiting dialog is closed and its timer cancelled before the ride match screen
        // starts.
        dismissWaitingDialog()
        startActivity(RideMatchActivity.RideIntents.createDefaultIntent(this, ride,
                pickUpInfo, 8))
    }

    override fun showRideTrackingError() {
        dismissDialogs()
        dialogFragment = MessageDialogFragment.newInstance(this, R.string.error,
                R.string.lostConnectionCheckInternet, 0, true, false)
    }

    override fun showConnectionError() {
        dismissDialogs()
        dialogFragment = MessageDialogFragment.newInstance(this, R.string.error,
                R.string.lostConnectionCheckInternet, 0, true, false)
    }

    override fun showPaymentError(error: String?) {
        dismissDialogs()
        // isNullOrBlank treats null, an empty string and whitespace-only text alike, and each of
        // these shows the paymentUnavailable string.
        val errorMessage = if (error.isNullOrBlank()) getString(R.string.paymentUnavailable) else error
        dialogFragment = MessageDialogFragment.newInstance(this, R.string.error, errorMessage, false)
    }

    override fun showOptionalsError() {
        dismissDialogs()
        dialogFragment = MessageDialogFragment.newInstance(this, R.string.error,
                R.string.optionalsUnavailable, 0, true, false)
    }

    override fun showCountdownDialog() {
        // Any open dialog and timer are closed first. The new dialog becomes both waitingDialog
        // and dialogFragment.
        dismissDialogs()
        waitingDialog = CountdownDialog()
        DialogUtils.show(waitingDialog!!, this, CountdownDialog.tag())
        dialogFragment = waitingDialog
    }

    override fun startCountdown(total: Int, startTime: Int) {
        // Any running timer is cancelled, so only one timer updates the dialog. The new timer runs
        // for startTime seconds, and each tick receives the remaining milliseconds.
        countdownTimer?.cancel()
        countdownTimer = CountdownTimer(startTime * 1000L, {
            waitingDialog?.let { countdownDialog ->
                val progressMax = total
                val countdown = it / 1000f
                // First tick: set up the progress bar and how long each waiting message stays
                if (countdownDialog.progressCount == 0) {
                    countdownDialog.progressBar().progress = progressMax - countdown
                    countdownDialog.progressBar().max = progressMax
                    countdownDialog.progressCount = progressMax
                    countdownDialog.messageIndex = 1
                    countdownDialog.messageView().text = countdownDialog
                            .message(countdownDialog.messageIndex)
                    // Divides the total evenly among the messages and clamps the result to 3..15.
                    // For example, 60 over 4 messages gives 15 and stays 15, 10 over 5 gives 2 and
                    // becomes 3, and 120 over 4 gives 30 and becomes 15.
                    val interval = progressMax / countdownDialog.messagesArray.size
                    countdownDialog.interval = when {
                        interval < 3 -> 3
                        interval > 15 -> 15
                        else -> interval
                    }
                    // Animates the bar linearly from its current progress to the maximum over the
                    // remaining whole seconds. With total 60 and 45 s left, it runs from 15 to 60
                    // over 45000 ms.
                    ObjectAnimator
                            .ofFloat(countdownDialog.progressBar(), "progress", progressMax - countdown, progressMax.toFloat())
                            .apply {
                                interpolator = LinearInterpolator()
                                duration = countdown.toLong() * 1000
                                start()
                            }
                }
                // Elapsed seconds measured against the total, with the remaining time truncated.
                // With total 60, a tick at 44.9 s left gives 60 - 44 = 16.
                val progress = countdownDialog.progressCount - countdown.toInt()
                // The next message is due once the elapsed seconds pass interval × messageIndex.
                // With interval 15, 16 > 15 moves index 1 to 2, and the next change then needs
                // more than 30. Messages stop advancing once the index reaches the array size.
                if (countdownDialog.messageIndex < countdownDialog.messagesArray.size && progress > countdownDialog.interval * countdownDialog.messageIndex) {
                    countdownDialog.messageIndex ++

                    ViewCompat.animate(countdownDialog.messageView())
                            .alpha(0f)
                            .setInterpolator(FastOutSlowInInterpolator())
                            .setListener(CountdownDialog.CountdownAnimationEnd(CountdownDialog.CountdownMessageAction(countdownDialog)))
                            .start()
                }
            }
        })
        countdownTimer?.start()
    }

    override fun onCancelCountdown() {
        presenter.onCancelCountdown()
    }

    override fun cancelRide() {
        // Does nothing while no binder is connected.
        rideServiceBinder?.postMessage(FinishedRideMessage.CANCELED_BY_PASSENGER)
    }

    override fun showDriverCancelledDialog(ride: FinishedRide) {
        dismissWaitingDialog()
    }

    override fun showDialogAfterRideFinished(ride: FinishedRide) {
        dismissDialogs()
        // When the finished ride has no card, a medium card built from the no-car-available
        // strings is shown instead.
        showSecondaryBanner(ride.card ?: BannerCard(BannerCard.MEDIUM, "", "", getString(R.string
                .noCarAvailable),
                getString(R.string.noCarAvailableTryAgainMessage), getString(R.string.ok)))
    }

    /**
     * Closes the stored dialog, every MessageDialogFragment in the fragment manager, and the
     * waiting dialog with its timer.
     */
    private fun dismissDialogs() {
        dialogFragment?.dismiss()
        MessageDialogFragment.dismissAll(supportFragmentManager)
        dismissWaitingDialog()
    }

    private fun dismissWaitingDialog() {
        // dismissAllowingStateLoss lets this run even after the instance state has been saved. The
        // waitingDialog reference itself is not cleared.
        waitingDialog?.dismissAllowingStateLoss()
        countdownTimer?.cancel()
    }

    override fun showPrimaryBanner(card: BannerCard) {
        // Banners close all other dialogs first. They are shown with this activity as their
        // listener and are not kept in dialogFragment.
        dismissDialogs()
        PrimaryBannerDialog().apply {
            show(supportFragmentManager, card, this@RideSetupActivity)
        }
    }

    override fun showSecondaryBanner(card: BannerCard) {
        dismissDialogs()
        SecondaryBannerDialog().apply {
            show(supportFragmentManager, card, this@RideSetupActivity)
        }
    }

    override fun showTertiaryBanner(card: BannerCard) {
        dismissDialogs()
        TertiaryBannerDialog().apply {
            show(supportFragmentManager, card, this@RideSetupActivity)
        }
    }

    override fun openWebview(title: String, url: String) {
        // The result comes back as request code 3, which dismisses dialogs and reports OK or
        // cancelled to the presenter.
        startActivityForResult(Intent(this, WebviewActivity::class.java)
                .putExtra("title", title)
                .putExtra("actionbar", true)
                .putExtra("enableJavaScript", true)
                .putExtra("shouldUseCache", false)
                .putExtra("url", url), 3)
    }

    override fun startRideService(rideUrl: String) {
        val intent = RideService.RideIntents.buildIntent(application, rideUrl)
        // bindService gets flags 0, without BIND_AUTO_CREATE, so the binding alone would not
        // create the service. That is why startService runs first.
        startService(intent)
        bindService(intent, this, 0)
    }

    override fun bindRide(ride: Ride) {
        ride.rideUrl?.let {
            // Also binds with flags 0 but does not start the service, so it connects only to a
            // service that is already running. A ride with no rideUrl is not bound.
            bindService(RideService.RideIntents.buildIntent(application, it), this, 0)
        }
    }

    override fun releaseRide() {
        // unbindService does not trigger onServiceDisconnected, so the binder is cleared here.
        // unbind is called only when a binder has been connected.
        rideSubscription?.unsubscribe()
        if (rideServiceBinder != null) {
            unbindService(this)
        }
        rideServiceBinder = null
    }

    override fun onCallSubmitted() {
        // Runs only while the waiting dialog exists and is showing. Its button gets the dismiss
        // click, and the label that says so, only after a call is submitted.
        if (waitingDialog != null && waitingDialog!!.dialog != null) {
            // Fades the dialog's button in to full opacity.
            ViewCompat.animate(waitingDialog!!.buttonView()).alpha(1f).setInterpolator(FastOutSlowInInterpolator()).start()
            waitingDialog!!.buttonView().setOnClickListener(CountdownDialog.CountdownDismissClick(waitingDialog!!))
            (waitingDialog!!.buttonView() as Button).setText(R.string.close)
        }
    }

    override fun trackCallCancelled() {
        analyticsTracker.trackCallCancelled()
    }

    override fun showCallCancelled() {
        dismissDialogs()
        dialogFragment = MessageDialogFragment.newInstance(this, R.string.success, R.string
                .callCancelled, 0, true, false)
    }

    private fun findCategoryFragment(): CategoryFragment? {
        return supportFragmentManager.findFragmentByTag(CategoryFragment.tag()) as?
                CategoryFragment
    }

    /**
     * The overlay starts fully transparent before it is made visible, so it fades in without a
     * flash. It animates over the platform's short animation time. The empty listener adapter
     * takes the place of the listener that showCategoryLoadingOut sets.
     */
    override fun showCategoryLoadingIn() {
        findCategoryFragment()?.run {
            ViewCompat.setAlpha(frameLayoutCategoryLoading, 0f)
            frameLayoutCategoryLoading.visibility = View.VISIBLE
            ViewCompat.animate(frameLayoutCategoryLoading)
                    .alpha(1f)
                    .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .setListener(ViewPropertyAnimatorListenerAdapter())
                    .start()
        }
    }

    override fun showCategoryLoadingOut() {
        findCategoryFragment()?.run {
            // Fades the overlay out over the same duration. CategoryLoadingEnd, built with this
            // fragment, is the listener for the end of the fade.
            ViewCompat.animate(frameLayoutCategoryLoading)
                    .alpha(0f)
                    .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .setListener(CategoryFragment.CategoryLoadingEnd(this))
                    .start()
        }
    }
}
