/*
 * Displays one past ride (route map, date, addresses, driver, fare breakdown and a rating form)
 * and lets the user submit a rating. In onCreate, the Dagger component injects the presenter,
 * which is then attached and given the saved state and the intent extras. The presenter drives the
 * screen through the RideDetailView callbacks: showRideDetails fills the cards, and the other
 * callbacks report errors, confirm feedback or store a rating result. The MapView gets its
 * lifecycle calls forwarded from the activity. Rating button clicks travel through an Rx stream
 * held in a CompositeSubscription that is released in onDestroy.
 */
package com.quavaro.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.jakewharton.rxbinding.view.RxView
import com.quavaro.AppIds
import com.quavaro.R
import com.quavaro.presentation.RideDetailContract
import com.quavaro.di.component.DaggerRideDetailComponent
import com.quavaro.di.component.RideDetailComponent
import com.quavaro.util.AppComponent
import com.quavaro.util.DateFormatter
import com.quavaro.util.NumberFormatter
import com.quavaro.util.SnackbarUtils
import com.quavaro.util.ViewUtils
import com.quavaro.data.model.ride.RideHistory
import com.quavaro.data.model.ride.history.PaymentBreakdown
import com.quavaro.passenger.v3.model.JobRate
import com.quavaro.ui.widget.DriverView
import com.quavaro.ui.widget.RatingCardView
import com.quavaro.ui.widget.RideDetailCardView
import com.quavaro.ui.widget.RideSummaryCardView
import rx.subscriptions.CompositeSubscription
import java.util.Locale

class RideDetailActivity : BaseActivity(), RideDetailContract.RideDetailView {

    /**
     * Never assigned in this class's own code, so it must be set through injection before use;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: RideDetailContract.RideDetailPresenter

    /**
     * Built on first access, which is the inject call in onCreate, once the application object is
     * available.
     */
    private val component: RideDetailComponent by lazy {
        DaggerRideDetailComponent.builder().appComponent(AppComponent.from(application)).build()
    }

    /**
     * Holds the rating click subscription so onDestroy can release it along with the activity.
     */
    private val subscriptions = CompositeSubscription()

    companion object {
        // Decodes the ride's encoded polyline and draws it. The first point gets the pickup marker
        // and the last gets the destination marker, and the camera is then fitted to the whole
        // route.
        fun drawRideRoute(activity: RideDetailActivity, map: GoogleMap, history: RideHistory) {
            // Initialises the Maps library before BitmapDescriptorFactory is used for the marker
            // icons.
            MapsInitializer.initialize(activity)
            map.isMyLocationEnabled = false
            // Removes markers and lines from any earlier draw, so repeated calls do not stack
            // routes on the map.
            map.clear()
            // Without a route there is nothing to draw, so the map is hidden
            if(history.job.polyline.isNullOrEmpty()) {
                // Returns right after hiding the map, so no markers, line or camera move happen
                // for a ride without a route.
                ViewUtils.hide(activity.findViewById(AppIds.ViewIds.rideDetailMap))
                return
            }
            val routeCoords = PolyUtil.decode(history.job.polyline)
            // For a route with a single point, pickup and destination markers land on the same
            // spot.
            val pickup = routeCoords.first()
            val destination = routeCoords.last()
            map.addMarker(MarkerOptions().position(pickup).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_pickup)))
            map.addMarker(MarkerOptions().position(destination).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_destination)))
            val mapLineColor = ResourcesCompat.getColor(activity.resources, R.color.light_blue, activity.theme)
            map.addPolyline(PolylineOptions().addAll(routeCoords).color(mapLineColor))

            // Every decoded point is included, so the bounds cover the whole path and not just its
            // endpoints.
            val boundsBuilder: LatLngBounds.Builder = LatLngBounds.builder()
            for (latLng in routeCoords) {
                boundsBuilder.include(latLng)
            }

            // Moves the camera without animation to fit the bounds, with 20 pixels of padding on
            // each side.
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 20))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_detail)
        // Must run before attachView below, because presenter is lateinit and is only usable once
        // injected.
        component.inject(this)

        setSupportActionBar(findViewById(AppIds.ViewIds.toolbar) as Toolbar?)
        // Up navigation is handled by the listener below, which navigates to the parent within the
        // same task.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (findViewById(AppIds.ViewIds.collapsingToolbar) as CollapsingToolbarLayout).setTitleEnabled(false)
        (findViewById(AppIds.ViewIds.toolbar) as Toolbar).setTitle(R.string.ride_details)
        (findViewById(AppIds.ViewIds.toolbar) as Toolbar).setNavigationOnClickListener(NavigateUpClickListener(this))

        // Attaching before onCreate gives the presenter a view to call back into, such as
        // showRideDetails.
        presenter.attachView(this)
        // Passes both the saved state and the intent extras, so the presenter can restore its
        // state or read the ride from the starting intent.
        presenter.onCreate(savedInstanceState, intent.extras)
        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).onCreate(savedInstanceState)
        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).isClickable = false
    }

    /**
     * MapView needs the activity's lifecycle forwarded to it; onResume follows super here.
     */
    override fun onResume() {
        super.onResume()
        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).onResume()
    }

    /**
     * The map is paused before super.onPause, which reverses the order used in onResume.
     */
    override fun onPause() {
        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).onPause()
        super.onPause()
    }

    /**
     * The presenter writes its state into the bundle before super saves the view hierarchy.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Binds every part of the ride. Optional pieces such as date, addresses and driver are shown
     * only when present, the summary card is hidden without a charge, and any existing rating
     * pre-fills the form.
     */
    override fun showRideDetails(rideHistory: RideHistory) {
        val ratingCard = findViewById(AppIds.ViewIds.ratingCardView) as RatingCardView
        // Each click reads the star bars and the feedback text at the moment of the click, so the
        // values sent are whatever the user currently has entered.
        val ratingSubscription = RxView.clicks(ratingCard.findViewById(AppIds.ViewIds.sendRideRating) as Button)
                .map {
                    RatingCardView.Rating(
                            (ratingCard.findViewById(AppIds.ViewIds.carRatingStars) as RatingBar).rating,
                            (ratingCard.findViewById(AppIds.ViewIds.driverRatingStars) as RatingBar).rating,
                            (ratingCard.findViewById(AppIds.ViewIds.feedback) as TextInputEditText).text.toString())
                }
                .subscribe { rating ->
                    presenter.rateRide(rideHistory.job.id, rating.driverRatingStars, rating.carRatingStars, rating.feedback)
                }
        // Adding the subscription to the composite ties its lifetime to the activity through
        // onDestroy.
        subscriptions.add(ratingSubscription)

        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).getMapAsync({ map: GoogleMap -> drawRideRoute(this, map, rideHistory) })

        // The date, address and driver views are only ever made visible here, never hidden, so
        // missing data leaves them as the layout defines.
        val rideDetailCardView = findViewById(AppIds.ViewIds.rideDetail) as RideDetailCardView
        // startDate() may be null, in which case the date row stays untouched.
        rideHistory.job.startDate()?.let {
            (rideDetailCardView.findViewById(AppIds.ViewIds.rideDate) as TextView).setText(
                    DateFormatter.format(it, rideDetailCardView.context.getString(R.string.now), false))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.rideDate))
        }

        rideHistory.job.startAddress?.let { address ->
            (rideDetailCardView.findViewById(AppIds.ViewIds.pickUpAddress) as TextView).setText(address)
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.pickUpCircle))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.pickUp))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.pickUpAddress))
        }

        rideHistory.job.endAddress?.let { address ->
            (rideDetailCardView.findViewById(AppIds.ViewIds.dropOffAddress) as TextView).setText(address)
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.dropOffCircle))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.dropOff))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.dropOffAddress))
        }

        // The divider is shown together with the driver view, so it appears only when a driver
        // exists.
        rideHistory.driver?.let { driver ->
            DriverView.bindDriver(rideDetailCardView.findViewById(AppIds.ViewIds.driverView) as DriverView, driver)
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.driverView))
            ViewUtils.show(rideDetailCardView.findViewById(AppIds.ViewIds.divider))
        }

        rideHistory.charge?.let { charge ->
            val rideSummaryCardView = findViewById(AppIds.ViewIds.rideSummaryCardView) as RideSummaryCardView

            val fullAmountDescription = rideSummaryCardView.resources.getString(R.string.full_amount_description)

            // Builds the row list: the estimated taximeter comes first under the full amount
            // label, followed by the breakdown items, or nothing more if breakdown is null. For
            // example, an estimate of 120 plus a breakdown of [("Promo", -20)] gives two rows, 120
            // and -20.
            val totalTaximeter =
                    listOf(PaymentBreakdown(fullAmountDescription, charge.estimatedTaximeter)) +
                            (charge.breakdown ?: listOf())

            // Rows are appended to the summary container, so each call to showRideDetails adds its
            // rows after any already present.
            for ((desc, amount) in totalTaximeter) {
                // Inflates without attaching so the row gets layout params from the card, and then
                // adds it explicitly to the container.
                val breakdownItem = LayoutInflater.from(rideSummaryCardView.context).inflate(R.layout.row_detail_payment_breakdown, rideSummaryCardView, false)
                val amountTextView = breakdownItem.findViewById(R.id.rowPaymentBreakdownAmount) as TextView
                val descTextView = breakdownItem.findViewById(R.id.rowPaymentBreakdownDesc) as TextView

                // Formats each amount with the device's default locale and the charge's currency.
                amountTextView.text = NumberFormatter.formatCurrency(amount, Locale.getDefault(), charge.currency)

                // Negative amounts are shown in green; zero and positive amounts keep the row's
                // default colour.
                if (amount < 0) {
                    amountTextView.setTextColor(ResourcesCompat.getColor(rideSummaryCardView.resources, R.color.green_80, rideSummaryCardView.context.theme))
                }

                descTextView.text = desc

                (rideSummaryCardView.findViewById(AppIds.ViewIds.rideDetailSummaryContainer) as LinearLayout).addView(breakdownItem)
            }

            (rideSummaryCardView.findViewById(AppIds.ViewIds.rideDetailPaymentAmount) as TextView).text = NumberFormatter.formatCurrency(charge.amount, Locale.getDefault(), charge.currency)
            (rideSummaryCardView.findViewById(AppIds.ViewIds.rideDetailPaymentMethod) as TextView).text = charge.paymentMethod
        } ?: run {
            // Without a charge, the entire summary card is hidden instead of showing empty fields.
            ViewUtils.hide(findViewById(AppIds.ViewIds.rideSummaryCardView))
        }

        // A ride that already has a rating shows its car stars, driver stars and comments in the
        // form.
        rideHistory.rate?.let { rate ->
            val ratingCardView = findViewById(AppIds.ViewIds.ratingCardView) as RatingCardView
            (ratingCardView.findViewById(AppIds.ViewIds.carRatingStars) as RatingBar).rating = rate.carRate
            (ratingCardView.findViewById(AppIds.ViewIds.driverRatingStars) as RatingBar).rating = rate.driverRate
            (ratingCardView.findViewById(AppIds.ViewIds.feedback) as TextInputEditText).setText(rate.comments)
        }
    }

    /**
     * The map is destroyed before super; unsubscribing the composite afterwards stops rating
     * clicks, and in RxJava 1 any subscription added to it later is unsubscribed immediately.
     */
    override fun onDestroy() {
        (findViewById(AppIds.ViewIds.rideDetailMap) as MapView).onDestroy()
        super.onDestroy()
        subscriptions.unsubscribe()
    }

    /**
     * Only stores the result, passing the rate as a Parcelable and the ride id; the activity stays
     * open, and the caller receives the result when it finishes.
     */
    override fun finishWithRating(rideHistory: RideHistory, jobRate: JobRate) {
        setResult(Activity.RESULT_OK, Intent().putExtra("extra_jobRate", jobRate as Parcelable).putExtra("extra_rideHistoryId", rideHistory.job.id))
    }

    override fun showConnectionError() {
        // Anchors the snackbar to the activity's content view, so it works without a dedicated
        // coordinator view.
        val rootView = window.decorView.findViewById<android.view.View>(android.R.id.content)
        SnackbarUtils.showWithColors(Snackbar.make(rootView, R.string.errorCheckYourInternet, Snackbar.LENGTH_LONG), R.color.alert_red, -1)
    }

    /**
     * Shows the message as given, with the same red styling as the connection error.
     */
    override fun showError(message: String) {
        val rootView = window.decorView.findViewById<android.view.View>(android.R.id.content)
        SnackbarUtils.showWithColors(Snackbar.make(rootView, message, Snackbar.LENGTH_LONG), R.color.alert_red, -1)
    }

    override fun showFeedbackSent() {
        val ratingCardView = findViewById(AppIds.ViewIds.ratingCardView) as RatingCardView
        // Clearing focus takes focus off the feedback field once the rating has been sent, before
        // the green confirmation appears.
        ratingCardView.clearFocus()
        val rootView = window.decorView.findViewById<android.view.View>(android.R.id.content)
        SnackbarUtils.showWithColors(Snackbar.make(rootView, R.string.comments_sent, Snackbar.LENGTH_LONG), R.color.alert_green, -1)
    }
}
