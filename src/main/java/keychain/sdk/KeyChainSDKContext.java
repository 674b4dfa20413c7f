/*
 * An SDK context that makes sure OpenSSL is loaded before key data is used, and that either
 * creates or checks a crypto store when keys are unlocked. startWithKeyData and unlock both call
 * initOpenSSL before they reach any crypto. unlock installs a VersionedCipherStore when none is
 * configured, and otherwise checks the old and new keys against the existing one. After each
 * settings refresh, a user-input notification is cleared if the configuration holds data.
 */
package keychain.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;

import app.crypto.CryptoStore;
import app.crypto.VersionedCipherStore;
import app.crypto.openssl.OpenSslCrypto;
import app.pbe.NotificationSync;
import app.sdk.context.SdkContextImpl;
import app.sdk.context.SdkContextProvider;
import app.util2.Logger2;

/**
 * App specific SDK context implementation that makes sure OpenSSL is loaded before the passcode is used.
 */

public class KeyChainSDKContext extends SdkContextImpl {

    @Override
    public void initialize(Context context) throws IllegalArgumentException {
        super.initialize(context);
    }

    @Override
    public void initializeWithConfig(Context context, CryptoStore configuration) throws IllegalArgumentException {
        super.initializeWithConfig(context, configuration);
    }

    @Override
    public void startWithKeyData(Context context, byte[] keyData) throws SDKContextException, IllegalArgumentException {
        Logger2.info("KeyChainSDKContext", "init with passcode");
        if (keyData == null) {
            throw new SDKContextException("passcode is required");
        }
        initOpenSSL(context);
        super.startWithKeyData(context, keyData);
    }

    @Override
    public synchronized boolean unlock(@NonNull Context context, @NonNull byte[] oldKeyData, @NonNull byte[] newKeyData) throws SDKContextException, IllegalArgumentException {
        Logger2.info("KeyChainSDKContext", "updatePasscode");
        boolean success = false;
        initOpenSSL(context);

        final CryptoStore configuration = getConfiguration();
        if (configuration == null) {
            CryptoStore store = new VersionedCipherStore(oldKeyData, newKeyData, context);
            String config = store.encodeToBase64();
            if (!TextUtils.isEmpty(config)) {
                initializeWithConfig(context, store);
                success = true;
            }
        } else {
            success = configuration.verifyPair(oldKeyData, newKeyData);
        }
        return success;
    }

    /**
     * Loads OpenSSL only when no instance exists yet. A load failure becomes an unchecked
     * RuntimeException, which the calling methods pass on.
     */
    public final void initOpenSSL(Context context) {
        if (OpenSslCrypto.lazyInstance() == null) {
            try {
                OpenSslCrypto.getInstance(context.getApplicationContext());
            } catch (OpenSSLLoadException e) {
                throw new RuntimeException("could not load openssl", e);
            }
            Logger2.debug("KeyChainSDKContext", "SITHOpenSSL initialized");
        }
    }

    @Override
    public void refreshSettings() {
        super.refreshSettings();
        // Runs after the base refresh so it sees the refreshed configuration.
        rotateIfNeeded();
    }

    public final void rotateIfNeeded() {
        if (getConfiguration() != null && getConfiguration().hasData()) {
            NotificationSync.clearUserInputNotification(getContext());
        }
    }

    /**
     * Hands out a new context on each call.
     */
    public static class Factory implements SdkContextProvider {

        @Override
        public SDKContext getSdkContext() {
            return new KeyChainSDKContext();
        }
    }
}
