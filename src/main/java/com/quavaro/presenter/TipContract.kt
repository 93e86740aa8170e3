package com.quavaro.presenter

import android.os.Bundle
import com.quavaro.data.model.Tip
import com.quavaro.passenger.v3.model.JobHistory

/**
 * The tip screen: it offers a tip for a finished ride, or shows that no tip is asked any more.
 */
interface TipContract {

    interface TipView {
        fun showNewTip(tip: Tip, checkTipExpiration: Boolean, shouldOpenMainScreenOnClose: Boolean, jobHistory: JobHistory)
        fun showNoTip(tip: Tip, jobHistory: JobHistory)
    }

    interface TipPresenter {
        fun attachView(view: TipView)
        fun restoreState(savedInstanceState: Bundle?, extras: Bundle?)
        fun saveState(outState: Bundle?)
        fun dismiss()
    }
}
