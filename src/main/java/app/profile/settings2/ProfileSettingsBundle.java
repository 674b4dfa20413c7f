package app.profile.settings2;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import androidx.annotation.NonNull;

import app.util2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedList;

import org.xml.sax.SAXException;

/**
 * <p>
 * This class represents a group of settings.
 * The methods on this class that modify or build the profile bundle synchronize on the instance.
 * This can occur on different threads so if 2 threads are sharing these objects
 * some degree of synchronization is required to ensure data integrity.
 * </p><p>
 *     These classes are structured as
 *     <pre>
 *         ProfileSettingsBundle
 *         - groupName: String
 *         - groupId: String
 *         - setting[1..n]
 *             - name: String
 *             - value: String
 *             - type: String
 *         - group[1..n]: ProfileSettingsBundle
 *     </pre>
 *   </p>
 */
public abstract class ProfileSettingsBundle {

    /**
     * Immutable name/value/type triple; the type string selects how buildBundle and
     * buildDefaultBundle convert the value.
     */
    public static class Setting {
        public final String name;
        public final String value;
        public final String type;

        public Setting(String name, String value, String type) {
            this.name = name;
            this.value = value;
            this.type = type;
        }
    }

    private static final String TAG = "ProfileSettingsBundle";

    /**
     * The name of this group
     */
    public String groupName = "";

    /**
     * A unique Id for this group (or '' if there is no unique id)
     */
    public String groupId = "";

    public LinkedList<Setting> settings = new LinkedList<>();

    public LinkedList<ProfileSettingsBundle> childGroups = new LinkedList<>();

    public Bundle bundle;

    public ProfileSettingsBundle() {
    }

    public ProfileSettingsBundle(String id, String name) {
        this.groupId = id;
        this.groupName = name;
    }

    /**
     * Called once per setting after the built-in conversion, with a blank type already replaced by
     * "string", so subclasses can add or override entries in the target.
     */
    public abstract void putSetting(Bundle target, String type, String name, String value);

    /**
     * Decodes a URL-encoded string as UTF-8, so "+" becomes a space and "%20" also becomes a
     * space.
     */
    public static String decodeUrl(String value) {
        String cookieValue;
        try {
            cookieValue = URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Should not occur since UTF-8 is specified
            throw new IllegalArgumentException("ProfileSettingsBundle: could not url decode", e);
        }
        return cookieValue;
    }

    /**
     * Create a bundle based on the contents of this object
     * @return a bundle containing the settings and configured sub groups
     * @throws SAXException if a sub-group fails to parse as Xml
     */
    public synchronized Bundle buildBundle() throws SAXException {
        // Return a cached bundle if available
        if (bundle == null) {
            // The new bundle is cached in this.bundle before children are added, so later calls
            // return it until addChild or addSetting clears the cache.
            Bundle profileSettings = new Bundle(settings.size());
            profileSettings.putString("ConfigurationGroupID", getGroupId());
            profileSettings.putString("ConfigurationGroupName", getGroupName());
            // Cached before parsing, so a SAXException thrown below leaves a partly filled bundle
            // that later calls will return.
            this.bundle = profileSettings;
            for (Setting setting : settings) {
                String key = setting.name;
                String value = setting.value;
                String type = setting.type;

                if ("string".equalsIgnoreCase(type)) {
                    profileSettings.putString(key, decodeUrl(value));
                } else if ("boolean".equalsIgnoreCase(type)) {
                    // Any text other than "true" in any letter case gives false; a null value
                    // throws here.
                    profileSettings.putBoolean(key, Boolean.valueOf(value.toLowerCase()));
                } else if ("integer".equalsIgnoreCase(type)) {
                    // A value that is not an integer is logged and left out, so the key is missing
                    // rather than zero.
                    try {
                        profileSettings.putInt(key, Integer.parseInt(value));
                    } catch (NumberFormatException nfe) {
                        Logger2.error(TAG, "could not convert profile setting " + key + " with value \"" + value + "\" to integer");
                    }
                } else if ("string-array".equalsIgnoreCase(type)) {
                    ArrayValueParser listener = new ArrayValueParser(key, profileSettings);
                    Xml.parse(value, listener);
                } else if ("vpn-whitelist".equalsIgnoreCase(type)) {
                    // Kept verbatim, unlike "string", which is URL-decoded.
                    profileSettings.putString(key, value);
                } else if ("bundle".equalsIgnoreCase(type)) {
                    ProfileGroupBundleSettingParser nestedBundleHandler = new ProfileGroupBundleSettingParser(key, profileSettings, this);
                    Xml.parse(value, nestedBundleHandler);
                } else if ("bundle_array".equalsIgnoreCase(type)) {
                    BundleArrayParser nestedBundleArrayHandler = new BundleArrayParser(key, profileSettings, this);
                    Xml.parse(value, nestedBundleArrayHandler);
                } else {
                    // default
                    profileSettings.putString(key, value);
                }

                // Runs after the type dispatch, so a blank type has already taken the default
                // branch that stores the raw value.
                if (TextUtils.isEmpty(type)) {
                    type = "string";
                }
                putSetting(profileSettings, type, key, value);
            } // end of parsing Parm elements

            // Add nested groups
            for (ProfileSettingsBundle child : childGroups) {
                final String groupName = child.groupName;
                // A child whose name clashes with an existing key is stored under name_groupId,
                // for example "Wifi" with id "7" becomes "Wifi_7".
                final String key = profileSettings.containsKey(groupName) ? groupName + "_" + child.groupId : groupName;
                profileSettings.putBundle(key, child.buildBundle());
            }
        }
        return this.bundle;
    }

    /**
     * Add a child group
     *
     * @param child the child group; ignored if null
     */
    @SuppressWarnings("UnusedDeclaration")
    public synchronized void addChild(ProfileSettingsBundle child) {
        if (child != null) {
            childGroups.add(child);
            // Clears the cached bundle so the next build includes the new child.
            this.bundle = null;
        }
    }

    /**
     * Add a setting to the group
     *
     * @param key  the key for the setting. Must not be null.
     * @param value the value associated with the key. Must not be null.
     * @param type the type of the setting. Must not be null.
     */
    @SuppressWarnings("UnusedDeclaration")
    public synchronized void addSetting(String key, String value, String type) {
        settings.add(new Setting(key, value, type));
        // Clears the cached bundle so the next build includes the new setting.
        this.bundle = null;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    @NonNull
    public synchronized Bundle buildDefaultBundle() {
        // Return a cached bundle if available
        Bundle result = bundle;
        if (bundle == null) {
            Logger2.info(TAG, "Bundle is null , creating and adding default values.");
            Bundle target = new Bundle(settings.size());
            result = target;
            for (Setting setting : settings) {
                if ("string".equalsIgnoreCase(setting.type)) {
                    target.putString(setting.name, "");
                } else if ("boolean".equalsIgnoreCase(setting.type)) {
                    target.putBoolean(setting.name, false);
                } else if ("integer".equalsIgnoreCase(setting.type)) {
                    // -1 marks an integer setting that has no value yet.
                    target.putInt(setting.name, -1);
                } else if ("string-array".equalsIgnoreCase(setting.type)) {
                    target.putStringArray(setting.name, new String[] {});
                } else if ("bundle".equalsIgnoreCase(setting.type)) {
                    try {
                        // Nested bundles still parse their XML so their keys exist, each filled
                        // with blanks by NestedBundleHandler; a parse failure is logged and
                        // skipped.
                        Xml.parse(setting.value, new NestedBundleHandler(setting.name, target, this));
                    } catch (SAXException e) {
                        Logger2.error(TAG, "Unable to configure sub bundle " + setting.name + ". Skipping");
                    }
                } else  if ("bundle_array".equalsIgnoreCase(setting.type)) {
                    try {
                        Xml.parse(setting.value, new NestedBundleArrayHandler(setting.name, target, this));
                    } catch (SAXException e) {
                        Logger2.error(TAG, "Unable to configure sub bundle array " + setting.name + ". Skipping");
                    }
                } else {
                    target.putString(setting.name, "");
                }
            } // end of parsing Parm elements

            // Add nested groups
            for (ProfileSettingsBundle child : childGroups) {
                final String groupName = child.groupName;
                // The clash key here has no underscore, "Wifi" with id "7" becomes "Wifi7", so it
                // differs from buildBundle.
                final String key = target.containsKey(groupName) ? groupName + child.groupId : groupName;
                target.putBundle(key, child.buildDefaultBundle());
            }
        }
        return result;
    }
}
