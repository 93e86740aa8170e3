/*
 * Hosts the tip screen, in which the presenter decides which fragment goes into the container. The
 * activity builds its Dagger component, injects the presenter, attaches itself as the view and
 * passes both the saved state and the launch extras to the presenter. The presenter then calls
 * back showNewTip or showNoTip. The presenter also receives saveState when the activity saves
 * state and dismiss when the fragment calls onDismiss. Up navigation goes to whichever container
 * fragment implements BackHandler.
 */
package com.quavaro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.quavaro.di.component.DaggerTipComponent
import com.quavaro.util.AppComponent
import com.quavaro.util.add
import com.quavaro.util.findFragment
import com.quavaro.util.transact
import com.quavaro.data.model.Tip
import com.quavaro.passenger.v3.model.JobHistory
import com.quavaro.R
import com.quavaro.presenter.TipContract.TipPresenter
import com.quavaro.presenter.TipContract.TipView
import com.quavaro.ui.fragment.base.BackHandler
import com.quavaro.ui.fragment.NewTipFragment
import com.quavaro.ui.fragment.NoTipFragment
import javax.inject.Inject

class TipActivity : BaseActivity(), TipView, NewTipFragment.Listener {

    private val component by lazy {
        DaggerTipComponent.builder()
                .appComponent(AppComponent.from(application))
                .build()
    }

    private val toolbar by lazy {
        findViewById(R.id.toolbar) as Toolbar
    }

    @Inject
    lateinit var presenter: TipPresenter

    companion object {
        @JvmStatic
        fun createIntent(context: Context, tip: Tip, jobHistory: JobHistory): Intent {
            // This shortcut always turns on the expiration check and never opens the main screen
            // on close.
            return intentWith(context, tip, true, jobHistory, false)
        }

        /**
         * The same key strings are reused as NewTipFragment arguments in showNewTip.
         */
        fun intentWith(
            context: Context,
            tip: Tip,
            checkTipExpiration: Boolean,
            jobHistory: JobHistory,
            shouldOpenMainScreenOnClose: Boolean
        ): Intent = Intent(context, TipActivity::class.java)
                .putExtra("ARG_TIP", tip)
                .putExtra("ARG_CHECK_TIP_EXPIRATION", checkTipExpiration)
                .putExtra("ARG_JOB_HISTORY", jobHistory)
                .putExtra("ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE", shouldOpenMainScreenOnClose)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tip)
        // Injection must happen before the presenter is used below, because reading the lateinit
        // field before then throws.
        component.inject(this)
        setSupportActionBar(toolbar)
        presenter.attachView(this)
        // On a fresh start savedInstanceState is null, so the launch extras are passed as well.
        presenter.restoreState(savedInstanceState, intent.extras)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        presenter.saveState(outState)
    }

    override fun showNewTip(
        tip: Tip,
        checkTipExpiration: Boolean,
        shouldOpenMainScreenOnClose: Boolean,
        jobHistory: JobHistory
    ) {
        // With no launch extras there is nothing to show, so the activity closes.
        if (intent.extras != null) {
            // A fragment already found under the tag, for example after recreation, is reused, and
            // the new arguments are built only when none exists.
            val fragment = findFragment(this@TipActivity, NewTipFragment.tag())
                    ?: NewTipFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("ARG_TIP", tip)
                            putBoolean("ARG_CHECK_TIP_EXPIRATION", checkTipExpiration)
                            putParcelable("ARG_JOB_HISTORY", jobHistory)
                            putBoolean("ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE", shouldOpenMainScreenOnClose)
                        }
                    }

            // A reused fragment is already attached, so adding it again is skipped.
            if (!fragment.isAdded) {
                transact(supportFragmentManager) {
                    it.add(fragment, R.id.container, NewTipFragment.tag())
                }
            }
        } else {
            finish()
        }
    }

    override fun showNoTip(tip: Tip, jobHistory: JobHistory) {
        // If a NoTipFragment is already present, this call does nothing, so repeated calls are
        // harmless.
        if (findFragment(this, NoTipFragment.tag()) == null) {
            val noTipFragment = NoTipFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARG_TIP", tip)
                    putParcelable("ARG_JOB_HISTORY", jobHistory)
                }
            }
            // A NewTipFragment on screen is swapped out with replace; otherwise the empty
            // container gets an add.
            if (findFragment(this, NewTipFragment.tag()) != null)
                transact(supportFragmentManager) {
                    it.replace(R.id.container, noTipFragment, NoTipFragment.tag())
                }
            else {
                transact(supportFragmentManager) {
                    it.add(noTipFragment, R.id.container, NoTipFragment.tag())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Close without a transition animation
        overridePendingTransition(0, 0)
    }

    override fun onSupportNavigateUp(): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        // The fragment's handleBack result is returned as the answer. Without such a fragment the
        // activity finishes and reports true.
        if (fragment is BackHandler) {
            return fragment.handleBack()
        } else {
            finish()
            return true
        }
    }

    override fun onDismiss() {
        presenter.dismiss()
    }
}
