/*
 * Registers a signature, a cipher and two key store services under one JCA provider. Each service
 * is a nested class whose constructor passes the Android context and password from the static
 * config to its base class. These values are read when the framework instantiates a service, not
 * when the provider is built. So config must be assigned before any service is requested; while
 * config is still null, each constructor throws NullPointerException.
 */
package com.bradaria.credentialext.spi.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import app.credential.core.security.keystore.CipherKeyStore;
import app.credential.core.security.keystore.KeyStoreSpiWrapper;
import app.credential.core.security.keystore.SignatureCredentials;
import app.credential.core.security.signature.SignatureSpiBase;

import crypto.cipher.CredentialsCipherSpi;

import java.security.Provider;

public class BradaRiaSecurityProvider extends Provider {

    /**
     * Shared by all four service classes and read on every instantiation, so changing it affects
     * only services created afterwards.
     */
    public static SecurityConfig config;

    public interface SecurityConfig {
        @NonNull Context getContext();
        @NonNull String getPassword();
    }

    public BradaRiaSecurityProvider() {
        super("BradaRiaSecurityProvider", 1.0, "BradaRia Security");

        // The JCA framework looks these class names up and instantiates them reflectively, so each
        // needs a public no-argument constructor.
        put("Signature.BradaRiaDerivedCredentials", DerivedSignature.class.getName());
        put("Cipher.BradaRiaDerivedCredentials", DerivedCipher.class.getName());
        put("KeyStore.BradaRiaDerivedCredentialsSignature", KeyStoreSignature.class.getName());
        put("KeyStore.BradaRiaDerivedCredentialsCipher", KeyStoreCipher.class.getName());
    }

    public static SecurityConfig getConfig() {
        return config;
    }

    public static class DerivedSignature extends SignatureSpiBase {
        public DerivedSignature() {
            super(BradaRiaSecurityProvider.getConfig().getContext(),
                    BradaRiaSecurityProvider.getConfig().getPassword());
        }
    }

    public static class DerivedCipher extends CredentialsCipherSpi {
        public DerivedCipher() {
            super(BradaRiaSecurityProvider.getConfig().getContext(),
                    BradaRiaSecurityProvider.getConfig().getPassword());
        }
    }

    public static class KeyStoreSignature extends KeyStoreSpiWrapper {
        public KeyStoreSignature() {
            super(new SignatureCredentials(BradaRiaSecurityProvider.getConfig().getContext(),
                    BradaRiaSecurityProvider.getConfig().getPassword()));
        }
    }

    public static class KeyStoreCipher extends KeyStoreSpiWrapper {
        public KeyStoreCipher() {
            super(new CipherKeyStore(BradaRiaSecurityProvider.getConfig().getContext(),
                    BradaRiaSecurityProvider.getConfig().getPassword()));
        }
    }
}
