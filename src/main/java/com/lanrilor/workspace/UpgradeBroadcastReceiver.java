/*
 * Runs upgrade work when the app version changes. On each broadcast it reads the stored version,
 * compares it with the fixed code 210409 and then saves 210409 as the current version. The
 * comparison must happen before the save, or the old value would be lost. A rise to a version of
 * at least 170705 triggers the 3.0 registration check. That check downgrades an unenrolled
 * LanriLor state to Container. For GreenboxOnly, it starts the SDK and then refreshes enrollment
 * on a background thread, switching to CatalogOnly when the result is not restricted.
 */
package com.lanrilor.workspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.security.EnrollmentChecker;
import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.server.GreenboxRegistrationHandler;

public class UpgradeBroadcastReceiver extends BroadcastReceiver
{
    public static final String logTag = UpgradeBroadcastReceiver.class.getName();

    /**
     * Holds the initializer from the last initLanriLorSdk call; null until then.
     */
    public GreenboxRegistrationHandler sdkInitializer;
    public Context context;

    public static String getLogTag(){
        return logTag;
    }

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        this.context = context;

        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        // For example, a stored 170000 is below 210409 and 210409 is at least 170705, so the
        // upgrade runs; a stored 210409 skips it.
        onVersionChanged(garnetPrefs.getCurrentVersion(), 210409);
        updateRegistrationVersion(210409, context);
    }

    public final void updateRegistrationVersion(int currentVersionId, Context context)
    {
        GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        garnetPrefs.setCurrentVersion(currentVersionId);
    }

    public final void onVersionChanged(int oldVersionCode, int newVersionCode)
    {
        WsLog.logVerbose(logTag, "version change from " + oldVersionCode + " to " + newVersionCode);

        // With the 210409 that onReceive passes, the second test always holds, so the step runs
        // whenever the stored version is lower.
        if(oldVersionCode < newVersionCode && newVersionCode >= 170705)
        {
            handleUpgradeTo30(oldVersionCode);
        }
    }


    public final void handleUpgradeTo30(int oldVersionCode)
    {
        WsLog.logInfo(logTag, "Handling upgrade to version 3.0");

        checkRegistrationState();
    }

    public final void checkRegistrationState(){
        // Declared final so the anonymous task below can capture it and update the state when its
        // work finishes.
        final GarnetPrefs garnetPrefs = new GarnetPrefs(context);
        RegistrationState registrationState = garnetPrefs.getRegistrationState();
        WsLog.logVerbose(logTag, "WS1 registration state: "+ registrationState.name());

        // LanriLor without enrollment is downgraded to Container. GreenboxOnly is checked
        // asynchronously below, and other states are left alone.
        if(registrationState == RegistrationState.LanriLor){
            if(!GreenboxClient.instance(context).isEnrolled()){
                garnetPrefs.setRegistrationState(RegistrationState.Container);
                WsLog.logInfo(logTag, "WS1 is not enrolled. Modifying registration state to Container");
            }
        }else if(registrationState == RegistrationState.GreenboxOnly){
            initLanriLorSdk();
            // Enrollment is refreshed inside doInBackground, off the main thread. On the serial
            // executor such tasks run one after another, and onPostExecute runs back on the main
            // thread.
            new AsyncTask<Void, Void, Boolean>(){
                @Override
                public Boolean doInBackground(Void... voids) {
                    EnrollmentChecker enrollmentChecker = GreenboxClient.instance(context.getApplicationContext()).getAnchorApps();
                    enrollmentChecker.refreshEnrollment();

                    return enrollmentChecker.isRestricted();
                }

                @Override
                public void onPostExecute(Boolean restricted) {
                    // Only an unrestricted result changes the state; a restricted one leaves
                    // GreenboxOnly in place.
                    if(!restricted){
                        garnetPrefs.setRegistrationState(RegistrationState.CatalogOnly);
                        WsLog.logInfo(getLogTag(),"WS1 is not anchor app. Modifying registration state to CatalogOnly");
                    }
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public final void initLanriLorSdk() {
        // Keeps the initializer in the field before calling initSdk on it.
        sdkInitializer = GreenboxClient.instance(context.getApplicationContext()).getLanriLorSdkInitializer();
        sdkInitializer.initSdk();
    }
}
