/* Stand-in for part of the Google DPC support library, which no registry serves (see the class comment). */
package com.google.android.apps.work.dpcsupport;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for a member of the Google DPC support library, which no registry serves. Updating a
 * package goes through Google Play's servers, which can't be reached here: the update is reported
 * as failed on the background handler, and the caller goes on with the version that is installed.
 */
public class PackageUpdateScheduler {

    private final Handler backgroundHandler;

    public PackageUpdateScheduler(Context context, Handler backgroundHandler) {
        this.backgroundHandler = backgroundHandler;
    }

    public void updatePackage(final WorkingEnvironmentCallback callback, String packageName) {
        backgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(WorkingEnvironmentCallback.Error.PLAY_SERVICES_UPDATE_CONNECTION_FAILED);
            }
        });
    }
}
