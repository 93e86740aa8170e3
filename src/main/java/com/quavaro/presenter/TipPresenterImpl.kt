package com.quavaro.presenter

import android.os.Bundle
import com.quavaro.data.model.Tip
import com.quavaro.passenger.v3.model.JobHistory
import com.quavaro.presenter.TipContract.TipPresenter
import com.quavaro.presenter.TipContract.TipView

/**
 * Decides between the tip offer and the no-tip screen: an offer already confirmed, dismissed, or
 * past its expiry (when expiry is checked) is not offered again.
 */
class TipPresenterImpl @JvmOverloads constructor(private val clock: () -> Long = System::currentTimeMillis) : TipPresenter {

    private var view: TipView? = null
    private var tip: Tip? = null
    private var jobHistory: JobHistory? = null
    private var checkTipExpiration = true
    private var shouldOpenMainScreenOnClose = false
    private var dismissed = false

    override fun attachView(view: TipView) {
        this.view = view
    }

    override fun restoreState(savedInstanceState: Bundle?, extras: Bundle?) {
        val state = savedInstanceState ?: extras ?: return
        state.classLoader = Tip::class.java.classLoader
        val tip = state.getParcelable<Tip>(ARG_TIP) ?: return
        val jobHistory = state.getParcelable<JobHistory>(ARG_JOB_HISTORY) ?: return
        this.tip = tip
        this.jobHistory = jobHistory
        checkTipExpiration = state.getBoolean(ARG_CHECK_TIP_EXPIRATION, true)
        shouldOpenMainScreenOnClose = state.getBoolean(ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE, false)
        dismissed = state.getBoolean(STATE_DISMISSED, false)

        if (dismissed || tip.tipConfirmed || (checkTipExpiration && tip.isExpired(clock()))) {
            view?.showNoTip(tip, jobHistory)
        } else {
            view?.showNewTip(tip, checkTipExpiration, shouldOpenMainScreenOnClose, jobHistory)
        }
    }

    override fun saveState(outState: Bundle?) {
        outState ?: return
        outState.putParcelable(ARG_TIP, tip)
        outState.putParcelable(ARG_JOB_HISTORY, jobHistory)
        outState.putBoolean(ARG_CHECK_TIP_EXPIRATION, checkTipExpiration)
        outState.putBoolean(ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE, shouldOpenMainScreenOnClose)
        outState.putBoolean(STATE_DISMISSED, dismissed)
    }

    /** The passenger turned the offer down: the no-tip screen takes its place. */
    override fun dismiss() {
        val tip = tip ?: return
        val jobHistory = jobHistory ?: return
        dismissed = true
        view?.showNoTip(tip, jobHistory)
    }

    companion object {
        const val ARG_TIP = "ARG_TIP"
        const val ARG_CHECK_TIP_EXPIRATION = "ARG_CHECK_TIP_EXPIRATION"
        const val ARG_JOB_HISTORY = "ARG_JOB_HISTORY"
        const val ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE = "ARG_SHOULD_OPEN_MAIN_SCREEN_ON_CLOSE"
        private const val STATE_DISMISSED = "STATE_DISMISSED"
    }
}
