package com.lanrilor.privacy.ui

/**
 * Tells the privacy screen that the user gave (or refused) consent on one of its fragments.
 */
interface AWPrivacyFragmentCallback {
    /**
     * AWPrivacyMainActivity treats true as accept and false as decline, and ignores both fragment
     * types.
     */
    fun onConsent(consent: Boolean, currentFragmentType: AWPrivacyFragmentsType, requestedFragmentType: AWPrivacyFragmentsType)
}
