package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.storage.SDKKeyStore;

import app.crypto.CryptoStore;
import app.revocation.RevocationCheckManager;
import app.sdk.context.KeyMaterial;
import app.sdk.context.SdkContextHolder;
import app.sdk.lifecycle.DestroyListener;
import app.sdk.settings.AppSettingsListener;
import app.sdk.settings.SettingsProvider;
import app.sdk.settings.SettingsStore;
import app.settings2.SuccessListener;
import app.solleno.SslPinningManager;
import app.tls.keys.CertificateStorage;

import java.util.Map;

/**
 * The SDK context of the app as the workspace code reaches it: every call goes to the context that
 * SdkContextHolder holds at that moment, and the workspace code's own names for some of them
 * (crypto store, key material, credential store, destroy policy) lead to the context's members.
 */
public class SdkContextWrapper extends SDKContext {

    private static final SdkContextWrapper INSTANCE = new SdkContextWrapper();

    public static SdkContextWrapper getInstance() {
        return INSTANCE;
    }

    private static SDKContext context() {
        return SdkContextHolder.getSDKContext();
    }

    public CryptoStore getCryptoStore() {
        return context().getConfiguration();
    }

    public KeyMaterial getKeyMaterial() {
        return context().getPolicyManager();
    }

    public KeyMaterial getCredentialStore() {
        return context().getPolicyManager();
    }

    public void applyDestroyPolicy(@NonNull DestroyPolicy destroyPolicy, @Nullable DestroyListener listener) {
        context().registerDestroyPolicy(destroyPolicy, listener);
    }

    @Override
    public void initialize(Context context) {
        context().initialize(context);
    }

    @Override
    public void initializeWithConfig(Context context, CryptoStore store) {
        context().initializeWithConfig(context, store);
    }

    @Override
    public CryptoStore getConfiguration() {
        return context().getConfiguration();
    }

    @Override
    public void startWithKeyData(Context context, byte[] password) throws SDKContextException {
        context().startWithKeyData(context, password);
    }

    @Override
    public void registerDestroyPolicy(@NonNull DestroyPolicy destroyPolicy, @Nullable DestroyListener listener) {
        context().registerDestroyPolicy(destroyPolicy, listener);
    }

    @Override
    public Context getContext() {
        return context().getContext();
    }

    @Override
    public void fetchSdkConfiguration(@Nullable SuccessListener<Boolean> listener) throws SDKContextException {
        context().fetchSdkConfiguration(listener);
    }

    @Override
    public boolean unlock(Context context, byte[] key, byte[] iv) throws SDKContextException {
        return context().unlock(context, key, iv);
    }

    @Override
    public void reset() {
        context().reset();
    }

    @Override
    public boolean shouldDestroy(@Nullable DestroyPolicy.Event event) {
        return context().shouldDestroy(event);
    }

    @Override
    public boolean isLocked() {
        return context().isLocked();
    }

    @Override
    public CertificateStorage getCryptoProvider() {
        return context().getCryptoProvider();
    }

    @Override
    public Map<String, SharedPreferences> getAllPreferences() {
        return context().getAllPreferences();
    }

    @Override
    public SharedPreferences getDefaultStorage() {
        return context().getDefaultStorage();
    }

    @Override
    public SharedPreferences getDefaultPreferences() {
        return context().getDefaultPreferences();
    }

    @Override
    public AppSettingsListener getEncryptedStorage() {
        return context().getEncryptedStorage();
    }

    @Override
    public SDKClearAction getClearAction() {
        return context().getClearAction();
    }

    @Override
    public SslPinningManager getSslPinningManager() {
        return context().getSslPinningManager();
    }

    @Override
    public RevocationCheckManager getRevocationCheckManager() {
        return context().getRevocationCheckManager();
    }

    @Override
    public SettingsProvider getPreferencesProvider() {
        return context().getPreferencesProvider();
    }

    /** The console's SDK settings, read by section and key: the preferences provider. */
    public SettingsStore getSettingsStore() {
        return getPreferencesProvider();
    }

    @Override
    public SDKStateManager getStateManager() {
        return context().getStateManager();
    }

    @Override
    public SharedPreferences getSecurePreferences() {
        return context().getSecurePreferences();
    }

    @Override
    public SDKKeyStore getKeyStore() {
        return context().getKeyStore();
    }

    @Override
    public KeyMaterial getPolicyManager() {
        return context().getPolicyManager();
    }

    @Override
    public State getState() {
        return context().getState();
    }

    @Override
    public void clearData(Context context) {
        context().clearData(context);
    }

    @Override
    public void removeSetting(int setting) {
        context().removeSetting(setting);
    }

    @Override
    public boolean hasFlag(int setting) {
        return context().hasFlag(setting);
    }

    @Override
    public void removeFlag(int setting) {
        context().removeFlag(setting);
    }

    @Override
    public void setMode(int mode) throws SDKContextException {
        context().setMode(mode);
    }
}
