/*
 * Declares the address search screen. The presenter gets its view through attachView, reads typing
 * and clear clicks as Observables from that view, and ends the screen by calling
 * finishWithAddress.
 */
package com.quavaro.contract

import android.os.Bundle
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.suggestions.AutocompleteSuggestion
import rx.Observable

/**
 * The address search screen and its presenter.
 */
interface SearchAddressContract {

    interface SearchAddressView {
        fun showHint(hint: String)
        fun showText(text: String?)
        fun showSuggestions(suggestions: List<AutocompleteSuggestion>)
        /**
         * Returns a stream rather than taking a callback, so the presenter pulls the typing events
         * and can apply Rx operators to them.
         */
        fun observeTextChanges(): Observable<String>
        fun finishWithAddress(rideAddress: RideAddress)
        fun showConnectionError()
        fun showClearButton()
        fun hideClearButton()
        fun observeClearClicks(): Observable<Void>
        fun clearText()
        fun showNoResult()
        fun hideNoResult()
        fun hideProgress()
        fun showProgress()
    }

    interface SearchAddressPresenter {
        fun attachView(view: SearchAddressView)
        fun init(savedInstanceState: Bundle?, extras: Bundle?)
        fun detachView()
        fun onClickSuggestion(suggestion: AutocompleteSuggestion)
    }
}
