package com.lanrilor.privacy.datamodels

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.privacy.changes.PrivacyTextProvider
import app.privacy.changes.PrivacyViewModel
import com.lanrilor.privacy.PrivacyWebClipKeys
import com.lanrilor.privacy.changeNotification.MainItem
import com.squareup.moshi.JsonClass

/**
 * One item of the privacy web clip (what the device management can and cannot see). Items are
 * matched across versions by their identifier; title and subTitle are web clip keys or texts.
 */
@JsonClass(generateAdapter = true)
data class PrivacyItem(
    val identifier: String,
    val title: String,
    val subTitle: String,
    var subItems: List<PrivacySubItem> = emptyList(),
    val subItemsVisible: Boolean,
    val collectSubItemsList: List<PrivacySubItem> = emptyList(),
    val cannotSeeSubItemsList: List<PrivacySubItem> = emptyList(),
    val protectActionSubItemsList: List<PrivacySubItem> = emptyList()
) : MainItem {

    override fun getIdentifierString() = identifier

    /**
     * Only subItems is listed here; the three section lists are not part of it.
     */
    override fun getSubItemsList(): List<PrivacyTextProvider> = subItems

    /**
     * Entries that are not PrivacySubItem are dropped, and null gives an empty list. subItems is
     * part of equals and hashCode, so replacing it changes both.
     */
    override fun setSubItemList(list: List<PrivacyTextProvider>?) {
        subItems = list.orEmpty().filterIsInstance<PrivacySubItem>()
    }

    /**
     * The texts shown for the item, with the icon of its identifier's key.
     */
    override fun makeViewModel(context: Context) = PrivacyViewModel(
        PrivacyWebClipKeys.textOf(context, title),
        PrivacyWebClipKeys.textOf(context, subTitle),
        PrivacyWebClipKeys.fromName(identifier)?.iconId ?: 0
    )

    /**
     * Field order must match createFromParcel; the boolean goes as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeTypedList(subItems)
        parcel.writeInt(if (subItemsVisible) 1 else 0)
        parcel.writeTypedList(collectSubItemsList)
        parcel.writeTypedList(cannotSeeSubItemsList)
        parcel.writeTypedList(protectActionSubItemsList)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PrivacyItem> {
        /**
         * The !! reads hold because writeToParcel always writes non-null strings and lists.
         */
        override fun createFromParcel(parcel: Parcel) = PrivacyItem(
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.createTypedArrayList(PrivacySubItem)!!, parcel.readInt() == 1,
            parcel.createTypedArrayList(PrivacySubItem)!!, parcel.createTypedArrayList(PrivacySubItem)!!,
            parcel.createTypedArrayList(PrivacySubItem)!!
        )

        override fun newArray(size: Int): Array<PrivacyItem?> = arrayOfNulls(size)
    }
}
