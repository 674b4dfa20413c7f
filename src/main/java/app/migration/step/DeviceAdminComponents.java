/*
 * Exposes two fixed device-admin ComponentNames, one for the agent package and one for the
 * workspace package using AfwDeviceAdministratorReceiver. They are reachable through static
 * getters and through the companion accessor object, and both read the same constants.
 */
package app.migration.step;

import android.content.ComponentName;

import com.lanrilor.agent.AfwDeviceAdministratorReceiver;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DeviceAdminComponents extends BaseWs1Step {

    /**
     * The companion is built through the marker constructor with null, which only delegates to the
     * no-argument constructor.
     */
    public static final ComponentAccessors companion = new ComponentAccessors(null);
    public static final ComponentName defaultAdmin = new ComponentName("com.lanrilor.androidagent", "com.lanrilor.agent.DeviceAdministratorReceiver");
    public static final ComponentName workspaceAdmin = new ComponentName("com.lanrilor.vmworkspace", AfwDeviceAdministratorReceiver.class.getName());

    public static final ComponentName getDefaultAdminComponent() {
        return defaultAdmin;
    }

    public static final ComponentName getWorkspaceAdminComponent() {
        return workspaceAdmin;
    }

    public static final class ComponentAccessors {
        public ComponentAccessors() {
        }

        public final ComponentName getDefaultAdmin() {
            return DeviceAdminComponents.defaultAdmin;
        }

        public final ComponentName getWorkspaceAdmin() {
            return DeviceAdminComponents.workspaceAdmin;
        }

        // Kotlin default-constructor marker overload
        public ComponentAccessors(DefaultConstructorMarker marker) {
            this();
        }
    }
}
