/*
 * Holds an employee's project and cost-centre lists plus note settings and parcels them field by
 * field. The Parcel constructor reads in the same order writeToParcel writes, and CREATOR wraps
 * that constructor through Model.ParcelableCreator.
 */
package com.quavaro.data.model

import android.os.Parcel
import android.os.Parcelable

import com.quavaro.data.model.base.Model

data class Corporate(
        val employeeId: Long,
        val projects: Array<CompanyDivision>?,
        val costCenters: Array<CompanyDivision>?,
        var showNote: Boolean,
        val noteMinLength: Int,
        val noteMaxLength: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
            employeeId = parcel.readLong(),
            projects = parcel.createTypedArray(CompanyDivision.CREATOR),
            costCenters = parcel.createTypedArray(CompanyDivision.CREATOR),
            showNote = parcel.readBoolean(),
            noteMinLength = parcel.readInt(),
            noteMaxLength = parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * Each write uses a safe call, so a null parcel writes nothing at all.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeLong(employeeId)
        parcel?.writeTypedArray(projects, flags)
        parcel?.writeTypedArray(costCenters, flags)
        parcel?.writeBoolean(showNote)
        parcel?.writeInt(noteMinLength)
        parcel?.writeInt(noteMaxLength)
    }

    companion object {
        @JvmField
        val CREATOR = Model.ParcelableCreator<Corporate>({ parcel -> Corporate(parcel) }, { arrayOfNulls(it) })
    }
}
