package com.lanrilor.privacy;

/**
 * The user's answer to the data-collection question of the privacy notice.
 */
public enum AWPrivacyUserOptInStatus {
    UNKNOWN,
    ENABLE_ANALYTICS,
    DISABLE_ANALYTICS
}
