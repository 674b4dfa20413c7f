package com.lanrilor.core.compliance

import app.sdk.SdkContextWrapper
import com.lanrilor.sdk.context.SDKContext
import compliance.task.CompromisedProtectionTask
import compliance.task.OfflineAccessTask
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * The restriction policies of the SDK settings that the compliance tasks enforce; each is null
 * when the console sent none.
 */
object AWRestrictionPolicies : KoinComponent {

    private const val LAST_ONLINE_TIME = "compliance_last_online_time"

    /**
     * A blank setting counts as missing, so it gives a null policy, as a missing preferences
     * provider does.
     */
    private fun setting(section: String, key: String): String? =
        SdkContextWrapper.getInstance().preferencesProvider?.getStringSetting(section, key)?.takeIf { it.isNotBlank() }

    fun getCompromisedPolicy(): CompromisedProtectionTask.CompromisedPolicy? {
        val enabled = setting("CompromisedPoliciesV2", "CompromisedProtection") ?: return null
        return object : CompromisedProtectionTask.CompromisedPolicy() {
            /**
             * toBoolean is true only for "true" in any case. Any other text disables the policy.
             */
            override fun isEnabled() = enabled.toBoolean()
        }
    }

    /**
     * The allowed offline period is given in seconds; 0 means no limit. The last online time is
     * kept in the SDK's secure preferences, so a restart does not reset the offline period.
     */
    fun getOfflineAccessPolicy(): OfflineAccessTask.OfflinePolicy? {
        val enabled = setting("OfflineAccessPoliciesV2", "EnableOfflineAccess") ?: return null
        // A missing or non-numeric period falls back to 0, which means no limit.
        val maxOfflineSeconds = setting("OfflineAccessPoliciesV2", "MaximumPeriodAllowedOffline")?.toLongOrNull() ?: 0L
        return object : OfflineAccessTask.OfflinePolicy() {
            /**
             * 0 when no online time was ever stored.
             */
            override fun getLastOnlineTime() = get<SDKContext>().securePreferences.getLong(LAST_ONLINE_TIME, 0L)

            override fun setLastOnlineTime(time: Long) {
                get<SDKContext>().securePreferences.edit().putLong(LAST_ONLINE_TIME, time).apply()
            }

            /**
             * Seconds to milliseconds. For example, 86400 gives 86,400,000.
             */
            override fun getMaxOfflinePeriod() = maxOfflineSeconds * 1000

            /**
             * Connectivity is required exactly when offline access is not enabled.
             */
            override fun isConnectivityRequired() = !enabled.toBoolean()
        }
    }
}
