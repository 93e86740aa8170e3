/*
 * Runs the matched-ride screen: a map with pickup, driver and destination markers, a driver card
 * with contact buttons, and a toolbar whose colour and title follow the ride state. The activity
 * is a passive view for RideMatchContract. Lifecycle callbacks, clicks, dialog results and
 * permission results go to the injected presenter, which calls back the show, open and track
 * methods. Ride data comes from binding RideService: onServiceConnected subscribes to the service
 * streams and feeds each item to the presenter, and releaseRideSubscriptions ends them and
 * unbinds. Map calls go through the RideMapFragment found by tag, so they do nothing until
 * showPickupLocation adds it.
 */
package com.quavaro.ui.activity

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.annotation.ColorRes
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.quavaro.R
import com.quavaro.app.analytics.AnalyticsTracker
import com.quavaro.app.services.RideService
import com.quavaro.contract.RideMatchContract
import com.quavaro.data.model.BroadcastEvent
import com.quavaro.data.model.Driver
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.TextOptions
import com.quavaro.data.model.Tip
import com.quavaro.data.model.ride.BannerCard
import com.quavaro.data.model.ride.CancelReasons
import com.quavaro.data.model.ride.FinishedRide
import com.quavaro.data.model.ride.FinishedRideMessage
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.model.ride.RideInfo
import com.quavaro.data.model.ride.Tag
import com.quavaro.di.component.RideMatchComponent
import com.quavaro.di.component.RideMatchComponentBuilder
import com.quavaro.extensions.add
import com.quavaro.extensions.dial
import com.quavaro.extensions.find
import com.quavaro.extensions.forceMeasure
import com.quavaro.extensions.get
import com.quavaro.extensions.hide
import com.quavaro.extensions.isGranted
import com.quavaro.extensions.notificationCenter
import com.quavaro.extensions.onLaidOut
import com.quavaro.extensions.replace
import com.quavaro.passenger.v3.model.JobHistory
import com.quavaro.tracking.Tracker
import com.quavaro.ui.dialog.RideActionDialogFragment
import com.quavaro.ui.dialog.RideDialogFragment
import com.quavaro.ui.dialog.floating.BannerFragments
import com.quavaro.ui.dialog.floating.MessageDialogFragment
import com.quavaro.ui.dialog.floating.PrimaryBannerFragment
import com.quavaro.ui.dialog.floating.SecondaryBannerFragment
import com.quavaro.ui.dialog.floating.TertiaryBannerFragment
import com.quavaro.ui.map.MapFragment
import com.quavaro.ui.map.RideMapFragment
import com.quavaro.ui.map.RideMapListener
import com.quavaro.ui.sheet.AudioMessageBottomSheet
import com.quavaro.ui.sheet.TextMessageBottomSheet
import com.quavaro.ui.widget.AddressView
import com.quavaro.ui.widget.HintView
import com.quavaro.ui.widget.RideMatchCardView
import com.quavaro.v2.util.NotificationHelper
import com.quavaro.v2.view.activity.PickUpActivity
import com.quavaro.v2.view.activity.ReasonToCancelActivity
import com.quavaro.v2.view.activity.RideInfoActivity
import com.quavaro.v2.view.activity.WebviewActivity
import com.quavaro.v2.view.activity.fragment.dialog.ActionDialogFragment
import com.quavaro.v2.view.activity.fragment.dialog.BroadcastDialogFragment
import com.quavaro.v2.view.activity.fragment.dialog.ConfirmDialogFragment
import com.quavaro.v2.view.activity.fragment.dialog.ProgressDialogFragment

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject


import logging.util.Logger

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

// The layout's view by id, as kotlinx.android.synthetic (not available here) looked it up.
private val RideMatchActivity.fitZoom: FloatingActionButton get() = findViewById(R.id.fitZoom)

/**
 * Activity to handle the ride matched state.
 * From here the passenger can follow the driver to the pick up point.
 */
class RideMatchActivity : BaseActivity(), ServiceConnection, RideMatchContract.View,
        RideMapListener,
        ActionDialogFragment.EventListener, BroadcastDialogFragment.EventListener {

    // Holds the card-button subscriptions made in onCreate through subscribe, and is cleared in
    // onDestroy. The service-stream subscriptions below are kept apart because
    // releaseRideSubscriptions ends them while the activity stays alive.
    private val mSubscriptions = CompositeSubscription()
    // Set in onServiceConnected and nulled on disconnect or release. releaseRideSubscriptions
    // calls unbindService only while this is non-null.
    private var mRideBinder: RideService.RideBinder? = null
    // Each of the next five holds one stream from the bound service. releaseRideSubscriptions
    // unsubscribes all five, and a null one is skipped.
    private var mRideSubs: Subscription? = null
    private var mDriverSubs: Subscription? = null
    private var mInfoSubs: Subscription? = null
    private var mMessageSubs: Subscription? = null
    private var mRideConnectionSubs: Subscription? = null
    // Started and stopped only by subscribeNotifications and unsubscribeNotifications, not by
    // service release.
    private var mNotificationSubs: Subscription? = null
    // A new Timer is made by each startTimer call, because a cancelled Timer cannot be scheduled
    // again.
    private var mTimer: Timer? = null
    // Work queued for the next onResume, where it is handed to presenter.onResume and then
    // cleared, so it runs at most once. onRequestPermissionsResult queues the audio send here so
    // that it happens after the permission dialog is gone and the activity is resumed.
    private var mOnResumeAction: (() -> Unit)? = null
    // While true, recenterMap does nothing, so driver updates no longer move the camera.
    // hideMemberGetMember sets it and the fitZoom button clears it.
    private var mMapLocked = false
    // These lazy views resolve on first access, so they must not be read before setContentView in
    // onCreate.
    private val toolbar: Toolbar by lazy {
        findViewById(R.id.toolbar) as Toolbar
    }
    private val layoutDriver: View by lazy {
        findViewById(R.id.activity_ride_match)
    }
    private val destinationAddressView: AddressView by lazy {
        findViewById(R.id.destination_address_ride_match_view) as AddressView
    }
    private val positionAgeView: TextView by lazy {
        findViewById(R.id.positionAgeTextView) as TextView
    }
    private val rideMatchCardView: RideMatchCardView by lazy {
        findViewById(R.id.ride_match_card_view) as RideMatchCardView
    }
    // Built once per activity instance from the application's component. Its inject call fills the
    // @Inject fields below.
    val component: RideMatchComponent by lazy {
        RideMatchComponentBuilder.builder()
                .appComponent(get(application))
                .build()
    }

    // lateinit: reading any of these before component.inject in onCreate throws.
    @Inject lateinit var presenter: RideMatchContract.Presenter
    @Inject lateinit var analyticsTracker: AnalyticsTracker
    @Inject lateinit var configProvider: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same slide animation is used for both the entering and the exiting side.
        overridePendingTransition(R.anim.slideup, R.anim.slideup)
        setContentView(R.layout.activity_ride_match)
        component.inject(this)
        presenter.attach(this)
        // The presenter must be injected and attached before init, because init may already call
        // back into the view methods.
        presenter.init(savedInstanceState, intent.extras)
        // A recall dialog restored after a recreation gets its action again.
        (supportFragmentManager.findFragmentByTag(RideDialogFragment::class.java.simpleName) as? RideActionDialogFragment)?.action = {
            presenter.onRecallResult()
        }
        setSupportActionBar(toolbar)
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and the padding then falls back to 0.
        val resource = resources.getIdentifier("status_bar_height",
                "dimen", "android")
        val sbHeight = if (resource > 0) resources.getDimensionPixelSize(resource) else 0
        toolbar.setPadding(0, sbHeight, 0, 0)

        // The flags are ORed into the current ones so that other flags are kept. LAYOUT_FULLSCREEN
        // lets the layout draw under the status bar, which is why the toolbar was given top
        // padding of the bar's height above.
        window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The map is unlocked before recenterMap runs, because recenterMap does nothing while
        // mMapLocked is true.
        fitZoom.setOnClickListener {
            mMapLocked = false
            fitZoom.hide()
            recenterMap()
        }

        // Each card button stream is mapped to one presenter call. Going through subscribe puts
        // the subscription in mSubscriptions, so each one ends in onDestroy.
        subscribe(rideMatchCardView.observeAction(RideMatchCardView.ButtonAction.AUDIO)
                .subscribe {
                    presenter.onAudioClicked()
                })
        subscribe(rideMatchCardView.observeAction(RideMatchCardView.ButtonAction.MESSAGE)
                .subscribe {
                    presenter.onMessageClicked()
                })
        subscribe(rideMatchCardView.observeAction(RideMatchCardView.ButtonAction.CALL)
                .subscribe {
                    presenter.onCallClicked()
                })
        subscribe(rideMatchCardView.observeAction(RideMatchCardView.ButtonAction.SMS)
                .subscribe {
                    presenter.onSmsClicked()
                })
        subscribe(rideMatchCardView.observeAction(RideMatchCardView.ButtonAction.RATE)
                .subscribe {
                    presenter.onRateClicked()
                })

        destinationAddressView.setAddressBodyClickListener {
            presenter.onDestinationBodyClicked()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ride_match, menu)
        return true
    }

    // The message and audio menu items reach the same presenter methods as the card buttons, so
    // both entry points behave alike.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_message -> {
                presenter.onMessageClicked()
                true
            }
            R.id.action_audio -> {
                presenter.onAudioClicked()
                true
            }
            R.id.action_faq -> {
                presenter.onFaqClicked()
                true
            }
            R.id.action_cancel_ride -> {
                presenter.onCancelClicked()
                true
            }
            else -> super.onContextItemSelected(item)
        }
    }

    // A null intent passes null extras on to the presenter.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenter.onNewIntent(intent?.extras)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    // The pending action is handed over and then cleared, so a later resume does not run it again.
    override fun onResume() {
        super.onResume()
        presenter.onResume(mOnResumeAction)
        mOnResumeAction = null
    }

    // clear unsubscribes every card-button subscription; the composite itself stays usable.
    override fun onDestroy() {
        super.onDestroy()
        mOnResumeAction = null
        mSubscriptions.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every non-OK result, cancel included, is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_SEARCH -> {
                // A result with no extra_address extra does nothing.
                data?.getParcelableExtra<RideAddress>("extra_address")?.let {
                    presenter.onAddressSelected(it)
                }
            }
            // openRideInfo and openTip both use this request code, so an OK return from either
            // screen reaches onRideInfoClosed.
            REQUEST_CODE_DESTINATION -> {
                presenter.onRideInfoClosed()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        presenter.onSaveState(outState)
    }

    // A null ride id skips binding, so onServiceConnected never runs and no ride streams start.
    // BIND_AUTO_CREATE creates the service if it is not already running.
    override fun bindRideService(ride: String?) {
        if (ride != null) {
            bindService(RideService.buildIntent(this, ride), this, Context.BIND_AUTO_CREATE)
        }
    }

    override fun releaseRideSubscriptions() {
        mDriverSubs?.unsubscribe()
        mInfoSubs?.unsubscribe()
        mMessageSubs?.unsubscribe()
        mRideSubs?.unsubscribe()
        mRideConnectionSubs?.unsubscribe()
        // After onServiceDisconnected the binder is already null, so this step is skipped.
        if (mRideBinder != null) {
            unbindService(this)
            this.mRideBinder = null
        }
    }

    // Dropped without effect when no binder is connected.
    override fun postMessage(message: FinishedRideMessage) {
        mRideBinder?.postMessage(message)
    }

    // An error is logged and ends the stream. The presenter only hears of notifications while this
    // subscription is active.
    override fun subscribeNotifications() {
        val notifications = notificationCenter(application)
        mNotificationSubs = notifications
                .subscribe({ notification ->
                    presenter.onNotification(notification)
                }, { error ->
                    Logger.error(error, "Notification not shown")
                })
    }

    override fun unsubscribeNotifications() {
        mNotificationSubs?.unsubscribe()
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        mRideBinder = null
    }

    // The binder is cast to RideBinder, so a different binder type throws here. The service's ride
    // subscription decides the path: when it exists and is still subscribed, the five streams are
    // subscribed; otherwise the ride is treated as over.
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        val binder = service as RideService.RideBinder
        mRideBinder = binder
        val rideSubs = RideService.getRideSubscription(binder.getService())
        if (rideSubs != null && !rideSubs.isUnsubscribed) {
            // The driver, message, info and connection streams are moved to the main thread before
            // they reach the presenter.
            mDriverSubs = binder.getService().driverWorker.stream()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        presenter.onDriver(it)
                    })
            // The ride stream is the only one given an error handler, which sends failures to
            // onPresenterError. It has no observeOn, so it is delivered on whatever thread the
            // binder's stream emits on.
            mRideSubs = binder.observeRideStream().subscribe({
                presenter.onRide(it)
            }, {
                presenter.onPresenterError()
            })
            mMessageSubs = binder.getService().messageWorker.stream()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({ textOptions ->
                        presenter.onMessageOptions(textOptions)
                    })
            mInfoSubs = binder.getService().infoWorker.stream()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({
                        presenter.onRideInfo(it)
                    })
            val rideConnectionStream = binder.getService().rideConnectionStream
                    .observeOn(AndroidSchedulers.mainThread())
            mRideConnectionSubs = rideConnectionStream.asObservable().subscribe {
                presenter.onRideConnection(it)
            }
        } else {
            // Job has been finished or canceled if rideSubscription == null
            val ride = binder.getService().rideRepository.getRide() ?: FinishedRide.DEFAULT
            // When the repository returns null, FinishedRide.DEFAULT is passed on, so the
            // presenter always receives a ride.
            presenter.onRideFinished(ride)
        }
    }

    override fun trackCallState(started: Boolean) {
        if (started) analyticsTracker.trackCallStart() else analyticsTracker.trackCallEnd()
    }

    override fun trackVoiceState(started: Boolean) {
        if (started) analyticsTracker.trackVoiceStart() else analyticsTracker.trackVoiceEnd()
    }

    override fun trackMessageState(started: Boolean) {
        if (started) analyticsTracker.trackMessageStart() else analyticsTracker.trackMessageEnd()
    }

    override fun trackPickupEvent() {
        analyticsTracker.trackPickupEvent()
    }

    // Null options, or a null enableSms flag, count as SMS enabled. Even then, SMS is offered only
    // if the check below passes. For example, null options give an empty message list, and the SMS
    // entry depends only on finding the dialer.
    override fun showTextMessageSheet(options: TextOptions?) {
        var canSendSms = false
        if (options?.enableSms ?: true) {
            // SMS is only offered when a dialer app is available
            val dialer = Intent(Intent.ACTION_DIAL).resolveActivityInfo(packageManager, 0)
            if (dialer != null && dialer.exported) {
                canSendSms = true
            }
        }
        // Null options or null option lists give an empty sheet instead of failing.
        val textOptions = options?.options ?: emptyList()
        TextMessageBottomSheet().apply {
            messages = textOptions.toMutableList()
            smsEnabled = canSendSms
            // The destructuring takes the first component of the selected option as the text sent
            // to the presenter.
            onOptionSelected = { (text) ->
                presenter.onTextOptionSelected(text)
            }
            onSmsSelected = {
                presenter.onSmsClicked()
            }
        }.show(supportFragmentManager, "TextMessageBottomSheet")
    }

    // Both ride dialogs are shown under RideDialogFragment's simple name as their tag. onCreate
    // reattaches the recall action only when the fragment found under that tag is a
    // RideActionDialogFragment. The ride id is stored under the key "rideId" here and under
    // "EXTRA_RIDE_ID" in the action dialog.
    override fun showRideDialog(rideId: Long) {
        RideDialogFragment().apply {
            arguments = Bundle().apply {
                putLong("rideId", rideId)
            }
        }.show(supportFragmentManager, RideDialogFragment::class.java.simpleName)
    }

    override fun showRideActionDialog(rideId: Long) {
        analyticsTracker.trackRideActionDialog()
        RideActionDialogFragment().apply {
            arguments = Bundle().apply {
                putLong("EXTRA_RIDE_ID", rideId)
            }
            action = {
                presenter.onRecallResult()
            }
        }.show(supportFragmentManager, RideDialogFragment::class.java.simpleName)
    }

    override fun trackSmsState(started: Boolean) {
        if (started) analyticsTracker.trackSmsStart() else analyticsTracker.trackSmsEnd()
    }

    override fun trackRateState(started: Boolean) {
        if (started) analyticsTracker.trackRateStart() else analyticsTracker.trackRateEnd()
    }

    override fun trackMessageType(msgType: String) {
        analyticsTracker.trackMessageType(msgType)
    }

    override fun showMessageSheet(text: String?, type: String?) {
        when {
            // A null or blank type goes to a ConfirmDialogFragment whose confirm calls
            // presenter.onPickUp. Any other type shows a MessageDialogFragment carrying the type
            // and the text, with the presenter's message listener.
            type == null || type.isBlank() -> {
                ConfirmDialogFragment.create(this).setListener(object : ConfirmDialogFragment.Listener {
                    override fun onConfirm() {
                        presenter.onPickUp()
                    }
                })
            }
            else -> {
                MessageDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(MessageDialogFragment.type(), type)
                        putString(MessageDialogFragment.message(), text)
                    }
                    listener = presenter.messageListener()
                }.show(supportFragmentManager, MessageDialogFragment::class.java.simpleName)
            }
        }
    }

    // The map fragment is created only on the first call, centred on the pickup at zoom 18. On
    // every call after that, the existing fragment is reused.
    override fun showPickupLocation(pickup: LatLng) {
        var fragment = mapFragment
        if (fragment == null) {
            Logger.debug("createMapFragment")
            val center = LatLng(pickup.latitude, pickup.longitude)
            // Before the first layout, the measured height is 0, so the card is measured by force.
            // Its height becomes the map's bottom padding, which keeps map content from sitting
            // under the card.
            if (rideMatchCardView.measuredHeight <= 0) {
                rideMatchCardView.forceMeasure()
            }
            val cardViewHeight = rideMatchCardView.measuredHeight
            val newFragment = RideMapFragment().apply {
                val options = GoogleMapOptions()
                        .zoomControlsEnabled(false)
                        .camera(CameraPosition.fromLatLngZoom(center, 18.0f))
                        .mapType(GoogleMap.MAP_TYPE_NORMAL)
                arguments = Bundle().apply {
                    putFloat("extra_icon_scale_rate", 1.0f)
                    putParcelable("MapOptions", options)
                    putInt("extra_map_padding_bottom", cardViewHeight)
                }
            }
            supportFragmentManager.replace { transaction ->
                add(transaction, newFragment, R.id.rideMap, RideMapFragment.TAG)
            }
            fragment = newFragment
        }
        Logger.debug("onMapReady")
        // On each call the map is cleared and presenter.onMapReady runs, so the presenter must
        // redraw every marker and polyline it needs.
        fragment?.onMapReady { map ->
            map.clear()
            presenter.onMapReady()
        }
    }

    override fun showDriverInfo(driver: Driver) {
        rideMatchCardView.driverView.bind(driver, false)
    }

    // Null tags leave the current tag views in place, while an empty array clears them. Null
    // rideInfos leave the current ride infos unchanged. toggleDetails waits until the details view
    // has been laid out.
    override fun showRideDetails(tags: Array<Tag>?, rideInfos: Array<RideInfo>?) {
        with(rideMatchCardView) {
            with(rideDetailsView) {
                tags?.let {
                    // Start from an empty tag list
                    flexBoxLayoutTags.removeAllViewsInLayout()
                    for (tag in tags) {
                        // Each tag is styled through the tagRide attribute. Its margins are
                        // spacing_normal on the right and spacing_micro below, so the tags wrap in
                        // the flexbox with gaps.
                        val tagView = TextView(context, null, R.attr.tagRide)
                        tagView.layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT).apply {
                            setMargins(0, 0,
                                    resources.getDimension(R.dimen.spacing_normal).toInt(),
                                    resources.getDimension(R.dimen.spacing_micro).toInt())
                        }
                        // A null description is passed as an empty string, and the formatted
                        // resource text is parsed as HTML.
                        tagView.text = Html.fromHtml(
                                context.getString(R.string.tag_label_and_description,
                                        tag.label, tag.description ?: ""))
                        flexBoxLayoutTags.addView(tagView)
                    }
                }
                rideInfos?.let {
                    setRideInfos(rideInfos)
                }
            }
            rideDetailsView.onLaidOut {
                toggleDetails()
            }
        }
    }

    override fun showNotificationMessage(notification: BroadcastEvent) {
        BroadcastDialogFragment.show(supportFragmentManager, notification.message)
    }

    // Back does not finish the activity. The task moves to the background, so the service binding
    // and timer keep running.
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun showDriverCancelled() {
        NotificationHelper.cancel(this, 2)
        // Action code 1 is the value handleDialogResult maps to presenter.onCancelConfirmed.
        ActionDialogFragment.show(this, R.string.attention, R.string.driverHadToCancelJob,
                1, false, true)
    }

    override fun showCancellingProgress() {
        ProgressDialogFragment.show(supportFragmentManager, R.string.cancelingJob)
    }

    // Action code 2 is the value handleDialogResult maps to presenter.onRideFinishedAck.
    override fun showRideFinished() {
        ActionDialogFragment.show(this, R.string.finished, R.string.driverFinishedRide,
                2, false, true)
    }

    override fun dismissCancelProgress() {
        ProgressDialogFragment.dismiss(supportFragmentManager)
    }

    override fun trackRideAction() {
        analyticsTracker.trackRideAction()
    }

    // The activity finishes after starting the reasons screen, so back does not return to this
    // ride.
    override fun openCancelReasons(cancelReasons: CancelReasons) {
        ReasonToCancelActivity.start(this, cancelReasons)
        finish()
    }

    // Action 1 comes from the driver cancelled dialog, action 2 from the ride finished dialog
    override fun handleDialogResult(dialogAction: Int) {
        when (dialogAction) {
            1 -> {
                presenter.onCancelConfirmed()
            }
            2 -> {
                presenter.onRideFinishedAck()
            }
        }
    }

    // openPickUp replaces this screen by finishing it, while openNewPickUp below leaves it on the
    // back stack.
    override fun openPickUp() {
        val intent = Intent(this, PickUpActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun openNewPickUp() {
        val intent = Intent(this, NewPickUpActivity::class.java)
        startActivity(intent)
    }

    // With tip, the info screen is started and this activity finishes. Without it, the screen
    // opens for a result, and an OK return calls presenter.onRideInfoClosed.
    override fun openRideInfo(jobHistory: JobHistory, tip: Boolean) {
        if (tip) {
            RideInfoActivity.start(this, jobHistory, tip)
            finish()
        } else {
            startActivityForResult(
                    RideInfoActivity.createIntent(this, jobHistory, tip),
                    REQUEST_CODE_DESTINATION)
        }
    }

    // With show set, the tip screen replaces this activity. Otherwise it opens for a result under
    // REQUEST_CODE_DESTINATION, the same path as openRideInfo.
    override fun openTip(tip: Tip, needsTip: Boolean, jobHistory: JobHistory, show: Boolean) {
        val intent = TipActivity.intentWith(this, tip, needsTip, jobHistory, show)
        if (show) {
            startActivity(intent)
            finish()
        } else {
            startActivityForResult(intent, REQUEST_CODE_DESTINATION)
        }
    }

    // MAP_PADDING is handed to the map fragment's zoomToFit as is.
    override fun fitMapToDestination() {
        mapFragment?.zoomToFit(MAP_PADDING)
    }

    override fun drawPolyline(polyline: String) {
        mapFragment?.drawPolyline(polyline)
    }

    override fun showPickupMarker(pickup: LatLng) {
        mapFragment?.let {
            Logger.debug("showPickupMarker")
            // Marker index 1 is the pickup and is read back by showPickupArrival and
            // clearPickupArrival. The anchor at x 0.5, y 0.9 puts the point near the bottom centre
            // of the pin image.
            it.addMarker(1, pickup, R.drawable.pin_pick_up, PointF(0.5f, 0.9f))
        }
    }

    override fun clearPickupMarker() {
        mapFragment?.removeMarker(1)
    }

    // Returns at once when no map fragment exists yet.
    override fun showDriverMarker(driverLocation: LatLng) {
        val map = mapFragment ?: return

        // Both paths hand recenterMap to the map fragment as a callback, so the camera can follow
        // the driver unless the map is locked.
        val update = {
            recenterMap()
        }

        // Index 2 holds the driver on the map
        val containsDriver = map.markers.any {
            it.index == 2 && it.marker != null
        } || map.polylines.any {
            it.index == 2 && it.polyline != null
        }
        // A driver already on the map is animated to the new position, so repeated updates move
        // the one car. Otherwise, the car pin is added at index 2 with a centred anchor.
        if (containsDriver) {
            map.animateMarker(LatLng(driverLocation.latitude, driverLocation.longitude),
                    3, update)
        } else {
            Logger.debug("showDriverMarker")
            map.addMarker(2, LatLng(driverLocation.latitude, driverLocation.longitude),
                    R.drawable.pin_car, PointF(0.5f, 0.5f), update)
        }
    }

    override fun recenterMap() {
        if (!mMapLocked) {
            mapFragment?.recenter()
        }
    }

    // A linear filter over the notification center's events that keeps their order. Ids with no
    // matching event are ignored, and a repeated id does not duplicate an event.
    override fun findBroadcastEvents(ids: IntArray): List<BroadcastEvent> {
        val all = notificationCenter(application).events
        val result = arrayListOf<BroadcastEvent>()
        for (event in all) {
            if (ids.contains(event.id)) {
                result.add(event)
            }
        }
        return result
    }

    // The given events are removed from the shared notification center list, so
    // findBroadcastEvents no longer returns them.
    override fun removeBroadcastEvents(broadcastEvents: List<BroadcastEvent>) {
        NotificationHelper.cancel(this, 3)
        notificationCenter(application).events.removeAll(broadcastEvents)
    }

    // Looked up by tag on every access and null until showPickupLocation has added the fragment.
    // Every map method uses ?. on it, so before then those methods have no effect.
    private val mapFragment: RideMapFragment?
        get() = find(RideMapFragment.TAG) as? RideMapFragment

    // The sms: URI carries the number. The intent is started only if an exported activity resolves
    // it, and otherwise nothing happens.
    override fun openSms(number: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("sms:$number")
        if (intent.resolveActivityInfo(packageManager, intent.flags)?.exported == true) {
            startActivity(intent)
        }
    }

    // dial can return null, and then no activity is started.
    override fun openDialer(number: String) {
        val intent = dial(this, number)
        if (intent != null) {
            startActivity(intent)
        }
    }

    override fun startTimer() {
        mTimer = Timer()
        // With a delay of 0 and a period of 1000 ms, the first tick runs at once and then every
        // second, on the Timer's own thread. runOnUiThread moves each presenter tick onto the main
        // thread.
        mTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    presenter.onTimerTick()
                }
            }
        }, 0, 1000)
    }

    // Cancelling stops further ticks, but the Timer cannot be reused after that, which is why
    // startTimer always builds a new one.
    override fun stopTimer() {
        mTimer?.cancel()
    }

    override fun showPickupArrival(arrivalDate: Date) {
        val locale = resources.configuration.locale
        // Uses 24-hour time in the configuration locale; for example, a 14:05 arrival is put into
        // boardingArrival as "14:05". The text becomes the pickup marker's title, and its info
        // window is shown.
        val dateFormat = SimpleDateFormat("HH:mm", locale)
        val text = getString(R.string.boardingArrival, dateFormat.format(arrivalDate))
        mapFragment?.let {
            val marker = it.getMarker(1)?.marker
            marker?.title = text
            it.showInfoWindow(1)
        }
    }

    // The info window is hidden before the title is nulled. Both steps are skipped when there is
    // no map or no pickup marker.
    override fun clearPickupArrival() {
        mapFragment?.let {
            val marker = it.getMarker(1)?.marker
            marker?.let {
                marker.hideInfoWindow()
                marker.title = null
            }
        }
    }

    // Returns false when there is no map fragment or no polyline at the MapFragment.ROUTE_LINE
    // index.
    override fun isDriverOnRoute(driverLocation: LatLng): Boolean {
        val fragment = mapFragment ?: return false
        val routePolyline = fragment.polylines.firstOrNull {
            it.index == MapFragment.ROUTE_LINE
        }
        // Passing false makes PolyUtil treat the route segments as non-geodesic lines.
        if (routePolyline != null) {
            // A car's position may be off by up to 50 m.
            return PolyUtil.isLocationOnPath(
                    LatLng(driverLocation.latitude, driverLocation.longitude),
                    routePolyline.options.points, false, 50.0)
        }
        return false
    }

    override fun openPickUpRecall() {
        presenter.onRecallResult()
    }

    override fun onDialogClosed() {
        presenter.onDialogClosed()
    }

    override fun showChooseCarLoading() {
        analyticsTracker.trackRideStart()
    }

    override fun clearMapUpdates() {
        analyticsTracker.trackRideEnd()
    }

    override fun showPositionAgeLoading() {
        positionAgeView.visibility = View.GONE
    }

    // The typeface is reset to normal, because showPositionTooOld sets it bold. For example,
    // offlineTime 0 uses the string with minutes only, while offlineTime 2 uses the string with
    // both the minutes and the offline time.
    override fun showDriverPosition(minutes: Long, offlineTime: Long) {
        positionAgeView.visibility = View.VISIBLE
        positionAgeView.setTypeface(positionAgeView.typeface, Typeface.NORMAL)
        if (offlineTime > 0) {
            positionAgeView.text = getString(R.string.receivedDriverPositionWithMinutesDelay,
                    minutes, offlineTime)
        } else {
            positionAgeView.text = getString(R.string.receivedDriverPositionOnlyMinutesDelay, minutes)
        }
    }

    override fun showPositionTooOld() {
        positionAgeView.visibility = View.VISIBLE
        positionAgeView.setText(R.string.receivedDriverPositionTooOld)
        positionAgeView.setTypeface(positionAgeView.typeface, Typeface.BOLD)
    }

    // The picked address comes back through onActivityResult under REQUEST_CODE_SEARCH as
    // extra_address.
    override fun openSearchAddress() {
        val intent = Intent(this, SearchAddressActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH)
    }

    override fun setDestinationText(name: String?) {
        destinationAddressView.setAddressText(name)
    }

    // Skipped while the activity is finishing. The hint is anchored to the destination address
    // view.
    override fun showDestinationUpdated() {
        if (!isFinishing) {
            val destinationMessage = getString(R.string.destinationHintWaitingDriver)
            val hint = HintView.build(this, R.id.destination_address_ride_match_view,
                    destinationMessage).show()
            // Any touch dismisses the hint. Returning false leaves the touch unconsumed.
            hint.setOnTouchListener { _, _ ->
                hint.dismiss()
                false
            }
        }
    }

    // Marker index 3 is the destination. It is re-added only when it is missing or its position
    // differs by LatLng equality, so repeated calls with the same point leave it alone.
    override fun showDestinationMarker(destination: LatLng) {
        mapFragment?.let {
            val marker = it.getMarker(3)
            if (marker == null || marker.options.position != destination) {
                Logger.debug("showDestinationMarker")
                it.addMarker(3, destination,
                        R.drawable.pin_destination, PointF(0.5f, 0.9f))
            }
        }
    }

    override fun hideDestinationMarker(destination: RideAddress) {
        mapFragment?.showInfoWindow(3)
    }

    // Only the destination marker's title changes here. Its info window is shown by
    // hideDestinationMarker through showInfoWindow(3).
    override fun showDestinationArrival(arrivalDate: Date) {
        val locale = resources.configuration.locale
        val dateFormat = SimpleDateFormat("HH:mm", locale)
        val text = getString(R.string.destinationArrival, dateFormat.format(arrivalDate))
        mapFragment?.let {
            val marker = it.getMarker(3)?.marker
            marker?.title = text
        }
    }

    override fun clearDestinationMarker() {
        mapFragment?.zoomToFit(MAP_PADDING)
    }

    // All snackbars attach to the activity's root layout view.
    override fun showTextMessageSent() {
        Snackbar.make(layoutDriver, R.string.text_message_sent, Snackbar.LENGTH_SHORT).show()
    }

    override fun showConnectionError() {
        Snackbar.make(layoutDriver, R.string.errorCheckYourInternet,
                Snackbar.LENGTH_LONG).show()
    }

    override fun showNetworkError() {
        Snackbar.make(layoutDriver, R.string.errorCheckYourInternet, Snackbar.LENGTH_LONG).show()
    }

    override fun showRecallDriverDialog() {
        ActionDialogFragment.show(this, R.string.recallNewDriverTitle, R.string.recallNewDriverMessage,
                0, true, true)
    }

    override fun showAttentionDialog(message: String?) {
        ActionDialogFragment.show(this, R.string.attention, message, true)
    }

    // The three banner methods differ only in the fragment class they pass to
    // BannerFragments.show.
    override fun showPrimaryBanner(card: BannerCard) {
        val fragmentFloating = PrimaryBannerFragment()
        BannerFragments.show(fragmentFloating, supportFragmentManager, card)
    }

    override fun showSecondaryBanner(card: BannerCard) {
        val fragmentFloating = SecondaryBannerFragment()
        BannerFragments.show(fragmentFloating, supportFragmentManager, card)
    }

    override fun showTertiaryBanner(card: BannerCard) {
        val fragmentFloating = TertiaryBannerFragment()
        BannerFragments.show(fragmentFloating, supportFragmentManager, card)
    }

    override fun showUpdateFailed(it: Throwable) {
        Snackbar.make(layoutDriver, R.string.updateFailedDriverDestination, Snackbar.LENGTH_LONG)
                .setAction(R.string.tryAgain) {
                    presenter.onRetryDestination()
                }
                .show()
    }

    // The empty OK action only adds a button; a Snackbar dismisses itself when its action is
    // clicked.
    override fun showDestinationUpdatedSnack() {
        Snackbar.make(layoutDriver, R.string.updatedDriverDestination, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok) {}
                .show()
    }

    // The title changes only when a driver is given. The colour animates only with needsTransition
    // and is skipped when the toolbar already has it. On the card, the first button is refreshed,
    // the second becomes text message and the third is hidden.
    override fun showWaitingDriver(driver: Driver?, needsTransition: Boolean) {
        driver?.let {
            toolbar.title = getString(R.string.waiting_driver, driver.categoryName)
        }
        applyToolbarColor(toolbar, R.color.ride_match_waiting_driver_color_primary, needsTransition)
        with(rideMatchCardView) {
            refreshFirstButton()
            bindButton(buttonSecond,
                    R.string.text_message,
                    R.drawable.ic_text_message,
                    RideMatchCardView.ButtonAction.MESSAGE)
            buttonThird.hide()
        }
    }

    // On the card, the first button is refreshed, the second becomes SMS and the third becomes
    // rate.
    override fun showDriverInTraffic(driver: Driver?, needsTransition: Boolean) {
        driver?.let {
            toolbar.title = String.format(getString(R.string.in_traffic), driver.categoryName)
        }
        applyToolbarColor(toolbar, R.color.ride_match_passenger_onboard_color_primary, needsTransition)
        with(rideMatchCardView) {
            refreshFirstButton()
            bindButton(buttonSecond, R.string.sms, R.drawable.ic_sms,
                    RideMatchCardView.ButtonAction.SMS)
            bindButton(buttonThird, R.string.evaluate, R.drawable.ic_star,
                    RideMatchCardView.ButtonAction.RATE)
        }
    }

    override fun hasRecordPermission(): Boolean {
        return ActivityCompat.checkSelfPermission(this, PERMISSION_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestRecordPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(PERMISSION_AUDIO), REQUEST_CODE_PERMISSION_AUDIO)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_PERMISSION_AUDIO -> {
                // When granted, the audio send is queued for the next onResume instead of running
                // now.
                if (isGranted(PERMISSION_AUDIO, permissions, grantResults)) {
                    mOnResumeAction = {
                        presenter.onAudioSend()
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSION_AUDIO)) {
                    // Reached only for a denial where Android would still show a rationale. A
                    // denial with "don't ask again" gives false there, and nothing is done.
                    presenter.onPermissionDenied()
                }
            }
        }
    }

    override fun showAudioMessageSheet() {
        AudioMessageBottomSheet().apply {
            onSend = {
                presenter.onAudioSend()
            }
            onCancel = {
                presenter.onCallClicked()
            }
        }.show(supportFragmentManager, "AudioMessageBottomSheet")
    }

    override fun openWebview(url: String) {
        startActivity(WebviewActivity.createIntent(this, R.string.faq, url, true))
    }

    override fun setVoiceAvailability(enabled: Boolean) {
        rideMatchCardView.setVoiceMessageAvailability(enabled)
    }

    // Unlike the waiting and traffic states, the first button is bound to CALL directly instead of
    // being refreshed.
    override fun showNoConnection(needsTransition: Boolean) {
        applyToolbarColor(toolbar, R.color.grey, needsTransition)
        toolbar.title = getString(R.string.title_no_connection)
        with(rideMatchCardView) {
            bindButton(buttonFirst, R.string.call, R.drawable.ic_phone,
                    RideMatchCardView.ButtonAction.CALL)
            bindButton(buttonSecond, R.string.sms, R.drawable.ic_sms,
                    RideMatchCardView.ButtonAction.SMS)
            buttonThird.hide()
        }
    }

    override fun showVoicePermissionSnack() {
        Snackbar.make(layoutDriver, R.string.voice_permission_needed,
                Snackbar.LENGTH_LONG)
                .setAction(R.string.ok) {
                    requestRecordPermission()
                }
                .show()
    }

    // Locks the map so that driver updates stop recentring it, and shows fitZoom so the user can
    // unlock it.
    override fun hideMemberGetMember() {
        mMapLocked = true
        fitZoom.show()
    }

    /** The start intents under the name the ride setup screen uses. */
    object RideIntents {
        @JvmStatic
        fun createDefaultIntent(context: Context, ride: OngoingRide, address: RideAddress?, source: Int): Intent =
                RideMatchActivity.createDefaultIntent(context, ride, address, source)
    }

    companion object {
        private const val MAP_PADDING = 3

        /**
         * The request codes are distinct so that onActivityResult and onRequestPermissionsResult
         * can tell their results apart.
         */
        private const val REQUEST_CODE_SEARCH = 1
        private const val REQUEST_CODE_DESTINATION = 2
        private const val REQUEST_CODE_PERMISSION_AUDIO = 3

        /**
         * Matches the platform's RECORD_AUDIO permission string.
         */
        private const val PERMISSION_AUDIO = "android.permission.RECORD_AUDIO"

        @JvmStatic
        fun createIntent(context: Context, ride: OngoingRide): Intent {
            return buildIntent(context, ride)
        }

        /** [buildIntent] under the name the splash and the ride service call ([source] is not kept). */
        @JvmStatic
        fun createDefaultIntent(context: Context, ride: OngoingRide, address: RideAddress?, source: Int): Intent {
            return buildIntent(context, ride, address)
        }

        @JvmStatic
        fun createIntentWithEvent(context: Context, ride: OngoingRide, message: BroadcastEvent?): Intent {
            return buildIntent(context, ride, null, message)
        }

        /**
         * The ride is always put under extra_ride. The destination and push message are added only
         * when non-null, so a missing one means an absent key rather than a null extra. These
         * extras reach the presenter through init in onCreate or through onNewIntent.
         */
        fun buildIntent(context: Context, ride: OngoingRide,
                        address: RideAddress? = null, message: BroadcastEvent? = null): Intent {
            return Intent(context, RideMatchActivity::class.java)
                    .putExtra("extra_ride", ride)
                    .apply {
                        address?.let {
                            putExtra("extra_destination", address)
                        }
                        message?.let {
                            putExtra("extra_push_message", message)
                        }
                    }
        }
    }

    // Adds the subscription to mSubscriptions so that onDestroy ends it.
    private fun subscribe(subscription: Subscription) {
        mSubscriptions.add(subscription)
    }

    // The colour is resolved through this.toolbar's context, but it is applied to the toolbar
    // passed in.
    private fun applyToolbarColor(toolbar: Toolbar, @ColorRes colorRes: Int, animate: Boolean) {
        val color = ContextCompat.getColor(this.toolbar.context, colorRes)
        val currentToolbarColor = toolbar.background
        // When the background is already a ColorDrawable of the target colour, nothing happens, so
        // a repeated state call does not restart the animation.
        when {
            currentToolbarColor is ColorDrawable &&
                    currentToolbarColor.color == color -> Unit
            else -> {
                if (animate) {
                    // A null or non-ColorDrawable background starts the animation from 0, fully
                    // transparent.
                    val startValue = toolbar.background.let {
                        (it as? ColorDrawable)?.color ?: 0
                    }
                    // ArgbEvaluator blends the two colours over 400 ms and sets each frame as the
                    // background colour.
                    ValueAnimator.ofObject(ArgbEvaluator(), startValue, color).apply {
                        duration = 400
                        addUpdateListener {
                            toolbar.setBackgroundColor(it.animatedValue as Int)
                        }
                    }.start()
                    // The circular reveal runs only on API 21 and up, and only while the toolbar
                    // is attached, because the reveal animator cannot start on a detached view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (toolbar.isAttachedToWindow) {
                            val cx = 0
                            val cy = toolbar.height
                            // The reveal centre is the bottom-left corner, so the radius that
                            // reaches the far top-right corner is hypot(width, height). For
                            // example, a 1080 by 168 toolbar gives a radius of about 1093.
                            val finalRadius = Math.hypot(
                                    toolbar.width.toDouble(),
                                    toolbar.height.toDouble()).toFloat()
                            // Android API 21
                            val anim = ViewAnimationUtils.createCircularReveal(toolbar,
                                    cx, cy, 0F, finalRadius).apply {
                                duration = 400
                                interpolator = AccelerateDecelerateInterpolator()
                            }
                            toolbar.visibility = View.VISIBLE
                            anim.start()
                        }
                    }
                } else {
                    // Without animation, the colour is set at once and no reveal runs.
                    toolbar.setBackgroundColor(color)
                }
            }
        }
    }

}
