package com.quavaro.passenger.v3.data

import com.google.gson.Gson
import com.quavaro.passenger.v3.model.ProfilePayment
import com.quavaro.v2.controller.Server
import com.quavaro.v2.model.Model
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The signed-up passenger's payment methods, loaded again in the background when the pick-up map
 * shows; the last list loaded is kept.
 */
object PaymentDataStore {
    private val executor = Executors.newSingleThreadExecutor()

    @Volatile
    var payments: List<ProfilePayment> = emptyList()
        private set

    @JvmStatic
    fun refresh() {
        executor.execute {
            val user = if (Model.isInitialized()) Model.getInstance().user else null
            if (user != null && user.isAuthenticated) {
                try {
                    payments = Gson().fromJson(Server.getProfilePayments(user, Locale.getDefault()), Array<ProfilePayment>::class.java).toList()
                } catch (e: Exception) {
                    // The list loaded before stays.
                }
            }
        }
    }
}
