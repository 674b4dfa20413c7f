package app.util2;

import android.content.Context;

import com.lanrilor.storage.PreferenceErrorListener;

/**
 * Reporting Util
 */
public final class ReportAdapterUtil {
    public ReportAdapterUtil() {
        super();
    }

    /**
     * Helper method to report a problem with the SharedPreference to the context if it is a
     * {@link PreferenceErrorListener}, otherwise the messages are logged.
     */
    public static void reportPreferenceError(final Context context,
                                             final PreferenceErrorListener.PreferenceErrorCode preferenceErrorCode, String... messages) {

        // A context that listens gets the error code and messages; otherwise only the messages are
        // logged and the code is dropped.
        if (context instanceof PreferenceErrorListener) {
            ((PreferenceErrorListener) context).onPreferenceError(preferenceErrorCode, messages);
        } else if (messages != null) {
            // Preference Error deemed as non-critical
            for (String message : messages) {
                Reporter.info("ReportAdapterUtil", message);
            }
        }
    }

    /**
     * Helper method to report SDKException upon getting problem
     * with the SharedPreference, otherwise the messages are logged.
     */
    public static void reportSdkException(final Context context, final PreferenceErrorListener.PreferenceErrorCode preferenceErrorCode, String... messages) {

        // Same routing as reportPreferenceError, but calls onSDKException on the listener.
        if (context instanceof PreferenceErrorListener) {
            ((PreferenceErrorListener) context).onSDKException(preferenceErrorCode, messages);
        } else if (messages != null) {
            // SDK Exception deemed as non-critical
            for (String message : messages) {
                Reporter.info("ReportAdapterUtil", message);
            }
        }
    }
}
