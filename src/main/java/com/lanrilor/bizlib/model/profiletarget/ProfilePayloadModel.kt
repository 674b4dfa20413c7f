package com.lanrilor.bizlib.model.profiletarget

import android.content.ContentValues
import android.os.Parcel
import android.os.Parcelable
import app.certificates.ContentRecord

/**
 * One row of the profilePayload table: the profile's JSON and the id of the profileTarget row
 * that it belongs to. The key is that target id, so a target holds one payload.
 */
class ProfilePayloadModel(
    val payload: String,
    val targetId: Int
) : ContentRecord, Parcelable {

    override fun toContentValues(): ContentValues = ContentValues().apply {
        // These column names must match PROJECTION below.
        put("payload", payload)
        put("targetId", targetId)
    }

    /**
     * The key is the target id alone; for example, target 12 gives the key "12".
     */
    override fun toKey(): String = targetId.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match createFromParcel: the payload string first, then the target
        // id.
        parcel.writeString(payload)
        parcel.writeInt(targetId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProfilePayloadModel> {
        /** The columns that the payload adapter reads back. */
        @JvmField
        val PROJECTION = arrayOf("payload", "targetId")

        /**
         * A null payload string comes back as "" instead of null.
         */
        override fun createFromParcel(parcel: Parcel): ProfilePayloadModel =
            ProfilePayloadModel(parcel.readString() ?: "", parcel.readInt())

        override fun newArray(size: Int): Array<ProfilePayloadModel?> = arrayOfNulls(size)
    }
}
