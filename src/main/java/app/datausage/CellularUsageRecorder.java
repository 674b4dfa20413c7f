package app.datausage;

import android.content.ContentValues;
import android.content.Context;

public class CellularUsageRecorder extends DataUsageRecorder {

    public CellularUsageRecorder(Context context) {
        super(context);
    }

    @Override
    public ContentValues applyCategoryUsage(String packageName, ContentValues values, long uidBytes) {
        // Bytes since the stored total (or since boot, once the counters have reset),
        // added to the app's previous cellular count.
        long tradingQuota = uidBytes - getTotalUsage(packageName);
        if (tradingQuota < 0) {
            tradingQuota = uidBytes;
        }

        // Index 1 is cellularUsage in getUsageBreakdown.
        long cellularUsage = tradingQuota + getUsageBreakdown(packageName)[1];
        values.put("cellularUsage", cellularUsage);

        return values;
    }
}
