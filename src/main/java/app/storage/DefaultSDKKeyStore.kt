/*
 * Keeps certificates and private keys in an "AWKeyStore" KeyStore, while sdkCertificateStore holds
 * the index from an identifier to its entries. Each index entry is a Triple of an Int id and the
 * two parts of the keystore alias. Reads take the read lock and changes take the write lock of one
 * ReentrantReadWriteLock, so the keystore and the index change together. After a write or a
 * removal, listeners get the identifier on a background coroutine, after the lock is released.
 */
package app.storage

import app.util2.Logger2
import com.lanrilor.storage.SDKKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.PrivateKey
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.X509Certificate
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

open class DefaultSDKKeyStore(open val sdkCertificateStore: SDKCertificateStore) :
        SDKKeyStore {

    private val keyStore: KeyStore = KeyStore.getInstance("AWKeyStore").apply {
        // load(null, null) initialises the KeyStore; any other KeyStore call made before it
        // throws.
        load(null, null)
    }
    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    private val listeners: MutableSet<SDKKeyStore.Listener> = Collections.synchronizedSet(
            HashSet())
    private val TAG = DefaultSDKKeyStore::class.java.simpleName

    /**
     * Rebuilds the alias that setEntry used: second alone when third is null, else second-third.
     * Example: ("vpn", "client") gives "vpn-client", and ("vpn", null) gives "vpn".
     */
    private fun toKeyStoreAlias(it: Triple<Int, String, String?>): String {
        return if (it.third == null) it.second else "${it.second}-${it.third}"
    }

    override fun getCACertificates(): List<X509Certificate>? {
        val list = mutableListOf<X509Certificate>()
        try {
            lock.readLock().lock()
            // A null index result returns null, and an index with no CA entries gives an empty
            // list. Returning here still runs finally, so the read lock is released.
            val caCertEntries = sdkCertificateStore.getCertDetailsOnUsage(SDKKeyStore.CertificateUsage.CA_CERTIFICATE)
                    ?: return null
            caCertEntries.forEach {
                val keyStoreAlias = toKeyStoreAlias(it)
                val certificate = keyStore.getCertificate(keyStoreAlias) as X509Certificate
                list.add(certificate)
            }
        } catch (e: KeyStoreException) {
            Logger2.e(TAG, "Unable to retrieve CA certificates from keyStore", e)
            return null
        } finally {
            lock.readLock().unlock()
        }
        return list
    }


    override fun getEntries(identifier: String): List<SDKKeyStore.Entry>? {
        val list = mutableListOf<SDKKeyStore.Entry>()
        try {
            lock.readLock().lock()

            val entries = sdkCertificateStore.getEntryInfo(identifier)
                    ?: return null

            entries.forEach {
                // Same alias rule as toKeyStoreAlias.
                val aliasToPut: String = if (it.third != null) {
                    "${it.second}-${it.third}"
                } else {
                    it.second
                }

                // Make sure this is a valid private key first. rather than evaluating certificate.
                val key = keyStore.getKey(aliasToPut, null)
                // Not a private key, treat it as a certificate (which may contain a public key)
                if (key == null) {
                    // A null key means the alias holds only a certificate. A missing or non-X509
                    // certificate makes the cast fail, and the catch then returns null for the
                    // whole identifier.
                    val certificate = keyStore.getCertificate(aliasToPut) as X509Certificate
                    list.add(SDKKeyStore.Entry.CertificateEntry(aliasToPut, certificate))
                } else {
                    val privateKey = key as PrivateKey
                    // The key was read with a null password, which matches setEntry, where keys
                    // are stored with none.
                    val certChain = keyStore.getCertificateChain(aliasToPut)
                    list.add(SDKKeyStore.Entry.PrivateKeyEntry(aliasToPut, privateKey, certChain))
                }

            }

        } catch (e: Exception) {
            Logger2.e(TAG, "Unable to retrieve entries with Identifier $identifier", e)
            return null
        } finally {
            lock.readLock().unlock()
        }
        return list

    }

    override fun addListener(listener: SDKKeyStore.Listener) {
        listeners.add(listener)
    }

    override fun setEntry(identifier: String, entry: SDKKeyStore.Entry) {
        try {

            lock.writeLock().lock()

            // Private key aliases always get the identifier prefix. A certificate with a null
            // alias is stored under the identifier alone, which toKeyStoreAlias maps back from a
            // null third part.
            when (entry) {
                is SDKKeyStore.Entry.PrivateKeyEntry -> {
                    keyStore.setKeyEntry(
                            "$identifier-${entry.alias}",
                            entry.privateKey,
                            null,
                            entry.certificateChain
                    )
                    sdkCertificateStore.addCertificateInfo(identifier, entry.alias)
                    // Usage info is recorded from the leaf certificate at index 0 of the chain.
                    sdkCertificateStore.addCertificateUsageInfo(identifier, entry.alias, entry.certificateChain[0])
                }
                is SDKKeyStore.Entry.CertificateEntry -> {
                    val aliasToPut: String = if (entry.alias != null) {
                        "$identifier-${entry.alias}"
                    } else {
                        "$identifier"
                    }
                    keyStore.setCertificateEntry(aliasToPut, entry.certificate)
                    sdkCertificateStore.addCertificateInfo(identifier, entry.alias)
                    sdkCertificateStore.addCertificateUsageInfo(identifier, entry.alias, entry.certificate)
                }
            }
        } catch (e: KeyStoreException) {
            Logger2.e(TAG, "Unable to store key-entry with Identifier $identifier", e)
            // The exception is rethrown after the lock is released, so listeners are not notified
            // when the write fails.
            throw e
        } finally {
            lock.writeLock().unlock()
        }
        fireKeyStoreChanged(identifier)

        Logger2.v(TAG, "Successfully saved entry with Identifier $identifier to SDK KeyStore")

    }

    open fun getAllIdentifiers(): Set<String> {
        try {
            lock.readLock().lock()
            return sdkCertificateStore.getAllIdentifiers()
        } finally {
            lock.readLock().unlock()
        }
    }

    override fun hasCertificate(identifier: String): Boolean {

        // getEntries takes the read lock itself, so this method holds no lock.
        val certEntries = getEntries(identifier)

        if (certEntries != null) {
            // Every entry's leaf certificate must be inside its validity window. One expired or
            // not-yet-valid certificate returns false, an empty list returns true, and a null list
            // returns false.
            for (entry: SDKKeyStore.Entry in certEntries) {

                try {
                    val certificate = when (entry) {
                        is SDKKeyStore.Entry.PrivateKeyEntry -> {
                            entry.certificateChain[0] as X509Certificate
                        }
                        is SDKKeyStore.Entry.CertificateEntry -> {
                            entry.certificate
                        }
                        else -> {
                            continue
                        }
                    }
                    certificate.checkValidity()
                } catch (e: CertificateExpiredException) {
                    return false
                } catch (e: CertificateNotYetValidException) {
                    return false
                }

            }

            return true
        }

        return false

    }

    override fun hasEntry(identifier: String): Boolean {

        try {
            lock.readLock().lock()

            val entries = sdkCertificateStore.getEntryInfo(identifier)
                    ?: return false

            // A single entry counts only if it has a third alias part; two or more entries always
            // count.
            if (entries.size <= 1) {
                return if (entries[0].third != null) {
                    true
                } else {
                    false
                }
            } else {
                return true
            }
        } finally {
            lock.readLock().unlock()
        }


    }

    override fun clear() {
        try {
            Logger2.v(TAG, "Clearing SDK KeyStore")
            lock.writeLock().lock()

            // The thread holding the write lock may still take the read lock inside
            // getAllIdentifiers. isCertificateValid takes the write lock again, which
            // ReentrantReadWriteLock allows as a re-entry.
            val identifiers = getAllIdentifiers()

            identifiers.forEach {
                // The result is ignored; the call is made so that every entry of the identifier is
                // deleted.
                isCertificateValid(it)
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    override fun isCertificateValid(identifier: String): Boolean {
        // Deletes every keystore entry and index record for the identifier. The result is the
        // outcome of the last deleteCertificate call, or false when there are no entries or a
        // KeyStoreException stops the loop first. An early return for a null index skips the
        // listener notification.
        var removeSuccess = false

        try {
            lock.writeLock().lock()

            val entries = sdkCertificateStore.getEntryInfo(identifier) ?: return false

            entries.forEach {
                val aliasToRemove = toKeyStoreAlias(it)
                keyStore.deleteEntry(aliasToRemove)
                removeSuccess = sdkCertificateStore.deleteCertificate(it.first)
                Logger2.v(TAG, "remove entry with Identifier $identifier from SDK KeyStore $removeSuccess")
            }

        } catch (e: KeyStoreException) {
            Logger2.e(TAG, "Unable to remove certificates from keyStore with Identifier $identifier", e)
        } finally {
            lock.writeLock().unlock()
        }

        fireKeyStoreChanged(identifier)

        return removeSuccess
    }

    override fun isKeyStoreEntry(identifier: String): Boolean {
        // Looks only at the index, without the lock and without reading the keystore.
        val entries = sdkCertificateStore.getEntryInfo(identifier)
        if (entries == null) {
            return false
        } else {
            return true
        }
    }


    private fun fireKeyStoreChanged(alias: String) {
        // Listeners are notified from a newly launched coroutine
        CoroutineScope(Dispatchers.Default).launch {
            for (listener in listeners) {
                listener.onEntryChanged(alias)
            }
        }
    }

}
