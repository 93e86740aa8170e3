/*
 * Runs an address search screen as a passive view: a presenter drives it through the view methods
 * below. onCreate builds a Dagger component, injects the presenter, binds the suggestion list and
 * then attaches and starts the presenter. Typed text and clear-button clicks go out to the
 * presenter as Observables, and suggestion taps reach it through SuggestionClickHandler. A chosen
 * address goes back to the caller as an OK result, after which the screen closes.
 */
package com.quavaro.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.widget.EditText
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxbinding.widget.RxTextView
import com.quavaro.AppIds.ViewIds
import com.quavaro.R
import com.quavaro.contract.SearchAddressContract.SearchAddressPresenter
import com.quavaro.contract.SearchAddressContract.SearchAddressView
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.suggestions.AutocompleteSuggestion
import com.quavaro.di.component.DaggerSearchAddressComponent
import com.quavaro.di.component.SearchAddressComponent
import com.quavaro.ui.adapter.SearchAddressAdapter
import com.quavaro.util.AppComponent
import com.quavaro.util.ViewUtils
import com.quavaro.v2.view.activity.ActivityUtils
import javax.inject.Inject
import rx.Observable

class SearchAddressActivity : BaseActivity(), SearchAddressView {

    @Inject
    lateinit var presenter: SearchAddressPresenter

    /**
     * Built once, on first use, from the application's AppComponent.
     */
    private val component: SearchAddressComponent by lazy {
        DaggerSearchAddressComponent.builder()
                .appComponent(AppComponent[application])
                .build()
    }

    /**
     * Lazy, so it is first built in onCreate after injection; its initializer reads presenter,
     * which would throw if still uninitialized.
     */
    private val adapter: SearchAddressAdapter by lazy {
        val adapter = SearchAddressAdapter()
        adapter.onSuggestionClick = SuggestionClickHandler(presenter)
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search_address)

        // Must run before the adapter is first read on the next statement.
        component.inject(this)

        findViewById<RecyclerView>(ViewIds.addressSuggestions).adapter = adapter

        ActivityUtils.setupActionBar(this)

        // The view is attached before init, so any view call made during init has a view to reach.
        presenter.attachView(this)
        presenter.init(savedInstanceState, intent.extras)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun showHint(hint: String) {
        val address = findViewById<EditText>(ViewIds.editTextAddress)
        address.hint = hint
    }

    override fun showText(text: String?) {
        val address = findViewById<EditText>(ViewIds.editTextAddress)
        // A null text shows as an empty field, and the cursor goes to the end, e.g. index 7 after
        // "Main St".
        address.setText(text ?: "")
        address.setSelection(text?.length ?: 0)
    }

    override fun showSuggestions(suggestions: List<AutocompleteSuggestion>) {
        // Replaces the shown list rather than appending to it.
        adapter.clear()
        adapter.addAll(suggestions)
    }

    override fun observeTextChanges(): Observable<String> {
        // RxTextView emits the current text on subscribe and then on each edit.
        return RxTextView.textChanges(findViewById<EditText>(ViewIds.editTextAddress)).map(CharSequenceToString)
    }

    override fun finishWithAddress(rideAddress: RideAddress) {
        val data = Intent()
        // The caller reads the picked address from this extra key.
        data.putExtra("extra_address", rideAddress)
        setResult(RESULT_OK, data)
        finish()
    }

    override fun showConnectionError() {
        Snackbar.make(findViewById(ViewIds.addressSuggestions), R.string.errorCheckYourInternet,
                Snackbar.LENGTH_LONG).show()
    }

    override fun showClearButton() {
        ViewUtils.show(findViewById(ViewIds.searchAddressClearButton))
    }

    override fun hideClearButton() {
        ViewUtils.hide(findViewById(ViewIds.searchAddressClearButton))
    }

    override fun observeClearClicks() = RxView.clicks(findViewById(ViewIds.searchAddressClearButton))

    override fun clearText() {
        findViewById<EditText>(ViewIds.editTextAddress).text.clear()
    }

    override fun showNoResult() {
        ViewUtils.show(findViewById(ViewIds.addressNoResult))
        // Empties the list so earlier suggestions don't stay beside the no-result message.
        adapter.clear()
    }

    override fun hideNoResult() {
        // Hides only when it is currently visible.
        if (ViewUtils.isVisible(findViewById(ViewIds.addressNoResult))) {
            ViewUtils.hide(findViewById(ViewIds.addressNoResult))
        }
    }

    override fun hideProgress() {
        ViewUtils.hide(findViewById(ViewIds.progress))
    }

    override fun showProgress() {
        ViewUtils.show(findViewById(ViewIds.progress))
    }

    companion object
}
