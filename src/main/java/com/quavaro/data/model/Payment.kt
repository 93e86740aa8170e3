/*
 * Models a payment choice with an order, category ids, flags, optional corporate data, a browser
 * and a URL; it can be parcelled and sorted by order. The Parcel constructor mirrors the order of
 * writeToParcel. Equality goes by id, except for the id "v", which also needs matching corporate
 * employee ids. hasUrl and shouldOpenIn read the url and browser fields.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import com.quavaro.data.util.ParcelBooleans
import com.quavaro.data.model.base.Model
import com.quavaro.data.model.payments.Shortcut

import java.util.Locale

data class Payment(
        val id: String,
        val order: Int,
        val name: String,
        val slug: String,
        val categoryIds: MutableList<String>,
        var selected: Boolean,
        val exclusive: Boolean,
        val inApp: Boolean,
        val detail: String?,
        val corporate: Corporate?,
        val browser: String?,
        val url: String?
) : Parcelable, Comparable<Payment> {

    enum class WhereToOpen {
        WEBVIEW
    }

    var shortcut: Shortcut? = null
        private set

    /**
     * Fields are read in the order writeToParcel writes them; categoryIds is filled into a new
     * ArrayList.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            arrayListOf<String>().also { list -> parcel.readStringList(list) },
            ParcelBooleans.readBoolean(parcel),
            ParcelBooleans.readBoolean(parcel),
            ParcelBooleans.readBoolean(parcel),
            parcel.readString(),
            parcel.readParcelable(Corporate::class.java.classLoader),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(id)
        parcel?.writeInt(order)
        parcel?.writeString(name)
        parcel?.writeString(slug)
        parcel?.writeStringList(categoryIds)
        parcel?.let { ParcelBooleans.writeBoolean(it, selected) }
        parcel?.let { ParcelBooleans.writeBoolean(it, exclusive) }
        parcel?.let { ParcelBooleans.writeBoolean(it, inApp) }
        parcel?.writeString(detail)
        parcel?.writeParcelable(corporate, flags)
        parcel?.writeString(browser)
        parcel?.writeString(url)
    }

    /**
     * Returns false when url is null or empty.
     */
    fun hasUrl() = !TextUtils.isEmpty(url)

    override fun equals(other: Any?): Boolean {
        if (other !is Payment) {
            return false
        }

        // For id "v", both sides need a non-null corporate with an equal employeeId, so two "v"
        // payments that both have a null corporate compare unequal.
        if (id == "v") {
            return other.id == "v" && corporate != null && other.corporate != null && corporate.employeeId == other.corporate.employeeId
        }

        return id == other.id
    }

    /**
     * Hashing by id alone agrees with equals, because equal payments always share an id.
     */
    override fun hashCode() = id.hashCode()

    override fun compareTo(other: Payment) = order - other.order

    /**
     * Compares browser to the enum name without regard to case; "WebView" matches WEBVIEW, and a
     * null browser gives false.
     */
    fun shouldOpenIn(whereToOpen: WhereToOpen) = browser?.lowercase(Locale.ENGLISH) == whereToOpen.name.lowercase(Locale.ENGLISH)

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = Model.ParcelableCreator(::Payment) { size -> arrayOfNulls<Payment>(size) }
    }
}
