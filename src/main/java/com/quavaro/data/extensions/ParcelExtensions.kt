/*
 * Lets Kotlin code read and write a Boolean on a Parcel through ParcelBooleans.
 */
package com.quavaro.data.extensions

import android.os.Parcel
import com.quavaro.data.util.ParcelBooleans

fun Parcel.readBool(): Boolean = ParcelBooleans.readBoolean(this)

fun Parcel.writeBool(value: Boolean) = ParcelBooleans.writeBoolean(this, value)
