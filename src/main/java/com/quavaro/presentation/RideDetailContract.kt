/*
 * Pairs one past ride's screen with its presenter, which loads and keeps the ride and sends the
 * passenger's rating.
 */
package com.quavaro.presentation

import android.os.Bundle
import com.quavaro.data.model.ride.RideHistory
import com.quavaro.passenger.v3.model.JobRate

/**
 * One past ride's screen and its presenter, which also sends the passenger's rating.
 */
interface RideDetailContract {

    interface RideDetailView {
        fun showRideDetails(rideHistory: RideHistory)
        /**
         * Receives the ride with its new rating set, once the server has accepted that rating.
         */
        fun finishWithRating(rideHistory: RideHistory, jobRate: JobRate)
        fun showConnectionError()
        fun showError(message: String)
        fun showFeedbackSent()
    }

    interface RideDetailPresenter {
        fun attachView(view: RideDetailView)
        fun onCreate(savedInstanceState: Bundle?, extras: Bundle?)
        fun onSaveInstanceState(outState: Bundle)
        fun rateRide(jobId: Long, driverRatingStars: Float, carRatingStars: Float, feedback: String)
    }
}
