/*
 * Lazily sets up the shared crypto store. getInstance loads the OpenSSL library first, then takes
 * the store from the SDK context's configuration and keeps it in instance for later calls.
 */
package app.client.impl;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import app.crypto.CryptoStore;
import app.crypto.openssl.OpenSslCrypto;
import app.sdk.context.SdkContextHolder;

/**
 * Gives access to the crypto store held by the SDK context (static members only; never instantiated).
 */
public abstract class OpenSslProvider extends CryptoStore {

    public static CryptoStore createManager(final Context context) {
        // The store returned is the configuration held by the current SDK context.
        return SdkContextHolder.getContext().getConfiguration();
    }

    public static void loadOpenSsl(Context context) {
        try {
            OpenSslCrypto.getInstance(context);
        } catch (OpenSSLLoadException e) {
            // A load failure is rethrown as an unchecked exception, so getInstance fails before
            // instance is replaced.
            throw new RuntimeException(e);
        }
    }

    public static synchronized CryptoStore getInstance() {
        final AfwApp appContext = AfwApp.getAppContext();
        // Loads and replaces the store when nothing is cached yet or hasIdentifier is false for
        // the app context. Being synchronized stops two threads from doing this at the same time.
        if (!hasIdentifier(appContext) || instance == null) {
            // OpenSSL must be loaded before the store is fetched.
            OpenSslProvider.loadOpenSsl(appContext);
            instance = OpenSslProvider.createManager(appContext);
        }
        return instance;
    }

    protected OpenSslProvider() {
        super(null);
    }
}
