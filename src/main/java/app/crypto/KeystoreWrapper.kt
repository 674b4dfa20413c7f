package app.crypto

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import com.lanrilor.crypto.SDKAndroidKeystoreException
import java.security.Key
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory

/**
 * AES keys (AES/GCM/NoPadding) kept in the Android key store under an alias: made, looked up and
 * deleted there; a biometric key can only be used after the user authenticates. The key store is opened on first
 * use; where it can't be had, making or deleting a key throws SDKAndroidKeystoreException.
 */
class KeystoreWrapper private constructor() {

    private val keyStore: KeyStore by lazy { KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) } }

    fun exists(alias: String): Boolean = keyStore.containsAlias(alias)

    @Throws(SDKAndroidKeystoreException::class)
    fun createAESKey(alias: String) {
        keystoreCall { generate(spec(alias).build()) }
    }

    fun createBiometricKey(alias: String) {
        keystoreCall {
            generate(spec(alias)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build())
        }
    }

    @Throws(SDKAndroidKeystoreException::class)
    fun deleteKey(alias: String) {
        keystoreCall {
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias)
            }
        }
    }

    private fun keystoreCall(call: () -> Unit) {
        try {
            call()
        } catch (e: Exception) {
            throw SDKAndroidKeystoreException("Android key store: " + e.message, e)
        }
    }

    fun getKey(alias: String): Key? = keyStore.getKey(alias, null)

    /**
     * True when the key's material never leaves the device's secure hardware.
     */
    fun isInSecureHardware(alias: String): Boolean {
        val key = getKey(alias) as? SecretKey ?: return false
        val factory = SecretKeyFactory.getInstance(key.algorithm, ANDROID_KEY_STORE)
        val info = factory.getKeySpec(key, KeyInfo::class.java) as KeyInfo
        return info.isInsideSecureHardware
    }

    private fun spec(alias: String): KeyGenParameterSpec.Builder =
        KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)

    private fun generate(spec: KeyGenParameterSpec) {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(spec)
        generator.generateKey()
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"

        @Volatile
        private var instance: KeystoreWrapper? = null

        @JvmStatic
        fun getInstance(context: Context): KeystoreWrapper =
            instance ?: synchronized(this) {
                instance ?: KeystoreWrapper().also { instance = it }
            }
    }
}
