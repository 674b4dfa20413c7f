/*
 * Holds the text, item lists, display flags and screen orientation for a privacy screen, and
 * carries them between components as a Parcelable. writeToParcel writes the fields in one fixed
 * order, and the parcel constructor, reached through CREATOR, reads them back in that same order.
 * versionHash reduces a subset of the fields to a SHA-256 hex digest. The companion object
 * supplies the item type codes and a default list of four data-collection items built from string
 * and drawable resources.
 */
package com.lanrilor.privacy

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import app.privacy.DrawableIds
import app.privacy.ParcelBooleans
import app.privacy.ResourceIds
import com.lanrilor.privacy.datamodels.AWPrivacyDataModel
import java.security.MessageDigest
import java.util.Locale

/**
 * Configuration for Privacy screen
 */
class AWPrivacyConfig() : Parcelable {
    internal var locale = Locale.getDefault().language
    var awPrivacyDataModel: AWPrivacyDataModel = AWPrivacyDataModel()
    var applicationName: String? = null
    var dataSharingShow: Boolean = false
    var aboutPrivacyTitle: String? = null
    var aboutPrivacyDescription: String? = null
    var ignoreConfigurationChanges: Boolean = true
    var appPermissionTitle: String? = null
    var appPermissionDescription: String? = null
    var dataCollectionTitle: String? = null
    var dataCollectionDescription: String? = null
    var dataSharingTitle: String? = null
    var dataSharingDescription: String? = null
    var dataSharingNavigation: String? = null
    var appPermissionItems: ArrayList<AWPrivacyContent>? = null
    var deviceManagementDescription: String? = null
    var dataCollectionItems: ArrayList<AWPrivacyContent>? = null
    var deviceManagementLink: String? = null
    var deviceManagementTitle: String? = null
    var enterprisePolicyLink: String? = null
    var privacyRejectShow: Boolean = true
    var enterprisePolicyDescription: String? = null
    var enterprisePolicyTitle: String? = null
    var preferredScreenOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var enterprisePolicyShow: Boolean = false

    /**
     * Reads must follow writeToParcel field for field; reordering one side without the other
     * shifts every later value. The !! throws if a null data model was written. When
     * ParcelBooleans.readBoolean yields null, dataSharingShow, privacyRejectShow and
     * enterprisePolicyShow become false, but ignoreConfigurationChanges becomes true, matching its
     * field default.
     */
    constructor(parcel: Parcel) : this() {
        awPrivacyDataModel = parcel.readParcelable(AWPrivacyDataModel::class.java.classLoader)!!
        applicationName = parcel.readString()
        dataSharingShow = ParcelBooleans.readBoolean(parcel) == true
        aboutPrivacyTitle = parcel.readString()
        aboutPrivacyDescription = parcel.readString()
        ignoreConfigurationChanges = ParcelBooleans.readBoolean(parcel) ?: true
        appPermissionTitle = parcel.readString()
        appPermissionDescription = parcel.readString()
        dataCollectionTitle = parcel.readString()
        dataCollectionDescription = parcel.readString()
        dataSharingTitle = parcel.readString()
        dataSharingDescription = parcel.readString()
        dataSharingNavigation = parcel.readString()
        // Uses the AWPrivacyContent companion as the creator; a list written as null by
        // writeTypedList comes back as null, not as an empty list.
        appPermissionItems = parcel.createTypedArrayList(AWPrivacyContent)
        deviceManagementDescription = parcel.readString()
        dataCollectionItems = parcel.createTypedArrayList(AWPrivacyContent)
        deviceManagementLink = parcel.readString()
        deviceManagementTitle = parcel.readString()
        enterprisePolicyLink = parcel.readString()
        privacyRejectShow = ParcelBooleans.readBoolean(parcel) == true
        enterprisePolicyDescription = parcel.readString()
        enterprisePolicyTitle = parcel.readString()
        preferredScreenOrientation = parcel.readInt()
        enterprisePolicyShow = ParcelBooleans.readBoolean(parcel) == true
    }


    /**
     * Only dataCollectionTitle, enterprisePolicyLink and each item's versionText feed the hash, so
     * changing any other title, description, flag or orientation leaves it unchanged. Nulls count
     * as empty strings, and parts are joined without separators, so a title "ab" with link "c"
     * hashes the same as title "a" with link "bc".
     */
    fun versionHash(): String {
        val builder = StringBuilder()
        builder.append(dataCollectionTitle?:"").append(enterprisePolicyLink?:"");
        appPermissionItems?.forEach { builder.append(it.versionText())}
        dataCollectionItems?.forEach { builder.append(it.versionText())}
        return hash256(builder.toString())
    }

    /**
     * The string is encoded with Kotlin's default UTF-8. Each digest byte becomes two uppercase
     * hex characters, so the result is always 64 characters. For byte 0xFF, toInt gives -1; (-1
     * shr 4) and 0x0f is 15 and -1 and 0x0f is 15, giving "FF". The masks keep sign extension from
     * producing a negative index.
     */
    fun hash256(input: String): String {
        val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
        val bytes = MessageDigest
            .getInstance("SHA-256")
            .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)
        bytes.forEach {
            val i = it.toInt()
            result.append(HEX_ARRAY[i shr 4 and 0x0f])
            result.append(HEX_ARRAY[i and 0x0f])
        }

        return result.toString()
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it also show up here
     * and in versionHash.
     */
    fun setAppData(appdatainfo: ArrayList<AWPrivacyContent>) {
        dataCollectionItems = appdatainfo
    }

    /**
     * Only the link takes part in versionHash; the title does not.
     */
    fun setCustPrivacyInfo(custPrivacyText: String, custPrivacyUrl: String) {
        this.enterprisePolicyTitle = custPrivacyText
        this.enterprisePolicyLink = custPrivacyUrl
    }

    /**
     * The argument is stored as dataSharingShow.
     */
    fun setAllowFeatureAnalytics(featureAnayltics: Boolean) {
        dataSharingShow = featureAnayltics
    }

    fun setIgnoreConfigChanges(ignoreConfigChanges: Boolean) {
        ignoreConfigurationChanges = ignoreConfigChanges
    }

    /**
     * Stores the caller's list itself, like setAppData, and its items take part in versionHash.
     */
    fun setAppPermissions(permissionsinfo: ArrayList<AWPrivacyContent>) {
        appPermissionItems = permissionsinfo
    }

    /**
     * Field order here defines the parcel layout that the Parcel constructor relies on. Booleans
     * go through ParcelBooleans rather than as ints, and the two item lists are written as typed
     * lists.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(awPrivacyDataModel, flags)
        parcel.writeString(applicationName)
        ParcelBooleans.writeBoolean(parcel, dataSharingShow)
        parcel.writeString(aboutPrivacyTitle)
        parcel.writeString(aboutPrivacyDescription)
        ParcelBooleans.writeBoolean(parcel, ignoreConfigurationChanges)
        parcel.writeString(appPermissionTitle)
        parcel.writeString(appPermissionDescription)
        parcel.writeString(dataCollectionTitle)
        parcel.writeString(dataCollectionDescription)
        parcel.writeString(dataSharingTitle)
        parcel.writeString(dataSharingDescription)
        parcel.writeString(dataSharingNavigation)
        parcel.writeTypedList(appPermissionItems)
        parcel.writeString(deviceManagementDescription)
        parcel.writeTypedList(dataCollectionItems)
        parcel.writeString(deviceManagementLink)
        parcel.writeString(deviceManagementTitle)
        parcel.writeString(enterprisePolicyLink)
        ParcelBooleans.writeBoolean(parcel, privacyRejectShow)
        parcel.writeString(enterprisePolicyDescription)
        parcel.writeString(enterprisePolicyTitle)
        parcel.writeInt(preferredScreenOrientation)
        ParcelBooleans.writeBoolean(parcel, enterprisePolicyShow)
    }

    /**
     * Returns 0, which declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The type codes are private constants exposed only through the functions below; 2 and 5 are
     * not among them.
     */
    companion object {
        private const val USER = 1
        private const val DEVICE = 0
        private const val APPS = 3
        private const val DIAGNOSTICS = 4
        private const val OTHER = 6

        fun appsType(): Int {
            return APPS
        }

        fun deviceType(): Int {
            return DEVICE
        }

        fun diagnosticsType(): Int {
            return DIAGNOSTICS
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AWPrivacyConfig> = object : Parcelable.Creator<AWPrivacyConfig> {
            override fun createFromParcel(parcel: Parcel): AWPrivacyConfig {
                return AWPrivacyConfig(parcel)
            }

            override fun newArray(size: Int): Array<AWPrivacyConfig?> {
                return arrayOfNulls(size)
            }
        }

        fun userType(): Int {
            return USER
        }

        fun otherType(): Int {
            return OTHER
        }

        /**
         * Builds a new list on each call, in this order: diagnostics, apps, user, then device.
         * Each item gets a title string, a text string, a drawable id and its type code. The
         * Context is needed only to resolve the strings.
         */
        @JvmStatic
        fun getDefaultAppData(context: Context): ArrayList<AWPrivacyContent> {
            return arrayListOf(
                AWPrivacyContent.CREATOR.create(
                context.getString(ResourceIds.gdpr_diagnostics),
                context.getString(ResourceIds.gdpr_diagnostics_txt),
                DrawableIds.privacy_ic_diagnostics, diagnosticsType()),
                AWPrivacyContent.CREATOR.create(
                    context.getString(ResourceIds.gdpr_app_information),
                    context.getString(ResourceIds.gdpr_app_information_txt),
                    DrawableIds.privacy_ic_apps, appsType()),
                AWPrivacyContent.CREATOR.create(
                    context.getString(ResourceIds.gdpr_user_information),
                    context.getString(ResourceIds.gdpr_user_information_txt),
                    DrawableIds.privacy_ic_user, userType()),
                AWPrivacyContent.CREATOR.create(
                    context.getString(ResourceIds.gdpr_device_hardware),
                    context.getString(ResourceIds.gdpr_device_hardware_txt),
                    DrawableIds.privacy_ic_device, deviceType()))
        }
    }
}
