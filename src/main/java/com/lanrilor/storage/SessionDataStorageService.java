/*
 * Stores named Bundles in memory for the process and hands them out across the service boundary.
 * setData and getData send explicit intents that processIntent routes to handleSetData or
 * handleGetData. Every set rewrites a backup alarm, kept by SessionDataStorageWorkerReceiver, that
 * carries the whole bundle. If a get finds memory empty, it fires that alarm at once and waits
 * while the receiver feeds the bundle back through setSessionData. Replies travel back as a what=1
 * Message to a DataHandler.
 */
package com.lanrilor.storage;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.lanrilor.sdk.AWJobIntentService;
import com.lanrilor.sdk.LanriLorSDKBaseIntentService;

import app.storage.SessionData;
import app.util2.Reporter;

import java.util.concurrent.TimeUnit;

/**
 * Storage for transient session data that can be stored in a bundle.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SessionDataStorageService extends AWJobIntentService {

    private static final String TAG = "SessionDataStorageService";

    // The global session data map; it is restored from the backup alarm if the process is killed and restarted
    public static final SessionData sessionData;

    static {
        sessionData = new SessionData();
    }

    /**
     * Built from the application context, so the explicit intent reaches this class whatever
     * context the caller holds.
     */
    public static ComponentName getComponentName(@NonNull Context context) {
        return new ComponentName(context.getApplicationContext(), SessionDataStorageService.class);
    }

    /**
     * Returns at once; the bundle is stored later, when the service runs handleSetData.
     */
    public static void setData(@NonNull Context context, @NonNull String name, @Nullable Bundle data) {
        Reporter.info(TAG, "setData");
        Intent intent = new Intent("com.lanrilor.storage.intent.action.SET_SESSION_DATA").setComponent(getComponentName(context));
        intent.putExtra("data", data);
        intent.putExtra("name", name);
        LanriLorSDKBaseIntentService.startServiceByClass(context, intent, SessionDataStorageService.class);
    }

    /**
     * The Messenger wraps the handler, so the reply is delivered on that handler's looper, not on
     * the caller's thread.
     */
    public static void getData(@NonNull Context context, @NonNull String name, @NonNull DataHandler handler) {
        Reporter.info(TAG, "getData");
        Intent intent = new Intent("com.lanrilor.storage.intent.action.GET_SESSION_DATA").setComponent(getComponentName(context));
        intent.putExtra("messenger", new Messenger(handler));
        intent.putExtra("name", name);
        LanriLorSDKBaseIntentService.startServiceByClass(context, intent, SessionDataStorageService.class);
    }

    /**
     * Called by SessionDataStorageWorkerReceiver with the data restored from the backup alarm.
     */
    public static void setSessionData(Bundle data) {
        // Completes the retrieval that clearSessionData started, handing over the bundle that the
        // alarm carried.
        sessionData.finishDataRetrieval(data);
    }

    /**
     * Starts a data retrieval; called before the backup alarm is fired to restore the data.
     */
    public static void clearSessionData() {
        // Called from SessionDataStorageWorkerReceiver.scheduleAlarm just before the restore alarm
        // is set; setSessionData is the matching call that ends the retrieval.
        sessionData.startDataRetrieval();
    }

    /**
     * Get the bundle contained in the session data.
     */
    public static Bundle getSessionData() {
        return sessionData.getData();
    }

    /**
     * The session data alarm is a backup so that the session data can be restored if the process is killed.
     */
    public final void scheduleSessionDataAlarm() {
        // Passes the full current bundle, so the alarm's copy always mirrors memory after each
        // set.
        SessionDataStorageWorkerReceiver.updateSessionDataAlarm(this, getSessionData());
    }

    public static class DataHandler extends Handler {
        public DataHandler(Looper mainThreadLooper) {
            super(mainThreadLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Code 1 is the only reply handleGetData sends. If the lookup failed, the extras hold
            // no keys, so both name and data arrive as null.
            if(msg.what == 1) {
                Reporter.info(TAG, "get data message received");
                Bundle data = msg.getData();
                onDataReceived(data.getString("name"), data.getParcelable("data"));
            }
        }
        public void onDataReceived(String name, Bundle data) {
            throw null;
        }
    }

    @Override
    public void processIntent(Intent intent) {
        // Null intents and any other action are ignored.
        if (intent == null) return;
        String action = intent.getAction();
        if ("com.lanrilor.storage.intent.action.GET_SESSION_DATA".equals(action)) {
            handleGetData(intent);
        } else if("com.lanrilor.storage.intent.action.SET_SESSION_DATA".equals(action)) {
            handleSetData(intent);
        }
    }

    public final void handleGetData(Intent intent) {
        Reporter.info(TAG, "onGetData");
        Messenger messenger = intent.getParcelableExtra("messenger");
        // With no messenger there is nowhere to reply, so the restore step is skipped too.
        if (messenger == null) return;

        // An empty map suggests the process was restarted. The FLAG_NO_CREATE lookup returns a
        // PendingIntent only when a backup alarm already exists, and scheduling it makes the
        // receiver restore the data almost immediately.
        if(!sessionData.hasData()) {
            Reporter.info(TAG, "onGetData: data map is empty");
            PendingIntent restoreData = SessionDataStorageWorkerReceiver.getSessionDataPendingIntent(this);
            if(restoreData != null) {
                Reporter.info(TAG, "onGetData: retrieving data map from alarm manager");
                SessionDataStorageWorkerReceiver.scheduleAlarm(this, restoreData);
            }
        }

        String name = intent.getStringExtra("name");
        Message msg = new Message();
        msg.what = 1;
        Bundle extras = new Bundle(1);
        Bundle data = null;
        try {
            // Waits up to 30 seconds, which gives the restore alarm time to land. On interrupt,
            // data stays null and an empty reply is still sent.
            data = sessionData.getBundle(name, 30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Reporter.error(TAG, "could not send data back to messenger", e);
        }
        if(data != null) {
            extras.putString("name", name);
            extras.putParcelable("data", data);
        }
        msg.setData(extras);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            Reporter.error(TAG, "could not send data back to messenger", e);
        }
    }

    public final void handleSetData(Intent intent) {
        Reporter.info(TAG, "onSetData");
        Bundle data = intent.getParcelableExtra("data");
        String name = intent.getStringExtra("name");
        try {
            // Allows up to 10 seconds; if interrupted, the alarm is still rewritten from whatever
            // the map then holds.
            sessionData.putBundle(name, data, 10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Reporter.error(TAG, "onSetData: could not set data " + name, e);
        }
        // since the data has changed, update the intent
        scheduleSessionDataAlarm();
    }
}
