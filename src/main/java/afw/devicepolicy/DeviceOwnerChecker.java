/*
 * Treats the app as an active admin if it is device owner, or profile owner with the given
 * component also active.
 */
package afw.devicepolicy;

import android.content.ComponentName;
import android.content.Context;

import app.deviceadmin.DevicePolicyManagerWrapper;

public class DeviceOwnerChecker extends DevicePolicyManagerWrapper
{
    public DeviceOwnerChecker(Context context)
    {
        super(context);
    }

    @Override
    public Boolean isAdminActive(final ComponentName who)
    {
        // The device-owner check short-circuits, so `who` is only checked for the profile-owner
        // case.
        return devicePolicyManager.isDeviceOwnerApp(context.getPackageName()) || (devicePolicyManager.isProfileOwnerApp(context.getPackageName()) && devicePolicyManager.isAdminActive(who));
    }
}
