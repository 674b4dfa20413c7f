package app.core.crypto.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The password of the application's SDK key store: made once at random and kept in the app's
 * private storage, so every start opens the same store.
 */
public final class KeystorePasswordManager {
    public static final String PREFS_NAME = "keystore_password_store";
    public static final String KEY_PASSWORD = "keystore_password";
    public static KeystorePasswordManager instance;

    public static synchronized KeystorePasswordManager getInstance() {
        if (instance == null) {
            instance = new KeystorePasswordManager();
        }
        return instance;
    }

    /**
     * Synchronized so two first calls can't each make and store a different password.
     */
    public synchronized String getPassword(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String password = prefs.getString(KEY_PASSWORD, null);
        if (password == null) {
            // 32 random bytes become a 44-character Base64 string: 11 groups of 4, with no line
            // breaks.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            password = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // commit() writes before returning, so the password is on disk before any store is
            // made with it.
            prefs.edit().putString(KEY_PASSWORD, password).commit();
        }
        return password;
    }
}
