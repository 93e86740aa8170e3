package com.quavaro.data.repository

import com.quavaro.data.model.GiveTip
import com.quavaro.data.model.SelectableTip
import com.quavaro.data.model.Tip
import com.quavaro.data.network.api.PaymentApi
import rx.Observable

/**
 * The tip offer of a finished ride, as the payment API gives it: a ride without tip options has
 * its tip already settled.
 */
class TipRepository(private val paymentApi: PaymentApi) {

    fun fetchTip(rideId: Long): Observable<Tip> = paymentApi.fetchTip(rideId).map { entity ->
        val options = entity.tips ?: emptyList()
        Tip(rideId, options, entity.expiresAt, tipConfirmed = options.isEmpty())
    }

    /** Gives the tip [option] for the ride [rideId]. */
    fun giveTip(rideId: Long, option: SelectableTip): Observable<Void> = paymentApi.giveTip(rideId, GiveTip(null, option.value))
}
