/*
 * Keeps the RS1 token AES-GCM encrypted under a keystore key in the SDK's default
 * SharedPreferences as Base64, and holds a decrypted copy in memory. One instance is shared
 * through getInstance. Its init first checks for a reboot by comparing the stored boot time with
 * the current one; a reboot wipes the ciphertext and deletes the key, and the key is then
 * recreated. isSameToken encrypts, writes and notifies listeners through TokenNotifier.
 * waitForToken decrypts into fresh key material from peekToken and caches it; peekToken needs the
 * application context to be a UnifiedPinProvider.
 */
package app.auth.token

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import app.auth.channel.UnifiedPinProvider
import app.crypto.GcmCipher
import app.crypto.KeystoreWrapper
import d.a.keyguard.KeyGuard
import app.sdk.context.SdkContextHolder
import app.util2.ArrayUtils2
import app.util2.ReportAdapterUtil
import app.util2.Reporter
import app.util2.StringUtils2
import com.lanrilor.crypto.SDKAndroidKeystoreException
import com.lanrilor.storage.PreferenceErrorListener
import java.security.Key
import java.util.concurrent.TimeUnit

/**
 * Token storage that keeps the RS1 token encrypted with a hardware-backed keystore key.
 */
@RequiresApi(23)
class HardwareBackedTokenStorage private constructor(private val context: Context, looper: Looper) : TokenManager {
    private val keystore: KeystoreWrapper
    private val listenerDelegate: TokenNotifier
    private val prefs: SharedPreferences
    private var cachedToken: TokenData? = null
    /**
     * Tolerance between two computed boot times that still counts as the same boot; bootTime is
     * derived from the wall clock, so it can differ slightly between calls.
     */
    private val rebootThresholdInMs: Int

    init {
        keystore = KeystoreWrapper.getInstance(context)
        listenerDelegate = TokenNotifier(Handler(looper))
        val sdkContext = SdkContextHolder.getContext()
        prefs = sdkContext.defaultStorage
        rebootThresholdInMs = 5 * 1000 //5 seconds.

        // Must run before the existence check below, so a key deleted on reboot is created again
        // in this same init.
        invalidateSessionOnReboot()

        if (!keystore.exists(KEY_ALIAS)) {
            keystore.createAESKey(KEY_ALIAS)
        }
    }

    /**
     * Wall clock minus uptime gives the boot moment, e.g. now 1,000,000 ms with 400,000 ms uptime
     * gives 600,000; moving the wall clock also moves this value.
     */
    private val bootTime: Long
        get() = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    @VisibleForTesting
    @Throws(SDKAndroidKeystoreException::class)
    fun invalidateSessionOnReboot() {
        // With nothing stored the default 0 makes the delta the whole boot timestamp, so on first
        // run the branch below records the boot time and deletes the key.
        val previousRebootTime = prefs.getLong(BOOT_TIME_KEY, 0L)
        val currentRebootTime = bootTime
        val rebootDelta = Math.abs(currentRebootTime - previousRebootTime)

        /* If current boot time and previous boot time delta is > rebootThresholdInMs then this means the device has rebooted.
        So expire the session after reboot.
       */
        if (rebootDelta > rebootThresholdInMs) {
            /*
             * Update the current boot time. Remove previously entered encryptedRS1 from storage.
             * delete keystore HW key as well.
             */
            prefs.edit()
                .putLong(BOOT_TIME_KEY, bootTime)
                .remove(ENCRYPTED_RS1)
                .apply()
            // Without the key any leftover ciphertext could not be decrypted anyway; the init
            // recreates the key right after this call.
            keystore.deleteKey(KEY_ALIAS)
            Reporter.info("HWBackedTokenStorage", "Invalidating HW keystore key")
        }
    }

    /**
     * Stores the token: returns false without caching or notifying when rs1Token is null or empty.
     * The cache is set before encryption, so it stays set even if key lookup throws. A null
     * ciphertext removes the stored value, yet listeners are still notified and true is returned.
     */
    override fun isSameToken(tokendata: TokenData?): Boolean {
        Reporter.info("PBEStorage", "Store token in hw token storage")
        val userId = tokendata?.rs1Token
        if (!ArrayUtils2.isEmpty(userId)) {
            this.cachedToken = tokendata
            val key: Key?
            try{
                key = keystore.getKey(KEY_ALIAS)
            } catch(e: SDKAndroidKeystoreException){
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.HW_KEYSTORE_KEY_UNAVAILABLE, "Unable to retrieve key from keystore to retrieve token")
                throw e
            }
            val ciphertext = GcmCipher.encrypt(tokendata!!.rs1Token, key)
            val editor = if (ciphertext != null) {
                prefs.edit().putString(ENCRYPTED_RS1, Base64.encodeToString(ciphertext, Base64.DEFAULT))
            } else {
                prefs.edit().remove(ENCRYPTED_RS1)
            }
            editor.apply()
            this.fireTokenStored(tokendata!!)
            return true
        }
        return false
    }

    /**
     * Clears memory only; the stored ciphertext remains, so waitForToken can restore the token
     * later.
     */
    override fun clearToken() {
        this.cachedToken = null
    }

    /**
     * Drops the persisted ciphertext as well as the cached token.
     */
    override fun refresh() {
        Reporter.info("PBEStorage", "Resetting token in hw storage")
        prefs.edit().remove(ENCRYPTED_RS1).apply()
        clearToken()
    }

    override fun setToken(tokendata: TokenData) {
        this.cachedToken = tokendata
    }

    override fun addListener(tokenListener: TokenManager.TokenListener) {
        listenerDelegate.addListener(tokenListener)
    }

    override fun isExpired(): Boolean {
        return cachedToken != null
    }

    /**
     * Reads the stored ciphertext, decrypts it with the keystore key and sets the plaintext as RS1
     * on fresh material from peekToken. Key lookup failures are reported and rethrown. A failed
     * decryption returns null and leaves any earlier cachedToken untouched.
     */
    override fun waitForToken(timeout: Int, timeoutUnit: TimeUnit): TokenData? {
        val encryptedRs1 = prefs.getString(ENCRYPTED_RS1, null)
        if (StringUtils2.isNullOrEmpty(encryptedRs1)) {
            Reporter.error("HWBackedTokenStorage", "encryptedRs1 is empty")
        }
        var tokendata: TokenData? = null
        if (encryptedRs1 != null) {
            tokendata = peekToken()
            val key: Key?
            try{
                key = keystore.getKey(KEY_ALIAS)
            } catch(e: SDKAndroidKeystoreException){
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.HW_KEYSTORE_KEY_UNAVAILABLE, "Unable to retrieve key from keystore to retrieve token")
                throw e
            }
            val ciphertext = Base64.decode(encryptedRs1, Base64.DEFAULT)
            val plainText = GcmCipher.decrypt(ciphertext, key)
            if (plainText != null) {
                tokendata.setRs1(plainText)
                KeyGuard.storeByteKey(plainText, 100)
            } else {
                tokendata = null
            }
        }
        if (tokendata != null) {
            cachedToken = tokendata
        }
        return tokendata
    }

    /**
     * True if a token is cached or ciphertext is stored, without checking that the key still
     * exists or can decrypt it.
     */
    override fun isReady(): Boolean {
        return cachedToken != null || prefs.contains(ENCRYPTED_RS1)
    }

    /**
     * Builds new key material from the token factory's storage with a fresh salt on each call and
     * no RS1 set; callers add RS1. It throws if the context is not a UnifiedPinProvider or userId
     * is null.
     */
    override fun peekToken(): TokenData {
        val factory = (context as UnifiedPinProvider).tokenFactory
        val salt = factory.generateSalt()
        val ticket = factory.storage.userId!!
        val audience = factory.storage.getString(1)
        val applicationAudience = factory.storage.getStringAt(1)
        val wrappedToken = factory.storage.encryptedToken
        val tokenBlob = factory.storage.pzleBox
        val tokenMetadata = factory.storage.metadata
        val deviceTicket = factory.storage.getString(2)
        val uemAudience = factory.storage.getStringAt(2)
        val version = factory.storage.version
        return WrappedKeyMaterial(
            salt,
            ticket,
            audience,
            applicationAudience,
            wrappedToken,
            tokenBlob,
            tokenMetadata,
            deviceTicket,
            uemAudience,
            version
        )
    }

    /**
     * Rebuilds the cache from the current storage fields while keeping its RS1; does nothing when
     * nothing is cached or RS1 is empty.
     */
    override fun invalidate() {
        val token = cachedToken?.rs1Token
        if (!ArrayUtils2.isEmpty(token)) {
            val lockedToken = peekToken()
            lockedToken.setRs1(token)
            cachedToken = lockedToken
        }
    }

    private fun fireTokenStored(tokendata: TokenData) {
        listenerDelegate.notifyListeners(tokendata)
    }

    override fun isLocked(): Boolean {
        return true
    }

    override fun getToken(): TokenData? = cachedToken

    companion object {
        private const val ENCRYPTED_RS1 = "EncryptedRS1"
        private const val BOOT_TIME_KEY = "BootTime"
        private const val KEY_ALIAS = "pbe_hw_key"

        @SuppressLint("StaticFieldLeak")
        private var currentInstance: HardwareBackedTokenStorage? = null

        /**
         * Only the first call constructs the instance, so its looper decides where listeners are
         * notified; later arguments are ignored. The application context is kept rather than the
         * caller's context.
         */
        @JvmStatic
        @Throws(SDKAndroidKeystoreException::class)
        fun getInstance(context: Context, looper: Looper): HardwareBackedTokenStorage {
            if (currentInstance == null) {
                synchronized(HardwareBackedTokenStorage::class) {
                    if (currentInstance == null) {
                        val applicationContext = context.applicationContext
                        currentInstance = HardwareBackedTokenStorage(applicationContext, looper)
                    }
                }
            }
            return currentInstance!!
        }

    }

    /**
     * Asks the keystore whether the key is held in secure hardware.
     */
    @Throws(SDKAndroidKeystoreException::class)
    fun isKeyInSecureHardware ():Boolean {
        return keystore.isInSecureHardware(KEY_ALIAS)
    }

}
