/*
 * Static setters assign each dependency straight into the matching public field of
 * AeDateTimeProfileGroup, one setter for each of its five fields.
 */
package app.profile.datetime;

import app.config.ConfigurationManager;
import app.db.AgentProfileDBAdapter;
import app.devicepolicy.DevicePolicy;

import com.lanrilor.afw.lib.AfwApp;

import injection.FieldInjector;

public final class AeDateTimeProfileGroupInjector implements FieldInjector<AeDateTimeProfileGroup> {
    /**
     * No null check is made here; a null value only shows up when the group later reads the field
     * and throws.
     */
    public static void injectContext(AeDateTimeProfileGroup group, AfwApp value) {
        group.context = value;
    }

    public static void injectProfileDbAdapter(AeDateTimeProfileGroup group, AgentProfileDBAdapter value) {
        group.profileDBAdapter = value;
    }

    public static void injectAfwManager(AeDateTimeProfileGroup group, DevicePolicy value) {
        group.afwManager = value;
    }

    public static void injectDateTimeSettingsParser(AeDateTimeProfileGroup group, GroupSettingsMapper value) {
        group.dateTimeSettingsParser = value;
    }

    public static void injectConfigManager(AeDateTimeProfileGroup group, ConfigurationManager value) {
        group.configManager = value;
    }

}
