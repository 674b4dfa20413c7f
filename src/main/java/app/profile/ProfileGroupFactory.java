/*
 * Turns a profile type string, together with its ID, version and raw data, into a profile group
 * object by testing the type against a fixed sequence of known names and building the first class
 * that matches. Most tests compare case-insensitively, so differently cased spellings of a name
 * resolve alike, but the per-app prefix test is case-sensitive. The ID, version and data are
 * passed unchanged to the chosen constructor, which does any parsing of the data.
 * ProfileRepository calls the factory that the application client supplies; when that factory is
 * this class, its result, null included, goes back to the repository's callers unchanged.
 */
package app.profile;

import com.lanrilor.agent.profile.group.AppWrapperProxyProfileGroup;
import com.lanrilor.agent.profile.group.appwrapnsdk.AppWrapperAndSDKAppTunnelingPolicyProfileGroup;
import com.lanrilor.agent.profile.group.google.mdm.AEGlobalProxyProfileGroup;
import com.lanrilor.agent.profile.group.google.mdm.AEScepCertificateProfileGroup;

import app.migration.AgentSettingsProfile;
import app.migration.AuthenticationProfile;
import app.migration.CertificateProfile;
import app.migration.RestrictionProfileGroup;
import app.migration.RestrictionsProfile;
import app.migration.SdkAuthenticationProfileGroup;
import app.migration.ServerMigrationProfileGroup;
import app.migration.VpnProfileGroup;
import app.migration.WifiProfile;
import appwrapper.profile.BrandingProfileGroup;
import appwrapper.profile.CertificatesProfileGroup;
import appwrapper.profile.CompromisedPoliciesProfileGroup;
import appwrapper.profile.CredentialsProfileGroup;
import appwrapper.profile.CustomSettingsProfileGroup;
import appwrapper.profile.NetworkAccessProfileGroup;
import appwrapper.profile.OfflineAccessProfileGroup;
import appwrapper.profile.PasscodeProfileGroup;
import appwrapper.profile.RestrictionsProfileGroup;
import app.profile.afw.AfwRestrictionProfileGroup;
import app.profile.afw.AppComplianceProfileGroup;
import app.profile.afw.AppPasswordPolicyGroup;
import app.profile.afw.AppRestrictionProfileGroup;
import app.profile.afw.CertificateProfileGroup;
import app.profile.afw.CustomMessagingProfileGroup;
import app.profile.afw.DevicePasswordPolicyGroup;
import app.profile.afw.KioskProfileGroup;
import app.profile.afw.PermissionProfileGroup;
import app.profile.afw.SystemUpdatePolicyProfileGroup;
import app.profile.afw.TunnelVpnProfileGroup;
import app.profile.afw.WifiProfileGroup;
import app.profile.datetime.AeDateTimeProfileGroup;
import app.profile2.ProfileGroup;

/**
 * Creates the profile group matching a profile type; returns null for unknown types.
 */
public class ProfileGroupFactory implements ProfileObserver
{
    /**
     * Tests run top to bottom and the first match returns, so order matters only where two tests
     * could accept the same string. A null type fails with NullPointerException at the first
     * comparison, before any class is built.
     */
    @Override
    public ProfileGroup createProfileGroup(String type, String profileID, int version, String data)
    {
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.passwordpolicy"))
        {
            return new DevicePasswordPolicyGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.apppasswordpolicy"))
        {
            return new AppPasswordPolicyGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.restrictions"))
        {
            return new AfwRestrictionProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.systemupdatepolicy"))
        {
            return new SystemUpdatePolicyProfileGroup(profileID, version, data);
        }
        // Unlike its neighbours, this prefix test is case-sensitive, and the whole type, app
        // suffix included, goes to the constructor. For the prefix followed by "x", the group
        // receives the full string. The trailing colon keeps the ".galrezo.application" type below
        // out of this branch. An upper-case "APP:" variant does not match here and falls through
        // to the remaining tests.
        if (type.startsWith("com.lanrilor.android.galrezo.app:"))
        {
            return new AppRestrictionProfileGroup(type, profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.agent.settings"))
        {
            return new AgentSettingsProfile(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.certificate"))
        {
            return new CertificateProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.application"))
        {
            return new AppComplianceProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.wifi"))
        {
            return new WifiProfileGroup(profileID, version, data);
        }
        // Close to the ".galrezo.certificate" type above but without the "galrezo"
        // segment; the two map to different group classes.
        if (type.equalsIgnoreCase("com.lanrilor.android.certificate"))
        {
            // This class is fully qualified because app.profile.afw.CertificateProfileGroup is
            // already imported under the same simple name.
            return new app.migration.CertificateProfileGroup(profileID, version, data);
        }
        // The V2 names from here on have no dotted prefix, and case-insensitive matching lets any
        // capitalisation of them resolve here.
        if (type.equalsIgnoreCase("AppTunnelingPoliciesV2"))
        {
            return new AppWrapperAndSDKAppTunnelingPolicyProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("BrandingSettingsV2"))
        {
            return new BrandingProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("CredentialsSettingsV2"))
        {
            return new CredentialsProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("CertificatesV2"))
        {
            return new CertificatesProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("CompromisedPoliciesV2"))
        {
            return new CompromisedPoliciesProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("CustomSettingsV2"))
        {
            return new CustomSettingsProfileGroup(profileID, version, data);
        }
        // DataLossPreventionV2 maps to the appwrapper RestrictionsProfileGroup, not to a class
        // named after data loss.
        if (type.equalsIgnoreCase("DataLossPreventionV2"))
        {
            return new RestrictionsProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("NetworkAccessV2"))
        {
            return new NetworkAccessProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("OfflineAccessPoliciesV2"))
        {
            return new OfflineAccessProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("PasscodePoliciesV2"))
        {
            return new PasscodeProfileGroup(profileID, version, data);
        }
        // authenticationSettings and restrictionSettings below are camel-case names with no
        // prefix, and they are matched case-insensitively like the rest.
        if (type.equalsIgnoreCase("authenticationSettings"))
        {
            return new AuthenticationProfile(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.appwrap.certificate"))
        {
            return new CertificateProfile(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.appwrap.sslproxy"))
        {
            return new AppWrapperProxyProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("restrictionSettings"))
        {
            return new RestrictionProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.appwrap.vpn"))
        {
            return new VpnProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.sdk.authentication"))
        {
            return new SdkAuthenticationProfileGroup(profileID, version, data);
        }
        // The ".sdk.restrictions" type builds RestrictionsProfile from app.migration. That class
        // is distinct from the RestrictionProfileGroup built for restrictionSettings and from the
        // appwrapper RestrictionsProfileGroup.
        if (type.equalsIgnoreCase("com.lanrilor.android.sdk.restrictions"))
        {
            return new RestrictionsProfile(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.tunnel"))
        {
            return new TunnelVpnProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.custommessaging"))
        {
            return new CustomMessagingProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.permissions"))
        {
          return new PermissionProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.kiosk"))
        {
          return new KioskProfileGroup(profileID, version, data);
        }
        // Plain ".wifi" builds WifiProfile, while ".galrezo.wifi" above builds
        // WifiProfileGroup.
        if (type.equalsIgnoreCase("com.lanrilor.android.wifi"))
        {
          return new WifiProfile(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.proxy"))
        {
          return new AEGlobalProxyProfileGroup(profileID, version, data);
        }
        if (type.equalsIgnoreCase("com.lanrilor.android.galrezo.scep"))
        {
          return new AEScepCertificateProfileGroup(profileID, version, data);
        }
        // The expected type is read from the ServerMigrationProfileGroup companion each time this
        // line runs, not written here. If that value is null, equalsIgnoreCase yields false and
        // the test is skipped.
        if (type.equalsIgnoreCase(ServerMigrationProfileGroup.Companion.getMigrationPackage()))
        {
          return new ServerMigrationProfileGroup(profileID, version, data);
        }
        // This uses the constant-first form, although type is already known to be non-null here
        // because every earlier test dereferenced it.
        if ("com.lanrilor.android.galrezo.datetime".equalsIgnoreCase(type))
        {
          return new AeDateTimeProfileGroup(profileID, version, data);
        }

        // Reached for any type not matched above, including an empty string, so callers get null
        // and no group is built.
        return null;
    }
}
