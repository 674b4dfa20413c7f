/*
 * Holds two lookup tables that turn an enum constant's ordinal into a small case number, so a
 * switch over AWPrivacyAppDataType or AWPrivacyPermissionType can branch on a plain int. Both
 * arrays are sized from values().length and filled once in the static initializer, when the class
 * is first loaded.
 */
package app.privacy;

import com.lanrilor.privacy.AWPrivacyPermissionType;
import com.lanrilor.privacy.datamodels.AWPrivacyAppDataType;

public final class SwitchMaps {
    /**
     * The five data types listed get numbers 1 to 5 in the order shown; any other constant keeps
     * the default 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType = new int[AWPrivacyAppDataType.values().length];
    /**
     * Assigned in the static block rather than inline. The ten permission types get 1 to 10, so,
     * for example, PERMISSION_CAMERA's ordinal slot holds 3.
     */
    public static final int[] $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType;

    static {
        // Indexing by ordinal() keeps the table matched to the running enum, because the array is
        // rebuilt from it at class load.
        $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType[AWPrivacyAppDataType.APP_DATA_DEVICE_HARDWARE.ordinal()] = 1;
        $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType[AWPrivacyAppDataType.APP_DATA_APP_INFORMATION.ordinal()] = 2;
        $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType[AWPrivacyAppDataType.APP_DATA_USER_INFORMATION.ordinal()] = 3;
        $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType[AWPrivacyAppDataType.APP_DATA_DIAGNOSTICS.ordinal()] = 4;
        $SwitchMap$com$lanrilor$privacy$datamodels$AWPrivacyAppDataType[AWPrivacyAppDataType.APP_DATA_NOTIFICATIONS.ordinal()] = 5;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType = new int[AWPrivacyPermissionType.values().length];
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_CALENDAR.ordinal()] = 1;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_CONTACTS.ordinal()] = 2;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_CAMERA.ordinal()] = 3;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_LOCATION_SERVICES.ordinal()] = 4;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_PHONE.ordinal()] = 5;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_PHOTO_GALLERY.ordinal()] = 6;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_NOTIFICATION.ordinal()] = 7;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_NETWORK.ordinal()] = 8;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_STORAGE.ordinal()] = 9;
        $SwitchMap$com$lanrilor$privacy$AWPrivacyPermissionType[AWPrivacyPermissionType.PERMISSION_FINGERPRINT.ordinal()] = 10;
    }
}
