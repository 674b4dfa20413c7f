package com.lanrilor.privacy.datamodels

import com.squareup.moshi.JsonClass

/**
 * The privacy web clip: what the device management cannot see, what it collects, and how it can
 * protect the user; ownershipTypeMask tells the ownership types that it applies to.
 */
@JsonClass(generateAdapter = true)
data class PrivacyAPIResponse(
    val whatWeCannotSee: List<PrivacyItem>,
    val whatWeCollect: List<PrivacyItem>,
    val howWeCanProtectYou: List<PrivacyItem>,
    val ownershipTypeMask: Int
) {
    /**
     * Every item of the web clip, section after section.
     */
    val items: List<PrivacyItem>
        get() = whatWeCannotSee + whatWeCollect + howWeCanProtectYou
}
