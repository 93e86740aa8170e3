/*
 * Holds the required, display and minLength settings as a Model that round-trips through a Parcel,
 * with the booleans going through the readBool and writeBool extensions.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.extensions.readBool
import com.quavaro.data.extensions.writeBool
import com.quavaro.data.model.base.Model

class ReasonTextInfo(val required: Boolean, val display: Boolean, val minLength: Int) : Model() {
    @Suppress("unused")
    constructor(parcel: Parcel) : this(parcel.readBool(), parcel.readBool(), parcel.readInt())

    /**
     * This write order must match the Parcel constructor: two booleans, then minLength.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeBool(required)
        dest?.writeBool(display)
        dest?.writeInt(minLength)
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = Model.ParcelableCreator<ReasonTextInfo>({ parcel -> ReasonTextInfo(parcel) }, { size -> arrayOfNulls<ReasonTextInfo>(size) })
    }
}
