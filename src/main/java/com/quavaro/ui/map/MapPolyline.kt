/*
 * Makes a map polyline's index and options parcelable. The live Polyline is not written, so a
 * restored instance has a null polyline. Reads follow the write order: int, then options.
 */
package com.quavaro.ui.map

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

data class MapPolyline(val index: Int, val polyline: Polyline?, val options: PolylineOptions) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            null,
            source.readParcelable(PolylineOptions::class.java.classLoader)
    )

    /**
     * Nothing is written when dest is null.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int): Unit = with(dest) {
        this?.writeInt(index)
        this?.writeParcelable(options, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapPolyline> = object : Parcelable.Creator<MapPolyline> {
            // A null source returns null.
            override fun createFromParcel(source: Parcel?): MapPolyline? = source?.let { MapPolyline(it) }
            override fun newArray(size: Int): Array<MapPolyline?> = arrayOfNulls(size)
        }
    }
}
