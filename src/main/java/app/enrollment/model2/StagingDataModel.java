package app.enrollment.model2;

import android.os.ResultReceiver;

/**
 * A shared-device check-out request from an SDK app: the staging flow answers on its receiver.
 */
public class StagingDataModel {
    /**
     * This is null until setResultReceiver is called. The staging flow answers on whichever
     * receiver was set last.
     */
    public ResultReceiver resultReceiver;

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
