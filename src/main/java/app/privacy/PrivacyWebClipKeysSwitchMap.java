/*
 * Holds two lookup tables that turn a PrivacyWebClipKeys constant into a small case number: index
 * a table with the constant's ordinal() and read the int stored there. Both tables are filled
 * once, when the class is first initialized, so later reads see complete arrays. The first table
 * numbers 45 constants from 1 to 45, and the second numbers a 16-constant subset from 1 to 16 in
 * its own order. Any constant a table does not list reads as 0, which matches no numbered case.
 */
package app.privacy;

import com.lanrilor.privacy.PrivacyWebClipKeys;

// Maps PrivacyWebClipKeys ordinals to the case indices used by switch statements over them.
public final class PrivacyWebClipKeysSwitchMap {
    /**
     * Sized from values().length at initialization, so every enum constant has a slot even if no
     * assignment below names it. This initializer runs before the static block because it comes
     * first in the source. Keying by ordinal() means reordering the enum changes only which slot
     * is filled, not the number read back for a given constant.
     */
    public static final int[] $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys = new int[PrivacyWebClipKeys.values().length];
    /**
     * Declared without an initializer, so Java's definite-assignment rules require the static
     * block to assign it exactly once, which happens where its array is created.
     */
    public static final int[] $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$;

    static {
        // The numbers follow the order of this listing, not the enum's own order:
        // ResetPasswordPrivacyNotice reads as 1 here whatever its ordinal is.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.ResetPasswordPrivacyNotice.ordinal()] = 1;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.LockDevice.ordinal()] = 2;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.RemoteControlAccess.ordinal()] = 3;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.FileManagerAccess.ordinal()] = 4;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.FullWipe.ordinal()] = 5;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.UnEnrollDevicePrivacyNotice.ordinal()] = 6;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.SendNotificationsPrivacyNotice.ordinal()] = 7;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PhotosPrivacyNotice.ordinal()] = 8;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PersonalEmailPrivacyNotice.ordinal()] = 9;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.TextMessagesPrivacyNotice.ordinal()] = 10;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PersonalApplicationDescription.ordinal()] = 11;
        // From here through SystemLogs, the first table numbers keys that the second table leaves
        // out or numbers differently, so the two tables can give different answers for the same
        // constant; for example, DevicePhoneNumber reads 12 here but 0 in the second table.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.DevicePhoneNumber.ordinal()] = 12;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.CarrierCountryCode.ordinal()] = 13;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.SMSUsage.ordinal()] = 14;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.CallUsage.ordinal()] = 15;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.CellularDataUsage.ordinal()] = 16;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.RoamingStatus.ordinal()] = 17;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.TelecomPrivacyNotice.ordinal()] = 18;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.GPS.ordinal()] = 19;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.BluetoothData.ordinal()] = 20;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.UsbData.ordinal()] = 21;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.Location.ordinal()] = 22;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.SystemLogs.ordinal()] = 23;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.WorkAppsPrivacyNotice.ordinal()] = 24;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.UserDetailsPrivacyNotice.ordinal()] = 25;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.HowWeCanProtectYou.ordinal()] = 26;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.WhatWeCannotSee.ordinal()] = 27;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.WhatWeCollect.ordinal()] = 28;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.UserDetailsPrivacyNoticeMessageLabel.ordinal()] = 29;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.WorkAppsPrivacyNoticeMessageLabel.ordinal()] = 30;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.SystemLogDeviceMessageLabelAny.ordinal()] = 31;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.LocationIsCollected.ordinal()] = 32;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.TelecomPrivacyNoticeMessageLabel.ordinal()] = 33;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PersonalAppsCollected.ordinal()] = 34;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PersonalAppsNotCollected.ordinal()] = 35;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.TextMessagesPrivacyNoticeMessageLabel.ordinal()] = 36;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PersonalEmailPrivacyNoticeMessageLabel.ordinal()] = 37;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.PhotosPrivacyNoticeMessageLabel.ordinal()] = 38;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.SendNotificationDescriptionPrivacyNotice.ordinal()] = 39;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.UnEnrollDevicePrivacyNoticeDescription.ordinal()] = 40;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.FullWipeMessageLabelAny.ordinal()] = 41;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.FileManagerAccessMessageLabelAny.ordinal()] = 42;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.RemoteControlAccessMessageLabelAny.ordinal()] = 43;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.ClearPasscodeLockDeviceMessageLabelAny.ordinal()] = 44;
        // This last assignment makes 45 the highest value in the first table; a constant added to
        // the enum but not listed here reads 0. Renaming or removing any listed constant stops
        // this class from compiling.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys[PrivacyWebClipKeys.WeCanRemotelyResetYourPasswordInEventItIsForgotten.ordinal()] = 45;
        // The second table gets its own array rather than sharing the first, so each constant can
        // carry a different number in each table.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$ = new int[PrivacyWebClipKeys.values().length];
        // The first eleven entries, through PersonalApplicationDescription, carry the same numbers
        // as in the first table, so a lookup of LockDevice gives 2 from either one.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.ResetPasswordPrivacyNotice.ordinal()] = 1;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.LockDevice.ordinal()] = 2;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.RemoteControlAccess.ordinal()] = 3;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.FileManagerAccess.ordinal()] = 4;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.FullWipe.ordinal()] = 5;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.UnEnrollDevicePrivacyNotice.ordinal()] = 6;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.SendNotificationsPrivacyNotice.ordinal()] = 7;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.PhotosPrivacyNotice.ordinal()] = 8;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.PersonalEmailPrivacyNotice.ordinal()] = 9;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.TextMessagesPrivacyNotice.ordinal()] = 10;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.PersonalApplicationDescription.ordinal()] = 11;
        // From here the numbering diverges: TelecomPrivacyNotice reads 12 here but 18 in the first
        // table, and Location reads 13 here but 22 there. A switch must therefore index the table
        // that matches its own case labels.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.TelecomPrivacyNotice.ordinal()] = 12;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.Location.ordinal()] = 13;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.SystemLogs.ordinal()] = 14;
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.WorkAppsPrivacyNotice.ordinal()] = 15;
        // UserDetailsPrivacyNotice closes this table at 16; constants such as GPS, SMSUsage or the
        // MessageLabel keys are not listed here and read 0.
        $SwitchMap$com$lanrilor$privacy$PrivacyWebClipKeys$[PrivacyWebClipKeys.UserDetailsPrivacyNotice.ordinal()] = 16;
    }
}
