/*
 * Declares the certificate operations a client supplies for profile groups: install status,
 * emptiness check and push. Removal is built on push. A CertificateProfileGroup whose certificate
 * is also in another group is refused with false and a log line, and any other group goes to
 * pushCertificate.
 */
package app.client.api;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.util2.Logger2;
import app.profile2.ProfileGroup;
import app.migration.CertificateProfileGroup;

import java.util.List;

public abstract class AbstractCertificateManager {

    public abstract int resolveInstallStatus(ProfileGroup pg, CertificateDefinitionAnchorApp certificate);

    public abstract boolean isEmpty(List<ProfileGroup> pgs);
    public abstract boolean pushCertificate(ProfileGroup pg, CertificateDefinitionAnchorApp certificate);

    public boolean removeCertificate(ProfileGroup pg, CertificateDefinitionAnchorApp certificate) {
        if (pg instanceof CertificateProfileGroup && CertificateProfileGroup.isDuplicateInOtherGroup((CertificateProfileGroup) pg)) {
            Logger2.verbose("AbstractCertificateManager", "removeCertificate: same cert exists in other PG");
            return false;
        }
        return pushCertificate(pg, certificate);
    }
}
