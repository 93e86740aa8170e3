/*
 * Declares the splash screen. The presenter attaches its view, runs init with the saved state and
 * extras, and then sends the user on through one of the open... calls. tryAgain is its retry
 * entry.
 */
package com.quavaro.contract

import android.location.Location
import android.os.Bundle
import com.quavaro.data.model.Competitor
import com.quavaro.data.model.SignUp
import com.quavaro.data.model.ride.AcceptedRide
import com.quavaro.data.model.ride.OngoingRide

/**
 * The splash screen: it decides where the app opens (sign-up, the pick-up map, a running ride).
 */
interface SplashContract {

    interface SplashView {
        /**
         * Returns a list rather than Unit, so the view can add details to the given competitors
         * and hand the resulting list back to the presenter.
         */
        fun addCompetitorDetails(competitorList: List<Competitor>): List<Competitor>
        fun animateIn()
        fun animateOut(endAction: () -> Unit)
        fun isDeepLink(): Boolean
        fun showPickUpFragment(isUpdateAvailable: Boolean, location: Location?)
        fun openPickUp(isUpdateAvailable: Boolean)
        fun openNewPickUp(isUpdateAvailable: Boolean, location: Location?)
        fun openRegisterUserInfo()
        fun startRideService(rideUrl: String?)
        fun openRideMatch(ride: OngoingRide)
        fun openRideSetup(ride: AcceptedRide)
        fun showSignUpDialog(signUp: SignUp)
    }

    interface SplashPresenter {
        fun attachView(view: SplashView)
        fun init(savedInstanceState: Bundle?, extras: Bundle?)
        fun detachView()
        fun tryAgain()
    }
}
