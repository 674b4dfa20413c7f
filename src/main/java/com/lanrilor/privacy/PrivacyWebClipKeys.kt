package com.lanrilor.privacy

import android.content.Context
import app.privacy.DrawableIds
import app.privacy.ResourceIds

/**
 * The keys that the privacy web clip names its items and texts by, with the string that shows each
 * one and, for the items of the device management lists, their icon (0 for the others).
 */
enum class PrivacyWebClipKeys(val stringId: Int, val iconId: Int) {
    /**
     * Each constant's name is the key text of the web clip, so renaming one stops labels with the
     * old name from resolving to a string.
     */
    ResetPasswordPrivacyNotice(ResourceIds.ResetPasswordPrivacyNotice, DrawableIds.privacy_ic_undo),
    LockDevice(ResourceIds.LockDevice, DrawableIds.privacy_ic_device_lock),
    RemoteControlAccess(ResourceIds.RemoteControlAccess, DrawableIds.privacy_ic_remote),
    FileManagerAccess(ResourceIds.FileManagerAccess, DrawableIds.privacy_ic_files),
    FullWipe(ResourceIds.FullWipe, DrawableIds.privacy_ic_wipe),
    UnEnrollDevicePrivacyNotice(ResourceIds.UnEnrollDevicePrivacyNotice, DrawableIds.privacy_ic_unenrolled),
    SendNotificationsPrivacyNotice(ResourceIds.SendNotificationsPrivacyNotice, DrawableIds.privacy_ic_notification),
    PhotosPrivacyNotice(ResourceIds.PhotosPrivacyNotice, DrawableIds.privacy_ic_photo),
    PersonalEmailPrivacyNotice(ResourceIds.PersonalEmailPrivacyNotice, DrawableIds.privacy_ic_mail),
    TextMessagesPrivacyNotice(ResourceIds.TextMessagesPrivacyNotice, DrawableIds.privacy_ic_message),
    PersonalApplicationDescription(ResourceIds.PersonalApplicationDescription, DrawableIds.privacy_ic_apps),
    /**
     * 0 means no icon; makeViewModel also gives 0 when an identifier is no key at all.
     */
    DevicePhoneNumber(ResourceIds.DevicePhoneNumber, 0),
    CarrierCountryCode(ResourceIds.CarrierCountryCode, 0),
    SMSUsage(ResourceIds.SMSUsage, 0),
    CallUsage(ResourceIds.CallUsage, 0),
    CellularDataUsage(ResourceIds.CellularDataUsage, 0),
    RoamingStatus(ResourceIds.RoamingStatus, 0),
    TelecomPrivacyNotice(ResourceIds.TelecomPrivacyNotice, DrawableIds.privacy_ic_telecom),
    GPS(ResourceIds.GPS, 0),
    BluetoothData(ResourceIds.BluetoothData, 0),
    UsbData(ResourceIds.UsbData, 0),
    Location(ResourceIds.Location, DrawableIds.privacy_ic_location),
    SystemLogs(ResourceIds.SystemLogs, DrawableIds.privacy_ic_notes),
    WorkAppsPrivacyNotice(ResourceIds.WorkAppsPrivacyNotice, DrawableIds.privacy_ic_apps),
    UserDetailsPrivacyNotice(ResourceIds.UserDetailsPrivacyNotice, DrawableIds.privacy_ic_user),
    /**
     * The three section keys share their names with AWPrivacyData.DeviceManagementItemType.
     */
    HowWeCanProtectYou(ResourceIds.HowWeCanProtectYou, 0),
    WhatWeCannotSee(ResourceIds.WhatWeCannotSee, 0),
    WhatWeCollect(ResourceIds.WhatWeCollect, 0),
    UserDetailsPrivacyNoticeMessageLabel(ResourceIds.UserDetailsPrivacyNoticeMessageLabel, 0),
    WorkAppsPrivacyNoticeMessageLabel(ResourceIds.WorkAppsPrivacyNoticeMessageLabel, 0),
    SystemLogDeviceMessageLabelAny(ResourceIds.SystemLogDeviceMessageLabelAny, 0),
    LocationIsCollected(ResourceIds.LocationIsCollected, 0),
    TelecomPrivacyNoticeMessageLabel(ResourceIds.TelecomPrivacyNoticeMessageLabel, 0),
    PersonalAppsCollected(ResourceIds.PersonalAppsCollected, 0),
    PersonalAppsNotCollected(ResourceIds.PersonalAppsNotCollected, 0),
    TextMessagesPrivacyNoticeMessageLabel(ResourceIds.TextMessagesPrivacyNoticeMessageLabel, 0),
    PersonalEmailPrivacyNoticeMessageLabel(ResourceIds.PersonalEmailPrivacyNoticeMessageLabel, 0),
    PhotosPrivacyNoticeMessageLabel(ResourceIds.PhotosPrivacyNoticeMessageLabel, 0),
    SendNotificationDescriptionPrivacyNotice(ResourceIds.SendNotificationDescriptionPrivacyNotice, 0),
    UnEnrollDevicePrivacyNoticeDescription(ResourceIds.UnEnrollDevicePrivacyNoticeDescription, 0),
    FullWipeMessageLabelAny(ResourceIds.FullWipeMessageLabelAny, 0),
    FileManagerAccessMessageLabelAny(ResourceIds.FileManagerAccessMessageLabelAny, 0),
    RemoteControlAccessMessageLabelAny(ResourceIds.RemoteControlAccessMessageLabelAny, 0),
    ClearPasscodeLockDeviceMessageLabelAny(ResourceIds.ClearPasscodeLockDeviceMessageLabelAny, 0),
    WeCanRemotelyResetYourPasswordInEventItIsForgotten(ResourceIds.WeCanRemotelyResetYourPasswordInEventItIsForgotten, 0);

    /**
     * Names match exactly and case-sensitively: "lockdevice" or " LockDevice" is no key. For
     * textOf, a null label gives null, and any other non-key label is shown as written.
     */
    companion object {
        /**
         * The key with the given name, or null for a name that is not a key.
         */
        @JvmStatic
        fun fromName(name: String?): PrivacyWebClipKeys? = values().firstOrNull { it.name == name }

        /**
         * The shown text of a web clip label: the key's string when the label is a key, else the
         * label itself.
         */
        @JvmStatic
        fun textOf(context: Context, label: String?): String? =
            fromName(label)?.let { context.getString(it.stringId) } ?: label
    }
}
