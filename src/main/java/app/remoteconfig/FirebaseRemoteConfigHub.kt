/*
 * Fetches Firebase Remote Config on request and tells per-key listeners about values that changed
 * since the last fetch, reporting each fetch outcome to analytics. onConfigChanged applies
 * settings and defaults once, starts fetchAndActivate, and on success launches updateConfigValues
 * on a background scope. updateConfigValues compares each fetched value with the previous snapshot
 * in oldRemoteConfig, typing both by the class recorded for the key in
 * RemoteConfigs.Defaults.defaults. Changed or first-seen keys go to notifyListeners, which looks
 * up listeners in configListeners. The snapshot is replaced after every pass.
 */
package app.remoteconfig

import app.config.ConfigurationManager
import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2
import app.diagnostics.CrittercismWrapper
import app.util2.Logger2
import com.lanrilor.afw.lib.AfwApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@Suppress("TooManyFunctions")
open class FirebaseRemoteConfigHub(private val configurationManager: ConfigurationManager) : RemoteConfigCallback {

    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Lets configureRemoteConfig apply settings and defaults only on the first call.
     */
    private var initialized = false
    /**
     * Starts empty, so on the first processed fetch every key that has a known type is treated as
     * changed.
     */
    private val oldRemoteConfig = mutableMapOf<String, FirebaseRemoteConfigValue>()
    private var configListeners: MutableMap<String, MutableSet<RemoteConfigValueListener>> = mutableMapOf()
    private val agentAnalyticsManager = AgentAnalyticsManager.getInstance(AfwApp.getAppContext())
    private val crittercismWrapper = CrittercismWrapper(AfwApp.getAppContext())

    /**
     * Under a SupervisorJob, one failed update coroutine does not cancel the scope, so later
     * fetches can still launch updates.
     */
    private val hubFirebaseRemoteConfigJob = SupervisorJob()
    open var hubFirebaseRemoteConfigScope: CoroutineScope = CoroutineScope(Dispatchers.Default + hubFirebaseRemoteConfigJob)

    /**
     * Logs failures from update coroutines launched in the success listener; otherwise they would
     * go to the scope's default handling.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        val suppressed = throwable.suppressed?.let { "with suppressed exception(s) ${it.contentToString()}" } ?: ""
        Logger2.error(TAG, "${throwable::class.simpleName} occurred in background $suppressed", throwable)
    }

    /**
     * Synchronized so that concurrent calls cannot both pass the initialized check in
     * configureRemoteConfig.
     */
    @Synchronized
    override fun onConfigChanged() {
        configureRemoteConfig()

        // With analytics disallowed, no fetch is made and listeners hear nothing, although
        // settings and defaults are still applied.
        if (configurationManager.isAnalyticsAllowed) {
            // Status 1 is sent when a fetch starts; the listeners below send 2 on cancel, 4 on
            // failure and 3 on success.
            agentAnalyticsManager.reportEvent2(
                AnalyticsEvent2(
                    eventId = "com.lanrilor.androidagent.firebase_remote_config.fetch",
                    status = 1
                )
            )
            // Task listeners added without an executor run on the main thread, which is why the
            // success path moves the comparison work to the background scope.
            remoteConfig.fetchAndActivate()
                .addOnCanceledListener {
                    Logger2.error(TAG, "Fetch task cancelled")

                    agentAnalyticsManager.reportEvent2(
                        AnalyticsEvent2(
                            eventId = "com.lanrilor.androidagent.firebase_remote_config.fetch",
                            status = 2
                        )
                    )
                }
                .addOnFailureListener {
                    val errorMessage = "Fetch task failed with exception, ${it::class.qualifiedName}. ${it.message}"
                    Logger2.error(TAG, errorMessage, it)

                    agentAnalyticsManager.reportEvent2(
                        AnalyticsEvent2(
                            eventId = "com.lanrilor.androidagent.firebase_remote_config.fetch",
                            status = 4
                        )
                    )

                    // Failures also go to the crash reporter as a handled exception, using the
                    // same message that was logged.
                    crittercismWrapper.reportHandledException(errorMessage)
                }
                .addOnSuccessListener {
                    Logger2.verbose(TAG, "Fetch task success")

                    // The coroutine runs after this listener returns, so the status 3 event below
                    // is sent before listeners have been notified.
                    hubFirebaseRemoteConfigScope.launch(coroutineExceptionHandler) {
                        updateConfigValues()
                    }

                    agentAnalyticsManager.reportEvent2(
                        AnalyticsEvent2(
                            eventId = "com.lanrilor.androidagent.firebase_remote_config.fetch",
                            status = 3
                        )
                    )
                }
        }
    }

    private fun configureRemoteConfig() {
        if (!initialized) {
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings {
                fetchTimeoutInSeconds = 60L
                minimumFetchIntervalInSeconds =
					if (AfwApp.getAppContext().isFeatureEnabled("firebaseRemoteConfigTest")) {
						0L
					} else {
						TimeUnit.HOURS.toSeconds(12L)
					}
            })
            remoteConfig.setDefaultsAsync(RemoteConfigDefaults.getDefaults().toMap()) // add the default values
            // Set as soon as the async settings and defaults tasks are started, without waiting
            // for them to finish.
            initialized = true
        }
    }

    /**
     * Updates the config values and notifies listeners of the changes.
     */
    private fun updateConfigValues() {
        // Includes keys that have only a default value as well as fetched ones.
        val newRemoteConfig: MutableMap<String, FirebaseRemoteConfigValue> = remoteConfig.all
        for (configuration in newRemoteConfig) {
            Logger2.verbose(TAG, "fetched remote config: ${configuration.key}: ${configuration.value.asString()}")

            val key = configuration.key
            // Keys with no type entry are never notified but are still stored in the snapshot
            // below.
            if (!RemoteConfigs.Defaults.defaults.containsKey(key)) {
                Logger2.error(TAG, "Key ($key) not present in configuration type map")
                continue
            }

            // If the old value was "true" and the new value is "true", the key is skipped. If it
            // changed to "false", or the key is new, listeners are notified.
            if (oldRemoteConfig.containsKey(key) && !hasConfigurationValueChanged(key, oldRemoteConfig[key]!!, configuration.value)) {
                continue
            }

            notifyListeners(key, configuration.value)
        }

        oldRemoteConfig.clear()
        oldRemoteConfig.putAll(newRemoteConfig)
    }

    /**
     * Checks if the value of a remote configuration has changed.
     *
     * @param key: Configuration name.
     * @param oldValue: Old configuration value.
     * @param newRemoteConfigValue: The new configuration value fetched from FirebaseRemoteConfig.
     * @return True if the configuration value has changed or neither value could be extracted, false otherwise.
     */
    private fun hasConfigurationValueChanged(key: String, oldValue: FirebaseRemoteConfigValue, newRemoteConfigValue: FirebaseRemoteConfigValue): Boolean {
        // Callers check that the key is in the type map first, because getValue throws
        // NoSuchElementException for a missing key.
        val type = RemoteConfigs.Defaults.defaults.getValue(key)
        val oldTypedValue = extractTypedValue(oldValue, type)
        val newTypedValue = extractTypedValue(newRemoteConfigValue, type)
        // If both values are null, the key counts as changed, so notifyListeners runs again and
        // logs a warning for each listener.
        return if (oldTypedValue == null && newTypedValue == null) true
        else newTypedValue != oldTypedValue
    }

    /**
     * Notifies listeners of the changed key-value pairs.
     *
     * @param key: Configuration name.
     * @param value: Configuration value.
     */
    private fun notifyListeners(key: String, value: FirebaseRemoteConfigValue) {
        val type = RemoteConfigs.Defaults.defaults.getValue(key)

        // The value is converted again for each listener. A key with no listeners, or an empty
        // set, is skipped silently.
        configListeners[key]?.takeIf { it.isNotEmpty() }?.forEach { listener ->
            extractTypedValue(value, type)?.let { typedValue ->
                listener.onValueChanged(key, typedValue)
            } ?: run {
                Logger2.warn(TAG, "Could not evaluate value type for key: $key")
            }
        }
    }

    /**
     * Extracts the typed value from the [FirebaseRemoteConfigValue] object based on the specified [KClass].
     *
     * @param value: The [FirebaseRemoteConfigValue] object containing the value to be extracted.
     * @param type: The [KClass] representing the type of the value to be extracted.
     * @return The extracted typed value, or null if the type is not recognized or the value cannot be converted.
     */
    private fun extractTypedValue(value: FirebaseRemoteConfigValue, type: KClass<out Any>): Any? {
        return try {
            when (type) {
                Boolean::class -> value.asBoolean()
                Double::class -> value.asDouble()
                // Reads as Long and then narrows, so 4294967297 becomes 1.
                Int::class -> value.asLong().toInt()
                Long::class -> value.asLong()
                // Trimming means that values which differ only in surrounding whitespace compare
                // as equal.
                String::class -> value.asString().trim()
                else -> null
            }
        } catch (e: IllegalArgumentException) {
            Logger2.error(TAG, "IllegalArgumentException occurred extracting typed value. ${e.message}", e)
            null
        }
    }

    companion object {
        private const val TAG = "HubRemoteConfig"
    }
}
