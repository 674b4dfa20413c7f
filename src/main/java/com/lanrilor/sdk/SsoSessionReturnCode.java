/*
 * Plain constants with no fields or methods; callers compare by identity.
 */
package com.lanrilor.sdk;

public enum SsoSessionReturnCode {
    AUTH_IN_PROGRESS,
    SUCCESS,
    FAIL,
    BROKER_APP_NOT_AVAILABLE,
    SSO_MODE_DISABLED,
    BROKER_APP_NOT_ENROLLED
}
