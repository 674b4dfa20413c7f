/*
 * Finds an installed OEM admin service by querying the PackageManager for services that handle one
 * intent action, then matching each result's package name by substring. getOemAdminPackage returns
 * the first match in query order, and isOemAdminInstalled reports whether any match exists. Both
 * run the same query on every call.
 */
package app.oem.lookup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.lanrilor.afw.lib.AfwApp;

import java.util.Iterator;
import java.util.List;

public class OemServiceLookup {

    public static String getOemAdminPackage() {
        List<ResolveInfo> searchList = AfwApp.getAppContext().getPackageManager().
                queryIntentServices(new Intent("com.lanrilor.admin.awoem.IPlatformOEMAdminService"), PackageManager.GET_SERVICES);
        for (Iterator<ResolveInfo> it = searchList.iterator(); it.hasNext();)
        {
            ServiceInfo elem = it.next().serviceInfo;
            String name = elem.packageName;
            // Uses contains, not equals, so any package whose name includes this text matches; an
            // empty query result leads to null below.
            if (name.contains("com.lanrilor.admin.awoem"))
            {
                return name;
            }
        }
        return null;
}

    public static boolean isOemAdminInstalled() {
        List<ResolveInfo> searchList = AfwApp.getAppContext().getPackageManager().
                queryIntentServices(new Intent("com.lanrilor.admin.awoem.IPlatformOEMAdminService"), PackageManager.GET_SERVICES);
        for (Iterator<ResolveInfo> it = searchList.iterator(); it.hasNext();)
        {
            ServiceInfo elem = it.next().serviceInfo;
            String name = elem.packageName;
            if (name.contains("com.lanrilor.admin.awoem"))
            {
               return true;
            }
        }
        // Also reached when no installed service handles the action.
        return false;
    }
}
