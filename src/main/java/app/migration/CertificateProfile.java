/*
 * Marks stored certificate groups installed and gives access to a certificate group's data through
 * CertificateDefinitionAnchorApp. Applying does no certificate work of its own: it sets every
 * stored group of this type to status 1 and returns true.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;

import java.util.Iterator;
import java.util.List;

public class CertificateProfile extends ProfileGroup {

    /**
     * A new CertificateDefinitionAnchorApp is built on each call, and its certificate string is
     * returned.
     */
    public static String getCertificateString(CertificateProfile p) {
        return new CertificateDefinitionAnchorApp(p).getCertificateString();
    }

    public static String getCertificatePassword(CertificateProfile p) {
        // A null profile gives null here, while getCertificateString has no such guard.
        if (p != null) {
            return new CertificateDefinitionAnchorApp(p).getPassword();
        }
        return null;
    }

    /**
     * The no-argument form sets only title and type; the other also passes name, status and uuid.
     */
    public CertificateProfile() {
        super("Certificate", "com.lanrilor.android.appwrap.certificate");
    }

    public CertificateProfile(final String groupName, final int groupStatus, final String groupUuid) {
        super("Certificate", "com.lanrilor.android.appwrap.certificate", groupName, groupStatus, groupUuid);
    }

    @Override
    public boolean isApplicable() {
        // set the status of every certificate group to 1
        ProfileDbAdapter dbAdapter = ProfileDbAdapter.getInstance();
        // Uses the same type string as the constructors; an empty list changes nothing, and the
        // method still returns true.
        List<ProfileGroup> profileList = dbAdapter.getProfilesOfType("com.lanrilor.android.appwrap.certificate");

        for (Iterator<ProfileGroup> certProfileList = profileList.iterator(); certProfileList.hasNext(); ) {
            ProfileGroup profGroup = certProfileList.next();

            dbAdapter.setGroupStatus(profGroup.getGroupUuid(), 1);
        }
        return true;
    }


    @Override
    public boolean isRemovable() {
        return true;
    }


    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.certificates_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.certificates_profile_description);
    }

    @Override
    public boolean conflictsWith(ProfileGroup group) {
        return conflictsWithGroup(group);
    }

    /**
     * Every group counts as a duplicate, without the argument being read.
     */
    @Override
    public boolean isDuplicateOf(ProfileGroup group) {
        return true;
    }

}//class
