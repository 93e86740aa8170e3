/*
 * Groups payments into an immutable section that can be passed through an Android Parcel and
 * sorted by order and then by name. The private Parcel constructor reads fields in the same
 * sequence writeToParcel writes them: int, string, typed payment list, int. CREATOR hands that
 * constructor to Model.ParcelableCreator for unparcelling.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable
import com.quavaro.data.model.base.Model

/**
 * Represents a section of payments.
 */
class PaymentSection(
    val order: Int,
    val name: String,
    val payments: List<Payment>,
    val collapseAfter: Int) : Parcelable, Comparable<PaymentSection> {

    /**
     * Read order must match writeToParcel exactly, otherwise values land in the wrong fields.
     */
    private constructor(parcel: Parcel) : this(
        order = parcel.readInt(),
        name = parcel.readString(),
        payments = parcel.createTypedArrayList(Payment.CREATOR),
        collapseAfter = parcel.readInt())

    fun copyChangingPayments(newPayments: List<Payment>)
            = PaymentSection(order, name, newPayments, collapseAfter)

    override fun toString() = "PaymentSection { order=$order, name='$name', payments=$payments }"

    /**
     * Returns 0 only for the same instance, since equals is not overridden. Otherwise a section
     * with order 2 sorts before one with order 5, and equal orders fall back to name comparison,
     * so "Cards" sorts before "Wallet".
     */
    override fun compareTo(other: PaymentSection) = when {
        this == other -> 0
        order < other.order -> -1
        order == other.order -> name.compareTo(
            other.name)
        else -> 1
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(order)
        parcel?.writeString(name)
        parcel?.writeTypedList(payments)
        parcel?.writeInt(collapseAfter)
    }

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
            { parcel: Parcel -> PaymentSection(parcel) },
            { size: Int -> arrayOfNulls<PaymentSection>(size) }
        )
    }
}
