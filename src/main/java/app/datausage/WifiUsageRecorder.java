package app.datausage;

import android.content.ContentValues;
import android.content.Context;

public class WifiUsageRecorder extends DataUsageRecorder {

    public WifiUsageRecorder(Context context) {
        super(context);
    }

    @Override
    public ContentValues applyCategoryUsage(String packageName, ContentValues values, long uidBytes) {
        // Bytes since the stored total (or since boot, once the counters have reset),
        // added to the app's previous wifi count.
        long tradingQuota = uidBytes - getTotalUsage(packageName);
        if (tradingQuota < 0) {
            tradingQuota = uidBytes;
        }

        // Index 0 is wifiUsage in getUsageBreakdown.
        long wifiUsage = tradingQuota + getUsageBreakdown(packageName)[0];
        values.put("wifiUsage", wifiUsage);

        return values;
    }
}
