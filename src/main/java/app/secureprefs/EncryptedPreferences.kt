/*
 * Stores preferences in an app-private SharedPreferences file with each key hashed and each value
 * AES-GCM encrypted, behind the usual SharedPreferences and Editor interfaces. Reads go through
 * getDecrypted, which hashes the key, decrypts the stored Base64 blob and parses it. Writes go
 * through EncryptedEditor, which turns each supported value into text and encrypts it into the
 * same file. The AES key is kept, wrapped by KeyManager, under a reserved entry of that file and
 * is restored or created on first use.
 */
package app.secureprefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Build
import android.util.Base64
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec

class EncryptedPreferences(appContext: Context) : SharedPreferences {

  private val context = appContext
  private val sharedPrefs =
    context.getSharedPreferences("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider", Context.MODE_PRIVATE)

  /**
   * This runs on the first encrypt or decrypt. If no wrapped key is stored yet, it generates one
   * and commits it synchronously, so that first access does disk I/O.
   */
  private val secretKey by lazy { restoreOrCreateSecretKey(context) }
  private val randomness by lazy { SecureRandom() }

  override fun contains(key: String): Boolean {
    return sharedPrefs.contains(key.hash())
  }

  override fun edit(): Editor {
    return EncryptedEditor()
  }

  override fun getAll(): MutableMap<String, *> {
    throw UnsupportedOperationException()
  }

  /**
   * Values are stored as text and their type is not recorded. An entry written with
   * putString("abc") reads as false here, while getInt, getLong and getFloat throw
   * NumberFormatException on it.
   */
  override fun getBoolean(key: String, defValue: Boolean): Boolean {
    return getDecrypted(key, defValue) { value -> value.toBoolean() }
  }

  override fun getFloat(key: String, defValue: Float): Float {
    return getDecrypted(key, defValue) { value -> value.toFloat() }
  }

  override fun getInt(key: String, defValue: Int): Int {
    return getDecrypted(key, defValue) { value -> value.toInt() }
  }

  override fun getLong(key: String, defValue: Long): Long {
    return getDecrypted(key, defValue) { value -> value.toLong() }
  }

  override fun getString(key: String, defValue: String?): String? {
    return getDecrypted(key, defValue) { value -> value }
  }

  override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String> {
    throw UnsupportedOperationException()
  }

  override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
    throw UnsupportedOperationException()
  }

  override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
    throw UnsupportedOperationException()
  }

  // Keys are stored as the Base64 form of their SHA-256 digest
  private fun String.hash(): String {
    // SHA-256 gives 32 bytes, so every stored key is 44 Base64 characters whatever the name's
    // length. Because hashing is deterministic, contains, the getters and remove all find the same
    // entry.
    return Base64.encodeToString(
      MessageDigest.getInstance("SHA-256").digest(this.toByteArray()),
      Base64.NO_WRAP
    )
  }

  inner class EncryptedEditor : Editor {
    /**
     * Changes collect on this editor and reach the file only on apply or commit.
     */
    private val delegate = sharedPrefs.edit()

    override fun putBoolean(key: String, value: Boolean): Editor {
      // Numbers and booleans are written as their text, e.g. 42 becomes "42", and the getters
      // parse it back.
      putString(key, value.toString())
      return this
    }

    override fun putFloat(key: String, value: Float): Editor {
      putString(key, value.toString())
      return this
    }

    override fun putInt(key: String, value: Int): Editor {
      putString(key, value.toString())
      return this
    }

    override fun putLong(key: String, value: Long): Editor {
      putString(key, value.toString())
      return this
    }

    override fun putString(key: String, value: String?): Editor {
      // The reserved name holds the wrapped AES key. Overwriting it would make the stored key
      // impossible to unwrap, leaving existing values unreadable.
      if (key == "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key") {
        throw IllegalArgumentException("$key is a reserved key")
      }
      putEncryptedString(key, value)
      return this
    }

    override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
      throw UnsupportedOperationException()
    }

    override fun remove(key: String): Editor {
      if (key == "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key") {
        throw IllegalArgumentException("$key is a reserved key")
      }
      delegate.remove(key.hash())
      return this
    }

    // Clearing also drops the wrapped key, so it is written back right away
    override fun clear(): Editor {
      delegate.clear()
      // Android runs clear() before any puts of the same editor, whatever the call order, so the
      // key put here survives the commit.
      saveKeyInEditor(delegate)
      return this
    }

    override fun apply() {
      delegate.apply()
    }

    override fun commit(): Boolean {
      return delegate.commit()
    }

    private fun putEncryptedString(key: String, value: String?) {
      if (value != null) {
        delegate.putString(key.hash(), value.encrypt())
      } else {
        remove(key)
      }
    }
  }

  // Stored form: Base64 of the 12-byte IV followed by the ciphertext
  private fun String.encrypt(): String {
    // Each write gets a fresh random IV, so equal values encrypt differently. GCM must not reuse
    // an IV under one key.
    val iv = ByteArray(12)
    randomness.nextBytes(iv)

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")

    cipher.init(Cipher.ENCRYPT_MODE, secretKey, createParameterSpec(iv))

    // The ciphertext is the plaintext plus 16 tag bytes. "true" (4 bytes) becomes 20 bytes, and
    // with the IV the blob is 32 bytes, or 44 Base64 characters.
    val cipherText = cipher.doFinal(this.toByteArray())

    return Base64.encodeToString(
      ByteBuffer.allocate(iv.size + cipherText.size).apply {
        put(iv)
        put(cipherText)
      }.array(),
      Base64.DEFAULT
    )
  }

  @SuppressLint("ApplySharedPref")
  private fun restoreOrCreateSecretKey(context: Context): SecretKey {
    val key = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key"
    return if (sharedPrefs.contains(key.hash())) {
      val wrappedKeyBytes = Base64.decode(sharedPrefs.getString(key.hash(), ""), Base64.DEFAULT)
      KeyManager.instance.unwrapKey(context, wrappedKeyBytes)
    } else {
      KeyManager.instance.generateAesKey().also { secretKey ->
        val wrapped = KeyManager.instance.wrapKey(context, secretKey)
        // commit rather than apply makes the new key durable before anything is encrypted with it,
        // which is why the lint warning is suppressed.
        sharedPrefs.edit()
          .putString(key.hash(), Base64.encodeToString(wrapped, Base64.DEFAULT))
          .commit()
      }
    }
  }

  private fun saveKeyInEditor(delegate: Editor) {
    val key = "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key"
    // This wraps the same in-memory key again, so values written after a clear stay readable.
    val wrapped = KeyManager.instance.wrapKey(context, secretKey)
    delegate.putString(key.hash(), Base64.encodeToString(wrapped, Base64.DEFAULT))
  }

  private fun createParameterSpec(iv: ByteArray): AlgorithmParameterSpec {
    // The same choice is made for encrypt and decrypt, so both sides use matching parameters.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      IvParameterSpec(iv)
    } else {
      GCMParameterSpec(128, iv)
    }
  }

  private fun <T> getDecrypted(key: String, defValue: T, transform: (String) -> T?): T {
    if (key == "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider.key") {
      throw IllegalArgumentException("$key is a reserved key")
    }
    val value = sharedPrefs.getString(key.hash(), null)
    if (value != null) {
      // Only a null from the transform falls back to defValue. Parse errors and failed decryption
      // are thrown to the caller.
      return transform(value.decrypt()) ?: defValue
    }
    return defValue
  }

  private fun String.decrypt(): String {
    val input = Base64.decode(this, Base64.DEFAULT)

    val buffer = ByteBuffer.wrap(input)

    val iv = ByteArray(12)
    // The IV is the first 12 bytes, as written by encrypt. A blob shorter than that makes get
    // throw BufferUnderflowException.
    buffer.get(iv)
    val cipherText = ByteArray(buffer.remaining())
    buffer.get(cipherText)

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")

    cipher.init(Cipher.DECRYPT_MODE, secretKey, createParameterSpec(iv))
    // doFinal checks the GCM tag, so altered data throws instead of returning plaintext.
    val plaintext = cipher.doFinal(cipherText)

    return String(plaintext)
  }
}
