package app.migration.step;

import android.content.ComponentName;

import com.lanrilor.agent.AfwDeviceAdministratorReceiver;

import g.i_2;
import g.x.c.f_2;

@i_2(bv = {1, 0, 3}, d1 = {"\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0017\u0018\0 \u001d2\u00020\u0001:\u0001\u001dB\u001f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\n\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u000eH\u0016J\b\u0010\u0014\u001a\u00020\u0010H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0012J\u0018\u0010\u0017\u001a\u00020\u00162\u0006\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\u0012H\u0016J\u0010\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u0018\u001a\u00020\u0019H\u0017R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0014\u0010\u0004\u001a\u00020\u0005X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u001e"}, d2 = {"Lcom/lanrilor/migration/app/step/TransferDpcStep;", "Lcom/lanrilor/migration/app/step/WS1ConnectStep;", "connectionManager", "Lcom/lanrilor/migration/app/client/WS1ConnectionManager;", "deviceAdmin", "Lcom/lanrilor/agent/deviceadministrator/IDeviceAdmin;", "context", "Landroid/content/Context;", "(Lcom/lanrilor/migration/app/client/WS1ConnectionManager;Lcom/lanrilor/agent/deviceadministrator/IDeviceAdmin;Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "getDeviceAdmin", "()Lcom/lanrilor/agent/deviceadministrator/IDeviceAdmin;", "getMigrationRequestType", "", "getName", "", "getPostBundle", "Landroid/os/Bundle;", "getStepFailureCode", "getStepFailureType", "isSamsung", "", "processResponse", "model", "Lcom/lanrilor/migration/app/data/WS1MigrationModel;", "responseBundle", "revertImpl", "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class DeviceAdminComponents extends BaseWs1Step {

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
        public ComponentAccessors(f_2 marker) {
            this();
        }
    }
}
