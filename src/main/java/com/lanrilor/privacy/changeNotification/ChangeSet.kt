package com.lanrilor.privacy.changeNotification

import android.os.Parcel
import android.os.Parcelable

/**
 * What changed in the privacy notice since the user accepted it: the device management web clip's
 * items, the app permissions (added) and the data collected (removed) sections; null for a section
 * that did not change.
 */
data class ChangeSet(
    val webclipChanges: Delta?,
    val addedChanges: Delta?,
    val removedChanges: Delta?
) : Parcelable {

    /**
     * Items added to and removed from one section.
     */
    data class Delta(val added: List<MainItem>?, val removed: List<MainItem>?) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Each element is written by its own type, so every MainItem must be parcelable; a
            // null list reads back as null.
            parcel.writeList(added)
            parcel.writeList(removed)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Delta> {
            /**
             * The read yields an ArrayList of Any?; the cast is unchecked, so a wrong element type
             * fails only where the element is used.
             */
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) = Delta(
                parcel.readArrayList(Delta::class.java.classLoader) as List<MainItem>?,
                parcel.readArrayList(Delta::class.java.classLoader) as List<MainItem>?
            )

            override fun newArray(size: Int): Array<Delta?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null section is written as null and read back as null; the order must match
        // createFromParcel.
        parcel.writeParcelable(webclipChanges, flags)
        parcel.writeParcelable(addedChanges, flags)
        parcel.writeParcelable(removedChanges, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChangeSet> {
        /**
         * Delta's class loader is passed so readParcelable can find Delta's CREATOR.
         */
        override fun createFromParcel(parcel: Parcel) = ChangeSet(
            parcel.readParcelable(Delta::class.java.classLoader),
            parcel.readParcelable(Delta::class.java.classLoader),
            parcel.readParcelable(Delta::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ChangeSet?> = arrayOfNulls(size)
    }
}
