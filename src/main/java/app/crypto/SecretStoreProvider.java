/*
 * Lazily creates one shared SecretStore backed by preferences, checking again inside the lock so
 * that concurrent first calls do not each build one.
 */
package app.crypto;

import android.content.Context;

public class SecretStoreProvider {
    public static volatile SecretStore instance;

    public static SecretStore get(Context context) {
        if (instance == null) {
            synchronized (SecretStoreProvider.class) {
                if (instance == null) {
                    // The application context is kept, so the store does not hold a caller's
                    // shorter-lived context.
                    instance = new SharedPrefsSecretStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
