/*
 * Parcelable user record whose constructor reads fields in the exact order writeToParcel writes
 * them, while CREATOR rebuilds users through that constructor.
 */
package com.quavaro.data.model

import android.os.Parcel
import com.quavaro.data.model.base.Model

class User(val id: Long, val uuid: String, val fullName: String, val email: String, val
phoneNumber: String, val country: String, val avatarUrl: String? = null) : Model() {

  /**
   * Reading must follow writeToParcel's order (id first, avatarUrl last), or values land in the
   * wrong fields.
   */
  constructor(parcel: Parcel) : this(
      parcel.readLong(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString())


  /**
   * Each write uses a safe call, so a null parcel writes nothing.
   */
  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    parcel?.writeLong(id)
    parcel?.writeString(uuid)
    parcel?.writeString(fullName)
    parcel?.writeString(email)
    parcel?.writeString(phoneNumber)
    parcel?.writeString(country)
    parcel?.writeString(avatarUrl)
  }

  companion object {

    @JvmField
    val CREATOR = ParcelableCreator(::User, ::arrayOfNulls)
  }

}
