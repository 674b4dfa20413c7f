package com.lanrilor.sdk.context;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.storage.SDKKeyStore;

import app.settings2.SuccessListener;
import app.solleno.SslPinningManager;
import app.crypto.CryptoStore;
import app.revocation.RevocationCheckManager;
import app.sdk.context.KeyMaterial;
import app.sdk.lifecycle.DestroyListener;
import app.tls.keys.CertificateStorage;
import app.sdk.settings.SettingsProvider;
import app.sdk.settings.AppSettingsListener;

import java.util.Map;

/**
 * This defines a base class for a SDK context
 */
public abstract class SDKContext {


    /**
     * Contains a list of possible error codes of this SDK.
     */
    public enum ErrorCode {
        /**
         * Error code for SDK initialization failure.
         */
        INITIALIZATION_FAILED,
        /**
         * Error code for sdk configuration fetch failure
         */
        SDK_CONFIGURATION_FETCH_FAILED,
        /**
         * Error code for a failure to start the proxy
         */
        START_PROXY_FAILED,
        /**
         * Error code for MAG certificate fetch failure
         */
        MAG_CERT_FETCH_FAILED,
        /**
         * Error code SDK manager initialization failure
         */
        SDK_MANAGER_INIT_FAILED,
        /**
         * Error code application configuration fetch failure
         */
        APP_CONFIGURATION_FETCH_FAILED

    }

    /**
     * The states for SDK Context
     */
    public enum State {
        /**
         * SDK idle state
         */
        IDLE(1),
        /**
         * SDK Initialized state
         */
        INITIALIZED(2),
        /**
         * SDK Configured State
         */
        @Deprecated
        CONFIGURED(3);

        /**
         * The numbers follow declaration order: IDLE 1, INITIALIZED 2, CONFIGURED 3. The field is
         * public and mutable, so any code can change it.
         */
        public int value;

        /**
         * Each constant passes its own number here.
         */
        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Listener for SDK State
         */
        public interface Listener {
            /**
             * ON state change
             *
             * @param state the state
             */
            void onStateChanged(State state);
        }
    }

    /**
     * Initializes the SDK context with the Android context.
     *
     * @param context the platform context in which this is being initialized
     */
    public abstract void initialize(final Context context) throws IllegalArgumentException;

    /**
     * Initialize with pre-existing config
     *
     * @param context the platform context in which this is being initialized
     * @param store   the crypto store for this session
     */
    public abstract void initializeWithConfig(final Context context, CryptoStore store) throws IllegalArgumentException;

    /**
     * This retrieves a reference to the configuration.
     *
     * @return a reference to the configuration.
     */
    public abstract CryptoStore getConfiguration();

    /**
     * To start the SDK Context using key data.
     *
     * @param context  the platform context
     * @param password the key data used to start the context
     */
    public abstract void startWithKeyData(final Context context, final byte[] password) throws SDKContextException, IllegalArgumentException;

    /**
     * Registers the policy under which the SDK context is destroyed.
     *
     * @param destroyPolicy the policy for SDK context destroy
     * @param listener      the callback to communicate events
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract void registerDestroyPolicy(@NonNull final DestroyPolicy destroyPolicy, @Nullable final DestroyListener listener);

    /**
     * This retrieves a SDK context object
     *
     * @return the SDK context, for initializing with context information
     */
    public abstract Context getContext();

    /**
     * Fetches the latest SDK Configuration.
     *
     * @param listener the callback to communicate events
     */
    public abstract void fetchSdkConfiguration(@Nullable SuccessListener<Boolean> listener) throws SDKContextException;


    /**
     * Unlocks the SDK context.
     *
     * @param context the platform context in which this is being unlocked
     * @param key     the key
     * @param iv      the initialization vector
     * @return true if unlocked successfully
     */
    public abstract boolean unlock(final Context context, final byte[] key, final byte[] iv) throws SDKContextException, IllegalArgumentException;


    /**
     * Resets the SDK context.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract void reset();

    /**
     * Returns whether the SDK context should be destroyed for the given event.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract boolean shouldDestroy(@Nullable final DestroyPolicy.Event event);

    /**
     * isLocked checks whether or not the SDK is locked
     *
     * @return true if it is locked, else false
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract boolean isLocked();

    /**
     * this method will determine if the SDK is in Development mode.
     *
     * @return true if in development mode; otherwise false
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public boolean isDevelopment() {
        // The default is false. Subclasses override this to report development mode.
        return false;
    }

    /**
     * Retrieve the certificate crypto provider.
     *
     * @return the certificate crypto provider
     */
    public abstract CertificateStorage getCryptoProvider();


    /**
     * Returns all shared preferences used by the SDK.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract Map<String, SharedPreferences> getAllPreferences();

    /**
     * This retrieves the default storage.
     *
     * @return the {@link SharedPreferences} for default storage
     */
    public abstract SharedPreferences getDefaultStorage();

    /**
     * This retrieves the default preferences.
     *
     * @return the {@link SharedPreferences} for default preferences
     */
    public abstract SharedPreferences getDefaultPreferences();

    /**
     * This retrieves the encrypted storage.
     */
    public abstract AppSettingsListener getEncryptedStorage();

    /**
     * Returns the clear action.
     */
    public abstract SDKClearAction getClearAction();

    /**
     * Returns the SslPinningManager.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public abstract SslPinningManager getSslPinningManager();

    /**
     * Returns the RevocationCheckManager.
     */
    public abstract RevocationCheckManager getRevocationCheckManager();

    public abstract SettingsProvider getPreferencesProvider();

    /**
     * Implementations return the manager that holds State and running state and notifies their
     * listeners.
     */
    public abstract SDKStateManager getStateManager();

    public abstract SharedPreferences getSecurePreferences();


    /**
     * This returns the key store wrapper class instance.
     */
    public abstract SDKKeyStore getKeyStore();


    /**
     * The return type is KeyMaterial, even though the method is named getPolicyManager.
     */
    public abstract KeyMaterial getPolicyManager();
    public abstract State getState();
    public abstract void clearData(Context context);
    public abstract void removeSetting(int setting);
    public abstract boolean hasFlag(int setting);
    public abstract void removeFlag(int setting);
    /**
     * Implementations may reject the mode with SDKContextException.
     */
    public abstract void setMode(int mode) throws SDKContextException;


}
