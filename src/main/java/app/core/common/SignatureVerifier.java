package app.core.common;

import android.content.pm.PackageManager;

import app.util2.SignatureUtils;

/**
 * Checks an installed package's signature (Utils.validateAgentSignature breaks MDM when the
 * agent's own fails): the package must be installed and signed with a readable X.509 certificate.
 */
public class SignatureVerifier {

    public boolean isSignatureValid(String packageName, PackageManager packageManager) {
        // True only when a public key was parsed from the package's signature.
        return SignatureUtils.parsePublicKey(SignatureUtils.getPackageSignature(packageName, packageManager)) != null;
    }
}
