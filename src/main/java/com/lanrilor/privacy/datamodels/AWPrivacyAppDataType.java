package com.lanrilor.privacy.datamodels;

/**
 * Kind of data that the app collects, as the privacy screen groups it.
 */
public enum AWPrivacyAppDataType {
    APP_DATA_DEVICE_HARDWARE,
    APP_DATA_APP_INFORMATION,
    APP_DATA_USER_INFORMATION,
    APP_DATA_DIAGNOSTICS,
    APP_DATA_NOTIFICATIONS
}
