package com.lanrilor.privacy

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import app.privacy.changes.PrivacyTextProvider
import app.privacy.changes.PrivacyViewModel
import com.lanrilor.privacy.changeNotification.MainItem

/**
 * One item of the privacy screen (a permission the app uses, or a kind of data it collects):
 * a title, a description, an icon and, for collected data, its type (AWPrivacyConfig's
 * diagnosticsType(), appsType(), userType(), deviceType(), otherType()). Items are told apart
 * by their title and have no sub-items.
 */
class AWPrivacyContent() : MainItem {

    private var title: String? = null
    private var description: String? = null
    /**
     * 0 until set, meaning no icon.
     */
    private var icon: Int = 0
    /**
     * Set only through create or the parcel, so it stays 0 for items built with the setters.
     */
    private var type: Int = 0

    /** Sets the title. */
    fun c(title: String?) {
        this.title = title
    }

    /** Sets the description. */
    fun b(description: String?) {
        this.description = description
    }

    /** Sets the icon (a drawable id). */
    fun b(icon: Int) {
        // Shares its name with the description setter; the Int argument picks this one.
        this.icon = icon
    }

    /** The type of collected data. */
    fun d(): Int = type

    /** The text that AWPrivacyConfig.versionHash covers: a changed title or description is a new version. */
    fun versionText(): String = (title ?: "") + (description ?: "")

    /**
     * equals compares all four fields, so two items can share this identifier and still differ.
     */
    override fun getIdentifierString(): String? = title

    /**
     * Never has sub-items; setSubItemList ignores what it is given.
     */
    override fun getSubItemsList(): List<PrivacyTextProvider>? = null

    override fun setSubItemList(list: List<out PrivacyTextProvider>?) {
    }

    /**
     * The type is not part of what is shown.
     */
    override fun makeViewModel(context: Context): PrivacyViewModel = PrivacyViewModel(title, description, icon)

    /**
     * Write order title, description, icon, type must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(icon)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean =
        other is AWPrivacyContent && other.title == title && other.description == description &&
            other.icon == icon && other.type == type

    /**
     * Built from the same four fields as equals, so equal items hash alike.
     */
    override fun hashCode(): Int = listOf(title, description, icon, type).hashCode()

    /**
     * Named CREATOR so the platform finds it as the Parcelable's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<AWPrivacyContent> {

        // The only way to set type.
        fun create(title: String?, description: String?, icon: Int, type: Int): AWPrivacyContent =
            AWPrivacyContent().apply {
                this.title = title
                this.description = description
                this.icon = icon
                this.type = type
            }

        override fun createFromParcel(parcel: Parcel): AWPrivacyContent =
            create(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<AWPrivacyContent?> = arrayOfNulls(size)
    }
}
