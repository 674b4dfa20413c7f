package com.lanrilor.privacy;

/**
 * A device permission that the privacy notice lists; the type picks the icon shown beside it.
 */
public enum AWPrivacyPermissionType {
    PERMISSION_CALENDAR,
    PERMISSION_CONTACTS,
    PERMISSION_CAMERA,
    PERMISSION_LOCATION_SERVICES,
    PERMISSION_PHONE,
    PERMISSION_PHOTO_GALLERY,
    PERMISSION_NOTIFICATION,
    PERMISSION_NETWORK,
    PERMISSION_STORAGE,
    PERMISSION_FINGERPRINT
}
