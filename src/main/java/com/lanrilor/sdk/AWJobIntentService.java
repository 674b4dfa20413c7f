/*
 * Runs each enqueued job intent by logging it and passing it to processIntent, which does nothing
 * here and is overridden by subclasses that do the real work.
 */
package com.lanrilor.sdk;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

public class AWJobIntentService extends JobIntentService {

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Log.d("AW Background Service", "hanlde intent for " + this);
        processIntent(intent);
    }

    /**
     * Subclass to override and implement the custom logic.
     */
    @Deprecated
    public void processIntent(Intent intent) {
    }
}
