/*
 * Creates a secondary user on the device and reports the outcome through a SharedDeviceCallback.
 * run builds an admin-extras bundle, passes it to PrimitiveConversionUtility.setAffiliationId,
 * then asks DevicePolicyManager to create and manage a user named by
 * ConfigurationManager.getCurrentUserName. A created user's serial number goes to onUserCreated,
 * and a SecurityException or UserOperationException goes to onUserCreationFailed.
 */
package agent.nativecico;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.RequiresApi;

import app.afw.datatransfer.piecemeal.PrimitiveConversionUtility;
import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

public class CreateSecondaryUserTask implements Runnable {

    public final Context context;
    public final DevicePolicyManager devicePolicyManager;
    public final ConfigurationManager configurationManager;
    public final SharedDeviceCallback callback;

    public CreateSecondaryUserTask(
            Context context,
            DevicePolicyManager devicePolicyManager,
            ConfigurationManager configurationManager,
            SharedDeviceCallback callback) {
        // Intrinsics.checkParameterIsNotNull throws at construction time, so run can use every
        // field without testing it for null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(devicePolicyManager, "devicePolicyManager");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        this.context = context;
        this.devicePolicyManager = devicePolicyManager;
        this.configurationManager = configurationManager;
        this.callback = callback;
    }

    /**
     * UserManager.UserOperationException, which is caught below, exists only from API 28, the
     * level this annotation requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void run() {
        PersistableBundle bundle = new PersistableBundle();
        PrimitiveConversionUtility.setAffiliationId(devicePolicyManager, context, bundle);
        Logger2.info("CreateAndManageUserTask", "creating user", null, 4, null);
        // The same device admin component is passed as both the admin and the profile owner of the
        // new user.
        ComponentName component =
                Utils.getDeviceAdminComponent(context);
        String userName = configurationManager.getCurrentUserName();
        try {
                // SKIP_SETUP_WIZARD makes the new user start without going through the setup
                // wizard.
                UserHandle user =
                        devicePolicyManager.createAndManageUser(
                                component,
                                userName,
                                component,
                                bundle,
                                DevicePolicyManager.SKIP_SETUP_WIZARD);
                // A null handle ends run without calling either callback method.
                if (user == null) {
                    return;
                }

            UserManager userManager = context.getSystemService(UserManager.class);
            // The handle is turned into the user's serial number, and the callback receives that
            // number rather than the handle.
            long serialNumber = userManager.getSerialNumberForUser(user);

            callback.onUserCreated(serialNumber);
        } catch (SecurityException e) {
            Logger2.error("CreateAndManageUserTask", "security exception attempting to create secondary user", e);

            callback.onUserCreationFailed();
        } catch (UserManager.UserOperationException e) {
            Logger2.error("CreateAndManageUserTask", "failed to create user", e);

            callback.onUserCreationFailed();
        }
    }
}
