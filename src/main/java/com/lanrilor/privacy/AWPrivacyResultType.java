package com.lanrilor.privacy;

/**
 * Outcome of the privacy screen: the user accepted the notice, or declined it.
 */
public enum AWPrivacyResultType {
    SUCCESS,
    DECLINED
}
