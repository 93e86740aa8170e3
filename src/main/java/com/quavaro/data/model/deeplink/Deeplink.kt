/*
 * Holds a deep link's target and whether it needs sign-in, and sends both across Android
 * components as a Parcel of two ints.
 */
package com.quavaro.data.model.deeplink

import android.os.Parcel
import android.os.Parcelable

data class Deeplink(val requireAuth: Boolean, val target: Target) : Parcelable {

    constructor(target: Target) : this(false, target)

    /**
     * Reads in the order writeToParcel writes. The target travels as its ordinal, so reordering or
     * inserting Target constants changes which target an existing parcel decodes to.
     */
    constructor(parcel: Parcel) : this(1 == parcel.readInt(), Target.values()[parcel.readInt()])

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (requireAuth) 1 else 0)
        dest.writeInt(target.ordinal)
    }

    enum class Target {
        FACEBOOK_SHARE, INBOX, MEMBER_GET_MEMBER, CALL, PAYMENT_METHODS, HELP_CENTER
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Deeplink> = object : Parcelable.Creator<Deeplink> {
            override fun createFromParcel(source: Parcel): Deeplink = Deeplink(source)
            override fun newArray(size: Int): Array<Deeplink?> = arrayOfNulls(size)
        }
    }
}
