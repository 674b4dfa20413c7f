package app.privacy

import com.lanrilor.privacy.AWPrivacyConfig
import com.lanrilor.privacy.datamodels.PrivacyAPIResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType

/**
 * Holds all the locally stored preferences of the Privacy module
 */
open class PrivacySettings (private val preferenceProvider: KeyValueStore) {

    /**
     * Built once per instance in init and shared by the adapters below.
     */
    private val moshi: Moshi

    private val privacyAPIJSONAdapter: JsonAdapter<PrivacyAPIResponse>

    private val typed: ParameterizedType
    private val privacyConfigJSONAdapter: JsonAdapter<AWPrivacyConfig>

    init {
        val builder = Moshi.Builder()
        // Adding reflection-based support for Kotlin classes
        builder.add(KotlinJsonAdapterFactory())
        // Adding support for ArrayList
        builder.add(ResponseCallback(ArrayList::class.java, PrivacySettingsListFactory))

        moshi =  builder.build()
        privacyAPIJSONAdapter = moshi.adapter(PrivacyAPIResponse::class.java)
        // The stored configuration JSON is read and written through this parameterized type, so
        // both directions must keep using the same adapter.
        typed = Types.newParameterizedType(AWPrivacyConfig::class.java, ArrayList::class.java)
        privacyConfigJSONAdapter = moshi.adapter(typed)
    }

    /**
     * This is the privacy configuration data model accepted by the user
     */
    open var acceptedConfiguration: AWPrivacyConfig?
        get() {
            // Returns null when nothing has been stored under this key yet.
            val json = preferenceProvider.retrieve("PRIVACY_CONFIG_ACCEPTED_CONFIGURATION", null)

            return if (json != null) {
                privacyConfigJSONAdapter.fromJson(json)
            } else {
                null
            }
        }
        set(value) {
            // A null value is written as the JSON literal null rather than removing the key;
            // reading it back yields null.
            val json = privacyConfigJSONAdapter.toJson(value)
            preferenceProvider.store("PRIVACY_CONFIG_ACCEPTED_CONFIGURATION", json)
        }
    /**
     * This is the hash of the configuration info accepted by the user
     */
    open var acceptedConfigurationSHA256Hash: String?
        get() {
            // Stored under a different key from the configuration itself, so the hash and the
            // configuration can be read independently.
            return preferenceProvider.retrieve("configdatahash", null)
        }
        set(hashSHA256) = preferenceProvider.store("configdatahash", hashSHA256)

    /**
     * Desrialized Privacy JSON API information that the user has accepted
     *
     * This is a deserialized copy of the JSON Privacy API info,
     * which is also a String, when downloaded.
     */
    open var acceptedPrivacyWebClip: PrivacyAPIResponse?
        get() {
            // Returns null when no accepted webclip has been stored.
            val json = preferenceProvider.retrieve(
                    "PRIVACY_WEBCLIP_JSON_ACCEPTED", null)
            return if (json != null) {
                privacyAPIJSONAdapter.fromJson(json)
            } else {
                null
            }
        }
        set(value) {
            val json = privacyAPIJSONAdapter.toJson(value)
            preferenceProvider.store("PRIVACY_WEBCLIP_JSON_ACCEPTED", json)
        }

    /**
     * Deserialized Privacy JSON API information that the latest configuration has.
     *
     * This is a deserialized copy of the JSON Privacy API info,
     * which is also a String, of the LATEST downloaded configuration
     * (which might or might not be the one accepted)
     */
    open var latestPrivacyWebClip: PrivacyAPIResponse?
        get() {
            // Returns null until a downloaded webclip has been stored.
            val json = preferenceProvider.retrieve("PRIVACY_WEBCLIP_JSON_LATEST_DOWNLOADED", null)
            return if (json != null) {
                privacyAPIJSONAdapter.fromJson(json)
            } else {
                null
            }
        }
        set(value) {
            val json = privacyAPIJSONAdapter.toJson(value)
            preferenceProvider.store("PRIVACY_WEBCLIP_JSON_LATEST_DOWNLOADED", json)
        }

    /**
     * True if the downloaded privacy config has information about the latest info.
     * Kept in memory only.
     */
    open var acceptedLatestPrivacyWebclipInfo: Boolean = false

    /**
     * The hash is written first and the configuration last, so a reader that sees the new
     * configuration also sees its hash.
     */
    open fun saveAcceptedConfigAndItsHash(privacyConfig: AWPrivacyConfig) {

        // Save SHA256 hash
        acceptedConfigurationSHA256Hash = privacyConfig.versionHash()

        // Save the latest downloaded webclip as accepted, if there is one
        val latestPrivacyWebClip = latestPrivacyWebClip
        if (latestPrivacyWebClip != null) {
            // The latest downloaded webclip becomes the accepted one and the flag is cleared.
            acceptedPrivacyWebClip = latestPrivacyWebClip
            acceptedLatestPrivacyWebclipInfo = false
        } else {
            val privacyWebclipUrl = privacyConfig.deviceManagementLink
            // With no downloaded webclip, the flag is true only when the configuration carries a
            // non-empty webclip URL.
            acceptedLatestPrivacyWebclipInfo = !privacyWebclipUrl.isNullOrEmpty()
        }
        acceptedConfiguration = privacyConfig
    }
}
