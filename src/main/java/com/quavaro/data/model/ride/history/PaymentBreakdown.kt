/*
 * Carries one labelled amount of a ride payment and lets Android flatten it into a Parcel and
 * rebuild it, as an item in the breakdown list of RidePayment.
 */
package com.quavaro.data.model.ride.history

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

data class PaymentBreakdown(val description: String, val amount: Double) : Parcelable {

  @Suppress("unused")
  companion object {
    @JvmField
    val CREATOR = Model.ParcelableCreator<PaymentBreakdown>(::PaymentBreakdown, { size -> arrayOfNulls(size) })
  }

  /**
   * Reads fields in the same order writeToParcel writes them; reordering either side scrambles
   * values, since a Parcel holds no field names.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString(),
      parcel.readDouble()
  )

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    parcel?.run {
      writeString(description)
      writeDouble(amount)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

}
