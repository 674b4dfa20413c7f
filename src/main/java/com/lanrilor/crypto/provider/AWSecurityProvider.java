package com.lanrilor.crypto.provider;

import android.content.Context;

import java.security.Provider;

/**
 * The app's security provider, put first in the provider list at start. Its algorithms come from
 * the OpenSSL library that the app loads natively; that library cannot be had here, so the
 * provider registers only the app's own key store (AWKeyStore, which DefaultSDKKeyStore asks for by
 * name, given the context it stores through) and every other request falls through to the
 * platform's providers.
 */
public class AWSecurityProvider extends Provider {

    public static final String NAME = "AWSecurityProvider";

    public AWSecurityProvider(Context context) {
        super(NAME, 1.0, "Security provider of " + context.getPackageName());
        // The key store gets the context before it is registered, so it is ready for the first
        // lookup by name.
        app.keystore.AWKeyStore.init(context);
        // The "KeyStore.<name>" entry points to the class, so KeyStore.getInstance("AWKeyStore")
        // finds it.
        put("KeyStore.AWKeyStore", app.keystore.AWKeyStore.class.getName());
    }
}
