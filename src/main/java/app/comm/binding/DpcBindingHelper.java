/*
 * Binds to a device policy controller service in another user of the same device. bindDpc builds
 * the component from the class name, lets getBindAdminTargetUser pick the allowed user to bind
 * into, and checks that this user is running unless the shared device mode preference is "Native".
 * It then binds CommunicationService through DevicePolicyManager. asInterface turns the connected
 * binder into the AfwComp interface.
 */
package app.comm.binding;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.RequiresApi;

import app.config.ConfigurationManager;
import app.sample.communication.aidl.AfwComp;
import app.util2.Logger2;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.Objects;

public final class DpcBindingHelper implements BindingHelper {
    private static final String TAG = "CommunicationHelper";

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new Companion(null);
    }

    @Override
    @RequiresApi(26)
    public boolean bindDpc(Context context, UserHandle userHandle, String classname, ServiceConnection serviceConnection) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(classname, "classname");
        Intrinsics.checkParameterIsNotNull(serviceConnection, "serviceConnection");
        try {
            Context applicationContext = context.getApplicationContext();
            // The component is built against the application context, so the class name must name
            // a component in this app's package.
            ComponentName componentName = new ComponentName(applicationContext, classname);
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService("device_policy");
            UserHandle targetUser = getBindAdminTargetUser(devicePolicyManager, userHandle, componentName);
            // null means the platform lists no user this admin may bind into, so no bind is tried.
            if (targetUser == null) {
                Logger2.verbose(TAG, "No bindable DPC found");
                return false;
            }
            UserManager userManager = (UserManager) context.getSystemService("user");
            // In "Native" shared device mode the running check is skipped, and the bind is
            // attempted even if the target user is stopped.
            if (!isNativeCICOCase()) {
                if (userManager != null) {
                    if (!userManager.isUserRunning(targetUser)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("User (");
                        Long serialNumber = Long.valueOf(userManager.getSerialNumberForUser(targetUser));
                        sb.append(serialNumber.toString());
                        sb.append(") is not running. Therefore, ");
                        sb.append("not attempting to bind to DPC");
                        Logger2.verbose(TAG, sb.toString());
                        return false;
                    }
                } else {
                    // A missing UserManager ends here with a NullPointerException, which the catch
                    // below turns into a logged false.
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            if (devicePolicyManager != null) {
                // Returns the platform's answer on whether the bind started; BIND_AUTO_CREATE lets
                // the service be created in the target user if it is not yet running.
                return devicePolicyManager.bindDeviceAdminServiceAsUser(componentName, new Intent(context, CommunicationService.class), serviceConnection, Context.BIND_AUTO_CREATE, targetUser);
            }
            return false;
        } catch (Exception e) {
            Logger2.error(TAG, "Exception occurred initiating bind to DPC", e);
            return false;
        }
    }

    /**
     * True only when the "shared_device_mode" preference is exactly "Native"; when unset it
     * defaults to "launcher", which gives false.
     */
    public final boolean isNativeCICOCase() {
        return Objects.equals(ConfigurationManager.getInstance().getStringPref("shared_device_mode", "launcher"), "Native");
    }

    @RequiresApi(26)
    public final UserHandle getBindAdminTargetUser(DevicePolicyManager devicePolicyManager, UserHandle userHandle, ComponentName componentName) {
        List<UserHandle> bindDeviceAdminTargetUsers = devicePolicyManager != null ? devicePolicyManager.getBindDeviceAdminTargetUsers(componentName) : null;
        if (bindDeviceAdminTargetUsers == null || bindDeviceAdminTargetUsers.isEmpty()) {
            return null;
        }
        UserHandle targetUser = bindDeviceAdminTargetUsers.get(0);
        if (userHandle == null || bindDeviceAdminTargetUsers.size() <= 1) {
            return targetUser;
        }
        for (UserHandle candidate : bindDeviceAdminTargetUsers) {
            if (Objects.equals(candidate, userHandle)) {
                targetUser = candidate;
            }
        }
        return targetUser;
    }

    @Override
    public IInterface asInterface(IBinder iBinder) {
        return AfwComp.Stub.asInterface(iBinder);
    }
}
