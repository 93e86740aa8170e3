/*
 * Carries three CustomText values, an image URL and a CustomButton array, and moves them through a
 * Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them, so
 * both must change together.
 */
package com.quavaro.data.model

import android.os.Parcel

import com.quavaro.data.model.base.Model

class IAPOnboard(
        val title: CustomText,
        val subtitle: CustomText,
        val description: CustomText,
        val imageUrl: String,
        val buttons: Array<CustomButton>
) : Model() {

    /**
     * Restores the fields in write order: the texts use the CustomText class loader and the
     * buttons come from CustomButton.CREATOR.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(CustomText::class.java.classLoader),
            parcel.readParcelable(CustomText::class.java.classLoader),
            parcel.readParcelable(CustomText::class.java.classLoader),
            parcel.readString(),
            parcel.createTypedArray(CustomButton.CREATOR)
    )

    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeParcelable(title, flags)
        parcel?.writeParcelable(subtitle, flags)
        parcel?.writeParcelable(description, flags)
        parcel?.writeString(imageUrl)
        parcel?.writeTypedArray(buttons, flags)
    }

    companion object {

        @JvmField
        val CREATOR = ParcelableCreator(::IAPOnboard) { size -> arrayOfNulls<IAPOnboard>(size) }
    }
}
