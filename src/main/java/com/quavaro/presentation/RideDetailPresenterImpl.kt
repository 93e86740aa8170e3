/*
 * Reads the ride from the saved state or the screen's extras and shows it, keeps it in the saved
 * state across recreation, and posts its rating to the ride API on an I/O thread with the result
 * handled on the main thread. On success the rating is stored on the ride and the screen finishes
 * with both; on failure the server's refusal text is shown when its error body carries one, else a
 * connection error.
 */
package com.quavaro.presentation

import android.os.Bundle
import com.quavaro.data.entity.api.RideRateEntity
import com.quavaro.data.model.ride.RideHistory
import com.quavaro.data.network.api.RideApi
import com.quavaro.passenger.v3.model.JobRate
import com.quavaro.presentation.RideDetailContract.RideDetailPresenter
import com.quavaro.presentation.RideDetailContract.RideDetailView
import com.google.gson.JsonParser
import retrofit2.HttpException
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows the ride handed in under "extra_rideHistory" (or kept in the saved state) and sends its
 * rating; a sent rating becomes the screen's result, a refused one shows the server's reason.
 */
class RideDetailPresenterImpl(private val rideApi: RideApi) : RideDetailPresenter {

    private var view: RideDetailView? = null
    private var rideHistory: RideHistory? = null

    override fun attachView(view: RideDetailView) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?, extras: Bundle?) {
        val state = savedInstanceState ?: extras ?: return
        // Set so the bundle can rebuild the parcelled RideHistory with that class's own class
        // loader.
        state.classLoader = RideHistory::class.java.classLoader
        rideHistory = state.getParcelable(EXTRA_RIDE_HISTORY)
        rideHistory?.let { view?.showRideDetails(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(EXTRA_RIDE_HISTORY, rideHistory)
    }

    override fun rateRide(jobId: Long, driverRatingStars: Float, carRatingStars: Float, feedback: String) {
        // Without a loaded ride no rating is sent.
        val rideHistory = rideHistory ?: return
        // The server gets whole stars, truncated: 4.5 driver stars are sent as 4, while the
        // JobRate below keeps 4.5.
        rideApi.submitRideRate(jobId, RideRateEntity(jobId, driverRatingStars.toInt(), carRatingStars.toInt(), feedback))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { error -> refusal(error)?.let { view?.showError(it) } ?: view?.showConnectionError() }, {
                    val jobRate = JobRate().apply {
                        rideId = jobId
                        driverRate = driverRatingStars
                        carRate = carRatingStars
                        comments = feedback
                    }
                    rideHistory.rate = jobRate
                    view?.showFeedbackSent()
                    view?.finishWithRating(rideHistory, jobRate)
                })
    }

    /** The server's own words when it refused the request (its body's "error"), else null. */
    private fun refusal(error: Throwable): String? = (error as? HttpException)?.response()?.errorBody()?.string()
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject.get("error").asString }.getOrNull() }

    companion object {
        const val EXTRA_RIDE_HISTORY = "extra_rideHistory"
    }
}
