package app.db.secure

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Base64
import d.a.keyguard.KeyGuard
import app.crypto.openssl.OpenSslCrypto as OpenSSLCryptUtil
import app.db2.CipherDatabaseHelper
import app.sdk.context.SdkContextHolder as SDKContextManager
import app.storage.AwsdkDatabaseHelper as SdkDatabaseHelper
import app.util2.ArrayUtils2 as ArrayUtils
import app.util2.Logger2
import app.util2.RandomGenerator
import app.util2.ReportAdapterUtil
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.PreferenceErrorListener
import com.google.android.gms.common.util.Hex
import com.google.android.gms.common.util.VisibleForTesting
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import net.sqlcipher.database.SQLiteOpenHelper

/**
 * <p>Provides the key for the SQLCipher database.</p>
 *
 * <p>The key is a randomly generated 256 bit raw key. It is wrapped by the SDK key manager and stored through the secure preferences content provider.</p>
 *
 * <p>A migration path is also provided for existing databases. If the database already exists, the old SDK db password is read, a raw key is derived from it using the salt of the database file and the iteration count of the stored SQLCipher version. If the database opens with the derived raw key, the raw key is saved and used from then on.</p>
 *
 * <p>If the migration from password -> raw key fails for any reason, the password will be used to open the file and continue.</p>
 */
open class SqlCipherKeyManager(open val context: Context) {
    open val tag: String = "SQLCipherKeyManager"

    private val authority = this.context.packageName + ".securepreferences"
    private val rawKeyUri: Uri = Uri.parse("content://" + authority).buildUpon().appendPath("SQLCipherRawKey").build()
    open val preferences: SharedPreferences = this.context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE)

    open fun getDatabaseKey(): CharArray {
        var databaseKey: CharArray
        var rawKey = readRawKey(context)
        if (rawKey != null) {
            // rawkey is present use it to open database
            Logger2.info(tag, "rawkey exists using it to open database ")
            databaseKey = toHexKeyChars(rawKey)
        } else {
            // if db does not exists create raw key
            if (databaseExists()) {
                Logger2.info(tag, "Database exists migrating to rawkey")
                var password = getSdkDbPassword()
                val sqlCipherVersion = getSqlCipherVersion()
                // Once the database has been opened before, the stored password is cut at its
                // first null char, so derivation and fallback use the same form the database was
                // keyed with.
                if (preferences.getBoolean(SecureDatabase.trimmedPasscodeKey, false)) {
                    Logger2.info(tag, "Using trimmed passcode for opening database")
                    password = ArrayUtils.trimAtNull(password)
                }
                try {
                    val passwordBytes = toBytes(password)
                    // The password bytes are handed to KeyGuard with the same 100 used for every
                    // key buffer in this class.
                    KeyGuard.storeByteKey(passwordBytes, 100)

                    val salt = readDatabaseSalt()
                    rawKey = deriveKey(passwordBytes, salt, sqlCipherVersion)
                    val derivedKey = toHexKeyChars(rawKey)
                    // The derived key is saved only after it actually opens the database; saving
                    // an unverified key would lock later launches out, since a stored raw key is
                    // used without any fallback.
                    if (testRawKey(derivedKey)) {
                        // raw key is valid save it
                        saveRawKey(rawKey)
                        databaseKey = derivedKey
                    } else {
                        // A wrong derived key is not an error: the old password still opens the
                        // file, so it is returned and migration is tried again on the next call.
                        databaseKey = password
                    }
                } catch (e: Exception) {
                    // Any failure while reading the salt, deriving or test-opening falls back to
                    // the password instead of failing the open.
                    databaseKey = password
                    ReportAdapterUtil.reportPreferenceError(this.context,
                            PreferenceErrorListener.PreferenceErrorCode.SQLCIPHER_RAW_KEY_PASSCODE,
                            "Failed to open database using raw key reverting back to using old SDK db password")
                    Logger2.verbose(tag, "Database migrating to rawkey was not successful using old key")
                }
            } else {
                Logger2.info(tag, "No database found creating new raw key")
                // no db creating one
                rawKey = generateRawKey()
                saveRawKey(rawKey)
                databaseKey = toHexKeyChars(rawKey)
            }
        }
        return databaseKey
    }

    @VisibleForTesting
    open fun databaseExists(): Boolean {
        // Existence of this file decides between migrating an old password-keyed database and
        // creating a fresh raw key, so the name must match the file the database helpers open.
        val file = this.context.getDatabasePath("awsdk.db")
        return file.exists()
    }

    // the first 16 bytes of the database file hold its salt
    @VisibleForTesting
    @Throws(IOException::class)
    open fun readDatabaseSalt(): ByteArray {
        val databaseFile = context.getDatabasePath("awsdk.db")
        // The salt is exactly 16 bytes; a file shorter than that leaves the tail of the array as
        // zeros, because the read count is not checked.
        val saltBytes = ByteArray(16)
        FileInputStream(databaseFile).use { inputStream ->
            inputStream.read(saltBytes)
        }
        return saltBytes
    }

    /*
        Read raw key from the database and return raw key bytes
     */
    @VisibleForTesting
    open fun readRawKey(context: Context): ByteArray? {
        val rawKeyBytes: ByteArray?
        val filter: String? = null
        // A null cursor and an empty cursor both mean no key is stored and yield null, which the
        // caller treats as "migrate or create".
        val cursor = context.contentResolver.query(rawKeyUri, null, filter, null, null)
        if (cursor == null) {
            rawKeyBytes = null
        } else {
            rawKeyBytes = cursor.use {
                cursor.moveToFirst()
                if (cursor.count == 0) {
                    null
                } else {
                    val sdkContext: SDKContext = SDKContextManager.getSDKContext()
                    val rawKey = cursor.getString(cursor.getColumnIndex("key"))
                    val wrappedKeyBytes = Base64.decode(rawKey, Base64.DEFAULT)
                    val unwrappedKeyBytes: ByteArray? = sdkContext.configuration.decryptData(wrappedKeyBytes)
                    KeyGuard.storeByteKey(unwrappedKeyBytes, 100)

                    // A stored key that cannot be unwrapped throws instead of returning null, so
                    // an unreadable key is never mistaken for a missing one and replaced.
                    if (unwrappedKeyBytes == null) {
                        throw RuntimeException("Read key from database failed. Unwrapping key returns null")
                    }
                    unwrappedKeyBytes
                }
            }
        }

        return rawKeyBytes
    }

    /*
        Save raw key to the database
     */
    @VisibleForTesting
    open fun saveRawKey(rawKey: ByteArray) {

        val sdkContext: SDKContext = SDKContextManager.getSDKContext()
        val wrappedKey: ByteArray? = sdkContext.configuration.decryptBlob(rawKey)
        if (wrappedKey == null) {
            throw RuntimeException("Save to database failed. Wrap key returns null.")
        }
        val contentValues = ContentValues()
        // The wrapped key is kept as Base64 text because the provider row stores it as a string;
        // readRawKey decodes it with the same flags.
        contentValues.put("key", Base64.encodeToString(wrappedKey, Base64.DEFAULT))
        contentValues.put("timestamp", System.currentTimeMillis())
        context.contentResolver.insert(rawKeyUri, contentValues)
        Logger2.info(tag, "saving raw key to db")
        ReportAdapterUtil.reportPreferenceError(this.context,
                PreferenceErrorListener.PreferenceErrorCode.DB_PASSWORD_GENERATED,
                "RawKey for SQLCipher is saved")
    }

    @VisibleForTesting
    open fun generateRawKey(): ByteArray {
        // 32 random bytes give the 256 bit raw key.
        val rawKeyBytes = RandomGenerator.getRandomBytesInitialized(context, 32)
        KeyGuard.storeByteKey(rawKeyBytes, 100)
        return rawKeyBytes
    }

    @VisibleForTesting
    open fun toHexKeyChars(rawKey: ByteArray): CharArray {

        // SQLCipher takes a key written as x'<hex>' as raw key bytes and skips its own derivation;
        // 32 bytes become 64 uppercase hex digits, 67 chars in all.
        val rawKeyString = "x'" + Hex.bytesToStringUppercase(rawKey) + "'"
        val generatedKey = rawKeyString.toCharArray()
        KeyGuard.storeCharKey(generatedKey, 100)
        return generatedKey
    }

    @VisibleForTesting
    open fun deriveKey(secret: ByteArray, salt: ByteArray, sqlCipherVersion: Int): ByteArray {
        val output: ByteArray
        val instance = OpenSSLCryptUtil.getInstance(context)
        if (instance == null) {
            throw RuntimeException("Failed to get an instance of OpenSSLCryptUtil")
        }
        when (sqlCipherVersion) {
            // Each supported SQLCipher version needs its own KDF and iteration count (3: 64000
            // PBKDF2 rounds, 4: 256000), otherwise the derived key will not match the file; other
            // versions throw and the caller falls back to the password.
            3 -> output = instance.derivePbkdf2(secret, salt, 64000)
            4 -> output = instance.deriveKey2(secret, salt, 256000)
            else -> throw RuntimeException("Key derivation failed. Version number not supported")
        }
        return output
    }

    @VisibleForTesting
    open fun testRawKey(rawKey: CharArray): Boolean {
        val testOpenHelper: SQLiteOpenHelper = SdkDatabaseHelper(context, SdkDatabaseHelper.CipherHook())
        val isRawkeyCorrect = CipherDatabaseHelper.openCipherDatabase(context, testOpenHelper, rawKey) != null
        // The helper is closed whether or not the open worked, so the test open leaves no handle
        // on the file before the real open.
        testOpenHelper.close()
        Logger2.info(tag, "Opening sqlcipher database using raw key " + isRawkeyCorrect)
        return isRawkeyCorrect
    }

    @VisibleForTesting
    open fun getSdkDbPassword(): CharArray {
        val sharedPreferences = context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE)
        val passwordChar: CharArray = DbPasswordManager(context, sharedPreferences).password
        return passwordChar
    }

    @VisibleForTesting
    open fun toBytes(word: CharArray): ByteArray {
        val charBuffer = CharBuffer.wrap(word)
        // UTF-8 encoding can leave the buffer's backing array larger than its content, so only
        // bytes up to limit() are copied.
        val wordBytes: ByteBuffer = Charset.forName("UTF-8").encode(charBuffer)
        val wordBytesArray = ByteArray(wordBytes.limit())
        wordBytes.get(wordBytesArray)
        return wordBytesArray
    }

    @VisibleForTesting
    open fun getSqlCipherVersion(): Int {
        val sharedPreferences = context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE)
        // A missing version is read as 3, the version assumed for databases created before it was
        // recorded.
        val sqlCipherVersion1 = sharedPreferences.getInt("awsdk.db_sqlcipher_version", 3)
        return sqlCipherVersion1
    }
}
