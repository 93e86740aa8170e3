package com.quavaro.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.NavUtils
import android.support.v7.view.ActionMode
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import com.quavaro.R
import com.quavaro.presenter.PresenterContract
import com.quavaro.di.component.RideHistoryComponent
import com.quavaro.di.component.DaggerRideHistoryComponent
import com.quavaro.util.AppComponent
import com.quavaro.util.SnackbarUtils
import com.quavaro.data.model.ride.RideHistory
import com.quavaro.passenger.v3.model.JobRate
import com.quavaro.ui.adapter.RideHistoryAdapter
import com.quavaro.ui.fragment.dialog.RideSummaryFragment
import com.quavaro.ui.widget.CallToActionLinearLayout
import com.quavaro.ui.widget.HistoryItemAnimator
import com.quavaro.ui.widget.PlaceholderFrameLayout
import com.quavaro.v2.view.activity.fragment.DialogUtils
import javax.inject.Inject

/**
 * Ride history view.
 */
class RideHistoryActivity : BaseActivity(), ActionMode.Callback, PresenterContract.HistoryView,
    CallToActionLinearLayout.OnCallToActionClickListener {

  /**
   * Request code for the ride detail screen, checked again in onActivityResult to pick out that
   * screen's result.
   */
  companion object {
    private const val REQUEST_FEEDBACK = 1
  }

  /**
   * Dependency component.
   */
  private val component: RideHistoryComponent by lazy {
    // Built on first access from the application-wide component. onCreate injects through it right
    // after setContentView, which fills presenter before any presenter call.
    DaggerRideHistoryComponent.builder().appComponent(AppComponent.get(application)).build()
  }

  /**
   * Toolbar.
   */
  private val toolbar: Toolbar by lazy {
    // These view lookups are lazy and resolve on first use, so they must not be read before
    // setContentView runs in onCreate.
    findViewById(R.id.toolbar) as Toolbar
  }

  /**
   * Ride histories recycler view.
   */
  private val recyclerListHistory: RecyclerView by lazy {
    findViewById(R.id.ride_histories) as RecyclerView
  }

  /**
   * CallToAction layout.
   */
  private val callToAction: CallToActionLinearLayout by lazy {
    findViewById(R.id.call_to_action) as CallToActionLinearLayout
  }

  /**
   * Placeholder.
   */
  private val placeholder: PlaceholderFrameLayout by lazy {
    findViewById(R.id.placeholder) as PlaceholderFrameLayout
  }

  /**
   * Progress view.
   */
  private val progress: FrameLayout by lazy {
    findViewById(R.id.loading_view) as FrameLayout
  }

  /**
   * Presenter.
   */
  @Inject
  lateinit var presenter: PresenterContract.HistoryPresenter

  /**
   * Adapter
   */
  val adapter: RideHistoryAdapter by lazy {
    // Each adapter callback forwards to the presenter, so presenter must already be injected when
    // these lambdas fire. onCreate injects before it assigns the adapter to the recycler view.
    RideHistoryAdapter({ presenter.onLoadMore() }, { presenter.onItemClick(it) }, { presenter.onItemLongClick(it) })
  }

  /**
   * Action mode.
   */
  private var actionMode: ActionMode? = null

  /**
   * The order here matters: layout, then injection, then views, then presenter. attachView runs
   * before initialize so the presenter already has a view to call back while it restores state or
   * reads the extras.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Set view layout.
    setContentView(R.layout.activity_ride_history)

    // Inject fields.
    component.inject(this)

    // Apply toolbar.
    setSupportActionBar(toolbar)
    supportActionBar?.setTitle(getString(R.string.rideHistory))
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // The toolbar's up arrow goes to the parent activity declared for this screen rather than just
    // finishing it.
    toolbar.setNavigationOnClickListener { NavUtils.navigateUpFromSameTask(this) }

    // Configure recycler view.
    recyclerListHistory.layoutManager = LinearLayoutManager(this)
    recyclerListHistory.adapter = adapter
    recyclerListHistory.itemAnimator = HistoryItemAnimator()

    // Configure callToAction layout.
    callToAction.setOnCallToActionClickListener(this)

    // Initialize presenter.
    presenter.attachView(this)
    // savedInstanceState is null on a fresh start. The presenter receives it together with the
    // launch extras, which may also be null.
    presenter.initialize(savedInstanceState, intent.extras)
  }

  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(R.menu.menu_ride_history, menu)
    return true
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_selection_mode -> {
        // The presenter decides whether to call back startSelectionMode. Returning true marks the
        // item as handled.
        presenter.onSelectionModeClick()
        true
      }
      else -> super.onContextItemSelected(item)
    }
  }

  override fun onSaveInstanceState(outState: Bundle?) {
    // The presenter writes its state before the superclass saves, so that state lands in the
    // bundle initialize receives when the activity is re-created.
    presenter.saveState(outState)
    super.onSaveInstanceState(outState)
  }

  override fun startSelectionMode() {
    // The returned mode is kept so that showReportSuccess can finish it. This activity is the
    // callback, so the create and destroy hooks below turn the adapter's selection mode on and
    // off.
    actionMode = startSupportActionMode(this)
  }

  override fun addRideHistories(rideHistoryList: MutableList<RideHistory>) {
    // The new page is appended to the adapter rather than replacing its contents, which matches
    // the load-more callback given to the adapter.
    adapter.addAll(rideHistoryList)

    // Show list.
    setListVisibility(View.VISIBLE)
  }

  override fun showConnectionError() {
    // Connection errors and an empty history share one placeholder; only the message differs.
    showPlaceholderMessage(getString(R.string.errorCheckYourInternet))
  }

  override fun showEmptyHistory() {
    showPlaceholderMessage(getString(R.string.noUserRideHistory))
  }

  override fun showCallToAction() {
    callToAction.visibility = View.VISIBLE
  }

  override fun setListVisibility(visibility: Int) {
    recyclerListHistory.visibility = visibility
  }

  override fun setProgressVisibility(visibility: Int) {
    progress.visibility = visibility
  }

  /**
   * Show an info message.
   */
  private fun showPlaceholderMessage(message: String) {
    // Show placeholder.
    placeholder.visibility = View.VISIBLE

    // Set information message.
    placeholder.info.text = message
    placeholder.info.visibility = View.VISIBLE
  }

  override fun showReportSuccess() {
    // Finish selection mode.
    actionMode?.finish()

    // Show snackbar.
    SnackbarUtils.applyStyle(Snackbar.make(window.decorView.findViewById(android.R.id.content), R.string.report_request_success, Snackbar.LENGTH_LONG),
        R.color.alert_green, -1)
  }

  override fun showErrorSnackbar() {
    // Show snackbar.
    SnackbarUtils.applyStyle(Snackbar.make(window.decorView.findViewById(android.R.id.content), R.string.errorCheckYourInternet, Snackbar.LENGTH_LONG),
        R.color.alert_red, -1)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when {
      // All three conditions must hold. A cancelled detail screen, another request code or a
      // missing intent leaves the list untouched.
      resultCode == Activity.RESULT_OK && requestCode == REQUEST_FEEDBACK && data != null -> {
        val jobRate: JobRate? = data.getParcelableExtra("extra_jobRate")
        // If the id extra is missing, id is 0, so only an item whose job id is 0 would match.
        val id: Long = data.getLongExtra("extra_rideHistoryId", 0)

        // Try to find a correspondent historical job.
        adapter.items.firstOrNull({ it.job.id == id })?.rate = jobRate
        // The whole list is redrawn because the matched row's position is not looked up. If no
        // item matched, the redraw still runs.
        adapter.notifyDataSetChanged()
      }
    }
  }

  override fun openRideDetail(position: Int) {
    val intent = Intent(this, RideDetailActivity::class.java)
        .putExtra("extra_rideHistory", adapter[position])
    // The screen is started for a result, so a rating made there comes back through
    // onActivityResult under REQUEST_FEEDBACK.
    startActivityForResult(intent, REQUEST_FEEDBACK)
  }

  override fun removeRide(position: Int) {
    adapter.removeItem(position)
  }

  override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    adapter.setSelectionMode(true)
    mode?.let { it.menuInflater.inflate(R.menu.menu_ride_history_selection, menu) }
    // The title shows for as long as the action mode stays active.
    mode?.setTitle(R.string.select_rides)
    return true
  }

  /**
   * Returning false tells the framework that the menu needs no update.
   */
  override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
    // Do nothing.
    return false
  }

  override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
    return when (item?.itemId) {
      R.id.menu_select_all -> {
        presenter.onSelectAllClick()
        true
      }

      R.id.menu_ride_report -> {
        presenter.onReportClick()
        true
      }

      else -> super.onContextItemSelected(item)
    }
  }

  /**
   * Runs whenever the action mode closes, including through actionMode.finish() in
   * showReportSuccess. It clears every loaded item's selection flag, redraws, and then turns off
   * the adapter's selection mode.
   */
  override fun onDestroyActionMode(mode: ActionMode?) {
    for (history: RideHistory in adapter) {
      history.isSelected = false
    }
    adapter.notifyDataSetChanged()
    adapter.setSelectionMode(false)
  }

  override fun showSummaryDialog() {
    // Count selected objects and its total amounts.
    val rides = adapter.selectedItems().size
    var amount = 0.0
    // Adds up the charge amounts of the selected rides; a ride with no charge or no amount adds
    // 0.0. For example, charges of 12.5, none and 7.5 give rides = 3 and amount = 20.0.
    adapter.selectedItems().forEach {
      amount += it.charge?.amount ?: 0.0
    }

    // Show summary.
    DialogUtils.show(RideSummaryFragment(rides, amount, presenter.summaryInfo()), this, RideSummaryFragment.tag())
  }

  override fun getRideHistories(): ArrayList<RideHistory> {
    // The list itself is a new copy, so changing it does not change the adapter's list. The
    // RideHistory objects inside are still shared with the adapter.
    return ArrayList(adapter.toMutableList())
  }

  /**
   * Select all history items.
   */
  override fun selectAll() {
    // Only items already loaded into the adapter are marked; pages loaded afterwards arrive with
    // whatever selection flag they carry.
    for (history: RideHistory in adapter) {
      history.isSelected = true
    }
    adapter.notifyDataSetChanged()
  }

  /**
   * CallToAction was tapped.
   */
  override fun onCallToActionClick() {
    // Tapping the call-to-action simply closes this screen and returns to whatever opened it.
    finish()
  }
}
