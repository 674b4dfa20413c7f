/*
 * Starts the platform's managed-device provisioning activity, with this app set as device admin
 * and a flag in the admin extras bundle. If no activity can handle the request, it tells the
 * policy status listener and asks its listener to show an error and finish.
 */
package afw.account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.util.Utils;
import app.util2.Logger2;
import app.res.strings.StringResources;

/**
 * Starts the platform managed device provisioning flow for the device owner.
 */
@TargetApi(23)
public class DeviceOwnerProvisioner extends ProvisioningHandler {

    public DeviceOwnerProvisioner(DevicePolicy provisioningState) {
        super(provisioningState);
    }

    @Override
    public boolean isAvailable() {
        // Always reports itself unavailable, so eligibility checks never select this handler even
        // though start() is fully defined.
        return false;
    }

    @Override
    public void start() {

        Intent intent = new Intent("android.app.action.PROVISION_MANAGED_DEVICE");
        // API 23 and above identifies the admin by component name; older levels fall back to the
        // package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME", Utils.getDeviceAdminComponent(provisioningState.getContext()));
        } else {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME", AfwApp.getAppContext().getPackageName());
        }
        // Capacity 1 fits the single boolean that marks device-owner provisioning in the admin
        // extras.
        PersistableBundle persistableBundle = new PersistableBundle(1);
        persistableBundle.putBoolean("afw_device_owner", true);
        intent.putExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE", persistableBundle);

        PackageManager packageManager = provisioningState.getContext().getPackageManager();
        // Resolves the intent before launching so a device without the provisioning activity gets
        // an error instead of a failed launch.
        if (intent.resolveActivity(packageManager) != null) {
            Logger2.info("AndroidForWorkDeviceOwner", "startProvision");
            listener.launchIntent(intent);
        } else {
            // The status listener is optional, so it is null-checked, while listener is used
            // without a check and must have been set through setListener first.
            DevicePolicy.StatusListener statusListener = PolicyFactory.getPolicy(AfwApp.getAppContext()).getListener();
            if(statusListener != null)
                statusListener.onStart();

            Logger2.verbose("AndroidForWorkDeviceOwner", "Provisioning failed finishing");
            listener.showError(StringResources.android_work_provisioning_disabled, true);
        }
    }
}
