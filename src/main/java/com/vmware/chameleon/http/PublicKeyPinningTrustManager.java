/*
 * Accepts a server's TLS chain only when the SHA-256 digest of one chosen certificate's public key
 * equals one of a fixed set of pins. The constructor Base64-decodes the pins once.
 * checkServerTrusted takes the certificate at pinIndex, hashes its encoded public key and compares
 * the result byte for byte with each pin, throwing CertificateException when none match.
 */
package com.vmware.chameleon.http;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public final class PublicKeyPinningTrustManager implements X509TrustManager {

    /**
     * Position in the presented chain of the certificate to hash, where 0 is the peer's own
     * certificate.
     */
    public final int pinIndex;
    public final List<byte[]> pins;

    public PublicKeyPinningTrustManager(String[] base64EncodedPins, int pinIndex) {
        this.pinIndex = pinIndex;
        List<byte[]> decodedPins = new ArrayList<>(base64EncodedPins.length);
        for (String encodedPin : base64EncodedPins) {
            decodedPins.add(Base64.decode(encodedPin, Base64.NO_WRAP));
        }
        this.pins = decodedPins;
    }

    /**
     * Returns the live list rather than a copy, so caller changes affect later checks.
     */
    public final List<byte[]> getPins() {
        return pins;
    }

    @SuppressLint("TrustAllX509TrustManager")
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // client certificates are not checked
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (chain == null) {
            return;
        }
        // A pinIndex past the end of the chain throws ArrayIndexOutOfBoundsException.
        X509Certificate cert = chain[pinIndex];
        byte[] certHash;
        try {
            certHash = MessageDigest.getInstance("SHA-256").digest(cert.getPublicKey().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            // The checked exception escapes unwrapped, even though this method cannot declare it.
            throw rethrow(e);
        }
        for (byte[] pin : pins) {
            if (Arrays.equals(certHash, pin)) {
                return;
            }
        }
        throw new CertificateException("certificate does not match any pins");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
