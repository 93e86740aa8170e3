/*
 * Represents an ordered, selectable entry with a key, a name and category ids; it can be parcelled
 * and sorted by order. toString returns the key, while equality and hashing use the key together
 * with the mutable selection flag.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.util.ParcelBooleans
import com.quavaro.data.model.base.Model

data class Optional(val order: Int,
                    val key: String,
                    val name: String,
                    var isSelected: Boolean,
                    val categoryIds: MutableList<String>
) : Parcelable, Comparable<Optional> {

    /**
     * Reads in write order; an int of 1 becomes true for isSelected, and any other value becomes
     * false.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            1 == source.readInt(),
            source.createStringArrayList()
    )

    /**
     * Order, name and categoryIds are ignored. Two entries with the same key differ only in
     * selection, so flipping isSelected on an entry held in a hash set changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        return other is Optional && key == other.key && isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        // Adds 1 when selected so the hash agrees with equals; for example, a selected entry
        // hashes to key.hashCode() + 1.
        result += if (isSelected) 1 else 0
        return result
    }

    override fun compareTo(other: Optional) = order - other.order

    override fun toString() = key

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeInt(order)
        parcel?.writeString(key)
        parcel?.writeString(name)
        parcel?.let { ParcelBooleans.writeBoolean(it, isSelected) }
        parcel?.writeStringList(categoryIds)
    }

    companion object {

        @JvmField
        val CREATOR = Model.ParcelableCreator(::Optional) { size -> arrayOfNulls<Optional>(size) }
    }
}
