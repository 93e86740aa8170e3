package com.quavaro.passenger.v3.util

import com.quavaro.passenger.v3.data.PaymentDataStore

/** Brings the signed-up passenger's data (payment methods) up to date when the main screen shows. */
object PassengerDataSync {
    @JvmStatic
    fun sync() = PaymentDataStore.refresh()
}
