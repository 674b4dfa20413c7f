package app.util2;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * Utility class used to perform operations on preferences with sensitive information.
 */

public final class SecurePreferenceUtils {
    private SecurePreferenceUtils() {
    }

    /**
     * Zeroizes the values of the passed keys in the persistence storage (Shared Preferences).
     *
     * @param sharedPreferences A {@link SharedPreferences} instance.
     * @param keys              The {@link List} of keys to be zeroized.
     */

    public static void zeroizeSecurePreferences(@NonNull final SharedPreferences sharedPreferences, @NonNull final List<String> keys) {

        //Using the same editor to zeroize keys to avoid race conditions.
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        for (String key : keys) {
            try {
                // A missing key reads as "" and is skipped; a non-string value throws
                // ClassCastException and is logged.
                int length = sharedPreferences.getString(key, "").length();
                if (length > 0) {
                    //Initializing a new char array with zeroes and updating the SharedPreference with the new string.

                    char[] chars = new char[length];
                    // Overwritten with the character '0', not NUL, keeping the stored length:
                    // "abc" becomes "000".
                    Arrays.fill(chars, '0');

                    editor.putString(key, new String(chars));

                }
            } catch (ClassCastException classCastException) {
                Reporter.info("SecurePreferenceUtils", "key:" + key + "does not store string value", classCastException);
            }
        }

        // commit is synchronous, so the check below reads the persisted values.
        editor.commit(); //Commit the zeroized values so that they are present in the persistence storage.

        //Verification
        for (String key : keys) {
            try {
                String storedValue = sharedPreferences.getString(key, "");
                int length = storedValue.length();
                if (length > 0) {
                    char[] zeroizedValue = new char[length];
                    Arrays.fill(zeroizedValue, '0');

                    // A mismatch is only reported; nothing is retried.
                    if (!Arrays.equals(zeroizedValue, storedValue.toCharArray())) {
                        Reporter.error("SecurePreferenceUtils", "key: " + key + "is not zeroized properly");
                    }
                }

            } catch (ClassCastException classCastException) {
                Reporter.info("SecurePreferenceUtils", "key:" + key + "does not store string value", classCastException);
            }
        }

    }
}
