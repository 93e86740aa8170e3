/*
 * Parcelable card holding layout, image, text and button strings plus a url. Every field is
 * nullable and crosses a Parcel as a plain string in declaration order, so a new field must go
 * into the constructor and writeToParcel at the same position.
 */
package com.quavaro.data.model.ride

import android.os.Parcel
import android.os.Parcelable

/**
 * url defaults to an empty string when it is omitted, but a null passed in survives a Parcel round
 * trip as null.
 */
class BannerCard(val layout: String?,
                 val imageUrl: String?,
                 val imageDescription: String?,
                 val title: String?,
                 val subtitle: String?,
                 val buttonMessage: String?,
                 val url: String? = "") : Parcelable  {

    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(layout)
        dest?.writeString(imageUrl)
        dest?.writeString(imageDescription)
        dest?.writeString(title)
        dest?.writeString(subtitle)
        dest?.writeString(buttonMessage)
        dest?.writeString(url)
    }

    companion object {
        /**
         * These values are readable from anywhere, but the private setters mean only code inside
         * this companion can reassign them.
         */
        var LARGE = "LARGE"
            private set
        var MEDIUM = "MEDIUM"
            private set
        var COMMUNICATION = "COMMUNICATION"
            private set

        @JvmField val CREATOR = object: Parcelable.Creator<BannerCard> {
            override fun createFromParcel(source: Parcel): BannerCard = BannerCard(source)
            override fun newArray(size: Int): Array<BannerCard?> = arrayOfNulls(size)
        }
    }
}
