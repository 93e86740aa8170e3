/*
 * Represents a named company division with a display order, and makes it Parcelable and sortable.
 * Equality and hashing use id and name, while compareTo uses only order. Two divisions with the
 * same order therefore compare as 0 but may still be unequal, and a sort only arranges divisions
 * by order.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

data class CompanyDivision(
    val order: Int,
    val id: Long,
    val name: String
) : Parcelable, Comparable<CompanyDivision> {

    companion object {
        @JvmField val CREATOR = Model.ParcelableCreator(
            { parcel -> CompanyDivision(parcel) },
            { size -> arrayOfNulls<CompanyDivision>(size) }
        )
    }

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong(), parcel.readString())

    // region Object

    override fun equals(other: Any?): Boolean {
        // Order is ignored, so two divisions that differ only in order are equal.
        return other is CompanyDivision && id == other.id && name == other.name
    }

    override fun hashCode(): Int {
        // The Long id is cut to its low 32 bits, so id 4294967301 gives 5. The name's hash is then
        // added, which keeps the hash in step with equals.
        var result = id.toInt()
        result += name.hashCode()
        return result
    }

    override fun compareTo(other: CompanyDivision): Int {
        return when {
            // Sorts ascending by order; for example, order 1 comes before order 3.
            this.order < other.order -> -1
            this.order > other.order -> 1
            else -> 0
        }
    }

    override fun toString(): String {
        // Only the name is returned, without the id or order.
        return name
    }

    // endregion

    // region Parcelable

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        // The write order of order, id and name must match the reads in the Parcel constructor.
        dest?.writeInt(order)
        dest?.writeLong(id)
        dest?.writeString(name)
    }

    // endregion

}
