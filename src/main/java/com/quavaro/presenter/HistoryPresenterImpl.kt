/*
 * Loads the passenger's ride history in numbered pages and lets the user mark rides for a report.
 * initialize reads the signed-in passenger and starts page 1, and onLoadMore asks for the next
 * page while the last one was full and none is in flight. Marks live on each RideHistory object in
 * the view's list, and the report sends the ids of the marked ones. attachView must come before
 * initialize, or the view gets no calls.
 */
package com.quavaro.presenter

import android.content.Context
import android.os.Bundle
import android.view.View
import com.quavaro.data.entity.api.RideReportRequestEntity
import com.quavaro.data.network.api.RideApi
import com.quavaro.presenter.PresenterContract.HistoryPresenter
import com.quavaro.presenter.PresenterContract.HistoryView
import com.quavaro.v2.model.dao.UserDao
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * The signed-in passenger's rides, page by page from the ride API. Without a signed-in passenger
 * the empty history and the call to action show. In selection mode a tap selects a ride instead of
 * opening it, and "report" asks for a report of the selected rides by e-mail.
 */
class HistoryPresenterImpl(private val context: Context, private val rideApi: RideApi) : HistoryPresenter {

    private var view: HistoryView? = null
    private val subscriptions = CompositeSubscription()
    /**
     * Null when no passenger is signed in; load and onReportClick then do nothing.
     */
    private var passengerId: Long? = null
    /**
     * The page to ask for next, starting at 1; it only advances on success, so the next onLoadMore
     * asks for a failed page again.
     */
    private var nextPage = 1
    /**
     * True while a page request is out, so scrolling cannot start a second one.
     */
    private var loading = false
    private var hasMore = true
    private var selectionMode = false

    override fun attachView(view: HistoryView) {
        this.view = view
    }

    override fun initialize(savedInstanceState: Bundle?, extras: Bundle?) {
        passengerId = UserDao(context).userId
        if (passengerId == null) {
            view?.setProgressVisibility(View.GONE)
            view?.setListVisibility(View.GONE)
            view?.showEmptyHistory()
            view?.showCallToAction()
            return
        }
        if (savedInstanceState?.getBoolean(STATE_SELECTION_MODE) == true) onSelectionModeClick()
        load()
    }

    override fun saveState(outState: Bundle?) {
        outState?.putBoolean(STATE_SELECTION_MODE, selectionMode)
    }

    override fun onLoadMore() {
        if (hasMore && !loading && passengerId != null) load()
    }

    private fun load() {
        val id = passengerId ?: return
        val page = nextPage
        loading = true
        view?.setProgressVisibility(View.VISIBLE)
        subscriptions.add(rideApi.getJobHistory(id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ entity ->
                    loading = false
                    view?.setProgressVisibility(View.GONE)
                    // A page counts as full when it has at least the page size the server reports:
                    // with size 20, 20 rides keep paging, while 7 rides or none stop it.
                    hasMore = entity.rides.isNotEmpty() && entity.rides.size >= entity.size
                    nextPage = page + 1
                    // Only an empty first page means an empty history; an empty later page just
                    // adds nothing.
                    if (entity.rides.isEmpty() && page == 1) {
                        view?.setListVisibility(View.GONE)
                        view?.showEmptyHistory()
                        view?.showCallToAction()
                    } else if (entity.rides.isNotEmpty()) {
                        view?.addRideHistories(entity.rides.toMutableList())
                    }
                }, {
                    loading = false
                    view?.setProgressVisibility(View.GONE)
                    // A failing first page leaves nothing to show, so it gets the full connection
                    // error; later pages keep the list and show a snackbar.
                    if (page == 1) view?.showConnectionError() else view?.showErrorSnackbar()
                }))
    }

    override fun onItemClick(position: Int) {
        val view = view ?: return
        if (selectionMode) {
            // An out-of-range position is ignored rather than thrown.
            val history = view.getRideHistories().getOrNull(position) ?: return
            history.isSelected = !history.isSelected
        } else {
            view.openRideDetail(position)
        }
    }

    override fun onItemLongClick(position: Int) {
        onSelectionModeClick()
        view?.getRideHistories()?.getOrNull(position)?.isSelected = true
    }

    override fun onSelectionModeClick() {
        if (!selectionMode) {
            selectionMode = true
            view?.startSelectionMode()
        }
    }

    override fun onSelectAllClick() {
        view?.selectAll()
    }

    override fun onReportClick() {
        val view = view ?: return
        val id = passengerId ?: return
        val selected = view.getRideHistories().filter { it.isSelected }
        // With nothing marked, no dialog shows and no request is sent.
        if (selected.isEmpty()) return
        view.showSummaryDialog()
        // Sends the passenger id, the address from summaryInfo (empty when the user or the e-mail
        // is missing) and the job ids of the marked rides.
        subscriptions.add(rideApi.requestRideReport(RideReportRequestEntity(id, summaryInfo(), selected.map { it.job.id }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { this.view?.showErrorSnackbar() }, {
                    // Selection mode only ends on completion; an error keeps it, marks included,
                    // for another try.
                    selectionMode = false
                    this.view?.showReportSuccess()
                }))
    }

    /** The e-mail address the report goes to: the signed-in passenger's. */
    override fun summaryInfo(): String = UserDao(context).user?.email ?: ""

    companion object {
        private const val STATE_SELECTION_MODE = "STATE_SELECTION_MODE"
    }
}
