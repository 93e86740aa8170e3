/*
 * String keys; END_ADDRESS and CITY_ID name the extras sent to the save-address page, and CITY_ID
 * is also read back from its result.
 */
package com.didi.component.address.model

class SaveAddressConfig {
    companion object {
        const val CITY_ID = "city_id"
        const val HOME = "home"
        const val WORK = "work"
        const val OTHER = "other"
        const val END_ADDRESS = "end_address"
    }
}
