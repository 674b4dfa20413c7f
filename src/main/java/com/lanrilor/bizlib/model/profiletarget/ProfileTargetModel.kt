package com.lanrilor.bizlib.model.profiletarget

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import app.certificates.ContentRecord

/**
 * One row of the profileTarget table: where (device owner or work profile side) a profile goes,
 * whether it was delivered there, and whether it is being installed or removed. The key is the
 * profile's identifier; a profile has a row per target.
 */
class ProfileTargetModel(
    val profileIdentifier: String,
    var status: ProfileStatus,
    val target: ProfileTarget,
    var operation: ProfileOperation
) : ContentRecord, Parcelable {

    override fun toContentValues(): ContentValues = ContentValues().apply {
        put("profileId", profileIdentifier)
        // The enum numbers are stored, not names or ordinals, so reordering the constants keeps
        // rows readable.
        put("statusId", status.value)
        put("target", target.value)
        put("operation", operation.value)
    }

    override fun toKey(): String = profileIdentifier

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel: id, status, target, then operation.
        parcel.writeString(profileIdentifier)
        parcel.writeInt(status.value)
        parcel.writeInt(target.value)
        parcel.writeInt(operation.value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProfileTargetModel> {
        /**
         * Unknown numbers fall back to PENDING, NONE and INSTALL, and a null id becomes "".
         */
        override fun createFromParcel(parcel: Parcel): ProfileTargetModel = ProfileTargetModel(
            parcel.readString() ?: "",
            ProfileStatus.fromValue(parcel.readInt()),
            ProfileTarget.fromValue(parcel.readInt()),
            ProfileOperation.fromValue(parcel.readInt())
        )

        override fun newArray(size: Int): Array<ProfileTargetModel?> = arrayOfNulls(size)
    }
}
