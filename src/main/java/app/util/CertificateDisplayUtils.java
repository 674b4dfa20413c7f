package app.util;

import com.lanrilor.bizlib.model.CertificateDefinition;

/**
 * Which certificates the profile list leaves out.
 */
public final class CertificateDisplayUtils {

    private CertificateDisplayUtils() {
    }

    /**
     * A certificate that the console marks as not installable ("CertificateInstallable" false) is
     * one the user can't act on, so it isn't shown.
     */
    public static boolean isHiddenCertificate(CertificateDefinition definition) {
        return definition != null && !definition.isCertificateInstallable();
    }
}
