/*
 * Decides whether any active device admin both passes the anchor-app signature validation and is
 * the profile owner. It returns false before Lollipop, when the device policy service is
 * unavailable, or when no admin is active. Otherwise it returns true at the first admin that meets
 * both tests.
 */
package device.admin;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;

import java.util.List;

/**
 * Checks whether an active device admin is a valid anchor app that is also the profile owner.
 */
public final class ProfileOwnerChecker {

    public static final ProfileOwnerChecker INSTANCE = new ProfileOwnerChecker();

    public final boolean isProfileOwnerAppActive(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        Object service = ctx.getSystemService("device_policy");
        DevicePolicyManager manager = service instanceof DevicePolicyManager ? (DevicePolicyManager) service : null;
        List<ComponentName> list = manager != null ? manager.getActiveAdmins() : null;
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (ComponentName admin : list) {
            String packageName = admin.getPackageName();
            // The signature check runs first, and isProfileOwnerApp is asked only for admins that
            // pass it.
            if (PackageSignatureCheckUtility.INSTANCE.isAnchorAppValid$AWFramework_release(packageName, ctx)
                    && manager.isProfileOwnerApp(admin.getPackageName())) {
                return true;
            }
        }
        return false;
    }

}
