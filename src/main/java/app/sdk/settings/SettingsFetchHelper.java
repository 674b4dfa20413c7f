package app.sdk.settings;

import android.content.Context;

/**
 * Helper of the SDK settings fetch, built from the application context for each injection
 * (AppModule's factory, SessionFactory).
 */
public class SettingsFetchHelper {

    /**
     * Application context from the injector, held for the helper's whole lifetime.
     */
    public final Context context;

    public SettingsFetchHelper(Context context) {
        this.context = context;
    }
}
