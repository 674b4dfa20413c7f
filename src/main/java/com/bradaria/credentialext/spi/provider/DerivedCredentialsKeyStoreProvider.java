/*
 * Registers three key store types (signature, encryption and authentication) that share one weakly
 * held Android context. It also asks a content provider whether the key store is configured and
 * what its password is. setContext must run before any key store class is instantiated or either
 * query is made, because each reads contextRef. While contextRef is unset, or once the context has
 * been collected, they get null instead of a context.
 */
package com.bradaria.credentialext.spi.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.res.strings.StringResources;
import app.credential.core.security.keystore.BaseKeyStore;

import com.bradaria.credentialext.KeyStoreType;

import java.lang.ref.WeakReference;
import java.security.Provider;

public class DerivedCredentialsKeyStoreProvider extends Provider {

    /**
     * Held weakly, so it yields the context only while something else keeps that context
     * reachable.
     */
    public static WeakReference<Context> contextRef;

    public DerivedCredentialsKeyStoreProvider() {
        super("BradaRiaKeyStore", 1.0, "BradaRia KeyStore");

        put("KeyStore.BradaRiaDerivedCredentialSignature", SignatureKeyStore.class.getName());
        put("KeyStore.BradaRiaDerivedCredentialEncryption", EncryptionKeyStore.class.getName());
        put("KeyStore.BradaRiaDerivedCredentialAuthentication", AuthenticationKeyStore.class.getName());
    }

    /**
     * Replaces any earlier reference; key stores and queries made afterwards all use this context.
     */
    public static void setContext(@NonNull final Context context) {
        DerivedCredentialsKeyStoreProvider.contextRef = new WeakReference<>(context);
    }

    public static WeakReference getContextRef() {
        return DerivedCredentialsKeyStoreProvider.contextRef;
    }

    public static class SignatureKeyStore extends BaseKeyStore {
        public SignatureKeyStore() {
            super((Context) getContextRef().get(), KeyStoreType.SIGNATURE);
        }
    }

    public static class EncryptionKeyStore extends BaseKeyStore {
        public EncryptionKeyStore() {
            super((Context) getContextRef().get(), KeyStoreType.ENCRYPTION);
        }
    }

    public static class AuthenticationKeyStore extends BaseKeyStore {
        public AuthenticationKeyStore() {
            super((Context) getContextRef().get(), KeyStoreType.AUTHENTICATION);
        }
    }

    public static Uri.Builder buildConfiguredUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(((Context) contextRef.get()).getString(StringResources.credential_provider_authorities))
                .appendEncodedPath("keystore_configured");
    }

    public static Uri.Builder buildKeyStorePasswordUri() {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .authority(((Context) contextRef.get()).getString(StringResources.credential_provider_authorities))
                .appendEncodedPath("key_store_pwd");
    }

    public boolean isConfigured() {
        boolean isConfigured = false;
        // Queries with no projection or selection and reads the count from the first column of the
        // first row.
        Cursor cursor = contextRef.get().getContentResolver().query(buildConfiguredUri().build(), null, null, null, null);
        int configs = 0;

        // A null cursor, which ContentResolver returns when no provider serves the URI, also
        // leaves configs at zero.
        if (cursor != null) {
            // An empty cursor leaves configs at zero.
            if (cursor.moveToFirst()) {
                configs = cursor.getInt(0);
            }
            cursor.close();
        }

        // Any positive count, such as 1 or 3, means configured; zero or a negative value does not.
        if (configs > 0) {
            isConfigured = true;
        }

        return isConfigured;
    }

    public String getKeyStorePassword() {
        String password = "";
        Cursor cursor = contextRef.get().getContentResolver().query(buildKeyStorePasswordUri().build(), null, null, null, null);

        if (cursor != null) {
            // As in isConfigured, an empty cursor leaves the password empty.
            if (cursor.moveToFirst()) {
                password = cursor.getString(0);
            }
            cursor.close();
        }

        return password;
    }
}
