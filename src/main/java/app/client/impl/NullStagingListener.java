/*
 * Staging listener that reports itself as not ready and ignores both incoming staging data and
 * every state change, including the activity reference it is given.
 */
package app.client.impl;

import android.app.Activity;

import com.lanrilor.agent.hub.enums.StagingState;

import app.enrollment.callback.staging.StagingListener;
import app.enrollment.model2.StagingDataModel;

import java.lang.ref.WeakReference;

public class NullStagingListener implements StagingListener {
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onStagingData(StagingDataModel stagingDataModel) {

    }

    @Override
    public void onStateChanged(WeakReference<Activity> activityWeakReference, StagingDataModel stagingDataModel, StagingState stagingState) {

    }
}
