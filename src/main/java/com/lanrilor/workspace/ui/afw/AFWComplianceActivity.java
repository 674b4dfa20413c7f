/*
 * Hosts the Android for Work compliance flow. Static helpers register an event listener with the
 * Greenbox work library and dispatch an intent back to this activity flagged with
 * COMPLIANCE_NOTIFICATION. When started with that flag, onCreate shows
 * AfwComplianceDialogFragment; without it the activity adds no content of its own.
 */
package com.lanrilor.workspace.ui.afw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.OrientationActivity;

import app.common.feature.ui.afw.AfwComplianceDialogFragment;
import app.security.events.EventListenerRegistrar;
import app.sdkinfo.WsLog;

public class AFWComplianceActivity extends OrientationActivity
{
    public static final String TAG = AFWComplianceActivity.class.getName();

    public static void launchComplianceNotification(Context context, GreenboxClient greenbox)
    {
        Intent intent = new Intent(context, AFWComplianceActivity.class);
        intent.putExtra("COMPLIANCE_NOTIFICATION", true);
        // The intent is routed through the work library's dispatchIntent instead of
        // context.startActivity.
        greenbox.getAndroidForWorkLibrary().dispatchIntent(intent);
    }

    public static void registerAfwEvents(Context context, GreenboxClient greenbox)
    {
        EventListenerRegistrar listener = EventListenerRegistrar.getInstance(greenbox.getAndroidForWorkLibrary(), context);
        listener.register();
        WsLog.logVerbose(TAG, "Registered for AFW events");
    }

    public static void registerAndNotify(Context context, GreenboxClient greenbox)
    {
        // Registration happens before the compliance notification is dispatched.
        registerAfwEvents(context, greenbox);
        launchComplianceNotification(context, greenbox);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The default of false means an intent lacking the extra skips the dialog.
        if (intent.getBooleanExtra("COMPLIANCE_NOTIFICATION", false))
        {
            //launch the afw compliance dialog
            new AfwComplianceDialogFragment().show(getFragmentManager(), AfwComplianceDialogFragment.TAG);
        }
    }
}
