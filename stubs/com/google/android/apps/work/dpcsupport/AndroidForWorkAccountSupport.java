/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for the entry point of the Google DPC support library, which no registry serves. It
 * hands each request to the library's own parts that the tree holds (EnvironmentPreparer,
 * WorkAccountProvisioner, WorkAccountRemover), on a background thread.
 */
public class AndroidForWorkAccountSupport {

    private final Context context;
    private final ComponentName admin;
    private final Handler backgroundHandler;

    public AndroidForWorkAccountSupport(Context context, ComponentName admin) {
        this.context = context.getApplicationContext();
        this.admin = admin;
        HandlerThread thread = new HandlerThread("AndroidForWorkAccountSupport");
        thread.start();
        this.backgroundHandler = new Handler(thread.getLooper());
    }

    /** Makes sure that Play Store and Play services can take a work account. */
    public void ensureWorkingEnvironment(final WorkingEnvironmentCallback callback) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                new EnvironmentPreparer(context, admin, backgroundHandler)
                        .prepareEnvironment(callback, new WorkingEnvironmentOptions.Builder().build());
            }
        });
    }

    /** Adds the managed Google Play account that the token stands for. */
    public void addAndroidForWorkAccount(final String token, final WorkAccountAddedCallback callback) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                new WorkAccountProvisioner(context, admin).addWorkAccount(token, callback);
            }
        });
    }

    public void removeAllAndroidForWorkAccounts(final WorkAccountsRemovedCallback callback) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                new WorkAccountRemover(context).removeAllWorkAccounts(callback);
            }
        });
    }
}
