package app.enrollment.callback.staging;

import android.app.Activity;

import com.lanrilor.agent.hub.enums.StagingState;

import app.enrollment.model2.StagingDataModel;

import java.lang.ref.WeakReference;

/**
 * Told when the staging flow reaches a new state on a screen.
 */
public interface StagingStateCallback {
    /**
     * The activity is held weakly, so get() may return null once the screen is gone.
     */
    void onStateChanged(WeakReference<Activity> activityWeakReference, StagingDataModel stagingDataModel,
            StagingState stagingState);
}
