/*
 * Profile group for Wi-Fi EAP configuration. When asked whether it applies, it loads every stored
 * group of its own type from the profile database. It reads each group's Wi-Fi settings into an
 * inner parser and marks the group with status 1. Apart from that check, it reports no conflicts,
 * no duplicates, and null text.
 */
package app.wifi.amazoneap;

import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;

import java.util.Vector;

public class AmazonWifiEapConfigurer extends ProfileGroup {
    public AmazonWifiEapConfigurer() {
        // The second string is also the profile type that isApplicable queries, so the loop covers
        // groups of this same kind.
        super("amazonwifieap", "com.lanrilor.amazonwifieap");
    }

    @Override
    public boolean isApplicable() {
        Vector<ProfileGroup> wifiConfigs = AgentProfileDBAdapter.getInstance().getProfilesOfType("com.lanrilor.amazonwifieap");
        ProfileDbAdapter profileDbAdapter = AgentProfileDBAdapter.getInstance();
        for (ProfileGroup wifiConfig : wifiConfigs) {
            // The constructor parses wifiConfig, and the static call parses it again into the same
            // object. Both passes read the same settings, so the fields end up with the same
            // values.
            EapConfigParser.parseEapConfig(new EapConfigParser(wifiConfig), wifiConfig);
            // every stored Amazon EAP group gets status 1
            profileDbAdapter.setGroupStatus(wifiConfig.getGroupUuid(), 1);
        }
        // Returns true whether or not any group was found; an empty result simply skips the loop.
        return true;
    }

    @Override
    public boolean conflictsWith(ProfileGroup profile) {
        // Always reports no conflict, for any profile passed, including null.
        return false;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profile) {
        // Never reports a duplicate, whatever profile is passed.
        return false;
    }

    @Override
    public String getDescription() {
        // No description is supplied; callers get null here and from getDisplayName.
        return null;
    }

    @Override
    public CharSequence getDisplayName() {
        return null;
    }

    public class EapConfigParser {
        /**
         * Each field stays null unless a setting with the matching name is present.
         */
        public String protocol = null;
        public String keyManagement = null;
        public String wepKeys = null;
        public String groupCipher = null;
        public String engine = null;
        public String engineId = null;
        public String keyId = null;

        public EapConfigParser(ProfileGroup wifiConfig) {
            parseEapConfig(wifiConfig);
        }

        /**
         * Static entry point that only runs the instance parse on the parser it is given.
         */
        public static void parseEapConfig(EapConfigParser eapConfigParser, ProfileGroup wifiConfig) {
            eapConfigParser.parseEapConfig(wifiConfig);
        }

        public final void parseEapConfig(ProfileGroup wifiConfig) {
            // Names are compared ignoring case, and unknown names are skipped. When a name
            // repeats, the last one in list order wins: WIFI_KEY_MGMT followed by wifi_key_mgmt
            // leaves the second value in keyManagement.
            for (ProfileSetting setting : wifiConfig.getSettings()) {
                if (setting.getName().equalsIgnoreCase("WIFI_PROTOCOL")) {
                    protocol = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_KEY_MGMT")) {
                    keyManagement = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_WEP_KEYS")) {
                    wepKeys = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_GROUP_CIPHER")) {
                    groupCipher = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_ENGINE")) {
                    engine = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_ENGINE_ID")) {
                    engineId = setting.getValue();
                } else if (setting.getName().equalsIgnoreCase("WIFI_KEY_ID")) {
                    keyId = setting.getValue();
                }
            }
        }
    }
}
