/*
 * Turns the screen's typed text into address suggestions. init wires two streams from the view:
 * clear clicks empty the field, and text changes are debounced, trimmed and deduplicated, then
 * searched off the main thread and shown, with progress, no-result and error states in between.
 * search puts matching recent addresses before the places the server returns around base.
 * detachView ends both streams and drops the view.
 */
package com.quavaro.presenter

import android.content.Context
import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.quavaro.contract.SearchAddressContract.SearchAddressPresenter
import com.quavaro.contract.SearchAddressContract.SearchAddressView
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.suggestions.AutocompleteSuggestion
import com.quavaro.v2.controller.Server
import com.quavaro.v2.model.dao.RideAddressDao
import org.json.JSONArray
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Searches the typed address among the recently used addresses and the API's places (nearest to
 * the screen's base position first), once typing has paused; a chosen suggestion ends the screen
 * with it.
 */
class SearchAddressPresenterImpl(private val context: Context) : SearchAddressPresenter {

    private var view: SearchAddressView? = null
    private val subscriptions = CompositeSubscription()
    /**
     * The position the server's places are searched around; when it is null, 0.0 and 0.0 are sent.
     */
    private var base: LatLng? = null

    override fun attachView(view: SearchAddressView) {
        this.view = view
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        val view = view ?: return
        extras?.getString(EXTRA_SEARCH_HINT)?.let { view.showHint(it) }
        base = extras?.getParcelable(EXTRA_BASE_LAT_LNG)
        view.showText(extras?.getParcelable<RideAddress>(EXTRA_ADDRESS)?.addressText())
        view.hideProgress()

        subscriptions.add(view.observeClearClicks().subscribe { view.clearText() })
        // After 300 ms without typing, the trimmed text is searched only when it differs from the
        // last, so adding a trailing space starts no new search.
        subscriptions.add(view.observeTextChanges()
                .debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS)
                .map { it.trim() }
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { text ->
                    if (text.isEmpty()) {
                        view.hideClearButton()
                        view.hideNoResult()
                        view.showSuggestions(emptyList())
                    } else {
                        view.showClearButton()
                        view.showProgress()
                    }
                }
                .filter { it.isNotEmpty() }
                .observeOn(Schedulers.io())
                // A failed search answers null, so the typing goes on being searched.
                .map { try { search(it) } catch (e: Exception) { null } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    view.hideProgress()
                    if (found == null) {
                        view.showConnectionError()
                    } else if (found.isEmpty()) {
                        view.showNoResult()
                    } else {
                        view.hideNoResult()
                        view.showSuggestions(found)
                    }
                }, {
                    view.hideProgress()
                    view.showConnectionError()
                }))
    }

    override fun detachView() {
        // clear unsubscribes both streams but leaves the composite usable for a later init.
        subscriptions.clear()
        view = null
    }

    override fun onClickSuggestion(suggestion: AutocompleteSuggestion) {
        // Only RideAddress suggestions end the screen; other kinds are ignored.
        if (suggestion is RideAddress) {
            view?.finishWithAddress(suggestion)
        }
    }

    /** Recent addresses whose text holds the query (any case) first, then the API's places. */
    private fun search(query: String): List<RideAddress> {
        // Matching ignores case in the device locale: the query "Main" matches "12 main street".
        val needle = query.lowercase(Locale.getDefault())
        val found = RideAddressDao(context).addresses.filter {
            (it.addressText() ?: "").lowercase(Locale.getDefault()).contains(needle)
        }.toMutableList()
        // The blocking server call runs on the I/O thread; a failed call or a malformed answer
        // throws, which the caller turns into null.
        val places = JSONArray(Server.getPlaces(query, base?.latitude ?: 0.0, base?.longitude ?: 0.0))
        for (i in 0 until places.length()) {
            val place = places.getJSONObject(i)
            // The place's name is both the title and the last field; a missing address or city
            // becomes an empty string through optString.
            found.add(RideAddress(null, place.getDouble("latitude"), place.getDouble("longitude"), place.getString("name"),
                    place.optString("address"), null, place.optString("city"), null, null, place.getString("name")))
        }
        return found
    }

    companion object {
        const val EXTRA_ADDRESS = "extra_address"
        const val EXTRA_SEARCH_HINT = "extra_search_hint"
        const val EXTRA_BASE_LAT_LNG = "extra_base_lat_lng"
        private const val DEBOUNCE_MILLIS = 300L
    }
}
