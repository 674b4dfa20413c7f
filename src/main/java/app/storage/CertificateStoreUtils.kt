/*
 * Converts certificate payloads fetched as JSON into entries in the SDK keystore, reads them back,
 * and moves older certificate data out of shared preferences into that keystore. On the write
 * path, parseCertificateResponseAndStore calls parseCertificateResponse, which yields a PKCS12
 * KeyStore when a password is present or a single X509 certificate through parseCertificateEntry.
 * saveCertificateResponse then routes the result to saveKeyStore or saveCertificate, and both call
 * sdkKeyStore.setEntry under the identifier. getLeafCertificates, getPKCS12 and
 * getPKCS12TrimmedAlias rebuild views from sdkKeyStore.getEntries for one identifier.
 * migrateFromPreferencesToSDKKeyStore runs the IA, per-issuer, tunnel and leftover-key steps in a
 * fixed order against the secure and default preference stores.
 */
package app.storage

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.VisibleForTesting
import app.certificate.CertificateFetchResponse
import app.crypto.openssl.OpenSslCrypto
import app.sdk.context.SdkContextHolder as SDKContextManager
import app.util2.Logger2
import app.util2.ReportAdapterUtil
import app.version.ConsoleVersion
import com.lanrilor.storage.PreferenceErrorListener
import com.lanrilor.storage.SDKKeyStore
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

open class CertificateStoreUtils {

    private val TAG = CertificateStoreUtils::class.java.simpleName

    /**
     * Resolved once, when the object is constructed, so the SDK context must already be set up
     * before this class is instantiated; every read and write below goes through this one
     * instance.
     */
    private val sdkKeyStore =
        SDKContextManager.getSDKContext().getKeyStore()

    /**
     * Base64-decodes the payload and turns it into one X509 certificate. For console 9.2.0 or
     * later, the bytes are a PKCS12 container opened through OpenSslCrypto with an empty password,
     * and the first PEM certificate of its chain is re-decoded to DER. Older consoles supply
     * certificate bytes that are read directly. Returns null when the container yields no chain.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun parseCertificateEntry (
        identifier: String,
        certificateString: String
    ): CertificateFetchResponse? {
        try {
            var pkcs12 = Base64.decode(certificateString, Base64.DEFAULT)
            if (getConsoleVersion().isAtLeast(ConsoleVersion.VERSION_9_2_0)) {
                // Take the first certificate of the chain and strip its PEM armor
                val certChain = OpenSslCrypto.lazyInstance()?.parseCertificateChain(pkcs12, "")
                // Also covers OpenSslCrypto.lazyInstance() returning null, since the safe call
                // then makes certChain null.
                if (certChain.isNullOrEmpty()) {
                    Logger2.error(TAG, "Unable to create X509Certificate from pkcs12")
                    return null
                }
                val derCert = certChain[0]
                // Removing the armor lines leaves only the base64 body, so the second decode
                // produces DER bytes for CertificateFactory.
                val tempCert = derCert.replace("-----BEGIN CERTIFICATE-----\n", "")
                    .replace("-----END CERTIFICATE-----", "")
                pkcs12 = Base64.decode(tempCert, Base64.DEFAULT)
            }
            val certificateFactory = CertificateFactory.getInstance("X.509")
            val certificate: X509Certificate = certificateFactory.generateCertificate(ByteArrayInputStream(pkcs12)) as X509Certificate
            return CertificateFetchResponse.CertificateResponse(identifier, certificate)

        } catch (e: CertificateException) {
            Logger2.error(TAG,"Certificate exception while generating certificateString with $identifier")
            throw e
        }
    }

    /**
     * The Password field selects the result type. For {"Pkcs12":"<b64>","Password":"p"}, the bytes
     * are loaded as a PKCS12 KeyStore and returned with the password. With Password "" or "null",
     * the payload goes to parseCertificateEntry as a bare certificate. A missing key makes
     * getString throw JSONException, which is logged and rethrown like every other exception here.
     */
    @Throws(CertificateException::class, KeyStoreException::class, JSONException::class,
        NoSuchAlgorithmException::class, IOException::class)
    open fun parseCertificateResponse (
        identifier: String,
        certificateResponse: JSONObject
    ): CertificateFetchResponse? {
        try {
            val pkcs12 = certificateResponse.getString("Pkcs12")
            // A JSON null read through getString comes back as the text "null", so that text, in
            // any letter case, is treated as absent data.
            if (TextUtils.isEmpty(pkcs12) || pkcs12.equals("null", true)) {
                Logger2.error(TAG, "Attempting to store invalid certificate in SDK Keystore. Ignoring.")
                return null
            }
            val password = certificateResponse.getString("Password")
            return if (!TextUtils.isEmpty(password) && !password.equals("null", true)) {
                val keyStore = KeyStore.getInstance("PKCS12")
                val pkcs12Bytes = Base64.decode(pkcs12, Base64.DEFAULT)
                val inStream = ByteArrayInputStream(pkcs12Bytes)
                // A wrong password or corrupt bytes make load throw, and the catch below logs and
                // rethrows. The password is kept in the response because saveKeyStore needs it to
                // unlock key entries.
                keyStore.load(inStream, password.toCharArray())
                CertificateFetchResponse.KeyStoreResponse(identifier, keyStore, password.toCharArray())
            } else {
                parseCertificateEntry(identifier, pkcs12)
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Exception while parsing certificate data with issuer $identifier", e)
            throw e
        }
    }

    /**
     * Reads "console_version" from default storage. If ConsoleVersion.fromString throws for the
     * stored text, EIGHT_DOT_ZERO is used, which keeps parseCertificateEntry on the direct,
     * non-PKCS12 path.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun getConsoleVersion(): ConsoleVersion {
        val prefProvider = SDKContextManager.getSDKContext().defaultStorage
        val consoleVersionString = prefProvider.getString("console_version", "")
        return try {
            ConsoleVersion.fromString(consoleVersionString)
        } catch (e: Exception) {
            ConsoleVersion.EIGHT_DOT_ZERO
        }
    }

    /**
     * Takes CertificateIssuer, falling back to ConfigurationGroupID, and skips bundles that have
     * neither. The set removes duplicates: bundles {CertificateIssuer:"A"},
     * {ConfigurationGroupID:"B"} and {CertificateIssuer:"A"} give {"A","B"}.
     */
    fun getCertIssuersList(
        certBundleList: List<Bundle>
    ): HashSet<String> {
        val sdkCertIdentifiers = HashSet<String>()
        for (cert in certBundleList) {
            val issuer = cert.getString("CertificateIssuer")
                ?: cert.getString("ConfigurationGroupID")
            if (issuer != null) {
                sdkCertIdentifiers.add(issuer)
            }
        }
        return sdkCertIdentifiers
    }

    /**
     * Maps each alias to its certificate. A private-key entry contributes element 0 of its chain.
     * Other entry kinds are ignored. Returns null when nothing is stored for the identifier or
     * when any exception occurs, which is logged rather than thrown.
     */
    open fun getLeafCertificates(identifier: String): Map<String, X509Certificate>? {
        return try {
            val entries = sdkKeyStore.getEntries(identifier)
                ?: return null
            val certs = HashMap<String, X509Certificate>()
            for (entry in entries) {
                when (entry) {
                    is SDKKeyStore.Entry.PrivateKeyEntry -> {
                        certs[entry.alias!!] = entry.certificateChain[0] as X509Certificate
                    }
                    is SDKKeyStore.Entry.CertificateEntry -> {
                        certs[entry.alias!!] = entry.certificate
                    }
                }
            }
            certs
        } catch (e: Exception) {
            Logger2.error(TAG, "Unable to retrieve and create keystore with Identifier $identifier",e)
            null
        }
    }

    /**
     * The result of isCertificateValid is not used; the when below alone decides which save method
     * runs.
     */
    open fun saveCertificateResponse(certificateFetchResponse: CertificateFetchResponse) {
        val identifier = certificateFetchResponse.identifier
        sdkKeyStore.isCertificateValid(identifier)
        when (certificateFetchResponse) {
            is CertificateFetchResponse.KeyStoreResponse -> saveKeyStore(identifier, certificateFetchResponse.keyStore, certificateFetchResponse.password)
            is CertificateFetchResponse.CertificateResponse -> saveCertificate(identifier, certificateFetchResponse.certificate)
        }
    }

    /**
     * Copies every private-key and trusted-certificate entry of a loaded PKCS12 store into the SDK
     * keystore under the identifier, keeping each original alias. The three checked exceptions are
     * logged and rethrown.
     */
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class, IOException::class)
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun saveKeyStore(identifier: String, keyStore: KeyStore, password: CharArray?) {
        try {
            var entry: SDKKeyStore.Entry
            keyStore.aliases().asSequence().forEach { alias ->
                val protectionParam = if (keyStore.isKeyEntry(alias)) KeyStore.PasswordProtection(password) else null
                when (val keyEntry = keyStore.getEntry(alias, protectionParam)) {
                    is KeyStore.PrivateKeyEntry -> entry = SDKKeyStore.Entry.PrivateKeyEntry(
                        alias,
                        keyEntry.privateKey,
                        keyEntry.certificateChain)
                    is KeyStore.TrustedCertificateEntry -> entry = SDKKeyStore.Entry.CertificateEntry(
                        alias,
                        keyEntry.trustedCertificate as X509Certificate)
                    else -> return@forEach
                }
                sdkKeyStore.setEntry(identifier, entry)
            }
        } catch (e: KeyStoreException) {
            Logger2.error(TAG, "KeyStore exception while reading keystore with $identifier",e)
            throw e
        } catch (e: NoSuchAlgorithmException) {
            Logger2.error(TAG, "pkcs12 keystore not available with $identifier",e)
            throw e

        } catch (e: IOException) {
            Logger2.error(TAG, "invalid key store with $identifier",e)
            throw e
        }
    }

    /**
     * Stores the certificate with a null alias under the identifier; a CertificateException from
     * the keystore is logged and rethrown.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun saveCertificate(identifier: String, certificate: X509Certificate) {
        try {
            val certificateEntry: SDKKeyStore.Entry.CertificateEntry =
                SDKKeyStore.Entry.CertificateEntry(null, certificate)
            sdkKeyStore.setEntry(identifier, certificateEntry)
        } catch (e: CertificateException) {
            Logger2.error(TAG, "Certificate exception while generating certificateString with $identifier")
            throw e
        }
    }

    /**
     * Overwrites the whole stored set under "sdkCertIdentifiers"; apply() writes asynchronously.
     */
    fun setCertIssuerList(newCertList: HashSet<String>) {
        val prefProvider = SDKContextManager.getSDKContext().defaultStorage
        prefProvider.edit().putStringSet("sdkCertIdentifiers", newCertList).apply()
    }

    @Throws(CertificateException::class, KeyStoreException::class)
    open fun getPKCS12(identifier: String): KeyStore? {
        return try {
            val entries = sdkKeyStore.getEntries(identifier) ?: return null
            val pkcs12 = KeyStore.getInstance("PKCS12")
            pkcs12.load(null)
            for (entry in entries) {
                when (entry) {
                    is SDKKeyStore.Entry.PrivateKeyEntry -> pkcs12.setKeyEntry(
                        entry.alias,
                        entry.privateKey,
                        null,
                        entry.certificateChain)
                    is SDKKeyStore.Entry.CertificateEntry -> pkcs12.setCertificateEntry(
                        entry.alias,
                        entry.certificate)
                }
            }
            pkcs12
        } catch (e: Exception) {
            Logger2.error(TAG, "Unable to retrieve and create keystore with Identifier $identifier",e)
            null
        }
    }

    @Throws(CertificateException::class, KeyStoreException::class, JSONException::class,
        NoSuchAlgorithmException::class, IOException::class)
    /**
     * When parsing returns null, for example because Pkcs12 is empty, nothing is saved and no
     * error is raised. Parse and save failures are logged again and rethrown.
     */
    open fun parseCertificateResponseAndStore (identifier: String, certificateResponse: JSONObject) {
        try {
            parseCertificateResponse(identifier, certificateResponse)?.let {
                saveCertificateResponse(it);
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Exception while saving certificate data with issuer $identifier", e)
            throw e
        }
    }

    /**
     * Returns true only if every step succeeds. A failed step does not stop the later steps; it
     * only clears the flag and triggers an error report at the end.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun migrateFromPreferencesToSDKKeyStore (): Boolean {
        Logger2.verbose(TAG, "Started Migrating certificate data from preferences to SDK KeyStore")
        val context = SDKContextManager.getSDKContext()
        val securePreferences = context.securePreferences

        var allEntriesMigrationSuccessful = true

        val observerPreferenceProvider = context.getPreferencesProvider()
        val bundles = observerPreferenceProvider.getBundles("CertificatesV2")
        // The IA step runs first because it removes "certificate:awIACertAuthAlias" from secure
        // preferences. Otherwise the leftover-key loop below would parse that key as an identifier
        // named "awIACertAuthAlias".
        allEntriesMigrationSuccessful = allEntriesMigrationSuccessful && migrateIAEntry()

        val identifiers: HashSet<String> = getCertIssuersList(bundles)
        // This loop migrates by CertificateIssuer only; bundles identified only by
        // ConfigurationGroupID still enter the identifiers list built above.
        for (certIssuer in bundles) {
            val issuer = certIssuer.getString("CertificateIssuer")
            if(issuer != null){
                val bool = migrateEntryData(issuer)
                allEntriesMigrationSuccessful = allEntriesMigrationSuccessful && bool
            }
        }
        // The tunnel key is deleted rather than migrated, and this is done before the sweep below
        // so the sweep never sees it.
        removeTunnelEntry()
        val editor = securePreferences.edit()
        // Sweeps whatever remains in secure preferences. The identifier is the key minus
        // "certificate:", and a key without that prefix is used unchanged. A key is removed only
        // after it is stored successfully, and all removals are committed together by the single
        // apply() below.
        for ((key, _) in securePreferences.getAll()) {
            try {
                val identifier = key.removePrefix("certificate:")
                parseCertificateResponseAndStore(identifier, JSONObject(securePreferences.getString(key, null)!!))
                editor.remove(key)
            } catch (e: Exception) {
                allEntriesMigrationSuccessful = false
                Logger2.error(TAG, "Exception while migrating cert with issuer $key",e)
            }
        }
        editor.apply()
        // The issuer list is written even when some entries failed, so it reflects the bundles,
        // not what reached the keystore.
        setCertIssuerList(identifiers)
        if (!allEntriesMigrationSuccessful) {
            ReportAdapterUtil.reportPreferenceError(context.context.applicationContext,
                PreferenceErrorListener.PreferenceErrorCode.CERT_DATA_MIGRATE_FAILED,
                "Migrating data failed from secure preferences to keystore")
            Logger2.verbose(TAG, "Migrating data failed from preferences to keystore")
        } else {
            Logger2.verbose(TAG, "Migrated certificate data from preferences to SDK KeyStore")
        }
        return allEntriesMigrationSuccessful
    }

    /**
     * Same as getPKCS12, but strips the "<identifier>-" prefix from aliases. For identifier "g1",
     * alias "g1-client" becomes "client"; an alias without the prefix is kept as is.
     */
    open fun getPKCS12TrimmedAlias(identifier: String): KeyStore? {
        return try {
            val entries = sdkKeyStore.getEntries(identifier) ?: return null
            val pkcs12 = KeyStore.getInstance("PKCS12")
            pkcs12.load(null)
            for (entry in entries) {
                when (entry) {
                    is SDKKeyStore.Entry.PrivateKeyEntry -> pkcs12.setKeyEntry(
                        entry.alias?.removePrefix(identifier+"-"),
                        entry.privateKey, null, entry.certificateChain)
                    is SDKKeyStore.Entry.CertificateEntry -> pkcs12.setCertificateEntry(
                        entry.alias?.removePrefix(identifier+"-"),
                        entry.certificate)
                }
            }
            pkcs12
        } catch (e: Exception) {
            Logger2.error(TAG, "Unable to retrieve and create keystore with Identifier $identifier",e)
            null
        }
    }

    /**
     * Returns true when there is no IA entry, when the entry holds no password (it is then
     * deleted), or when it has been stored. When it is stored, the IA JSON is saved under the
     * first bundle's issuer, and that issuer is recorded in default storage as
     * "awIACertAuthAlias". Exceptions leave the result false and the IA entry in place.
     */
    fun migrateIAEntry(): Boolean {
        var allEntriesMigrationSuccessful = false
        val context = SDKContextManager.getSDKContext()
        val defaultPrefStore = context.defaultStorage
        val securePreferences = context.securePreferences
        try {
            val iaCertificateString: String? = securePreferences.getString("certificate:awIACertAuthAlias", null)
            if (TextUtils.isEmpty(iaCertificateString)) {
                allEntriesMigrationSuccessful = true
                Logger2.verbose(TAG, "IA cert not available during migrate, skipping IA migrate")
            } else {
                val iaCertificateJson = JSONObject(iaCertificateString!!)
                val pkcsPassword = iaCertificateJson.getString("Password")
                if (TextUtils.isEmpty(pkcsPassword) || pkcsPassword.equals("null", ignoreCase = true)) {
                    Logger2.verbose(TAG, "IA cert is not a keystore, so ignoring entry on upgrade")
                    allEntriesMigrationSuccessful = true
                    removeIAFromPreferences()
                } else {
                    val observerPreferenceProvider = context.getPreferencesProvider()
                    val bundles = observerPreferenceProvider.getBundles("CertificatesV2")
                    // With no bundles there is no issuer to store under, so the IA entry is
                    // deleted without being migrated and the step still counts as successful.
                    if (!bundles.isEmpty()) {
                        val cert = bundles[0]
                        val issuer = cert.getString("CertificateIssuer")
                            ?: cert.getString("ConfigurationGroupID")
                        // This exit returns before removeIAFromPreferences, so the IA entry stays
                        // in secure preferences.
                        if(issuer == null) return false
                        parseCertificateResponseAndStore(issuer, iaCertificateJson)
                        val defaultPreferencesEditor = defaultPrefStore.edit()
                        defaultPreferencesEditor.putString("awIACertAuthAlias", issuer).apply()
                        Logger2.verbose(TAG, "successfully set $issuer as IA on upgrade")
                    }
                    removeIAFromPreferences()
                    allEntriesMigrationSuccessful = true
                }
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "Exception while migrating cert IA cert",e)

        }
        return allEntriesMigrationSuccessful
    }

    /**
     * Checks secure preferences first, and removes the key from only the first store found to
     * contain it.
     */
    fun removeIAFromPreferences() {
        val context = SDKContextManager.getSDKContext()
        val defaultPrefStore = context.defaultStorage
        val securePreferences = context.securePreferences
        val prefEditor = if (securePreferences.contains("certificate:awIACertAuthAlias")) {
            securePreferences.edit()
        } else {
            if(defaultPrefStore.contains("certificate:awIACertAuthAlias")) {
                defaultPrefStore.edit()
            } else {
                return
            }
        }
        prefEditor.remove("certificate:awIACertAuthAlias").apply()
    }

    /**
     * Secure preferences take precedence, and default storage is read only when the secure value
     * is empty or missing. The preference key is removed only after parsing and storing succeed. A
     * missing value in both stores still counts as success, and any exception yields false.
     */
    fun migrateEntryData(identifier: String): Boolean {

        val context = SDKContextManager.getSDKContext()
        val defaultPrefStore = context.defaultStorage
        val securePreferences = context.securePreferences
        var allEntriesMigrationSuccessful: Boolean
        try {
            var data = securePreferences.getString("certificate:$identifier", null)
            if (!TextUtils.isEmpty(data)) {
                parseCertificateResponseAndStore(identifier, JSONObject(data!!))
                securePreferences.edit().remove("certificate:$identifier").apply()
            } else {
                data = defaultPrefStore.getString("certificate:$identifier", null)
                if (!TextUtils.isEmpty(data)) {
                    parseCertificateResponseAndStore(identifier, JSONObject(data!!))
                    defaultPrefStore.edit().remove("certificate:$identifier").apply()
                }
            }
            allEntriesMigrationSuccessful = true
        } catch (e: Exception) {
            Logger2.error(TAG, "Exception while migrating cert with issuer $identifier", e)
            allEntriesMigrationSuccessful = false
        }
        return allEntriesMigrationSuccessful
    }

    /**
     * Works like removeIAFromPreferences, for the tunnel client certificate key, and discards the
     * data without storing it.
     */
    fun removeTunnelEntry() {
        val context = SDKContextManager.getSDKContext()
        val defaultPrefStore = context.defaultStorage
        val securePreferences = context.securePreferences
        val prefEditor = if (securePreferences.contains("certificate:tunnelsdkclientcertalias")) {
            securePreferences.edit()
        } else {
            if(defaultPrefStore.contains("certificate:tunnelsdkclientcertalias")) {
                defaultPrefStore.edit()
            } else {
                return
            }
        }
        prefEditor.remove("certificate:tunnelsdkclientcertalias").apply()
    }

    companion object
}
