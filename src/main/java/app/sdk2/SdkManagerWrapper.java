/*
 * Pass-through to SDKManager that holds the context and the manager instance. init has to run
 * first because it assigns sdkManager; the methods that call through sdkManager pass on
 * LanriLorSDKException and, before init, dereference a null field. getSdkManager simply returns
 * the field, and getBindingPackageName uses a static call that needs no instance.
 */
package app.sdk2;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;
import com.lanrilor.sdk.profile.PasscodePolicy;

import java.util.List;
import java.util.Map;

public class SdkManagerWrapper {

    public final Context context;
    /**
     * Null until init succeeds; each init call replaces it.
     */
    public SDKManager sdkManager;

    public SdkManagerWrapper(Context app) {
        this.context = app;
    }

    public List<String> getProfileGroups() throws LanriLorSDKException {
        return sdkManager.getAllProfileGroups();
    }

    public Map<String, String> getAppConfig() throws LanriLorSDKException {
        return sdkManager.getApplicationConfigSetting();
    }

    public int getAuthenticationType() throws LanriLorSDKException {
        return sdkManager.getAuthenticationType();
    }

    public float getConsoleVersion() throws LanriLorSDKException {
        return sdkManager.getConsoleVersion();
    }

    public IntegratedAuthenticationProfile getIntegratedAuthenticationProfile() throws LanriLorSDKException {
        return sdkManager.getIntegratedAuthenticationProfile();
    }

    public PasscodePolicy getPasscodePolicy() throws LanriLorSDKException {
        return sdkManager.getPasscodePolicy();
    }

    /**
     * @return a reference to the SDK Manager
     */
    public SDKManager getSdkManager() {
        return sdkManager;
    }

    public String getServerName() throws LanriLorSDKException {
        return sdkManager.getServerName();
    }

    public void init() throws LanriLorSDKException {
        // If SDKManager.init throws, the assignment does not happen and sdkManager keeps its
        // previous value.
        sdkManager = SDKManager.init(context);
    }

    public boolean isEnrolled() throws LanriLorSDKException {
        return sdkManager.isEnrolled();
    }

    public boolean isSSOEnabled() throws LanriLorSDKException {
        return sdkManager.isSSOEnabled();
    }

    public void requestEnterpriseWipe() throws LanriLorSDKException {
        sdkManager.requestEnterpriseWipe();
    }

    /**
     * Uses the caller's context rather than the stored one, and works before init.
     */
    public String getBindingPackageName(Context context) {
        return SDKManager.getBindingPackageName(context);
    }

    public List<String> getProfilesByType(String requestedProfileType) throws LanriLorSDKException {
        // The list is whatever getProfileJSONByType returns for the given type.
        return sdkManager.getProfileJSONByType(requestedProfileType);
    }

    public boolean notifyMigrationStatus(String status, boolean notifyServer) throws LanriLorSDKException {
        // Both the status and the notifyServer flag go straight through, and the result comes back
        // unchanged.
        return sdkManager.notifyServerMigrationStatus(status, notifyServer);
    }
}
