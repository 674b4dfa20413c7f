package com.lanrilor.privacy.ui

/**
 * The screens of the privacy notice that a row or a button leads to.
 */
enum class AWPrivacyFragmentsType {
    DEVICE_MANAGEMENT_FRAGMENT,
    DEVICE_MANAGEMENT_DETAILS_FRAGMENT,
    /**
     * The screen that shows a change set for consent.
     */
    DEVICE_MANAGEMENT_DETAIL_CHANGE_FRAGMENT,
    WEBVIEW_FRAGMENT
}
