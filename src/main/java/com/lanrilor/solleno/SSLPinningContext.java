package com.lanrilor.solleno;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d.a.i.store.CertPinRepository;
import d.a.i.net.ServerAddress;

import java.security.cert.X509Certificate;

/**
 * Callbacks and data sources used for SSL pinning.
 */
@Keep
public interface SSLPinningContext {
    /**
     * Called on the main thread when a pinned request fails; cert may be null.
     */
    @MainThread
    void onSSLPinningRequestFailure(@NonNull final String host, @Nullable final X509Certificate cert);

    /**
     * @param host The host whose certificate failed validation
     * @param cert The certificate that was presented, or null
     */
    @MainThread
    void onSSLPinningValidationFailure(@NonNull final String host, @Nullable final X509Certificate cert);

    /**
     * @return The {@link CertPinRepository} that holds the pins.
     */
    @NonNull
    CertPinRepository getRepository();

    /**
     * @return The app's HMAC key.
     */
    @NonNull
    byte[] getAppHmac();

    /**
     * @return The device services address, or null.
     */
    @Nullable
    ServerAddress getDeviceServiceUri();
}
