/*
 * A job-backed service that runs broadcasts the receivers hand it. enqueue wraps the original
 * intent as EXTRA_INTENT in an intent addressed to this service and queues it as work.
 * handleIntent first asks the delegator whether the intent passes its registered check. Then it
 * either unwraps a wrapper and runs again on the inner intent, or hands the intent to the
 * delegator to process.
 */
package com.lanrilor.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.JobIntentWrapperService;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.intent.AwIntent;

import app.intent.IntentDelegator;
import app.util2.Reporter;

/**
 * The service that will process the intents.
 */
public class BroadcastIntentService extends JobIntentWrapperService {

    /**
     * Set once per service instance in the constructor; both the check and the final dispatch go
     * through it.
     */
    public IntentDelegator intentValidator;

    public BroadcastIntentService(){
        Reporter.traceEntry("BroadcastIntentService--> <init>");
        intentValidator = IntentDelegator.getInstance();
    }

    public static void enqueue(@NonNull Context context, @NonNull Intent delegateIntent){
        // Every enqueue uses job id 131; JobIntentService requires one id for all work sent to the
        // same service class.
        JobIntentService.enqueueWork(context, BroadcastIntentService.class, 131, createDelegateIntent(context, delegateIntent));
    }

    public static void enqueueWithAction(@NonNull Context context, @NonNull Intent delegateIntent, @Nullable String action) {
        JobIntentService.enqueueWork(context, BroadcastIntentService.class, 131, createDelegateIntentWithAction(context, delegateIntent, action));
    }

    public static Intent createDelegateIntent(@NonNull Context context, @NonNull Intent delegateIntent){
        return createDelegateIntentWithAction(context, delegateIntent, null);
    }

    public static Intent createDelegateIntentWithAction(@NonNull Context context, @NonNull Intent delegateIntent, @Nullable String action){
        Intent intent = new Intent(context, BroadcastIntentService.class);
        // A null action falls back to the default wrapper action, so the wrapper's action records
        // which path queued it.
        intent.setAction((action==null)? "broadcast_receiver_delegate_action" : action);
        intent.putExtra(Intent.EXTRA_INTENT, delegateIntent);
        return intent;
    }

    public void handleIntent(@NonNull Intent intent){
        Reporter.verbose("BroadcastIntentService", " : onHandleIntent start " +intent.getAction());
        // This check runs on the wrapper and again on the unwrapped intent after recursing, so
        // each layer has to pass it.
        if(!intentValidator.passesRegisteredCheck(intent)){
            Reporter.info("BroadcastIntentService", " : onHandleIntent not valid "+ intent.getAction());
            return;
        }

        switch(AwIntent.getAwIntent(intent)) {
            case BROADCAST_RECEIVER_CASE:
                Reporter.info("BroadcastIntentService", " : onHandleIntent BROADCAST_RECEIVER_CASE ");
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    Reporter.error("BroadcastIntentService", " : onHandleIntent bundle is NULL ");
                    return;
                }
                // The original broadcast travels as EXTRA_INTENT; recursing runs the same check
                // and switch on it, so nested wrappers unwrap one layer at a time.
                intent = (Intent)bundle.get(Intent.EXTRA_INTENT);
                handleIntent(intent);
                break;
            default:
                Reporter.info("BroadcastIntentService", " : onHandleIntent delegating " + intent.getAction());
                // Anything not classed as a wrapper goes, with the application context, to the
                // delegator that processes the intent itself.
                intentValidator.processIntent(AfwApp.getAppContext(), intent);
                break;
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        handleIntent(intent);
    }

}
