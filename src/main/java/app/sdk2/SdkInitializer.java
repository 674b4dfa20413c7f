/*
 * Initialization step that passes the context to SdkDataWiper.clearStoredPreferences, repeated on
 * each initialize call.
 */
package app.sdk2;

import android.content.Context;

import app.appwrapper2.SdkDataWiper;

public class SdkInitializer {

    public final Context context;

    public SdkInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        SdkDataWiper.clearStoredPreferences(context);
    }
}
