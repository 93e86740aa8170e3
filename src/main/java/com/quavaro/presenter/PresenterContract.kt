package com.quavaro.presenter

import android.os.Bundle
import com.quavaro.data.model.ride.RideHistory

/**
 * Screens and presenters of the newer generation that share no other contract file.
 */
interface PresenterContract {

    /** The ride history list, its selection mode and the ride report of the selected rides. */
    interface HistoryView {
        fun startSelectionMode()
        fun addRideHistories(rideHistoryList: MutableList<RideHistory>)
        fun showConnectionError()
        fun showEmptyHistory()
        fun showCallToAction()
        fun setListVisibility(visibility: Int)
        fun setProgressVisibility(visibility: Int)
        fun showReportSuccess()
        fun showErrorSnackbar()
        fun openRideDetail(position: Int)
        fun removeRide(position: Int)
        fun showSummaryDialog()
        fun getRideHistories(): ArrayList<RideHistory>
        fun selectAll()
    }

    interface HistoryPresenter {
        fun attachView(view: HistoryView)
        fun initialize(savedInstanceState: Bundle?, extras: Bundle?)
        fun saveState(outState: Bundle?)
        fun onLoadMore()
        fun onItemClick(position: Int)
        fun onItemLongClick(position: Int)
        fun onSelectionModeClick()
        fun onSelectAllClick()
        fun onReportClick()
        fun summaryInfo(): String
    }
}
