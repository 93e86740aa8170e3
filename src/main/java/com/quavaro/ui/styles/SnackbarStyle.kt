/*
 * Holds four integer settings for a snackbar (message string, duration, background color and icon
 * drawable) and carries them across a Parcel. Instances are built from a Defaults object or read
 * back from a Parcel. CREATOR rebuilds them through the Parcel constructor, which expects the ints
 * in the order writeToParcel writes them.
 */
package com.quavaro.ui.styles

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import com.quavaro.R

class SnackbarStyle private constructor(
    @JvmField @StringRes val messageResId: Int,
    @JvmField val duration: Int,
    @JvmField @ColorRes val backgroundColorRes: Int,
    @JvmField @DrawableRes val iconResId: Int
) : Parcelable {

    private constructor(defaults: Defaults): this(
        defaults.messageResId,
        defaults.duration,
        defaults.backgroundColorRes,
        defaults.iconResId
    )

    /**
     * Reads the four ints in the same order writeToParcel writes them, so reordering either side
     * would swap values between fields.
     */
    constructor(source: Parcel): this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With a null dest nothing is written, and a later read from that parcel would not get these
     * values.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeInt(messageResId)
        dest?.writeInt(duration)
        dest?.writeInt(backgroundColorRes)
        dest?.writeInt(iconResId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SnackbarStyle> = object : Parcelable.Creator<SnackbarStyle> {
            override fun createFromParcel(source: Parcel): SnackbarStyle = SnackbarStyle(source)
            override fun newArray(size: Int): Array<out SnackbarStyle?> = arrayOfNulls(size)
        }
    }

    class Defaults {
        internal val messageResId: Int = R.string.tipGivenMessage
        internal val duration: Int = -1
        internal val backgroundColorRes: Int = R.color.alert_green
        internal val iconResId = 0
    }
}
