package com.lanrilor.privacy.ui

import android.graphics.Typeface

/**
 * One row of a privacy list: its texts, the screen it opens and, for a web page, its address.
 */
class AWPrivacyData {
    var title: String? = null
    var description: String? = null
    var fragmentType: AWPrivacyFragmentsType? = null
    /**
     * Used only for DEVICE_MANAGEMENT_DETAILS_FRAGMENT rows; its name, or null, goes into the
     * fragment's arguments.
     */
    var itemType: DeviceManagementItemType? = null
    var typeface: Typeface? = null
    /**
     * Used only for WEBVIEW_FRAGMENT rows; a null or empty url makes a click do nothing.
     */
    var url: String? = null

    /**
     * The sections of the device management web clip.
     */
    enum class DeviceManagementItemType {
        WhatWeCannotSee,
        WhatWeCollect,
        HowWeCanProtectYou
    }
}
