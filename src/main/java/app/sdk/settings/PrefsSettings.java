/*
 * BaseSettings that persists the raw settings document to the SDK's default storage under the key
 * appSettings.
 */
package app.sdk.settings;

import android.content.Context;

import com.lanrilor.sdk.context.SDKContext;

import app.sdk.context.SdkContextHolder;

public class PrefsSettings extends BaseSettings implements AppSettingsListener {
    public PrefsSettings(Context context) {
        super(context);
    }

    @Override // app.sdk.settings.SettingsStore
    public void saveSdkSettings(String rawDocument) {
        // Nothing is stored while the SDK context is IDLE.
        if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
            SdkContextHolder.getContext().getDefaultStorage().edit().putString("appSettings", rawDocument).commit();
        }
    }
}
