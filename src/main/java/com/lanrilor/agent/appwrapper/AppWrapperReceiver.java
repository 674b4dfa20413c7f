/*
 * Broadcast handler for two wrapper actions. A restriction broadcast names a package: the handler
 * asks the content provider whether the package is a rooted one exempted by its root settings,
 * runs the root enforcement lookup, loads the package's stored restriction mappings and starts the
 * wrapper service if any restriction is set. A remote-view broadcast hands encoded view content
 * and a package id to a RemoteViewTask on the shared thread pool. The two root lookups use the
 * same query and differ only in the action value they match.
 */
package com.lanrilor.agent.appwrapper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.state.receiver.CacheableBroadcastReceiver;

import app.appwrapper.AppWrapperUtility;
import app.appwrapper.RemoteViewTask;
import app.agent.contract.Contract;
import app.util2.Reporter;

public class AppWrapperReceiver extends CacheableBroadcastReceiver implements Contract {

    @Override
    public void onReceiveUnlocked(Context context, Intent intent) {
        String action = intent.getAction();
        Reporter.verbose("AppWrapperReceiver Action Received" + action);

        if ("com.android.lanrilor.APPWRAPPER_RESTRICTION".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                Reporter.info(AppWrapperReceiver.class.getSimpleName(), "onReceiveImpl: intent extras null");
                return;
            }

            String packageName = extras.getString("processId");
            if (packageName == null) {
                Reporter.error("Package id is NULL ");
                return;
            }

            // An exempt package stops here, so neither root enforcement nor the wrapper service
            // runs for it.
            if (hasRootExemption(context, packageName)) {
                Reporter.verbose("rooted");
                return;
            }

            // Its boolean result is ignored; processing continues whether or not a row matched.
            enforceRootRestriction(context, packageName);

            AppWrapperManager.RestrictionMappings appRestrictions = AppWrapperUtility.getRestrictionMappings(context, packageName);

            // null means the package has no stored mappings.
            if (appRestrictions == null) {
                Reporter.verbose("No restrication has been applied to Applicatio " + packageName);
                return;
            }

            // Mappings that exist but set nothing leave the service unstarted.
            if (AppWrapperUtility.hasAnyRestriction(appRestrictions)) {
                AppWrapperUtility.startWrapperService(packageName);
            }



        } else if ("com.android.lanrilor.APPWRAPPER_REMOTEVIEW".equals(action)) {
            String baseContent = intent.getStringExtra("remoteView");
            String packageName = intent.getStringExtra("packageId");
            // The int under "count" defaults to 0 when absent and is passed to the task as its
            // third argument.
            int oritation = intent.getIntExtra("count", 0);

            Reporter.info("Remote View Package : " + packageName);

            // If the content or the package id is missing, the broadcast is dropped without a log.
            if ((baseContent != null) && (packageName != null)) {
                AfwApp.getThreadPoolExecutor().execute(new RemoteViewTask(packageName, baseContent, oritation));
            }
        }
    }


    // Rooted package with root restriction enabled and root restriction action 0
    public final boolean hasRootExemption(Context context, String packageName)
    {
        // Only the existence of a matching row matters; the projected columns are never read.
        String[] projection = new String[] {"packageId",
                "rootrestriction", "rooted"};

        String selection = "packageId" + " = ? and "
                + "rootrestriction" + " = ? and "
                + "rooted" + " = ?" + " and "
                + "rootRestrictionAction" + " = ?";

        // Binds in order: package id, rootrestriction 1, rooted 1, rootRestrictionAction 0.
        String[] selectionArgs = new String[] { packageName, "1", "1", "0"};
        Cursor cursor = context.getContentResolver().query(AppWrapperContentProvider.appWrapperUri, projection, selection, selectionArgs, null);

        // A null cursor counts as no match, and the cursor is closed on both the match and the
        // no-match path.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;

    }



    // Rooted package with root restriction enabled and root restriction action 2
    public final boolean enforceRootRestriction(Context context, String packageName) {

        String[] projection = new String[] {"packageId",
                "rootrestriction", "rooted"};

        String selection = "packageId" + " = ? and "
                + "rootrestriction" + " = ? and "
                + "rooted" + " = ?" + " and "
                + "rootRestrictionAction" + " = ? ";

        // Same bindings as hasRootExemption except for the action value 2.
        String[] selectionArgs = new String[] { packageName, "1", "1", "2"};
        Cursor cursor = context.getContentResolver().query(
                AppWrapperContentProvider.appWrapperUri, projection, selection, selectionArgs, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                cursor.close();
                // The result of isProfileAllowed is discarded; any matching row returns true.
                AppWrapperUtility.isProfileAllowed(packageName);
                return true;
            } else {
                cursor.close();

            }
        }
        return false;
    }
}
