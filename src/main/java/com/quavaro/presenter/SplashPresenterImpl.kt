package com.quavaro.presenter

import android.os.Bundle
import com.quavaro.contract.SplashContract.SplashPresenter
import com.quavaro.contract.SplashContract.SplashView
import com.quavaro.data.entity.api.ScannedCompetitorsEntity
import com.quavaro.data.network.api.AnalyticsApi
import com.quavaro.data.source.DeathNoteSource
import com.quavaro.data.model.ride.AcceptedRide
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.data.repository.RideRepository
import com.quavaro.tracking.Tracker
import com.quavaro.v2.model.Model
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * Where the app opens: a passenger who has not signed up goes to the sign-up form; a signed-up one
 * goes back to a ride still followed (the ride screen for a matched ride, the ride setup for an
 * accepted one) or else to the pick-up map, the legacy one when the settings ask for it; a link
 * (quavaro://) keeps its launch intent in the pick-up fragment instead. When the
 * passenger cannot be read the try-again card shows. A passenger who has not signed up gets the
 * death note's sign-up offer when it has one. Each start reports which of the apps the server
 * lists are installed.
 */
class SplashPresenterImpl(private val tracker: Tracker, private val rideRepository: RideRepository,
                          private val deathNoteSource: DeathNoteSource, private val analyticsApi: AnalyticsApi) : SplashPresenter {
    private var view: SplashView? = null
    private val subscriptions = CompositeSubscription()

    override fun attachView(view: SplashView) {
        this.view = view
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        scanCompetitors()
        route()
    }

    override fun detachView() {
        view = null
        subscriptions.clear()
    }

    /** The scan outlives the splash, which finishes as it routes. */
    private fun scanCompetitors() {
        val view = view ?: return
        analyticsApi.getCompetitorsForScan()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ competitors ->
                    val scanned = view.addCompetitorDetails(competitors)
                    analyticsApi.saveScannedCompetitors(ScannedCompetitorsEntity(scanned.filter { it.installed }.map { it.id },
                            scanned.filterNot { it.installed }.map { it.id }))
                            .subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
                }, {})
    }

    override fun tryAgain() {
        view?.animateOut { route() }
    }

    private fun route() {
        val view = view ?: return
        val user = try {
            Model.getInstance().user
        } catch (e: RuntimeException) {
            view.animateIn()
            return
        }
        if (user == null || !user.isAuthenticated) {
            subscriptions.add(deathNoteSource.getDeathNote()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ note ->
                        val signUp = note.signup
                        if (signUp != null) view.showSignUpDialog(signUp) else view.openRegisterUserInfo()
                    }, { view.openRegisterUserInfo() }))
            return
        }
        val ride = rideRepository.getRide()
        when (ride) {
            is OngoingRide -> {
                view.startRideService(ride.rideUrl)
                view.openRideMatch(ride)
            }
            is AcceptedRide -> {
                view.startRideService(ride.rideUrl)
                view.openRideSetup(ride)
            }
            else -> when {
                view.isDeepLink() -> view.showPickUpFragment(false, null)
                tracker.useLegacyPickUp() -> view.openPickUp(false)
                else -> view.openNewPickUp(false, null)
            }
        }
    }
}
