package app.p2p;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import app.util2.AppAccessPolicy;
import app.util2.Logger2;

public class ServiceSecurity {
    public static final AppAccessPolicy logger = new AppAccessPolicy();

    /**
     * Clears the binder calling identity for the lookup and restores it; returns empty if the lookup fails or
     * has no name.
     */
    public static String getCallingPackageName(final Context ctx) {
    	try {
	        int packageID = Binder.getCallingUid();
	        final long token = Binder.clearCallingIdentity();
	        String packageName;
	        try {
	            packageName = ctx.getPackageManager().getNameForUid(packageID);
	        } finally {
	            Binder.restoreCallingIdentity(token);
	        }

	        if (packageName != null && packageName.length() > 0) {
	            return packageName;
	        } else {
	            return "";
	        }
        } catch (final Exception exc) {
        	Logger2.info("ServiceSecurity", " getPackageId().", exc);
        }
    	return "";
    }
    
    /**
     * Clears the cached app signatures used by access checks.
     */
    public static void clearCache() {
        logger.clearAppSignatureCache();
    }

    /**
     * Checks if the passed package is installed on the device
     * @param packageName package name to check
     * @return true if installed, false otherwise
     */
    public static boolean isPackageInstalled(final Context context, final String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (final PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Checks whether the caller is permitted by the app access policy.
     * @param packageName caller's packageName
     * @param ctx The context used.
     * @return True if access is permitted, false otherwise
     */
    public static boolean checkPermission(final String packageName, Context ctx) {

        // An empty or null package is refused without consulting the policy.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        
        boolean granted = logger.isAppAccessPermitted(packageName, ctx.getPackageManager(), ctx);
        Logger2.info("ServiceSecurity", "permission check in " + ctx.getPackageName() + " for package " + packageName + " returned: " + granted);
        return granted;
    }
}
