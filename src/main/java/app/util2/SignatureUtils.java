package app.util2;

import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public final class SignatureUtils {
    /**
     * Compares the DER encoding of the public keys, not the whole certificates, so a reissued
     * certificate with the same key still matches. Entries that fail to parse are skipped, and a
     * null or unparsable signature always gives false.
     */
    public static boolean hasMatchingKey(byte[] signature, String[] appKeysArray) {
        PublicKey parsePublicKey = parsePublicKey(signature);
        if (parsePublicKey != null) {
            for (String appKey : appKeysArray) {
                PublicKey parsePublicKey2 = parsePublicKey(Base64.decode(appKey, Base64.DEFAULT));
                if (parsePublicKey2 != null && Arrays.equals(parsePublicKey2.getEncoded(), parsePublicKey.getEncoded())) {
                    Log.d("LanriLorSDK", "AppPermissionUtility appKey match");
                    return true;
                }
            }
        }
        return false;
    }

    public static byte[] getPackageSignature(String packageName, PackageManager packageManager) {
        if (packageName != null && packageName.length() != 0) {
            if (packageManager == null) {
                return null;
            }
            try {
                // Only the first signer is used. A missing package,
                // or one with no signatures, ends in the catch and returns null.
                return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            } catch (Exception e) {
                Log.d("LanriLorSDK", "AppPermissionUtility Certificate info extraction issue " + e.toString(), e);
                return null;
            }
        }
        return null;
    }

    public static PublicKey parsePublicKey(byte[] certificateBytes) {
        if (certificateBytes == null) {
            return null;
        }
        try {
            // Expects DER or PEM X.509 certificate bytes; any parse failure returns null and does
            // not throw.
            return CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(certificateBytes)).getPublicKey();
        } catch (Exception e) {
            Log.d("LanriLorSDK", "AppPermissionUtility Certificate converting public key issue " + e.toString(), e);
            return null;
        }
    }
}
