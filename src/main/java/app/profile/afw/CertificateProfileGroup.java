/*
 * Certificate profile group for its fixed type. Its static lookup scans every stored group of that
 * type for one whose group UUID equals the given string, and returns that group or null.
 */
package app.profile.afw;

import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import java.util.List;

public class CertificateProfileGroup extends app.migration.CertificateProfileGroup {

    public CertificateProfileGroup(String description, int status, String name)
    {
        super("GoogleCertificate", "com.lanrilor.android.galrezo.certificate",  description,  status,  name);
    }

    @Override
    public boolean canInstall() {
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }


    public static app.migration.CertificateProfileGroup getCertByUuid(String certUUID) {

        String type = "com.lanrilor.android.galrezo.certificate";
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        app.migration.CertificateProfileGroup certProfileGroup = null;
        List<ProfileGroup> profileGroups = adapter.getProfilesOfType(type);
        try {
            // A null or empty argument skips the scan and returns null. Stored groups with a null
            // or empty UUID are skipped.
            if (certUUID != null && certUUID.length() != 0) {
                for (ProfileGroup profileGroup : profileGroups) {
                    String profileCertUUID = profileGroup.getGroupUuid();
                    if (profileCertUUID != null && profileCertUUID.length() != 0) {
                        // contentEquals is an exact, case-sensitive match, and the break keeps the
                        // first matching group in list order.
                        if (profileCertUUID.contentEquals(certUUID)) {
                            // This cast relies on every stored group of this type being a
                            // app.migration.CertificateProfileGroup.
                            certProfileGroup = (app.migration.CertificateProfileGroup) profileGroup;
                            break;
                        }
                    } else {
                        Logger2.info("getCertByUUID: cert group UUID in profile is null or empty.  Skipping group.");
                    }
                }
            } else {
                Logger2.info("getCertByUUID: certUUID parameter is null or empty.");
            }

        } catch (Exception e) {
            // Exceptions inside the scan are logged and null is returned, since the assignment is
            // the last step before the break. The stored-group lookup sits outside the try, so its
            // failures propagate.
            Logger2.error("An unexcpected exception occurred while getting cert by UUID: " + e.getMessage(), e);
        }

        return certProfileGroup;
    }
}
