package app.enrollment.callback.staging;

import app.enrollment.model2.StagingDataModel;

/**
 * The client's staging handler: readiness, state changes and the staging data that an SDK app
 * hands over.
 */
public interface StagingListener extends StateCheck, StagingStateCallback {
    /**
     * Called with the staging data that an SDK app handed over.
     */
    void onStagingData(StagingDataModel stagingDataModel);
}
