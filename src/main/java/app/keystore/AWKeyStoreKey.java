/*
 * Supplies and keeps the wrapping key for KeyStore entries through one shared instance. getKey
 * rebuilds the cached key when KeyGuard reports it zeroed by calling initKey. Inside the crypto
 * provider's execute, initKey first tries loadKey from default shared preferences, and if nothing
 * was loaded it calls generateKey and then saveKey. The context field must be set before loadKey
 * or saveKey run, since both reach preferences through it.
 */
package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.crypto.CryptoStore;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.RandomGenerator;
import app.util2.StringUtils2;
import d.a.keyguard.KeyGuard;

public class AWKeyStoreKey {

  public static AWKeyStoreKey instance = null;
  public Context context;

  public byte[] wrappingKey;

  /**
   * Lazily creates the instance; the second null check inside the class lock stops two threads
   * that both passed the first check from each building one.
   */
  public static AWKeyStoreKey getInstance() {
    if (instance == null) {
      synchronized (AWKeyStoreKey.class) {
        if (instance == null) {
          instance = new AWKeyStoreKey();
        }
      }
    }
    return instance;
  }

  public final CryptoStore getCryptoProvider() {
    return SdkContextHolder.getContext().getConfiguration();
  }

  public final void generateKey(Context ctx) {

    Logger2.info("AWKeyStoreKey", "AWKeyStore key generated");
    // The new wrapping key is 32 random bytes.
    wrappingKey = RandomGenerator.getRandomBytesInitialized(ctx, (byte) 32);
    KeyGuard.storeByteKey(wrappingKey, 100);
  }

  public final boolean saveKey(byte[] key) {
    boolean status;
    if (ArrayUtils2.isEmpty(key)) {
      Logger2.error("AWKeyStoreKey", "Cannot save empty AWKeyStore key.");
      return false;
    }

    // We need to protect the key now.
    byte[] encrypted = getCryptoProvider().decryptBlob(key);
    KeyGuard.storeByteKey(encrypted, 100);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    SharedPreferences.Editor editor = preferences.edit();
    if (ArrayUtils2.isEmpty(encrypted)) {
      Logger2.error("AWKeyStoreKey", "wrapping of AWKeyStore key failed.");
      status = false;
    } else {
      editor.putString("AWKeyStoreKey",
          Base64.encodeToString(encrypted, Base64.DEFAULT));
      status = editor.commit();
    }

    return status;
  }

  public final void loadKey() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    String encryptedKeyBase64 = prefs.getString("AWKeyStoreKey", "");
    // A missing, empty or non-Base64 value leaves wrappingKey as it was; initKey generates a key
    // only when it is still null.
    if (!TextUtils.isEmpty(encryptedKeyBase64) && StringUtils2.isBase64(encryptedKeyBase64)) {
      byte[] key = getCryptoProvider().decryptData(Base64.decode(encryptedKeyBase64, Base64.DEFAULT));
      KeyGuard.storeByteKey(key, 100);
      this.wrappingKey = key;
    }
  }

  /**
   * Get the wrapping key for protecting KeyStore entries.
   * In case key is absent, then it is created and saved in the storage.
   * In case it fails, the returned value is null.
   *
   * @param context context for creating shared preferences
   * @return wrapping key in plain raw format
   */
  @Nullable
  public synchronized byte[] getKey(Context context) {
    if (KeyGuard.isZeroed(this.wrappingKey)) {
      initKey(context);
    }

    return this.wrappingKey;
  }

  public final void initKey(Context context) {
    // Set before execute because loadKey, generateKey and saveKey all read this.context.
    this.context = context;
    this.wrappingKey = getCryptoProvider().execute(store -> {
      loadKey();

      if (wrappingKey == null) {
        generateKey(AWKeyStoreKey.this.context);
        // Check if the key is stored or not.
        if (!saveKey(wrappingKey)) {
          Logger2.error("AWKeyStoreKey", "AWKeyStore key not saved");
          wrappingKey = null;
        }
      }

      return wrappingKey;
    });
  }
}
