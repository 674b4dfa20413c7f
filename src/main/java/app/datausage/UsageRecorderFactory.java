/*
 * Picks the recorder for the network type stored in UsageStateStore: 1 wifi, 2 cellular, 3
 * roaming. A 0 reading is read once more; a 4 refreshes the stored state and throws, and any other
 * value, including a second 0, yields null, which callers must handle.
 */
package app.datausage;

import android.content.Context;

import app.crypto.CryptoStore;
import app.sdk.context.SdkContextHolder;

public class UsageRecorderFactory {
    public static DataUsageRecorder createRecorder(Context context, CryptoStore config) {
        SdkContextHolder.getContext().initializeWithConfig(context, config);

        UsageStateStore stateStore = new UsageStateStore(context);
        int connectionType = stateStore.getNetworkType(context);

        if (connectionType == 0) {
            connectionType = stateStore.getNetworkType(context);
        } else if (connectionType == 4) {
            // 4: no network connection
            stateStore.updateNetworkState(context);
            throw new IllegalStateException("No internet connectiion to sample usage");
        }

        switch (connectionType) {
            case 1:
                return new WifiUsageRecorder(context);

            case 2:
                return new CellularUsageRecorder(context);

            case 3:
                return new RoamingUsageRecorder(context);

            default:
                return null;
        }
    }
}
