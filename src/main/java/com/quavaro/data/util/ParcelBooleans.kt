package com.quavaro.data.util

import android.os.Parcel

/**
 * Booleans in a Parcel, written as one byte (1 for true, 0 for false).
 */
object ParcelBooleans {
    @JvmStatic
    fun readBoolean(parcel: Parcel): Boolean = parcel.readByte() != 0.toByte()

    @JvmStatic
    fun writeBoolean(parcel: Parcel, value: Boolean) = parcel.writeByte(if (value) 1 else 0)
}
