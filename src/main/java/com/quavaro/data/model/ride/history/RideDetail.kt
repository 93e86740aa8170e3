/*
 * Describes one past ride (addresses, route polyline, category, distance, chronometer, and start
 * and end timestamps) and moves it across Android Parcels. Timestamps stay raw strings in the
 * Parcel and become Date objects only on request, through a formatter that reads them as UTC.
 */
package com.quavaro.data.model.ride.history

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

data class RideDetail(
    val id: Long,
    val startAddress: String?,
    val endAddress: String?,
    val polyline: String?,
    val category: String?,
    val distance: Long,
    val chronometer: Long,
    val startAt: String?,
    val endAt: String?
) : Parcelable {

  @Suppress("unused")
  companion object {
    @JvmField
    val CREATOR = Model.ParcelableCreator<RideDetail>(::RideDetail, { size -> arrayOfNulls(size) })
  }

  /**
   * Field order here must match writeToParcel exactly, because the Parcel stores values only by
   * position.
   */
  constructor(parcel: Parcel) : this(
      parcel.readLong(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      parcel.readLong(),
      parcel.readLong(),
      parcel.readString(),
      parcel.readString()
  )

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    parcel?.run {
      writeLong(id)
      writeString(startAddress)
      writeString(endAddress)
      writeString(polyline)
      writeString(category)
      writeLong(distance)
      writeLong(chronometer)
      writeString(startAt)
      writeString(endAt)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Formatter for dates like "yyyy-MM-dd HH:mm:ss" in UTC.
   */
  fun dateFormatter(): DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
    // Without this, the text would be read in the device's time zone, shifting the resulting Date.
    timeZone = TimeZone.getTimeZone("UTC")
  }

  /**
   * Returns null when startAt is null; text that does not fit the pattern makes parse throw
   * ParseException.
   */
  fun startDate() = startAt?.let { dateFormatter().parse(it) }

  @Throws(ParseException::class)
  fun endDate(): Date? = endAt?.let { dateFormatter().parse(it) }

}
