package com.quavaro.presenter

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import com.quavaro.contract.SearchAddressContract.SearchAddressPresenter
import com.quavaro.contract.SearchAddressContract.SearchAddressView
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.suggestions.AutocompleteSuggestion
import com.quavaro.v2.model.dao.RideAddressDao
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Searches the typed address among the recently used addresses and through the platform geocoder,
 * once typing has paused; a chosen suggestion ends the screen with it.
 */
class SearchAddressPresenterImpl(private val context: Context) : SearchAddressPresenter {

    private var view: SearchAddressView? = null
    private val subscriptions = CompositeSubscription()

    override fun attachView(view: SearchAddressView) {
        this.view = view
    }

    override fun init(savedInstanceState: Bundle?, extras: Bundle?) {
        val view = view ?: return
        extras?.getString(EXTRA_SEARCH_HINT)?.let { view.showHint(it) }
        view.showText(extras?.getParcelable<RideAddress>(EXTRA_ADDRESS)?.addressText())
        view.hideProgress()

        subscriptions.add(view.observeClearClicks().subscribe { view.clearText() })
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
                .map { search(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ found ->
                    view.hideProgress()
                    if (found.isEmpty()) {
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
        subscriptions.clear()
        view = null
    }

    override fun onClickSuggestion(suggestion: AutocompleteSuggestion) {
        if (suggestion is RideAddress) {
            view?.finishWithAddress(suggestion)
        }
    }

    /** Recent addresses whose text holds the query (any case) first, then the geocoder's finds. */
    private fun search(query: String): List<RideAddress> {
        val needle = query.lowercase(Locale.getDefault())
        val found = RideAddressDao(context).addresses.filter {
            (it.addressText() ?: "").lowercase(Locale.getDefault()).contains(needle)
        }.toMutableList()
        geocode(query).filter { it.hasLatitude() && it.hasLongitude() }.forEach {
            found.add(RideAddress(null, it.latitude, it.longitude, it.featureName, it.thoroughfare,
                    it.subThoroughfare, it.locality, it.postalCode, null, null))
        }
        return found
    }

    /** The geocoder's finds; none when it fails or gives no answer within a few seconds. */
    private fun geocode(query: String): List<Address> = try {
        if (Build.VERSION.SDK_INT >= 33) {
            val done = CountDownLatch(1)
            var result: List<Address> = emptyList()
            Geocoder(context).getFromLocationName(query, MAX_RESULTS, object : Geocoder.GeocodeListener {
                override fun onGeocode(addresses: MutableList<Address>) {
                    result = addresses
                    done.countDown()
                }

                override fun onError(errorMessage: String?) {
                    done.countDown()
                }
            })
            done.await(GEOCODE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            result
        } else {
            @Suppress("DEPRECATION")
            Geocoder(context).getFromLocationName(query, MAX_RESULTS) ?: emptyList()
        }
    } catch (e: Exception) {
        emptyList()
    }

    companion object {
        const val EXTRA_ADDRESS = "extra_address"
        const val EXTRA_SEARCH_HINT = "extra_search_hint"
        private const val DEBOUNCE_MILLIS = 300L
        private const val MAX_RESULTS = 5
        private const val GEOCODE_TIMEOUT_SECONDS = 5L
    }
}
