/*
 * Extension members on EntryPoint that store onboarding discovery and authentication settings in
 * ConfigurationManager under fixed keys. The setters here only write, and nothing in the file
 * reads the values back.
 */
package app.onboarding

import app.config.ConfigurationManager
import com.lanrilor.agent.onboardingv2.EntryPoint

/**
 * Fetched once when the file's top-level properties are initialised, so every setter writes to the
 * same ConfigurationManager instance.
 */
private val config = ConfigurationManager.getInstance()

/**
 * This state is held by a BooleanDelegate, not by any of the keys below.
 */
var EntryPoint.isOnReboot: Boolean by BooleanDelegate()

private const val KEY_ENROLLMENT_DISCOVERY_URL = "enrollment_discovery_url"
private const val KEY_DISCOVERY_RETRY_COUNT = "discovery_retry_count"
private const val KEY_DISCOVERY_INTERVAL = "discovery_interval"
private const val KEY_USE_AW_AUTH = "use_aw_auth"
private const val KEY_ALLOW_UNPINNING = "allow_unpinning"

fun EntryPoint.setLocalEnrollmentDiscoveryUrl(value: String) {
    config.saveString(KEY_ENROLLMENT_DISCOVERY_URL, value)
}

/**
 * Counts and intervals are written as ints through setIntPrefAlt, while the URL uses saveString
 * and the flags use saveBooleanPref.
 */
fun EntryPoint.setDiscoveryRetryCount(count: Int) {
    config.setIntPrefAlt(KEY_DISCOVERY_RETRY_COUNT, count)
}

fun EntryPoint.setDiscoveryInterval(interval: Int) {
    config.setIntPrefAlt(KEY_DISCOVERY_INTERVAL, interval)
}

fun EntryPoint.setExplicitUEMAuthRequest(enabled: Boolean) {
    config.saveBooleanPref(KEY_USE_AW_AUTH, enabled)
}

fun EntryPoint.setAllowUnpinning(enabled: Boolean) {
    config.saveBooleanPref(KEY_ALLOW_UNPINNING, enabled)
}
