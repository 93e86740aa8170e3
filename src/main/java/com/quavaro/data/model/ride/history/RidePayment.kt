/*
 * Holds what a ride cost (total, optional itemised breakdown, currency, estimated taximeter value,
 * type and payment method) and flattens it into an Android Parcel, nesting the PaymentBreakdown
 * items through their CREATOR.
 */
package com.quavaro.data.model.ride.history

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

data class RidePayment(
    val amount: Double,
    val breakdown: List<PaymentBreakdown>?,
    val currency: String,
    val estimatedTaximeter: Double,
    val type: String,
    val paymentMethod: String
) : Parcelable {

  @Suppress("unused")
  companion object {
    @JvmField
    val CREATOR = Model.ParcelableCreator<RidePayment>(::RidePayment, { size -> arrayOfNulls(size) })
  }

  constructor(parcel: Parcel) : this(
      parcel.readDouble(),
      parcel.createTypedArrayList(PaymentBreakdown.CREATOR),
      parcel.readString(),
      parcel.readDouble(),
      parcel.readString(),
      parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    parcel?.run {
      writeDouble(amount)
      writeTypedList(breakdown)
      writeString(currency)
      writeDouble(estimatedTaximeter)
      writeString(type)
      writeString(paymentMethod)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

}
