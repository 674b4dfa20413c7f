package app.sdk.settings;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;

import app.sdk.context.SdkContextHolder;

/**
 * The SDK settings (the console's SDK profile, "sdkSettings"): saving keeps the raw document in
 * the SDK's default storage once the context is out of IDLE, and applies it at once so that the
 * new values are read from here.
 */
public class SettingsProvider extends BaseSettings implements SettingsReader {

    public SettingsProvider(Context context) {
        super(context);
    }

    @Override // app.sdk.settings.SettingsStore
    public void saveSdkSettings(String rawDocument) {
        // While the context is still IDLE nothing is written to its default storage, so the
        // document is only applied in memory and not kept.
        if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
            // commit() writes synchronously, so the document is on disk before it is applied
            // below.
            SdkContextHolder.getContext().getDefaultStorage().edit().putString("sdkSettings", rawDocument).commit();
        }
        removeGroup(rawDocument);
    }
}
