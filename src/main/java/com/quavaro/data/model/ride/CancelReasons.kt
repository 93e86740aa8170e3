/*
 * Carries a cancel reason URL, an array of Reason entries and optional free-text info, and extends
 * Model. The reasons go out with writeTypedArray and come back through createTypedArray with
 * Reason.CREATOR, which keeps the array's length and order.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.base.Model

class CancelReasons(val cancelReasonUrl: String,
                    val cancelReasons: Array<Reason>,
                    val freeText: ReasonTextInfo?) : Model() {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createTypedArray(Reason.CREATOR),
            parcel.readParcelable(ReasonTextInfo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(cancelReasonUrl)
        parcel?.writeTypedArray(cancelReasons, flags)
        parcel?.writeParcelable(freeText, flags)
    }

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
                { parcel: Parcel -> CancelReasons(parcel) },
                { size: Int -> arrayOfNulls<CancelReasons>(size) })
    }
}
