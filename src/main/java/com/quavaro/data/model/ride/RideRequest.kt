/*
 * Holds a passenger's ride request: the user, pickup, category, payment and optional lists,
 * destination, price estimate and corporate details. It is sent through Android parcels, with
 * CREATOR building it from the Parcel constructor. isInApp and paymentId derive summaries from the
 * payments list.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import com.quavaro.data.model.CompanyDivision
import com.quavaro.data.model.Optional
import com.quavaro.data.model.Payment
import com.quavaro.data.model.RideAddress
import com.quavaro.data.model.User
import com.quavaro.data.model.base.Model
import com.quavaro.passenger.v3.model.category.Category

class RideRequest(
    val user: User,
    val pickUpAddress: RideAddress,
    val category: Category,
    val payments: MutableList<Payment>,
    val optionals: MutableList<Optional>,
    val destination: RideAddress?,
    val estimatedPriceId: String?,
    val corporateInfo: CorporateInfo?
) : Model() {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping any two calls would
     * misalign every later read, because a Parcel holds no field names.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(User::class.java.classLoader),
        parcel.readParcelable(RideAddress::class.java.classLoader),
        parcel.readParcelable(Category::class.java.classLoader),
        parcel.createTypedArrayList(Payment.CREATOR),
        parcel.createTypedArrayList(Optional.CREATOR),
        parcel.readParcelable(RideAddress::class.java.classLoader),
        parcel.readString(),
        parcel.readParcelable(CorporateInfo::class.java.classLoader)
    )

    /**
     * Corporate billing details, parcelled with the same paired constructor and writer scheme: the
     * employee id first, then cost center, project and note.
     */
    class CorporateInfo(
        val employeeId: Long,
        val costCenter: CompanyDivision?,
        val project: CompanyDivision?,
        val note: String?
    ) : Model() {

        constructor(parcel: Parcel) : this(
            parcel.readLong(), parcel.readParcelable(CompanyDivision::class.java.classLoader),
            parcel.readParcelable(CompanyDivision::class.java.classLoader),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            parcel?.writeLong(employeeId)
            parcel?.writeParcelable(costCenter, flags)
            parcel?.writeParcelable(project, flags)
            parcel?.writeString(note)
        }

        companion object {
            @JvmField
            val CREATOR = ParcelableCreator(::CorporateInfo, { arrayOfNulls(it) })
        }
    }

    /**
     * When parcel is null, nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeParcelable(user, flags)
        parcel?.writeParcelable(pickUpAddress, flags)
        parcel?.writeParcelable(category, flags)
        parcel?.writeTypedList(payments)
        parcel?.writeTypedList(optionals)
        parcel?.writeParcelable(destination, flags)
        parcel?.writeString(estimatedPriceId)
        parcel?.writeParcelable(corporateInfo, flags)
    }

    /**
     * True when no payment has inApp false; an empty payments list also gives true.
     */
    fun isInApp(): Boolean = payments.all { it.inApp }

    /**
     * Joins the ids of selected payments in list order with no separator. For example, selected
     * "a", unselected "b" and selected "c" give "ac". If none are selected, the fold keeps its
     * initial value.
     */
    fun paymentId() = payments.fold("", { paymentIds, payment ->
        if (payment.selected) paymentIds + payment.id
        else paymentIds
    })

    companion object {
        @JvmField val CREATOR = ParcelableCreator(::RideRequest, { arrayOfNulls(it) })
    }
}
