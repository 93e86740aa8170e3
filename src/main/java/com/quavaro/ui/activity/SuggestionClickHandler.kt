/*
 * Forwards each tapped autocomplete suggestion to the search presenter, as the Kotlin function the
 * suggestion adapter calls on a click.
 */
package com.quavaro.ui.activity

import com.quavaro.contract.SearchAddressContract.SearchAddressPresenter
import com.quavaro.data.model.suggestions.AutocompleteSuggestion

internal class SuggestionClickHandler(private val presenter: SearchAddressPresenter) : Function1<AutocompleteSuggestion, Unit> {

    override fun invoke(suggestion: AutocompleteSuggestion) {
        presenter.onClickSuggestion(suggestion)
    }
}
