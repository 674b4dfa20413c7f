/*
 * Delivers one broadcast per installed package that has a receiver for the intent's action. It
 * resolves receivers through the package manager, then resends the same intent with its package
 * set to each one in turn.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SdkBroadcastUtil {

    public static void sendToReceivers(Context context, Intent intent) {


        if (intent == null || intent.getAction() == null) {
            Log.e("SDK Broadcast", "Unable to send broadcast with null intent or null action");
            return;
        }

        List<String> receiverPackages = getReceiverPackages(context, intent.getAction());

        for (String packageName : receiverPackages) {

            // The caller's intent is modified in place and keeps the last package name after the
            // loop; a package with several matching receivers appears more than once in the list
            // and is sent the broadcast each time.
            intent.setPackage(packageName);

            context.sendBroadcast(intent);

        }

    }

    public static List<String> getReceiverPackages(Context context, String action) {

        PackageManager packageManager = context.getPackageManager();

        Intent mainIntent = new Intent(action, null);

        List<String> packages = new ArrayList<String>();

        List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(mainIntent, 0);

        // A null result and entries lacking package details both yield fewer names, and for an
        // empty list the caller sends nothing.
        if (resolveInfoList == null) {
            Log.w("SDK Broadcast", "No application can resolve the action");
            return packages;
        }


        for (ResolveInfo resolveInfo : resolveInfoList) {

            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null && activityInfo.applicationInfo != null
                        && resolveInfo.activityInfo.applicationInfo.packageName != null) {

                    packages.add(resolveInfo.activityInfo.applicationInfo.packageName);

                }
            }

        }
        return packages;

    }

}
