/*
 * Supplies the database password and creates a new one when none can be recovered. getPassword
 * caches the result of syncDbPassword, which reads the Base64 value under DB_HASHCODE_KEY. If that
 * yields nothing, it falls back through recoverPasswordFromBackup to the duplicate under
 * DB_HASHCODE_COPY and then to a backup file in the app's files directory. When all of these fail,
 * it deletes the database file and generates and saves a new random password. Saving writes both
 * preference keys in one commit and then rewrites the backup file, in that order.
 */
package app.db.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.databases.PreferenceException;

import app.crypto.CryptoStore;
import d.a.keyguard.KeyGuard;
import app.crypto.openssl.OpenSslCrypto;
import app.db2.CipherDatabaseHelper;
import app.koin.ProcessUtil;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.CharEncoding;
import app.util2.RandomGenerator;
import app.util2.ReportAdapterUtil;
import app.util2.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.Arrays;

@Deprecated
public class DbPasswordManager {

  private static final String DB_LOG_TAG = "DBPassword";

  /**
   * Null or empty means not yet loaded, and getPassword then calls syncDbPassword.
   */
  public char[]                        cachedPassword;

  public final WeakReference<Context> contextRef;
  public final WeakReference<SharedPreferences> prefsRef;

  /**
   * Compared with the digest of the first eight decoded bytes of a stored value to choose how
   * readDbPassword decodes it.
   */
  public final byte[] expectedHash = new byte[]{-108, 26, 127, -113, -78, -6, 51, -19, -72, 106, -1, 35, -32, 10, 44, 120, -33, -69, 63, -3, -36, 103, 13, -86, -108, 95, 69, -66, 77, 61, -97, 51};
  private static final String DB_HASHCODE_KEY = "dbHashcode";
  /**
   * Holds the same Base64 value as DB_HASHCODE_KEY; recoverPasswordFromBackup reads it when the
   * primary value yields no password.
   */
  private static final String DB_HASHCODE_COPY = "awsdk_copy_key";

  /**
   * Default Constructor
   *
   * @param context - The context of the calling application/SDK
   */
  public DbPasswordManager(final Context context, final SharedPreferences prefs) {
    contextRef = new WeakReference<>(context.getApplicationContext());
    prefsRef = new WeakReference<>(prefs);
  }

  /**
   * This will save the cached database password using the provided encryption key.
   */
  public final void saveDbPassword(final CryptoStore cryptoStore, final char[] dbPassword) {
    Logger2.info(DB_LOG_TAG, "saveDBPassword");
    // Running outside the app process is only reported, and the save still goes ahead.
    if (!ProcessUtil.isAppProcess(contextRef.get(), contextRef.get().getPackageName())) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NOT_IN_APP_PROCESS);
    }

    if (ArrayUtils2.isEmpty(dbPassword)) {
      throw new PreferenceException("db pass is empty from random generator in secure pref, no recovery failing");
    }

    // The password's Latin-1 bytes pass through cryptoStore.decryptBlob. That result, not the
    // plain password, is what goes into both keys and the backup file.
    final byte[] encryptedPwd = cryptoStore.decryptBlob(CharEncoding.encodeLatin1(dbPassword));
    KeyGuard.storeByteKey(encryptedPwd, Integer.valueOf(100));
    final SharedPreferences.Editor editor = prefsRef.get().edit();

    editor.putString(DB_HASHCODE_KEY, Base64.encodeToString(encryptedPwd, Base64.DEFAULT));
    editor.putString(DB_HASHCODE_COPY, Base64.encodeToString(encryptedPwd, Base64.DEFAULT));
    // Both keys go into one commit, and a failed commit throws before the backup file is touched.
    if (!editor.commit()) {
      throw new PreferenceException("failed to store db pass for secure pref, no recovery failing");
    }
    backupPassword(encryptedPwd);
  }

  public final boolean backupPassword(byte[] encryptedPwd) {
    RandomAccessFile fstream = null;
    boolean bSuccess;
    try {
      File DataFile = new File(contextRef.get().getFilesDir(), "awsdk_backup.txt");
      // RandomAccessFile in rw mode does not truncate, so deleting an older file first keeps
      // trailing bytes from a longer previous backup out of the new one.
      if (DataFile.exists())
        DataFile.delete();
      // create a random access file
      fstream = new RandomAccessFile(DataFile, "rw");

      // Write to the file
      String uuid = CryptoStore.getIdentifier(contextRef.get());
      final String encryptedText = getCryptoProvider().encryptText("LanriLor");
      // Layout: a long with the blob length, a long with the decoded marker length and, when an
      // identifier exists, a long with its decoded length, followed by the blocks in the same
      // order. A 32-byte blob, a 16-byte marker and no identifier give 8 + 8 + 32 + 16 = 64 bytes.
      fstream.writeLong(encryptedPwd.length);
      fstream.writeLong(android.util.Base64.decode(encryptedText, Base64.DEFAULT).length);
      if (null != uuid) {
        fstream.writeLong(android.util.Base64.decode(uuid, Base64.DEFAULT).length);
      }
      fstream.write(encryptedPwd);
      fstream.write(android.util.Base64.decode(encryptedText, Base64.DEFAULT));
      if (null != uuid) {
        fstream.write(android.util.Base64.decode(uuid, Base64.DEFAULT));
      }

      bSuccess = true;

    } catch (FileNotFoundException e) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "Fail to create RandomAccessFile as a backup");
      bSuccess = true;
    } catch (IOException e) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "Fail to write to RandomAccessFile");
      bSuccess = true;
    } finally {
      if (fstream != null) {
        //Close the file
        try {
          fstream.close();
        } catch (IOException e) {
          Logger2.error(DB_LOG_TAG, "Unable to Close File Writer");
        }
      }
    }
    return bSuccess;
  }

  /**
   * This will generate a new database password using a random key material.
   */
  public final char[] generateDbPassword() {
    Logger2.info(DB_LOG_TAG, "generateDBPassword");
    ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_PASSWORD_GENERATED, "New DB Password generated");
    // Sixteen random bytes decoded as Latin-1 give sixteen chars in the range 0 to 255, one per
    // byte, so encodeLatin1 later recovers exactly these bytes.
    byte[] random = RandomGenerator.getRandomBytesInitialized(contextRef.get(), (byte) 16);
    final char[] dbPassword = CharEncoding.decodeLatin1(random);
    KeyGuard.storeCharKey(dbPassword, Integer.valueOf(100));
    return dbPassword;
  }

  /**
   * This will read the cached database password using the provided encryption
   * key.
   */
  public final char[] readDbPassword(String dbHashcode) {
    Logger2.info(DB_LOG_TAG, "readDBPassword");

    char[] sBuffer = null;
    try {

      byte[] hashCheckCode = new byte[8];
      System.arraycopy(android.util.Base64.decode(dbHashcode, Base64.DEFAULT), 0, hashCheckCode, 0, hashCheckCode.length);
      // A matching digest sends the whole decoded blob to decryptData and turns the result back
      // into chars by Latin-1. Otherwise the Base64 string itself goes to readValue.
      if (Arrays.equals(OpenSslCrypto.lazyInstance().digest(hashCheckCode), expectedHash)) {
        sBuffer = CharEncoding.decodeLatin1(getCryptoProvider().decryptData(android.util.Base64.decode(dbHashcode, Base64.DEFAULT)));
      } else {
        sBuffer = getCryptoProvider().readValue(dbHashcode).toCharArray();
      }
    } catch (NullPointerException e) {
      // A NullPointerException during lookup or decoding is logged and leaves the result null,
      // which callers treat as no password.
      Logger2.error("Failed to get db pass");
    }

    if (null != sBuffer) {
      KeyGuard.storeCharKey(sBuffer, Integer.valueOf(100));
    }

    return sBuffer;
  }

  public final CryptoStore getCryptoProvider() {
    return SdkContextHolder.getContext().getConfiguration();
  }

  /**
   * Returns the database password, if it exists, and creates the password
   * if it does not already exist.
   *
   * @return - The database password.
   */
  public synchronized char[] getPassword() {
    // Synchronized, so concurrent first callers run syncDbPassword once and later callers get the
    // cached array.
    if (ArrayUtils2.isEmpty(cachedPassword)) {
      cachedPassword = syncDbPassword();
    }

    return cachedPassword;
  }

  /**
   * Indicates whether or not a database hash code is stored.
   *
   * @return {@code true} if a database hash code has already been stored; {@code false} otherwise.
   */
  public boolean hasStoredPassword() {
    // The empty default makes a missing key and an empty value both count as no stored password.
    String dbHashcode = prefsRef.get().getString(DB_HASHCODE_KEY, "");
    return !TextUtils.isEmpty(dbHashcode);
  }


  public final char[] syncDbPassword() {
    Logger2.info(DB_LOG_TAG, "syncDBPassword");
    // The whole sequence runs inside execute on the crypto provider, and its CryptoStore argument
    // is the one used to save a newly generated password.
    return getCryptoProvider().execute(cryptoStore -> {
      cachedPassword = readDbPassword(prefsRef.get().getString(DB_HASHCODE_KEY, null));
      // Recovery is tried only when the database file exists; without the file a new password is
      // made directly.
      if (ArrayUtils2.isEmpty(cachedPassword) && CipherDatabaseHelper.awsdkDatabaseExists(contextRef.get())) {
        ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_EXIST_PASS_NULL, "readDBPassword returns null");

        cachedPassword = recoverPasswordFromBackup();
      }
      if (ArrayUtils2.isEmpty(cachedPassword)) {
        // A stored value that still yields no password exists but could not be decoded, and this
        // case is reported separately.
        if (hasStoredPassword()) {
          ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.FAILED_TO_DECRYPT_EXISTED_DB_PASS);
        }
        // the password could not be read: drop the existing database and create a new password
        Logger2.verbose(DB_LOG_TAG, "delete : DB password is null deleting db file and recreating password");
        // The existing database file is deleted because a newly generated password is about to
        // replace the one it was created with.
        if (CipherDatabaseHelper.awsdkDatabaseExists(contextRef.get())) {
          contextRef.get().deleteDatabase("awsdk.db");
          Logger2.verbose(DB_LOG_TAG, "SDKDBPassword->syncDBPassword : DB password is null deleting db file and recreating password");
          ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_EXIST_PASS_NULL);
        }
        // generate the new one.
        cachedPassword = generateDbPassword();
        // also save it.
        saveDbPassword(cryptoStore, cachedPassword);
      } else {
        // When a password was found, the backup file is written only if it is missing, and an
        // existing one is left unchanged.
        File backup = new File(contextRef.get().getFilesDir(), "awsdk_backup.txt");
        if (!backup.exists()) {
          backupPassword(getCryptoProvider().decryptBlob(CharEncoding.encodeLatin1(cachedPassword)));
        }
      }
      return cachedPassword;
    });


  }

  public final char[] recoverPasswordFromBackup() {
    char[] key = null;
    String keyCopy = null;
    // getAll is used to check the stored type first, since SharedPreferences.getString throws
    // ClassCastException for a value that is not a string.
    if (prefsRef.get().getAll().get(DB_HASHCODE_COPY) == null) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.UNEXPECTED_NULL_VALUE, "DB_HASHCODE_COPY not found");

    } else if (prefsRef.get().getAll().get(DB_HASHCODE_COPY).getClass().equals(String.class)) {
      keyCopy = prefsRef.get().getString(DB_HASHCODE_COPY, null);
      if (TextUtils.isEmpty(keyCopy)) {
        ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.UNEXPECTED_NULL_VALUE, "DB_HASHCODE_COPY is empty");
      }

    } else {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "DB_HASHCODE_COPY is not a string");
    }
    // keyCopy stays null when the copy is absent or not a string and is passed to readDbPassword
    // as it is; a decoded copy is returned at once.
    key = readDbPassword(keyCopy);
    if (null == key) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
          "Failed to decrypt db hash from backup");
    } else
      return key;
    RandomAccessFile fstream = null;

    try {
      File DataFile = new File(contextRef.get().getFilesDir(), "awsdk_backup.txt");
      boolean isBackupExist = DataFile.exists();
      // With no backup file the method returns null here.
      if (!isBackupExist) {
        ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "No external backup found");
        return key;
      } else {
        // open the backup file for reading
        fstream = new RandomAccessFile(DataFile, "r");

        // Read the lengths of the stored blocks
        long io1 = fstream.readLong();
        // Only the first two length fields are read. The block sized by the first is tried through
        // readDbPassword and returned if it decodes.
        long io2 = fstream.readLong();

        // Read the data from the file
        byte[] pw = new byte[(int) io1];
        fstream.read(pw);
        key = readDbPassword(android.util.Base64.encodeToString(pw, Base64.DEFAULT));
        if (null != key) {
          fstream.close();
          return key;
        } else {

          // Read verification code
          byte[] vCode = new byte[(int) io2];
          // The block sized by the second length is compared with the fixed marker text that
          // backupPassword wrote. A mismatch is reported, and the method then returns null.
          fstream.read(vCode);
          String text = "LanriLor";
          if (!text.equals(getCryptoProvider().readValue(android.util.Base64.encodeToString(vCode, Base64.DEFAULT)))) {
            ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.COMPARE_MISMATCH, "Verification code does't match");
          }
          fstream.close();
        }
      }
    } catch (FileNotFoundException e) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "Backup file is not found");
    } catch (IOException e) {
      ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND, "IOException: " + e.getMessage());
    }
    // Every path that reaches this point returns null.
    ReportAdapterUtil.reportPreferenceError(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.COMPARE_MISMATCH, "Failed to recover. Return null");
    return key;
  }
}
