package com.lanrilor.privacy.datamodels

import android.os.Parcel
import android.os.Parcelable
import app.privacy.changes.PrivacyTextProvider
import com.squareup.moshi.JsonClass

/**
 * One line under an item of the privacy web clip.
 */
@JsonClass(generateAdapter = true)
data class PrivacySubItem(val identifier: String, val title: String, val subTitle: String?) :
    PrivacyTextProvider, Parcelable {

    override fun getHeading() = title

    /**
     * A null subTitle shows as an empty body.
     */
    override fun getBody() = subTitle.orEmpty()

    /**
     * The footer carries the identifier, not display text.
     */
    override fun getFooter() = identifier

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(title)
        // subTitle may be null and reads back as null; identifier and title are read with !!, so
        // they must never be null.
        parcel.writeString(subTitle)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PrivacySubItem> {
        override fun createFromParcel(parcel: Parcel) =
            PrivacySubItem(parcel.readString()!!, parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<PrivacySubItem?> = arrayOfNulls(size)
    }
}
