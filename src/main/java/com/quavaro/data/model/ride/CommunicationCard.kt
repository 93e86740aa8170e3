/*
 * Parcelable card content: a layout name, an image URL, a title, a subtitle and a button message,
 * each passed through the parcel as strings. The parcel constructor reads the five strings in the
 * order writeToParcel writes them.
 */
package com.quavaro.data.model.ride

import android.os.Parcel

import com.quavaro.data.model.base.Model

class CommunicationCard : Model {
    val layout: String
    val imageUrl: String
    val title: String
    val subtitle: String
    val buttonMessage: String

    /**
     * Layout names the card may carry; the class itself does not check that layout is one of them.
     */
    companion object {
        val SMALL = "SMALL"
        val MEDIUM= "MEDIUM"
        val LARGE = "LARGE"

        @JvmField
        val CREATOR = ParcelableCreator(::CommunicationCard, { that -> arrayOfNulls<CommunicationCard?>(that) })
    }

    constructor(layout: String, imageUrl: String, title: String, subtitle: String, buttonMessage: String) : super() {
        this.layout = layout
        this.imageUrl = imageUrl
        this.title = title
        this.subtitle = subtitle
        this.buttonMessage = buttonMessage
    }

    /**
     * Reads layout, imageUrl, title, subtitle and buttonMessage, matching the write order below;
     * any new field must be added at the same position on both sides.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(layout)
        dest?.writeString(imageUrl)
        dest?.writeString(title)
        dest?.writeString(subtitle)
        dest?.writeString(buttonMessage)
    }
}
