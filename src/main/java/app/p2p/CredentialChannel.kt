/*
 * Shares credentials between apps over a data channel. createBundle packs a keystore alias either
 * as a Base64 PKCS12 store or as a Base64 array of leaf certificates, and handleData unpacks such
 * a bundle, validates it and saves it. A request is answered by building the bundle for its first
 * key, while waitForToken yields nothing. The same fixed password guards the PKCS12 store on both
 * sending and receiving sides, so the two ends must agree on it. The channel id is derived from
 * the stored host and group id, and the channel reports itself as locked and any two bundles as
 * mergeable.
 */
package app.p2p

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import app.storage.CertificateStoreUtils
import app.util2.CertificateUtils
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.SDKKeyStore
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent

class CredentialChannel(context: Context) : DataChannel(context, Looper.getMainLooper()),
    KoinComponent {
    /**
     * Used by store() in createBundle and by load() and PasswordProtection in handleData, so
     * sender and receiver must use the same value.
     */
    val password: String = "channel"
    /**
     * These are bundle keys. keyStoreKey carries the Base64 PKCS12 store, identifierKey the alias
     * and certificateKey the Base64 certificate array.
     */
    val keyStoreKey: String = "Keystore"
    val identifierKey: String = "Identifier"

    val certificateKey: String = "Certificate"

    /**
     * This is resolved from the dependency container on every access rather than held, so it
     * follows the SDKContext registered at call time.
     */
    private val sdkKeyStore: SDKKeyStore
        get() = getKoin().get<SDKContext>().keyStore

    override fun waitForToken(timeout: Int, unit: TimeUnit): Bundle? {
        return null
    }

    /**
     * Builds the bundle for the first requested identifier.
     */
    override fun waitForResponseWithKeys(timeout: Int, unit: TimeUnit, keys: Array<out String>?): Bundle? {
        // Only the first key is served and the rest are ignored. An empty array makes keys[0]
        // throw ArrayIndexOutOfBoundsException.
        if (keys != null) {
            return createBundle(keys[0])
        }
        return null
    }
    /**
     * creates the bundle for the data to be transferred, if the data is in keystore then trimmed pkcs12 handle is come.
     * if data is in keychain then certificate base64 is created.
     */

    fun createBundle(alias: String): Bundle? {
        // This stays null only when the alias is not a keystore entry. Once created, it is
        // returned even if a later step throws, carrying at least the identifier.
        var bundle: Bundle? = null
        try {
            if (!sdkKeyStore.isKeyStoreEntry(alias)) return null
            bundle = Bundle()
            bundle.putString(identifierKey, alias)
            // hasEntry selects the PKCS12 path. Otherwise the alias is sent as its leaf
            // certificates only.
            if (sdkKeyStore.hasEntry(alias)) {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // A null trimmed store returns a bundle with only the identifier. handleData reads
                // that as the certificate path, finds no certificate array and returns false.
                val keyStore = CertificateStoreUtils().getPKCS12TrimmedAlias(alias)
                if (keyStore != null) {
                    keyStore.store(byteArrayOutputStream, password.toCharArray())
                    // DEFAULT encoding wraps lines, and handleData decodes with the same flag.
                    val keyStoreBase64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                    bundle.putString(keyStoreKey, keyStoreBase64);
                    return bundle
                } else return bundle
            } else {
                // Each leaf certificate in the map becomes one Base64 string, in the map's
                // iteration order. A null map throws, so the catch logs it and the identifier-only
                // bundle is returned.
                val certMap = CertificateStoreUtils().getLeafCertificates(alias)
                val certBase64Array = ArrayList<String>()
                if (certMap != null) {
                    for (entry in certMap.entries) {
                        val certificateBase64 = Base64.encodeToString(entry.value.encoded, Base64.DEFAULT)
                        certBase64Array.add(certificateBase64)
                    }
                    bundle.putStringArray(certificateKey, certBase64Array.toTypedArray());
                    return bundle
                } else throw NullPointerException()
            }
        } catch (e: Exception) {
            Logger2.error("CredentialChannel", "Failed creating bundle " + e.message)
        }
        return bundle
    }
/**
 * Once the data is received in the form of bundle, we decode the same and store it to keystore based on whether it
 * is certificate or keystore
 */
    override fun handleData(bundle: Bundle?): Boolean {
        // Any exception from decoding, loading or saving is logged and reported as false.
        try {
            if (bundle != null) {
                val keyStoreDataBase64 = bundle.getString(keyStoreKey)
                val identifier = bundle.getString(identifierKey)
                // A bundle without an identifier is rejected, because the identifier is the alias
                // the data is saved under.
                identifier?.let {
                    // A non-empty keystore string selects the PKCS12 path; a null or empty one
                    // falls through to the certificate array.
                    if (!TextUtils.isEmpty(keyStoreDataBase64)) {
                        val keyStore = KeyStore.getInstance("PKCS12")
                        val inputStream = ByteArrayInputStream(Base64.decode(keyStoreDataBase64, Base64.DEFAULT ))
                        keyStore.load(inputStream, password.toCharArray())
                        val aliases = keyStore.aliases()
                        // Every entry is checked before anything is saved. One invalid certificate
                        // therefore rejects the whole store and nothing is written.
                        for (alias in aliases) {
                            // Key entries are read with the shared password, while trusted
                            // certificate entries are read without protection.
                            val keyEntry = keyStore.getEntry(alias, if (keyStore.isKeyEntry(alias)) KeyStore.PasswordProtection(password.toCharArray()) else null)
                            if (keyEntry is KeyStore.PrivateKeyEntry) {
                                // Only the first certificate of the chain is checked.
                                val leafCertificate = keyEntry.certificateChain[0] as X509Certificate
                                if (!CertificateUtils.isCertificateValid(leafCertificate)) {
                                    return false
                                }
                            } else if (keyEntry is KeyStore.TrustedCertificateEntry) {
                                val cert = keyEntry.trustedCertificate as X509Certificate
                                if (!CertificateUtils.isCertificateValid(cert)) {
                                    return false
                                }
                            }
                        }
                        val certificateStoreUtils = CertificateStoreUtils()
                        // The store is saved under the received identifier, not under the aliases
                        // inside it.
                        certificateStoreUtils.saveKeyStore(it, keyStore, password.toCharArray())

                        Logger2.info("CredentialChannel", "Saved keystore through P2P $it")
                        return true
                    } else {
                        val certBase64Array = bundle.getStringArray(certificateKey)
                        if (certBase64Array != null) {
                            // Unlike the PKCS12 path, invalid certificates are skipped one by one
                            // rather than rejecting the bundle. Each valid one is written to the
                            // same identifier, and true is returned even if none passed.
                            certBase64Array.forEach { certString ->
                                val x509Certificate: X509Certificate? = CertificateUtils.parseCertificate(Base64.decode(certString, Base64.DEFAULT))
                                val certificateIsValid = CertificateUtils.isCertificateValid(x509Certificate)
                                if (certificateIsValid) {
                                    sdkKeyStore.setEntry(it,
                                        SDKKeyStore.Entry.CertificateEntry(it, x509Certificate!!)
                                    )
                                }
                            }
                            Logger2.info(
                                "CredentialChannel",
                                "Saved certificate through P2P $it"
                            )
                            return true
                        } else return false
                    }
                } ?:return false
            } else return false
        } catch (e: Exception) {
            Logger2.error("CredentialChannel", "Failed to save cert through p2p " + e.message)
            return false
        }
    }
    /**
     * Reports the two bundles as always mergeable.
     */
    override fun isMergeable(firstDataChannel: Bundle?, secondDataChannel: Bundle?): Boolean {
        return true
    }

    companion object {
        /**
         * Create a channel ID locked at the Host + groupId level.
         * @param context Application Context used to access SharedPreferences
         * @return channelId string unique to the Console instance + group ID
         */
        @JvmStatic
        fun buildChannelId(context: Context): String {
            val server: String? = DataChannel.getPreferences(context).getString("host", "")?.lowercase(java.util.Locale.getDefault())
            val formattedServer: String? = if (!server!!.startsWith("http")) "https://" + server else server
            val host: String? = Uri.parse(formattedServer).host
            val groupId: String? = DataChannel.getPreferences(context).getString("groupId", "")
            return (host ?: "") + groupId + "credential_channel"
        }
    }

    /**
     * The id is rebuilt from preferences on each call, so a change to the stored host or group id
     * changes the channel id.
     */
    override fun getId(): String? = buildChannelId(appContext)

    override fun getName(): String? = "CredentialChannel"

    override fun isLocked(): Boolean {
        return true
    }
}
