/*
 * Bundles a map marker's index, options and rectangle so they can be written to a Parcel. The live
 * Marker is never written, so an instance rebuilt from a Parcel has a null marker. The reads in
 * the Parcel constructor must follow the write order: int, options, rect.
 */
package com.quavaro.ui.map

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

data class MapMarker(
    val index: Int,
    val marker: Marker?,
    var options: MarkerOptions,
    val rect: Rect
) : Parcelable {
    constructor(source: Parcel) : this(
            source.readInt(),
            null,
            source.readParcelable(MarkerOptions::class.java.classLoader),
            source.readParcelable(Rect::class.java.classLoader)
    )

    /**
     * A null destination writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int): Unit = with(dest) {
        this?.writeInt(index)
        this?.writeParcelable(options, flags)
        this?.writeParcelable(rect, flags)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MapMarker> = object : Parcelable.Creator<MapMarker> {
            // A null parcel yields null instead of an instance.
            override fun createFromParcel(source: Parcel?): MapMarker? = source?.let { MapMarker(it) }
            override fun newArray(size: Int): Array<MapMarker?> = arrayOfNulls(size)
        }
    }
}
