/*
 * Base for parcelable models: it fixes describeContents to 0 and supplies a Creator built from a
 * parcel-reading function and an array factory.
 */
package com.quavaro.data.model.base

import android.os.Parcel
import android.os.Parcelable

abstract class Model : Parcelable {

  override fun describeContents() = 0

  open class ParcelableCreator<T>(
      val createFromParcel: (Parcel) -> T,
      val newArray: (Int) -> Array<T?>) : Parcelable.Creator<T> {

    /**
     * A null parcel returns null without calling the reader.
     */
    override fun createFromParcel(parcel: Parcel?) = parcel?.let { createFromParcel.invoke(it) }
    override fun newArray(size: Int) = newArray.invoke(size)

  }

}
