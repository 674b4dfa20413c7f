/*
 * Runs certificate-chain revocation checks per integer role, using each role's
 * RevocationCheckConfig from the SDK default storage, a checker cached per role, and a prior
 * status from RevocationStatusStore keyed by role and the leaf certificate's SHA-256 fingerprint.
 * Construction starts a background coroutine that copies flat legacy TLS and S/MIME preference
 * keys into one JSON config per role. Every config read first waits for that coroutine to finish,
 * so reads see the migrated values. Responses whose usage policy forbids use are posted to
 * registered callbacks on the main thread.
 */
package app.revocation

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import androidx.annotation.WorkerThread
import app.crypto.openssl.OpenSslCrypto as OpenSSLCryptUtil
import app.util2.CertificateUtils
import app.util2.Logger2
import app.util2.SdkContextChecker
import com.lanrilor.revocationcheck.RevocationCheckResponse
import com.lanrilor.sdk.certificate.CertificateManager
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.sdk.context.SDKContextException
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The init block calls SdkContextChecker.checkSdkInitialized before it launches the migration, so
 * constructing the class also runs that check.
 */
open class RevocationCheckManager(context: Context,
                                  private val sdkContext: SDKContext,
                                  private val certificateUtils: CertificateUtils,
                                  private val certificateManager: CertificateManager,
                                  private val openSSLCryptUtil: OpenSSLCryptUtil
) {
    /**
     * Earlier responses per role and fingerprint; each check reads an entry and hands it to the
     * checker, then may overwrite it.
     */
    private val revocationCheckResponseCache = RevocationStatusStore(context)

    /**
     * Listeners iterated on the main thread by notifyListeners; posting is done while holding this
     * list's own monitor.
     */
    private val revocationCallbacks = ArrayList<RevocationCheckCallback>()

    /**
     * Checker per role, filled lazily by getChecker, so each role reuses one instance across
     * calls.
     */
    private val customRevocationChecker = SparseArray<RevocationChecker>()

    /**
     * Delivers callbacks on the main looper whatever thread ran the check.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Default-dispatcher scope that runs only the one-time migration.
     */
    private val migrationScope = CoroutineScope(Dispatchers.Default)

    /**
     * syncWithMigration joins this job, so config reads wait for the migrated values.
     */
    private val migrationJob: Job

    init {
        SdkContextChecker.checkSdkInitialized()

        // Launched during construction, so migration runs concurrently with the first callers; the
        // job is assigned here so it exists before any config read.
        migrationJob = migrationScope.launch {
            migrateLegacyConfig()
        }
    }

    /**
     * Blocking check of one chain, with chain[0] taken as the leaf, so an empty array throws. It
     * returns null when the role's config has OCSP disabled, and otherwise returns the checker's
     * response. It can also wait on the migration through getRevocationCheckConfig. Example: a
     * response with status 0 and allowUsage false is cached, logged, posted to listeners and then
     * returned.
     */
    @WorkerThread
    open fun checkForRevocation(role: Int, chain: Array<X509Certificate>): RevocationCheckResponse? {
        SdkContextChecker.checkSdkInitialized()
        if (!isRevocationCheckEnabled(role)) {
            return null
        }

        // Because the cache key is the leaf fingerprint, the same leaf under different roles gets
        // separate entries.
        val alias = certificateUtils.getSha256Fingerprint(chain[0])
        val cachedRevocationStatus = revocationCheckResponseCache.load(role, alias)

        // getChecker re-applies the role's current config each time, so config changes take effect
        // on the next check.
        val response = getChecker(role).check(chain, cachedRevocationStatus)

        Logger2.info(TAG, "Revocation Status: ${response.revocationStatus}")
        Logger2.info(TAG, "Certificate Usage Policy: ${response.usagePolicy}")

        // A revocationStatus of 2 is never stored; any other value replaces the cached entry for
        // this role and fingerprint.
        if (response.revocationStatus != 2) {
            val alias = certificateUtils.getSha256Fingerprint(chain[0])
            revocationCheckResponseCache.store(role, alias, response)
        }

        // Listeners only hear about responses whose policy blocks usage; the caller gets the
        // response either way.
        if(!response.usagePolicy.allowUsage) {
            notifyListeners(role, response)
        }

        return response
    }

    /**
     * Returns the role's cached checker, creating an OcspRevocationChecker on first use; configure
     * runs on every call, not only on creation.
     */
    private fun getChecker(role: Int): RevocationChecker {
        var checker = customRevocationChecker[role]

        if (checker == null) {
            checker = OcspRevocationChecker(certificateManager,
                                   openSSLCryptUtil,
                                   certificateUtils)

            customRevocationChecker.put(role, checker)
        }

        checker.configure(getRevocationCheckConfig(role))
        return checker
    }

    /**
     * When the completion flag is already true, the method returns at once. Otherwise it builds
     * both role configs, removes the legacy keys, and sets the flag last.
     */
    private fun migrateLegacyConfig() {
        SdkContextChecker.checkSdkInitialized()
        val sharedPreferences = sdkContext.getDefaultStorage()
        val isDone = sharedPreferences.getBoolean(PREF_REVOCATION_CONFIG_MIGRATION_STATUS, false)

        if(isDone) {
            return
        }

        // Missing legacy keys fall back to defaults: 0 for the int flags, an empty URL, 1 for
        // use-AIA and 7 for the TTL key.
        val tlsRevocationEnabled = sharedPreferences.getInt(OLD_PREF_ENABLE_OCSP, 0)
        val tlsEnforceNonce = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_TLS, 0)
        val tlsRevocationUrl = sharedPreferences.getString(OLD_PREF_REVOCATION_CHECK_URL_TLS, "")
        val tlsUseAia = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_USE_AIA_TLS, 1)
        val tlsSendNonce = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_SEND_NONCE_TLS, 0)
        val tlsStatusTtl = sharedPreferences.getInt(OLD_PREF_REVOCATION_STATUS_TTL_TLS, 7)
        val tlsTrustStorePref = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_TLS, 0)
        val tlsStrictnessPref = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_TLS, 0)
        val tlsConfigMigrated = RevocationCheckConfig.Builder().apply {
            setType(tlsSendNonce)
            setUsingOCSPEnabled(tlsRevocationEnabled)
            // The non-null default passed to getString lets the !! hold when the key is absent.
            setUrl(tlsRevocationUrl!!)
            setUseAia(tlsUseAia)
            setNonceEnforced(tlsEnforceNonce)
            setStrictness(tlsStatusTtl)
            setTrustStorePreference(tlsTrustStorePref)
            setStatusTtl(tlsStrictnessPref)
        }.build()

        // Stored as JSON under the role 1 key, which getRevocationCheckConfig(1) reads.
        sdkContext.getDefaultStorage().edit()
            .putString(getKeyForRevocationConfig(1), tlsConfigMigrated.toJSON())
            .apply()

        // The same read, build and write sequence for the S/MIME keys, stored under the role 3
        // key.
        val smimeRevocationEnabled = sharedPreferences.getInt(OLD_PREF_ENABLE_OCSP_SMIME, 0)
        val smimeEnforceNonce = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_SMIME, 0)
        val smimeRevocationUrl = sharedPreferences.getString(OLD_PREF_REVOCATION_CHECK_URL_SMIME, "")
        val smimeUseAia = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_USE_AIA_SMIME, 1)
        val smimeNonceEnforced = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_SEND_NONCE_SMIME, 0)
        val smimeStatusTtl = sharedPreferences.getInt(OLD_PREF_REVOCATION_STATUS_TTL_SMIME, 7)
        val smimeTrustStorePref = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_SMIME, 0)
        val smimeStrictnessPref = sharedPreferences.getInt(OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_SMIME, 0)
        val smimeConfigMigrated = RevocationCheckConfig.Builder().apply {
            setType(smimeNonceEnforced)
            setUsingOCSPEnabled(smimeRevocationEnabled)
            setUrl(smimeRevocationUrl!!)
            setUseAia(smimeUseAia)
            setNonceEnforced(smimeEnforceNonce)
            setStrictness(smimeStatusTtl)
            setTrustStorePreference(smimeTrustStorePref)
            setStatusTtl(smimeStrictnessPref)
        }.build()

        sdkContext.getDefaultStorage().edit()
            .putString(getKeyForRevocationConfig(3), smimeConfigMigrated.toJSON())
            .apply()

        // The legacy keys are removed in one edit, only after both new configs have been queued.
        sharedPreferences.edit()
            .remove(OLD_PREF_ENABLE_OCSP)
            .remove(OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_TLS)
            .remove(OLD_PREF_REVOCATION_CHECK_URL_TLS)
            .remove(OLD_PREF_REVOCATION_CHECK_USE_AIA_TLS)
            .remove(OLD_PREF_REVOCATION_CHECK_SEND_NONCE_TLS)
            .remove(OLD_PREF_REVOCATION_STATUS_TTL_TLS)
            .remove(OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_TLS)
            .remove(OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_TLS)
            .remove(OLD_PREF_ENABLE_OCSP_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_URL_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_USE_AIA_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_SEND_NONCE_SMIME)
            .remove(OLD_PREF_REVOCATION_STATUS_TTL_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_SMIME)
            .remove(OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_SMIME)
            .apply()

        // Set in a separate edit after the removal; once it is true, later constructions stop at
        // the early return.
        sharedPreferences.edit()
            .putBoolean(PREF_REVOCATION_CONFIG_MIGRATION_STATUS, true)
            .apply()

        Logger2.info(TAG, "Config Migrated")
    }

    /**
     * The lock covers only the post call; the forEach runs later on the main thread.
     */
    private fun notifyListeners(role: Int, response: RevocationCheckResponse) {
        synchronized(revocationCallbacks) {
            mainHandler.post {
                revocationCallbacks.forEach {
                    it.onResponse(role, response)
                }
            }
        }
    }

    /**
     * Example: role 3 gives "RevocationConfig:Role3", the key the migration writes S/MIME settings
     * to.
     */
    private fun getKeyForRevocationConfig(role: Int): String {
        return "RevocationConfig:Role" + role
    }

    // Blocks until the legacy config migration has finished
    private fun syncWithMigration() {
        // runBlocking parks the calling thread until the job ends; once the job has completed, the
        // isCompleted check skips the join.
        runBlocking {
            if (migrationJob.isCompleted) {
                return@runBlocking
            }

            migrationJob.join()
        }
    }

    /**
     * Waits for the migration, then reads the role's JSON. A missing or blank value yields a
     * default built with OCSP disabled, AIA on and the other fields shown. Non-blank JSON is
     * parsed by fromJson, and the !! throws if it returns null.
     */
    open fun getRevocationCheckConfig(role: Int): RevocationCheckConfig {
        syncWithMigration()

        val keyForRole = getKeyForRevocationConfig(role)
        val revocationConfigJson = sdkContext.getDefaultStorage().getString(keyForRole, null)
        if(revocationConfigJson.isNullOrBlank()) {
            return RevocationCheckConfig.Builder().apply {
                setType(0)
                setUsingOCSPEnabled(0)
                setUrl("")
                setUseAia(1)
                setNonceEnforced(0)
                setStrictness(7)
                setTrustStorePreference(0)
                setStatusTtl(0)
            }.build()
        }
        return RevocationCheckConfig.companion.fromJson(revocationConfigJson)!!
    }

    /**
     * Only a stored value of 1 enables checking; every other value, including the default 0,
     * disables it.
     */
    open fun isRevocationCheckEnabled(role: Int): Boolean {
        return getRevocationCheckConfig(role).getRevocationCheckUsingOCSPEnabled() == 1
    }

    companion object {
        private const val TAG = "RevocationCheckManager"

        /**
         * Legacy flat preference keys, read and then removed by migrateLegacyConfig.
         */
        internal const val OLD_PREF_REVOCATION_CHECK_URL_TLS = "tls_revocation_check_url"
        internal const val OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_TLS = "tls_revocation_check_enforce_nonce"
        internal const val OLD_PREF_ENABLE_OCSP = "tls_ocsp_enabled"
        internal const val OLD_PREF_REVOCATION_CHECK_SEND_NONCE_TLS = "tls_revocation_check_type"
        internal const val OLD_PREF_REVOCATION_CHECK_USE_AIA_TLS = "tls_revocation_check_use_aia"
        internal const val OLD_PREF_REVOCATION_STATUS_TTL_TLS = "tls_revocation_status_ttl"
        internal const val OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_TLS = "tls_revocation_check_preferred_trust_store"
        internal const val OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_TLS = "tls_revocation_check_strictness_setting"

        internal const val OLD_PREF_REVOCATION_CHECK_URL_SMIME = "smime_revocation_check_url"
        internal const val OLD_PREF_REVOCATION_CHECK_ENFORCE_NONCE_SMIME = "smime_revocation_check_enforce_nonce"
        internal const val OLD_PREF_ENABLE_OCSP_SMIME = "smime_ocsp_enabled"
        internal const val OLD_PREF_REVOCATION_CHECK_SEND_NONCE_SMIME = "smime_revocation_check_type"
        internal const val OLD_PREF_REVOCATION_CHECK_USE_AIA_SMIME = "smime_revocation_check_use_aia"
        internal const val OLD_PREF_REVOCATION_STATUS_TTL_SMIME = "smime_revocation_status_ttl"
        internal const val OLD_PREF_REVOCATION_CHECK_PREFERRED_TRUST_PREFERENCE_SMIME = "smime_revocation_check_preferred_trust_store"
        internal const val OLD_PREF_REVOCATION_CHECK_STRICTNESS_SETTING_SMIME = "smime_revocation_check_strictness_setting"

        /**
         * Boolean in default storage that marks the migration as done.
         */
        internal const val PREF_REVOCATION_CONFIG_MIGRATION_STATUS = "IsRevocationConfigMigrationDone"
    }
}
