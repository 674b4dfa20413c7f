package app.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.core.compliance.AWComplianceHelper;
import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.SDKClearActionImpl;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.storage.SDKKeyStore;

import app.crypto.CryptoStore;
import app.crypto.VersionedCipherStore;
import app.revocation.RevocationCheckManager;
import app.sdk.lifecycle.DestroyListener;
import app.sdk.settings.AppSettingsListener;
import app.sdk.settings.PrefsSettings;
import app.sdk.settings.SettingsProvider;
import app.settings2.SuccessListener;
import app.solleno.SslPinningManager;
import app.storage.DefaultSDKKeyStore;
import app.tls.keys.AndroidCertificateStorage;
import app.tls.keys.CertificateStorage;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

/**
 * The SDK context: holds the app context, the crypto store (the key that the SDK's secrets are
 * encrypted with), the state and the SDK and app settings. The context is IDLE until a store is
 * set up (initialize, initializeWithConfig or startWithKeyData); then it is INITIALIZED and the
 * stored settings are applied. reset locks it again (IDLE, no store).
 */
public class SdkContextImpl extends SDKContext {
    public static final String TAG = "SdkContextImpl";

    public Context context;
    public CryptoStore configuration;
    public final SDKStateManager stateManager = new SDKStateManager();
    public SettingsProvider sdkSettings;
    public PrefsSettings appSettings;
    public DestroyPolicy destroyPolicy = DestroyPolicy.create();
    public DestroyListener destroyListener;

    @Override
    public void initialize(Context context) throws IllegalArgumentException {
        attach(context);
        start(configuration != null ? configuration : VersionedCipherStore.getInstance(this.context));
    }

    @Override
    public void initializeWithConfig(Context context, CryptoStore store) throws IllegalArgumentException {
        if (store == null) {
            throw new IllegalArgumentException("a crypto store is required");
        }
        attach(context);
        start(store);
    }

    @Override
    public void startWithKeyData(Context context, byte[] password) throws SDKContextException, IllegalArgumentException {
        if (password == null || password.length == 0) {
            throw new SDKContextException("key data is required");
        }
        attach(context);
        start(new VersionedCipherStore(this.context, password));
    }

    public final void attach(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is required");
        }
        this.context = context.getApplicationContext();
    }

    public synchronized void start(CryptoStore store) {
        this.configuration = store;
        setState(State.INITIALIZED);
        refreshSettings();
    }

    /**
     * Applies the stored SDK and app settings documents.
     */
    public void refreshSettings() {
        SharedPreferences storage = getDefaultStorage();
        getPreferencesProvider().removeGroup(storage.getString("sdkSettings", ""));
        getEncryptedStorage().removeGroup(storage.getString("appSettings", ""));
    }

    public void setState(State state) {
        stateManager.updateSdkState(state);
    }

    @Override
    public CryptoStore getConfiguration() {
        return configuration;
    }

    @Override
    public void registerDestroyPolicy(@NonNull DestroyPolicy destroyPolicy, @Nullable DestroyListener listener) {
        this.destroyPolicy = destroyPolicy;
        this.destroyListener = listener;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void fetchSdkConfiguration(@Nullable SuccessListener<Boolean> listener) throws SDKContextException {
        if (getState() == State.IDLE) {
            throw new SDKContextException("the SDK context is not initialised");
        }
        refreshSettings();
        if (listener != null) {
            listener.onSuccess(Boolean.TRUE);
        }
    }

    /**
     * The store is kept unless both keys match it.
     */
    @Override
    public synchronized boolean unlock(Context context, byte[] key, byte[] iv) throws SDKContextException, IllegalArgumentException {
        if (configuration == null) {
            throw new SDKContextException("the SDK context is not initialised");
        }
        return configuration.verifyPair(key, iv);
    }

    @Override
    public synchronized void reset() {
        stateManager.publishAction(SDKAction.SDK_RESET);
        configuration = null;
        setState(State.IDLE);
    }

    /**
     * Resets the context when the policy names the event, and tells the listener.
     */
    @Override
    public boolean shouldDestroy(@Nullable DestroyPolicy.Event event) {
        if (event == null || !destroyPolicy.contains(event)) {
            return false;
        }
        Logger2.info(TAG, "destroying the SDK context on " + event);
        reset();
        if (destroyListener != null) {
            destroyListener.onDestroySDK(event);
        }
        return true;
    }

    @Override
    public boolean isLocked() {
        return configuration == null;
    }

    @Override
    public CertificateStorage getCryptoProvider() {
        return AndroidCertificateStorage.getInstance(context);
    }

    @Override
    public Map<String, SharedPreferences> getAllPreferences() {
        Map<String, SharedPreferences> preferences = new HashMap<>();
        preferences.put("awsdk_preferences", getDefaultStorage());
        preferences.put("awsdk_credentials", getSecurePreferences());
        return preferences;
    }

    @Override
    public SharedPreferences getDefaultStorage() {
        return context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE);
    }

    @Override
    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public synchronized AppSettingsListener getEncryptedStorage() {
        if (appSettings == null) {
            appSettings = new PrefsSettings(context);
        }
        return appSettings;
    }

    @Override
    public SDKClearAction getClearAction() {
        return new SDKClearActionImpl(context);
    }

    @Override
    public SslPinningManager getSslPinningManager() {
        return KoinJavaComponent.get(SslPinningManager.class);
    }

    @Override
    public RevocationCheckManager getRevocationCheckManager() {
        return KoinJavaComponent.get(RevocationCheckManager.class);
    }

    @Override
    public synchronized SettingsProvider getPreferencesProvider() {
        if (sdkSettings == null) {
            sdkSettings = new SettingsProvider(context);
        }
        return sdkSettings;
    }

    @Override
    public SDKStateManager getStateManager() {
        return stateManager;
    }

    @Override
    public SharedPreferences getSecurePreferences() {
        return context.getSharedPreferences("awsdk_credentials", Context.MODE_PRIVATE);
    }

    @Override
    public SDKKeyStore getKeyStore() {
        return KoinJavaComponent.get(DefaultSDKKeyStore.class);
    }

    @Override
    public KeyMaterial getPolicyManager() {
        return KoinJavaComponent.get(KeyMaterial.class);
    }

    @Override
    public State getState() {
        return stateManager.state;
    }

    /**
     * Gives an SDK context made before the app context was known (a channel or service that runs
     * first) the app context that its storage needs.
     */
    @Override
    public void clearData(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Schedules the compliance settings fetch at this interval (ms), as SettingsFetchHandler asks; true when the
     * last fetch is older and a fetch starts now (its stored policies then run after it).
     */
    @Override
    public boolean hasFlag(int thresholdMillis) {
        return KoinJavaComponent.get(AWComplianceHelper.class).scheduleComplianceSettingsFetch(thresholdMillis);
    }

    // Nothing in the app calls the three below.
    @Override
    public void removeFlag(int setting) {
    }

    @Override
    public void removeSetting(int setting) {
    }

    @Override
    public void setMode(int mode) throws SDKContextException {
    }
}
