package app.util;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;

import org.xml.sax.SAXException;

import app.agent.command.PolicyCommand;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.profile2.ProfileXmlHandler;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Questions about the profiles that the console installed: which password policies are there,
 * which apps a VPN profile lets through, what a profile's XML holds.
 */
public final class ProfileUtils {

    private static final String TAG = "ProfileUtils";

    public static final String DEVICE_PASSWORD_POLICY = "com.lanrilor.android.galrezo.passwordpolicy";
    public static final String APP_PASSWORD_POLICY = "com.lanrilor.android.galrezo.apppasswordpolicy";
    public static final String CONTAINER_PASSWORD_POLICY = "com.lanrilor.android.container.passwordpolicy";

    /** Names of the settings under which a VPN profile keeps the VPN's UUID for an app. */
    public static final String[] vpnUuidKeys = {"aw_vpn_uuid", "VpnUUID"};

    private static final String VPN_WHITELIST = "vpn-whitelist";
    /** What an empty whitelist is saved as (AgentProfileSettingsBundle). */
    private static final String PLACEHOLDER_PACKAGE = "com.lanrilor.madeup.dummy.package";

    private static final String[] CERTIFICATE_PROFILES = {
            "com.lanrilor.android.certificate",
            "com.lanrilor.android.galrezo.certificate",
            "com.lanrilor.android.container.certificate",
            "com.lanrilor.android.appwrap.certificate"
    };

    private ProfileUtils() {
    }

    private static boolean hasProfileOfType(String type) {
        return !ProfileDbAdapter.getInstance().getProfilesOfType(type).isEmpty();
    }

    public static String getPasswordPolicyPackage() {
        return DEVICE_PASSWORD_POLICY;
    }

    public static List<String> getPasswordPolicyPackages() {
        return Arrays.asList(DEVICE_PASSWORD_POLICY, APP_PASSWORD_POLICY);
    }

    public static boolean isDevicePasswordProfilePresent() {
        return hasProfileOfType(DEVICE_PASSWORD_POLICY);
    }

    public static boolean isAppPasswordProfilePresent() {
        return hasProfileOfType(APP_PASSWORD_POLICY);
    }

    public static boolean isPasswordProfilePresent() {
        return isDevicePasswordProfilePresent() || isAppPasswordProfilePresent();
    }

    /** A container's password policy waits for the container to be set up. */
    public static boolean isPasswordPolicyRequired() {
        return hasProfileOfType(CONTAINER_PASSWORD_POLICY);
    }

    /** The command removes an installed profile of the given type. */
    public static boolean isProfileRemoveCommand(PolicyCommand command, String profileType) {
        if (command.type != CommandType.REMOVE_PROFILE || command.response == null) {
            return false;
        }
        for (ProfileGroup group : ProfileDbAdapter.getInstance().getProfilesOfType(profileType)) {
            String profileUuid = group.getProfileUuid();
            if (profileUuid != null && command.response.contains(profileUuid)) {
                return true;
            }
        }
        return false;
    }

    /** The profile that the XML describes, or null when it cannot be read. */
    public static Profile parseProfile(String xml) {
        ProfileXmlHandler handler = new ProfileXmlHandler(xml,
                AfwApp.getAppContext().getClient().getProfileFactory(),
                AWApp.getBizLibClientInfo().getProfileRegistry());
        try {
            handler.parse();
            return handler.getProfile();
        } catch (SAXException e) {
            Logger2.error(TAG, "could not parse the profile", e);
            return null;
        }
    }

    /** The profile (SDK settings) turns on protection against compromised devices. */
    public static boolean isCompromisedPolicyEnabled(String profileXml) {
        Profile profile = parseProfile(profileXml);
        if (profile == null) {
            return false;
        }
        for (ProfileGroup group : profile.getPayloads()) {
            for (ProfileSetting setting : group.getSettings()) {
                String name = setting.getName();
                if (("EnableCompromisedProtection".equalsIgnoreCase(name) || "CompromisedProtection".equalsIgnoreCase(name))
                        && Boolean.parseBoolean(setting.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The agent's own settings stay installed while the device is enrolled. */
    public static boolean shouldKeepAgentSettings() {
        return ConfigurationManager.getInstance().isDeviceEnrolled();
    }

    /** The packages that the VPN profile lets bypass the VPN; a list that callers may change. */
    public static List<String> getVpnWhitelistApps(ProfileGroup vpnGroup) {
        List<String> apps = new ArrayList<>();
        if (vpnGroup == null) {
            return apps;
        }
        for (ProfileSetting setting : vpnGroup.getSettings()) {
            if (VPN_WHITELIST.equals(setting.getType()) && setting.getValue() != null) {
                for (String packageName : setting.getValue().split(",")) {
                    String name = packageName.trim();
                    if (!name.isEmpty() && !PLACEHOLDER_PACKAGE.equals(name) && !apps.contains(name)) {
                        apps.add(name);
                    }
                }
            }
        }
        return apps;
    }

    /** A certificate profile installed the certificate (rather than an app or a user). */
    public static boolean hasCredentialStorageProfileGroup(CertificateDefinitionAnchorApp definition) {
        String uuid = definition.getUuid();
        if (uuid == null) {
            return false;
        }
        ProfileGroup group = ProfileDbAdapter.getInstance().getProfile(uuid);
        return group != null && Arrays.asList(CERTIFICATE_PROFILES).contains(group.getType());
    }
}
