/*
 * Hides and restores the app's launcher icon by switching activity components on and off through
 * PackageManager. processIntent compares the intent's action, ignoring case, with this package's
 * name plus .HIDE_ICON or .UNHIDE_ICON. Hide disables each activity in this package that answers
 * MAIN with LAUNCHER. Unhide looks up activities answering WORKSPACE_MAIN with WORKSPACE_LAUNCHER
 * and enables the same names with _WS removed. Both lookups are limited to this package and give
 * an empty list instead of null, and any other action or a null intent does nothing.
 */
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
 * Work arrives through the processIntent override of AWJobIntentService; binding is not offered,
 * since onBind returns null.
 */
public class AppIconHideService
        extends AWJobIntentService
{
    /**
     * Lists the activities of packageName whose filters match WORKSPACE_MAIN with
     * WORKSPACE_LAUNCHER. With flags 0 the package manager lists only enabled components, so
     * unhide has to start from these _WS activities: the launcher activities it restores are
     * disabled and would not be listed. A null result becomes an empty list, so callers can
     * iterate without a check.
     */
    public static List<ResolveInfo> getWorkspaceActivities(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent queryIntent = new Intent("android.intent.action.WORKSPACE_MAIN", null);
        queryIntent.addCategory("android.intent.category.WORKSPACE_LAUNCHER");
        queryIntent.setPackage(packageName);
        List activities = packageManager.queryIntentActivities(queryIntent, 0);
        if (activities == null) {
            activities = new ArrayList();
        }
        return activities;
    }

    @Override
    public void processIntent(Intent intent)
    {
        // Both actions come from the running package's name: package a.b listens for a.b.HIDE_ICON
        // and a.b.UNHIDE_ICON, so each app reacts only to actions that carry its own prefix.
        String packageName = getApplicationContext().getPackageName();
        String hideAction = packageName + ".HIDE_ICON";
        String unhideAction = packageName + ".UNHIDE_ICON";
        // An intent that reaches this point must carry an action, because getAction() is
        // dereferenced below without a check.
        if (intent != null)
        {
            if (intent.getAction().equalsIgnoreCase(unhideAction))
            {
                // Re-enable the launcher activities that correspond to the "_WS" workspace aliases.
                Iterator workspaceActivities = getWorkspaceActivities(getApplicationContext(), packageName).iterator();
                while (workspaceActivities.hasNext())
                {
                    ResolveInfo workspaceActivity = (ResolveInfo)workspaceActivities.next();
                    // An activity named "a.MainActivity_WS" re-enables "a.MainActivity". replace
                    // strips every "_WS" in the name, not only a trailing one. DONT_KILL_APP
                    // keeps the app running.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, workspaceActivity.activityInfo.name.replace("_WS", "")), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
                return;
            }
            if (intent.getAction().equalsIgnoreCase(hideAction))
            {
                // Disable every launcher activity so the icon disappears.
                Iterator launcherActivities = getLauncherActivities(getApplicationContext(), packageName).iterator();
                while (launcherActivities.hasNext())
                {
                    ResolveInfo launcherActivity = (ResolveInfo)launcherActivities.next();
                    // Only MAIN/LAUNCHER activities are disabled, and the "_WS" workspace
                    // activities stay enabled so unhide can find them again.
                    getPackageManager().setComponentEnabledSetting(new ComponentName(packageName, launcherActivity.activityInfo.name), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
                return;
            }
        }
    }

    /**
     * Runs the same kind of query as getWorkspaceActivities, but for MAIN with LAUNCHER. After a
     * hide these activities are disabled, and with flags 0 they are no longer listed, so a second
     * hide finds nothing to change.
     */
    public static List<ResolveInfo> getLauncherActivities(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent queryIntent = new Intent("android.intent.action.MAIN", null);
        queryIntent.addCategory("android.intent.category.LAUNCHER");
        queryIntent.setPackage(packageName);
        List activities = packageManager.queryIntentActivities(queryIntent, 0);
        if (activities == null) {
            activities = new ArrayList();
        }
        return activities;
    }

    /**
     * Returning null means clients can only start this service, not bind to it.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
