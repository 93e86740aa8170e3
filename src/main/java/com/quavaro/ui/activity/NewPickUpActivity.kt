/*
 * Drives the screen where the rider picks a pickup and a drop-off address before opening ride
 * setup. It is the passive view for PickUpPresenter: it hands out throttled click and map event
 * streams as Observables, and the presenter answers by calling the update and show methods.
 * Lifecycle callbacks reach the presenter only when the one-time Play Services check succeeded. If
 * the check fails, an error dialog is shown and the activity finishes when it is dismissed. The
 * card addresses, category info and manual-pickup flag are kept across recreation in the
 * saved-state bundle, and point-selector choices reach the presenter through a subject.
 */
package com.quavaro.ui.activity

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding.view.RxView
import com.quavaro.R
import com.quavaro.data.model.Banner
import com.quavaro.data.model.CategoryInfo
import com.quavaro.data.model.Point
import com.quavaro.data.model.Popup
import com.quavaro.data.model.RideAddress
import com.quavaro.di.component.DaggerNewPickUpActivityComponent
import com.quavaro.di.component.NewPickUpActivityComponent
import com.quavaro.di.module.ActivityModule
import com.quavaro.di.module.PickUpModule
import com.quavaro.passenger.v3.metrics.StartupTimer
import com.quavaro.presentation.pickup.PickUpPresenter
import com.quavaro.presentation.pickup.PickUpView
import com.quavaro.ui.compositor.navigation.NavigationCompositor
import com.quavaro.ui.dialog.PointSelectionDialog
import com.quavaro.ui.map.MapFragment
import com.quavaro.ui.widget.DeathNoteBanner
import com.quavaro.ui.widget.LabeledView
import com.quavaro.ui.widget.PickUpCardView
import com.quavaro.ui.widget.PopupDialog
import com.quavaro.util.AppComponent
import com.quavaro.util.PointMapper
import com.quavaro.util.RideAddressMapper
import com.quavaro.util.SnackbarUtils
import com.quavaro.util.UpdateUtils
import com.quavaro.util.ViewUtils
import com.quavaro.v2.view.activity.WebviewActivity
import com.quavaro.v2.view.activity.fragment.dialog.LoadingDialogFragment
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import rx.subscriptions.CompositeSubscription
import timber.log.Timber

// The layout's views by id, as kotlinx.android.synthetic (not available here) looked them up.
private val NewPickUpActivity.pickUpCardView: PickUpCardView get() = findViewById(R.id.pickUpCardView)
private val NewPickUpActivity.goToMyPosition: FloatingActionButton get() = findViewById(R.id.goToMyPosition)
private val NewPickUpActivity.floatActionButtonMemberGetMember: FloatingActionButton get() = findViewById(R.id.floatActionButtonMemberGetMember)
private val NewPickUpActivity.deathNoteBanner: DeathNoteBanner get() = findViewById(R.id.deathNoteBanner)
private val NewPickUpActivity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
/**
 * Each access calls getRideInfo() again, so chooseCarClicks and getRideInfoChanges each get
 * whatever that call returns at that moment.
 */
private val PickUpCardView.rideInfo get() = getRideInfo()

class NewPickUpActivity : BaseActivity(), PickUpView {

  companion object {
    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; the two methods must
     * use the same key for each value.
     */
    private val pickUpStateKey = "pick_up_state"
    private val dropOffStateKey = "drop_off_state"
    private val categoryInfoStateKey = "category_info_state"
    private val wasPickUpUpdatedManuallyKey = "was_pickup_updated_manually"

    /**
     * The extras end up in the bundle given to presenter.onCreate; the Location extra may be null.
     */
    fun createIntent(context: Context, updateAvailable: Boolean, initialPickUpLocation: Location?): Intent {
      return Intent(context, NewPickUpActivity::class.java)
          .putExtra("extra_update_available", updateAvailable)
          .putExtra("extra_initial_pickup_location", initialPickUpLocation)
    }
  }

  // Built on first access, which is component.inject in onCreate, so the injected fields below are
  // set only after that call.
  val component: NewPickUpActivityComponent by lazy {
    DaggerNewPickUpActivityComponent.builder()
        .appComponent(AppComponent.get(application))
        .activityModule(ActivityModule(this))
        .pickUpModule(PickUpModule(this))
        .build()
  }
  // The first read runs checkPlayServices, so the error dialog is shown at most once per instance,
  // and every later callback reuses the stored status.
  private val playServicesStatus: Int by lazy { checkPlayServices() }

  @Inject lateinit var mapFragment: MapFragment
  @Inject lateinit var navigationCompositor: NavigationCompositor
  @Inject lateinit var presenter: PickUpPresenter
  // Replaced by updateCategoryInfo and used by openRideSetup when the presenter passes no category
  // info.
  private var categoryInfo: CategoryInfo = CategoryInfo.ABSENT
  // Set by updatePickUp and setSpecialPickUpPoint, read back by the presenter through
  // isPickUpUpdatedManually.
  private var pickUpUpdatedManually: Boolean = false
  private val subscriptions: CompositeSubscription = CompositeSubscription()
  // As a PublishSubject it does not replay, so a point chosen while nothing is subscribed is lost.
  private val specialPickUpPointSubject: PublishSubject<Point> = PublishSubject.create()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A point selector restored after a recreation publishes its choice here again.
    (supportFragmentManager.findFragmentByTag(PointSelectionDialog.TAG) as? PointSelectionDialog)?.onSelected = { selectedPoint ->
      specialPickUpPointSubject.onNext(selectedPoint)
    }
    // setContentView must come first because setupToolbar and subscribeHeightChanges look up views
    // from the layout, and inject must precede presenter.onCreate because presenter is lateinit.
    // Without Play Services no layout is set at all.
    runWhenPlayServicesAvailable {
      setContentView(R.layout.activity_new_pick_up)
      setupToolbar()
      component.inject(this)
      presenter.onCreate(intent?.extras)
      subscribeHeightChanges()
    }
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    if (intent != null) {
      // A null intent is ignored; otherwise the presenter receives its extras, which may be null.
      presenter.onNewIntent(intent.extras)
    }
  }

  override fun onStart() {
    super.onStart()
    runWhenPlayServicesAvailable {
      presenter.onStart()
      StartupTimer.stop()
    }
  }

  override fun onStop() {
    super.onStop()
    runWhenPlayServicesAvailable {
      presenter.onStop()
    }
  }

  override fun onSaveInstanceState(bundle: Bundle?) {
    // Written before super, so these values sit in the same bundle that onRestoreInstanceState
    // later reads.
    bundle?.putParcelable(pickUpStateKey, pickUpCardView?.pickUp)
    bundle?.putParcelable(dropOffStateKey, pickUpCardView?.dropOff)
    bundle?.putParcelable(categoryInfoStateKey, categoryInfo)
    bundle?.putBoolean(wasPickUpUpdatedManuallyKey, pickUpUpdatedManually)
    super.onSaveInstanceState(bundle)
  }

  override fun onRestoreInstanceState(bundle: Bundle?) {
    super.onRestoreInstanceState(bundle)
    // A missing key falls back to ABSENT for addresses and category info and to false for the
    // flag.
    pickUpCardView.pickUp = bundle?.getParcelable<RideAddress>(pickUpStateKey) ?: RideAddress.ABSENT
    pickUpCardView.dropOff = bundle?.getParcelable<RideAddress>(dropOffStateKey) ?: RideAddress.ABSENT
    categoryInfo = bundle?.getParcelable<CategoryInfo>(categoryInfoStateKey) ?: CategoryInfo.ABSENT
    pickUpUpdatedManually = bundle?.getBoolean(wasPickUpUpdatedManuallyKey) ?: false
  }

  override fun onDestroy() {
    super.onDestroy()
    runWhenPlayServicesAvailable {
      presenter.onDestroy()
    }
    // clear() unsubscribes the banner and height subscriptions, whether or not Play Services were
    // available.
    subscriptions.clear()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    presenter.onActivityResult(requestCode, resultCode, data)
  }

  override fun onSupportNavigateUp(): Boolean {
    // The navigation presenter is told before the drawer opens.
    navigationCompositor.presenter.onNavigationOpened()
    navigationCompositor.drawer.open()
    return super.onSupportNavigateUp()
  }

  override fun onBackPressed() {
    // An open drawer takes the first back press. Without Play Services the block is skipped, so
    // back presses do nothing.
    runWhenPlayServicesAvailable {
      val drawer = navigationCompositor.drawer
      if (drawer.isOpen()) {
        drawer.close()
      } else {
        super.onBackPressed()
      }
    }
  }

  // Taps on the label and on the icon share one 500 ms window: a tap at 0 ms passes and a tap at
  // 300 ms is dropped. The address is read from the card when the tap passes, and observeOn moves
  // delivery back to the main thread after the throttle's timer.
  override fun pickUpClicks(): Observable<RideAddress> {
    return Observable.merge(
        RxView.clicks(pickUpCardView.findViewById<LabeledView>(R.id.pickUpView)),
        RxView.clicks(pickUpCardView.findViewById<ImageView>(R.id.addPickUpIcon))
    )
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { pickUpCardView.pickUp }
        .observeOn(AndroidSchedulers.mainThread())
  }

  override fun dropOffClicks(): Observable<RideAddress> {
    return Observable.merge(
        RxView.clicks(pickUpCardView.findViewById<LabeledView>(R.id.dropOffView)),
        RxView.clicks(pickUpCardView.findViewById<FrameLayout>(R.id.addDropOff))
    )
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .map { pickUpCardView.dropOff }
        .observeOn(AndroidSchedulers.mainThread())
  }

  // switchMap subscribes to the card's ride info on each accepted tap and drops the previous inner
  // stream. Pairs whose pickup (first) is ABSENT are filtered out.
  override fun chooseCarClicks(): Observable<Pair<RideAddress, RideAddress>> {
    return RxView.clicks(pickUpCardView.findViewById<View>(R.id.buttonChooseCar))
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .switchMap { pickUpCardView.rideInfo }
        .filter { it.first != RideAddress.ABSENT }
        .observeOn(AndroidSchedulers.mainThread())
  }

  // Taps while the card has no pickup point are dropped rather than emitted as null.
  override fun specialPickUpPointClicks(): Observable<Point> {
    return RxView.clicks(pickUpCardView.findViewById<RelativeLayout>(R.id.specialPickUpPointContainer))
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .filter { pickUpCardView.pickUpPoint != null }
        .map { pickUpCardView.pickUpPoint!! }
        .observeOn(AndroidSchedulers.mainThread())
  }

  override fun specialPickUpPointSelections(): Observable<Point> = specialPickUpPointSubject

  override fun mapIdleEvents(): Observable<Void> {
    return mapFragment.idleEvents()
  }

  // Idle events are mapped to null and merged in so that they can open the 1-second throttle
  // window; the nulls are then removed. Example: idle at 0 s, then a drag end at 0.4 s is dropped,
  // while a drag end at 1.2 s passes. Drag ends also pass only while goToMyPosition is visible.
  override fun mapDragFinishedEvents(): Observable<LatLng> {
    return Observable.merge<LatLng>(mapFragment.onDragFinished, mapFragment.idleEvents().map { null })
        .throttleFirst(1, TimeUnit.SECONDS)
        .filter { it != null }
        .filter { ViewUtils.isVisible(goToMyPosition) }
  }

  override fun goToMyPositionClicks(): Observable<Void> {
    return RxView.clicks(goToMyPosition).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
  }

  // Each accepted tap emits this activity as the Context.
  override fun memberGetMemberClicks(): Observable<Context> {
    return RxView.clicks(floatActionButtonMemberGetMember).throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        .map<Context> { this }
  }

  override fun getPickUp(): RideAddress {
    return pickUpCardView.pickUp
  }

  override fun showPickUpSearch(pickUpAddress: RideAddress) {
    // Request codes 42 (pickup) and 84 (drop-off) come back through onActivityResult to the
    // presenter, which tells the two results apart.
    startSearchAddress(pickUpAddress, 42, getString(R.string.searchPickUp))
  }

  override fun showDropOffSearch(dropOffAddress: RideAddress) {
    startSearchAddress(dropOffAddress, 84, getString(R.string.searchDestination))
  }

  override fun updatePickUp(address: RideAddress, pickUpUpdatedManually: Boolean, point: Point?) {
    Timber.d("NewPickUpActivity.updatePickUp -> $address")
    pickUpCardView.pickUp = address
    pickUpCardView.pickUpPoint = point
    // The camera goes to the special point when one is given and otherwise to the address. The
    // manual flag is passed to moveCamera and then stored.
    mapFragment.moveCamera(point?.let { PointMapper.toLatLng(it) } ?: RideAddressMapper.toLatLng(address), pickUpUpdatedManually)
    this.pickUpUpdatedManually = pickUpUpdatedManually
  }

  override fun updateCategoryInfo(newCategoryInfo: CategoryInfo) {
    categoryInfo = newCategoryInfo
  }

  override fun updateDropOff(address: RideAddress) {
    pickUpCardView.dropOff = address
  }

  override fun openRideSetup(pickUpAddress: RideAddress, dropOffAddress: RideAddress, info: CategoryInfo?) {
    // An ABSENT drop-off is passed as null, and a null info falls back to the stored categoryInfo.
    startActivity(RideSetupActivity.createIntent(this, pickUpAddress, info ?: categoryInfo, if (dropOffAddress == RideAddress.ABSENT) null else dropOffAddress))
  }

  override fun getRideInfoChanges(): Observable<Pair<RideAddress, RideAddress>> {
    return pickUpCardView.rideInfo
  }

  override fun showChooseCarLoading() {
    // The button fades out while the progress bar is made fully visible at once;
    // hideChooseCarLoading reverses this with a short-duration fade.
    ViewUtils.fadeOut(pickUpCardView.findViewById<View>(R.id.buttonChooseCar))
    pickUpCardView.findViewById<ProgressBar>(R.id.loading).alpha = 1f
  }

  override fun hideChooseCarLoading() {
    ViewUtils.fadeIn(pickUpCardView.findViewById<View>(R.id.buttonChooseCar))
    pickUpCardView.findViewById<ProgressBar>(R.id.loading).animate()
        .setDuration(pickUpCardView.context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
        .alpha(0f)
        .withLayer()
        .start()
  }

  override fun showGoToMyPosition() {
    goToMyPosition.show()
  }

  override fun hideGoToMyPosition() {
    goToMyPosition.hide()
  }

  override fun showLoadingDialog() {
    LoadingDialogFragment.show(supportFragmentManager, R.string.loading)
  }

  override fun showNoInternetError() {
    // Any loading dialog is dismissed first so the snackbar is not left behind it.
    LoadingDialogFragment.dismiss(supportFragmentManager)
    SnackbarUtils.colorize(Snackbar.make(window.decorView.findViewById<View>(android.R.id.content),
        R.string.errorCheckYourInternet, Snackbar.LENGTH_SHORT), R.color.alert_red, -1)
  }

  override fun openWebview(url: String) {
    LoadingDialogFragment.dismiss(supportFragmentManager)
    startActivity(WebviewActivity.createIntent(this, R.string.free_rides, url, true))
  }

  override fun openIntent(intent: Intent) {
    startActivity(intent)
  }

  override fun showGpsError() {
    showSnackbarError(R.string.gps_error)
  }

  override fun showInternetError() {
    showSnackbarError(R.string.errorCheckYourInternet)
  }

  override fun showLoading() {
    LoadingDialogFragment.show(supportFragmentManager, R.string.loading)
  }

  override fun hideLoading() {
    LoadingDialogFragment.dismiss(supportFragmentManager)
  }

  override fun isPickUpUpdatedManually(): Boolean = pickUpUpdatedManually

  override fun showPickUpPoints(points: List<Point>) {
    // Old markers are cleared before the new points are set. The list is also stored on the
    // fragment, because showPointsSelector builds its choices from it.
    with(mapFragment) {
      clearMarkers()
      // Points are set only when the fragment's mapController is non-null.
      mapController?.setPoints(points)
      this.points = points
    }
  }

  override fun clearMap() {
    mapFragment.clearMarkers()
  }

  override fun showPointsSelector(currentPoint: Point) {
    // Each stored point is paired with whether it equals currentPoint, so the dialog can mark the
    // current one.
    PointSelectionDialog.show(supportFragmentManager, mapFragment.points.map { Pair(it, it == currentPoint) }) { selectedPoint ->
      specialPickUpPointSubject.onNext(selectedPoint)
    }
  }

  override fun setSpecialPickUpPoint(point: Point) {
    pickUpCardView.pickUpPoint = point
    mapFragment.moveCamera(PointMapper.toLatLng(point))
    // Choosing a special point counts as a manual pickup update.
    pickUpUpdatedManually = true
  }

  override fun showBanner(banner: Banner) {
    with(deathNoteBanner) {
      title = banner.title
      message = banner.message
      actionText = banner.acceptButtonLabel
      // The action opens the store, and errors are turned into completion so a failure ends the
      // stream quietly. Each call adds another subscription, and all are cleared in onDestroy.
      addSubscription(Completable.fromObservable(actionClicks().doOnNext { UpdateUtils.openStore(this@NewPickUpActivity) })
          .onErrorComplete().subscribe())
      ViewUtils.show(this)
    }
  }

  override fun showPopup(popup: Popup) {
    // Inside the lambda, this still refers to the activity, which is used as the Context for
    // openStore.
    PopupDialog(this).show(popup) { UpdateUtils.openStore(this) }
  }

  override fun hideMemberGetMemberButton() {
    floatActionButtonMemberGetMember.visibility = View.INVISIBLE
  }

  private fun setupToolbar() {
    toolbar.setNavigationIcon(R.drawable.ic_menu_50_black)
    setSupportActionBar(toolbar)
  }

  private fun subscribeHeightChanges() {
    // distinctUntilChanged means the map padding is updated only when the card height actually
    // differs from the last value.
    val heightChanges = pickUpCardView.heightChanges.distinctUntilChanged()
        .doOnNext { Timber.d("height has changed -> $it") }
    addSubscription(
        heightChanges
            .doOnNext { mapFragment.updateBottomPadding(it) }
            .asObservable()
            .subscribe()
    )
  }

  private fun checkPlayServices(): Int {
    val playStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
    if (playStatus != ConnectionResult.SUCCESS) {
      Timber.d("GooglePlayServices not available with playStatus: %s", playStatus)
      // Request code 0 is passed to the error dialog. Dismissing the dialog finishes the activity,
      // so the screen never runs without Play Services.
      val dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, playStatus, 0)
      dialog.setOnDismissListener {
        finish()
      }
      dialog.show()
    }
    return playStatus
  }

  // Runs the block only when Google Play Services are available
  private fun runWhenPlayServicesAvailable(block: ()-> Unit) {
    if (playServicesStatus == ConnectionResult.SUCCESS) {
      block()
    }
  }

  private fun showSnackbarError(resId: Int) {
    // Anchored on the card, whereas showNoInternetError anchors on the content view.
    SnackbarUtils.colorize(Snackbar.make(pickUpCardView, resId, Snackbar.LENGTH_SHORT),
        R.color.alert_red, -1)
  }

  private fun startSearchAddress(address: RideAddress, requestCode: Int, hint: String) {
    val intent = Intent(this, SearchAddressActivity::class.java)
    intent.putExtra("extra_address", address)
    intent.putExtra("extra_search_hint", hint)
    // Both searches use the current pickup as the base location, even when the drop-off is being
    // searched.
    intent.putExtra("extra_base_lat_lng", RideAddressMapper.toLatLng(pickUpCardView.pickUp))

    startActivityForResult(intent, requestCode)
  }

  private fun addSubscription(subscription: Subscription) {
    subscriptions.add(subscription)
  }
}
