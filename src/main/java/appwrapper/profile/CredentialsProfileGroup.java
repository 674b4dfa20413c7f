/*
 * Marks every stored credentials group as installed without reading its settings. Static helpers
 * build a CertificateDefinitionAnchorApp from a group to get its certificate string and password.
 * The group never reports a conflict, and its display name and description are null.
 */
package appwrapper.profile;

import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;

import java.util.Vector;

public class CredentialsProfileGroup extends ProfileGroup {
    private static final String TYPE_CERTIFICATE = "Certificate";
    private static final String CREDENTIALS_GROUP = "CredentialsSettingsV2";

    public CredentialsProfileGroup() {
        super(TYPE_CERTIFICATE, CREDENTIALS_GROUP);
    }

    /**
     * A new CertificateDefinitionAnchorApp is built from the group on each call.
     */
    public static String getCertificateString(CredentialsProfileGroup credentialsProfileGroup) {
        return new CertificateDefinitionAnchorApp(credentialsProfileGroup).getCertificateString();
    }

    public static String getCertificatePassword(CredentialsProfileGroup credentialsProfileGroup) {
        return new CertificateDefinitionAnchorApp(credentialsProfileGroup).getPassword();
    }

    @Override
    public boolean isApplicable() {
        return markInstalled(CREDENTIALS_GROUP);
    }

    public CredentialsProfileGroup(String profileIdentifier, int installStatus, String payloadUuid) {
        super(TYPE_CERTIFICATE, CREDENTIALS_GROUP, profileIdentifier, installStatus, payloadUuid);
    }

    /**
     * The parameter is used as a group type. Every stored group of that type is set to status 1,
     * including groups that already have it, and the method then returns true.
     */
    public boolean markInstalled(String profileId) {
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        Vector<ProfileGroup> profileGroups = profileDbAdapter.getProfilesOfType(profileId);
        for (ProfileGroup profileGroup : profileGroups) {
            profileDbAdapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
        }
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return false;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        return true;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public CharSequence getDisplayName() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
