package com.lanrilor.privacy.datamodels

import android.os.Parcel
import android.os.Parcelable

/**
 * Data model that a privacy configuration carries along; it holds no values of its own.
 */
class AWPrivacyDataModel() : Parcelable {

    /**
     * Nothing is written, so createFromParcel reads nothing and always builds a new empty
     * instance.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AWPrivacyDataModel> {
        override fun createFromParcel(parcel: Parcel) = AWPrivacyDataModel()

        override fun newArray(size: Int): Array<AWPrivacyDataModel?> = arrayOfNulls(size)
    }
}
