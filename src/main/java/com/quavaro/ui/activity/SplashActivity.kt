/*
 * Runs the launch screen as the view for a splash presenter. onCreate lets the layout go
 * full-screen, injects the presenter, attaches this view and starts the presenter, which then
 * picks the next screen. Most navigation methods start their target and finish this screen, but
 * ride match and ride setup leave it open. A try-again card slides up from the bottom and back
 * down, and the caller's action runs only after the exit animation ends. Competitor entries are
 * enriched with whether their package is installed.
 */
package com.quavaro.ui.activity

import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import com.quavaro.R
import com.quavaro.app.services.RideService
import com.quavaro.contract.SplashContract.SplashPresenter
import com.quavaro.contract.SplashContract.SplashView
import com.quavaro.data.model.Competitor
import com.quavaro.data.model.SignUp
import com.quavaro.data.model.ride.AcceptedRide
import com.quavaro.data.model.ride.OngoingRide
import com.quavaro.di.component.DaggerSplashComponent
import com.quavaro.ui.fragment.PickUpFragment
import com.quavaro.ui.widget.PopupDialog
import com.quavaro.util.AppComponent
import com.quavaro.util.AppNavigator
import com.quavaro.util.FragmentUtils
import com.quavaro.v2.util.PackageUtils
import com.quavaro.v2.model.Model
import com.quavaro.v2.view.activity.PickUpActivity
import javax.inject.Inject
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashView {
    @Inject
    lateinit var presenter: SplashPresenter

    /**
     * Looked up lazily, so valid only after setContentView in onCreate.
     */
    private val cardViewTryAgain by lazy { findViewById<View>(R.id.cardview_error) as CardView }
    private val buttonTryAgain by lazy { findViewById<View>(R.id.button_try_again) as Button }

    /**
     * The exit uses the short system duration and the entry uses the medium one.
     */
    private val animateOutDuration by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }
    private val animateInDuration by lazy { resources.getInteger(android.R.integer.config_mediumAnimTime).toLong() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Lets the layout draw behind the status and navigation bars; these flags need API 16.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        setContentView(R.layout.activity_splash)

        // Injection must come before the presenter calls below.
        DaggerSplashComponent.builder()
                .appComponent(AppComponent[application])
                .build()
                .injectMembers(this)

        presenter.attachView(this)
        presenter.init(savedInstanceState, intent.extras)

        buttonTryAgain.setOnClickListener(TryAgainClickListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun addCompetitorDetails(competitorList: List<Competitor>) = competitorList.map {
        // Rebuilds each entry with the same id and package, sets the third field to whether that
        // package is installed on this device, and keeps the list order.
        it.copy(it.id, it.androidPackage, PackageUtils.isInstalled(packageManager, it.androidPackage))
    }

    override fun animateIn() {
        ViewCompat.setAlpha(cardViewTryAgain, 0f)
        // The card starts one decor-view height below its place and fully transparent, then
        // animates to place and full opacity.
        ViewCompat.setTranslationY(cardViewTryAgain, window.decorView.height.toFloat())
        ViewCompat.animate(cardViewTryAgain).translationY(0f).alpha(1f)
                .setInterpolator(FastOutSlowInInterpolator())
                .setDuration(animateInDuration)
                .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationStart(view: View) {
                        // Made visible only when the animation starts, once the offset and alpha
                        // above are already set.
                        cardViewTryAgain.visibility = View.VISIBLE
                    }
                })
                .start()
    }

    override fun animateOut(endAction: () -> Unit) {
        ViewCompat.animate(cardViewTryAgain).translationY(window.decorView.height.toFloat()).alpha(0f)
                .setInterpolator(FastOutLinearInInterpolator())
                .setDuration(animateOutDuration)
                .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationEnd(view: View) {
                        // INVISIBLE keeps the card's layout space; endAction runs only after the
                        // card is hidden.
                        cardViewTryAgain.visibility = View.INVISIBLE
                        endAction()
                    }
                })
                .start()
    }

    override fun isDeepLink(): Boolean {
        // A null intent data gives a null scheme, which never equals the string, so the result is
        // false.
        val isScheme = (getString(R.string.deep_link_scheme) == intent.data?.scheme)


        val isActionView = Intent.ACTION_VIEW == intent.action
        // Both must hold, e.g. ACTION_VIEW with another scheme gives false.
        return isScheme && isActionView
    }

    override fun showPickUpFragment(isUpdateAvailable: Boolean, location: Location?) {
        // Reuses a PickUpFragment already added under its tag, e.g. after recreation, so only one
        // is added; in that case its arguments stay as they were.
        var fragment = FragmentUtils.findFragment(this, PickUpFragment.TAG) as? PickUpFragment
        if (fragment == null) {
            fragment = PickUpFragment()
            val args = Bundle()
            args.putParcelable("arg_intent", intent)
            args.putBoolean("arg_update_available", isUpdateAvailable)
            args.putParcelable("arg_initial_pickup_location", location)
            fragment.arguments = args
            // Added by tag only, with no container view.
            FragmentUtils.inTransaction(supportFragmentManager, { transaction, _ -> transaction.add(fragment, PickUpFragment.TAG) })
        }
    }

    override fun openPickUp(isUpdateAvailable: Boolean) {
        startActivity(PickUpActivity.createIntent(this, isUpdateAvailable))
        finish()
    }

    override fun openNewPickUp(isUpdateAvailable: Boolean, location: Location?) {
        startActivity(NewPickUpActivity.createIntent(this, isUpdateAvailable, location))
        finish()
    }

    override fun openRegisterUserInfo() {
        startActivity(RegisterUserInfoActivity.createIntent(this))
        finish()
    }

    override fun startRideService(rideUrl: String?) {
        // The service is started only for a non-null URL; a null URL or a null result from
        // startService is logged.
        if (rideUrl == null || startService(RideService.buildIntent(this, rideUrl)) == null) {
            Timber.e("startRideService called with null rideUrl")
        }
    }

    override fun openRideMatch(ride: OngoingRide) {
        startActivity(RideMatchActivity.createDefaultIntent(this, ride, null, 12))
    }

    override fun openRideSetup(ride: AcceptedRide) {
        // The pickup address comes from the shared Model singleton.
        val address = Model.getInstance().pickUpAddress
        startActivity(RideSetupActivity.createIntent(this, address, null, null, ride))
    }

    override fun showSignUpDialog(signUp: SignUp) {
        val dialog = PopupDialog(this)

        dialog.show(signUp.title, signUp.message,
                signUp.acceptButtonLabel, {
            // Accepting hands off to AppNavigator and closes the splash screen.
            AppNavigator.open(this)
            finish()
        }, null)
    }
}
