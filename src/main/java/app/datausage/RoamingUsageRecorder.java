package app.datausage;

import android.content.ContentValues;
import android.content.Context;

public class RoamingUsageRecorder extends DataUsageRecorder {
    public RoamingUsageRecorder(Context context) {
        super(context);
    }

    @Override
    public ContentValues applyCategoryUsage(String packageName, ContentValues values, long uidBytes) {
        // Bytes since the stored total (or since boot, once the counters have reset),
        // added onto the previous roaming count.
        long tradingQuota = uidBytes - getTotalUsage(packageName);
        if (tradingQuota < 0) {
            tradingQuota = uidBytes;
        }
        // Index 2 is roamingUsage in getUsageBreakdown.
        long roamingUsage = tradingQuota + getUsageBreakdown(packageName)[2];

        values.put("roamingUsage", roamingUsage);

        return values;
    }
}
