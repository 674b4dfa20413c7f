/*
 * Calls JobIntentService's dequeueWork but swallows a SecurityException thrown while dequeuing,
 * logging it at verbose level.
 */
package androidx.core.app;

import app.util2.Reporter;

public abstract class JobIntentWrapperService extends JobIntentService {
    public static final String TAG = "JobIntentWrapperService";

    @Override
    public JobIntentService.GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            Reporter.verbose(TAG, "ignoring dequeueWork security exception purposefully ", e);
            // Returning null makes the caller treat the queue as having no more work.
            return null;
        }
    }
}
