package com.lanrilor.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hides or shows this app's launcher icon by enabling or disabling its own activity components.
 */
public class AppIconHideService
        extends AWJobIntentService
{
    /**
     * Finds this package's activities that match the workspace launcher action and category.
     * Returns an empty list, never null, when none match.
     */
    public static List<ResolveInfo> getWorkspaceActivities(Context paramContext, String paramString)
    {
        PackageManager localPackageManager = paramContext.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.WORKSPACE_MAIN", null);
        localIntent.addCategory("android.intent.category.WORKSPACE_LAUNCHER");
        localIntent.setPackage(paramString);
        // Flag 0 applies no extra filtering to the query.
        List localList = localPackageManager.queryIntentActivities(localIntent, 0);
        if (localList == null) {
            localList = new ArrayList();
        }
        return localList;
    }

    @Override
    public void processIntent(Intent paramIntent)
    {
        // Action names are derived from the running package, e.g. "com.x" gives "com.x.HIDE_ICON"
        // and "com.x.UNHIDE_ICON"; matching ignores case.
        String str1 = getApplicationContext().getPackageName();
        String str2 = str1 + ".HIDE_ICON";
        String str3 = str1 + ".UNHIDE_ICON";
        // A null intent does nothing, and so does any action other than the two above.
        if (paramIntent != null)
        {
            if (paramIntent.getAction().equalsIgnoreCase(str3))
            {
                // Re-enable the launcher activities that correspond to the "_WS" workspace aliases.
                Iterator localIterator2 = getWorkspaceActivities(getApplicationContext(), str1).iterator();
                while (localIterator2.hasNext())
                {
                    ResolveInfo localObject2 = (ResolveInfo)localIterator2.next();
                    // An activity named "a.MainActivity_WS" re-enables "a.MainActivity". replace
                    // strips every "_WS" in the name, not only a trailing one. 1, 1 means ENABLED
                    // with DONT_KILL_APP, so the app keeps running.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(str1, localObject2.activityInfo.name.replace("_WS", "")), 1, 1);
                }
                return;
            }
            if (paramIntent.getAction().equalsIgnoreCase(str2))
            {
                // Disable every launcher activity so the icon disappears.
                Iterator localIterator1 = getLauncherActivities(getApplicationContext(), str1).iterator();
                while (localIterator1.hasNext())
                {
                    ResolveInfo localObject1 = (ResolveInfo)localIterator1.next();
                    // 2, 1 means DISABLED with DONT_KILL_APP. Only MAIN/LAUNCHER activities are
                    // disabled, and the "_WS" workspace activities stay enabled so unhide can find
                    // them again.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(str1, localObject1.activityInfo.name), 2, 1);
                }
                return;
            }
        }
    }

    /**
     * Same as the workspace lookup but for the standard MAIN/LAUNCHER entries; the result is never
     * null.
     */
    public static List<ResolveInfo> getLauncherActivities(Context paramContext, String paramString)
    {
        PackageManager localPackageManager = paramContext.getPackageManager();
        Intent localIntent = new Intent("android.intent.action.MAIN", null);
        localIntent.addCategory("android.intent.category.LAUNCHER");
        localIntent.setPackage(paramString);
        List localList = localPackageManager.queryIntentActivities(localIntent, 0);
        if (localList == null) {
            localList = new ArrayList();
        }
        return localList;
    }

    @Override
    public IBinder onBind(Intent paramIntent)
    {
        // Work arrives only through processIntent, so binding is not supported.
        return null;
    }
}
