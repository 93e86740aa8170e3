package com.quavaro.data.repository

import android.content.Context
import com.quavaro.data.model.RideAddress
import com.quavaro.v2.model.dao.RideAddressDao

/** The passenger's recent addresses, as the local database keeps them. */
class AddressRepository(private val context: Context) {
    fun getRecentAddresses(): List<RideAddress> = RideAddressDao(context).getAddresses()
}
