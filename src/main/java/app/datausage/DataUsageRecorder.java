/*
 * Samples per-app traffic byte counters into a per-package snapshot table (KeysContentUri) and
 * rolls those snapshots into a history table (HostContentUri) whose rows move from ACTIVE to
 * PENDING. recordApps reads each app's since-boot rx+tx bytes, lets the subclass add the delta to
 * its network category, and upserts the snapshot by bundleID. flushUsage then folds every snapshot
 * into the app's ACTIVE history row, zeroes the category counters and stamps the sample time in
 * UsageStateStore. isNewBillingCycle and markPending flip history rows to PENDING, which the
 * upload task deletes after a successful send.
 */
package app.datausage;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.net.Uri;

import d.a.pinning.schema.HostContentUri;
import d.a.pinning.schema.KeysContentUri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class DataUsageRecorder {
    public Context context;
    /**
     * Holds the last sample time and network state; flushUsage clears it and restamps the time,
     * and isNewBillingCycle and syncAll compare against that time.
     */
    public UsageStateStore stateStore;

    public DataUsageRecorder(Context context) {
        this.context = context;
        stateStore = new UsageStateStore(context);
    }

    /**
     * Received plus transmitted bytes for the uid as TrafficStats reports them; these count since
     * boot, so they drop after a reboot, which the subclasses handle by treating a negative delta
     * as the whole count.
     */
    public final long getUidBytes(int uid) {
        return TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
    }

    /**
     * Does not set bundleID or dataSentStatus; mergeUsage relies on its update selection to leave
     * those columns as they are, while dateTime is refreshed to now.
     */
    public final ContentValues buildUsageValues(long totalUsage, long wifiUsage, long cellularUsage, long roamingUsage) {
        ContentValues values = new ContentValues();
        values.put("totalDataUsage", totalUsage);
        values.put("wifiUsage", wifiUsage);
        values.put("cellularUsage", cellularUsage);
        values.put("roamingUsage", roamingUsage);
        values.put("dateTime", currentTimestamp());
        return values;
    }

    /**
     * Subclasses compute the bytes since the stored snapshot total, add them to their own category
     * column in values and return values.
     */
    public abstract ContentValues applyCategoryUsage(String packageName, ContentValues values, long uidBytes);

    /**
     * Returns null when the package is not installed or the lookup throws, which makes recordApps
     * skip that package.
     */
    public final ApplicationInfo getAppInfo(Context context, String packageName) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception ignored){}
        return appInfo;
    }

    /**
     * Upsert keyed by bundleID: updates the existing snapshot row, otherwise inserts values as a
     * new row.
     */
    public final void saveUsage(ContentValues values) {
        String bundleId = (String) values.get("bundleID");

        boolean hasBundleId = hasBundleRow(bundleId);
        if (hasBundleId) {
            updateRows(
                    KeysContentUri.uri,
                    values,
                    "bundleID=?",
                    new String[]{values.getAsString("bundleID")}
            );
        } else {
            context.getContentResolver().insert(KeysContentUri.uri, values);
        }
    }

    /**
     * Marks every history row PENDING, since there is no selection, so the upload task's delete
     * removes all of them after a successful send.
     */
    public final void markPending(Context context) {
        ContentValues values = new ContentValues();
        values.put("dataSentStatus", "PENDING");

        context.getContentResolver().update(HostContentUri.uri, values, null, null);
    }

    /**
     * Expects cursor positioned on a snapshot row; merges it into the app's ACTIVE history row if
     * one exists, else starts a new ACTIVE row. The active cursor is owned here and closed in
     * finally.
     */
    public final void processCursor(Context context, Cursor cursor) {
        String bundleId = cursor.getString(
                cursor.getColumnIndex("bundleID"));

        Cursor active = null;
        try {
            active = findActiveRow(context, bundleId);
            if (active != null) {
                mergeUsage(cursor, active, bundleId);
            } else {
                insertActiveRow(cursor);
            }
        } finally {
            if (active != null) {
                active.close();
            }
        }
    }

    /**
     * Copies the snapshot counters into a fresh history row, stamped now and marked ACTIVE so
     * later flushes add onto it.
     */
    public final void insertActiveRow(Cursor cursor) {
        long totalDataUsage = cursor.getLong(
                cursor.getColumnIndex(
                        "totalDataUsage"));

        long wifiUsage = cursor.getLong(
                cursor.getColumnIndex(
                        "wifiUsage"));

        long cellularUsage = cursor.getLong(
                cursor.getColumnIndex(
                        "cellularUsage"));

        long roamingUsage = cursor.getLong(
                cursor.getColumnIndex(
                        "roamingUsage"));

        ContentValues values = new ContentValues();
        values.put("totalDataUsage", totalDataUsage);
        values.put("wifiUsage", wifiUsage);
        values.put("cellularUsage", cellularUsage);
        values.put("roamingUsage", roamingUsage);
        values.put("dateTime", currentTimestamp());
        values.put("bundleID", cursor.getString(cursor.getColumnIndex("bundleID")));
        values.put("dataSentStatus", "ACTIVE");
        context.getContentResolver().insert(HostContentUri.uri, values);
    }

    /**
     * Adds snapshot and active-row counters column by column, e.g. cellular 700 in the snapshot
     * plus 1200 already active gives 1900, then writes the sums back to this bundle's ACTIVE row.
     */
    public final void mergeUsage(Cursor cursor, Cursor active, String bundleId) {
        long totalDataUsage = cursor.getLong(cursor.getColumnIndex("totalDataUsage")) +
                active.getLong(active.getColumnIndex("totalDataUsage"));
        long wifiUsage = cursor.getLong(cursor.getColumnIndex("wifiUsage")) +
                active.getLong(active.getColumnIndex("wifiUsage"));
        long cellularUsage = cursor.getLong(cursor.getColumnIndex("cellularUsage")) +
                active.getLong(active.getColumnIndex("cellularUsage"));
        long roamingUsage = cursor.getLong(cursor.getColumnIndex("roamingUsage")) +
                active.getLong(active.getColumnIndex("roamingUsage"));

        ContentValues mergedValues = buildUsageValues(totalDataUsage, wifiUsage, cellularUsage, roamingUsage);
        updateRows(
                HostContentUri.uri,
                mergedValues,
                "bundleID=? and dataSentStatus=?",
                new String[]{bundleId, "ACTIVE"}
        );
    }

    public final void updateRows(Uri contentUri, ContentValues values, String selection, String[] args) {
        context.getContentResolver().update(contentUri, values, selection, args);
    }

    /**
     * Stores the raw since-boot byte count as totalDataUsage, so the next sample's delta is
     * measured against it.
     */
    public final void recordTotal(String packageName, long uidBytes) {
        ContentValues values = new ContentValues();
        values.put("dateTime", currentTimestamp());
        values.put("bundleID", packageName);
        values.put("totalDataUsage", uidBytes);

        // Must run before saveUsage, because the subclass reads the stored total and category
        // counter that saveUsage then replaces. For cellular: stored total 1000, now 1500,
        // previous cellular 200 gives delta 500 and cellular 700; after a reboot with 300 bytes
        // the negative delta falls back to 300.
        values = applyCategoryUsage(packageName, values, uidBytes);
        saveUsage(values);
    }

    /**
     * Samples every listed app, skipping uninstalled ones, then refreshes network state; if the
     * day changed since the last sample, history rows are marked PENDING and the snapshots are
     * flushed, which restamps the sample time.
     */
    public void recordApps(List<String> apps) {
        for (String packageName : apps) {
            ApplicationInfo appInfo = getAppInfo(context, packageName);
            if (appInfo != null) {
                long uidBytes = getUidBytes(appInfo.uid);
                recordTotal(packageName, uidBytes);
            }
        }

        resetStateStore();

        if (isNewBillingCycle()) {
            flushUsage(context);
        }
    }

    /**
     * Records, flushes and marks everything PENDING in one pass. A null sample time means
     * isNewBillingCycle could not trigger a flush in recordApps, so the flush here is what first
     * stamps it.
     */
    public void syncAll(List<String> apps, Context context) {
        String sampleBefore = stateStore.getLastSampleTime();
        recordApps(apps);
        // recordApps already flushed if it rolled over to a new day, which moved the sample time.
        if (sampleBefore == null || sampleBefore.equals(stateStore.getLastSampleTime())) {
            flushUsage(context);
        }
        markPending(context);
    }

    /**
     * Compares the day-of-month field of the last sample time with today's. The substring starts
     * at the last '-', so a stored "...-07 ..." parses as -7; both sides carry the sign, so the
     * inequality still holds. On a change it marks all history rows PENDING before returning true;
     * with no stored time it returns false.
     */
    public final boolean isNewBillingCycle() {
        String lastBillingCycle = stateStore.getLastSampleTime();
        if (lastBillingCycle != null) {
            int lastBillingDay = Integer.parseInt(lastBillingCycle.substring(
                    lastBillingCycle.lastIndexOf('-'),
                    lastBillingCycle.indexOf(' ', lastBillingCycle.lastIndexOf('-'))
            ));

            String currentDate = currentTimestamp();
            // Reuses the stored string's indices on today's string, which lines up because
            // currentTimestamp always yields the same fixed-width layout.
            int currentDay = Integer.parseInt(currentDate.substring(
                    lastBillingCycle.lastIndexOf('-'),
                    currentDate.indexOf(' ', lastBillingCycle.lastIndexOf('-'))
            ));

            if (currentDay != lastBillingDay) {
                ContentValues values = new ContentValues();
                values.put("dataSentStatus", "PENDING");

                context.getContentResolver().update(HostContentUri.uri, values, null, null);
                return true;
            }
        }
        return false;
    }

    /**
     * True when at least one snapshot row has this bundleID.
     */
    public boolean hasBundleRow(String bundleId) {
        Cursor cursor = context.getContentResolver().query(
                KeysContentUri.uri,
                null,
                "bundleID=?",
                new String[]{bundleId},
                null);

        try {
            if (cursor.getCount() == 0) {
                return false;
            }

            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the stored since-boot total for the package, or 0 when no snapshot row exists, so an
     * app's first sample counts all its bytes.
     */
    public long getTotalUsage(String packageName) {
        Cursor cursor = context.getContentResolver().query(
                KeysContentUri.uri,
                new String[]{"totalDataUsage"},
                "bundleID=?",
                new String[]{packageName},
                null
        );

        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(cursor.getColumnIndex("totalDataUsage"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * Returns the cursor already moved to the first ACTIVE row for the bundle, leaving the caller
     * to close it; an empty result is closed here and reported as null.
     */
    public final Cursor findActiveRow(Context context, String bundleId) {
        Cursor cursor = context.getContentResolver().query(
                HostContentUri.uri,
                null,
                "bundleID=? and dataSentStatus=?",
                new String[]{bundleId, "ACTIVE"},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            return cursor;
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Local time formatted with the default locale; isNewBillingCycle relies on this fixed layout.
     */
    public String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Folds every snapshot row into history, then zeroes the three category counters on all
     * snapshot rows while keeping totalDataUsage, so later deltas use the same baseline but
     * categories restart at zero. Finally clears the state store and stamps the sample time.
     */
    public void flushUsage(Context context) {
        Cursor cursor = context.getContentResolver().query(
                KeysContentUri.uri,
                null,
                null,
                null,
                null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    processCursor(context, cursor);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put("wifiUsage", 0);
        values.put("cellularUsage", 0);
        values.put("roamingUsage", 0);

        this.context.getContentResolver().update(
                KeysContentUri.uri,
                values,
                null,
                null);

        stateStore.clear();
        stateStore.setLastSampleTime(currentTimestamp());
    }

    public final void resetStateStore() {
        stateStore.updateNetworkState(context);
    }

    /**
     * Index 0 is wifi, 1 cellular, 2 roaming; all stay zero when the package has no snapshot row.
     */
    public long[] getUsageBreakdown(String packageName) {
        long[] usage = new long[]{0, 0, 0};

        Cursor cursor = this.context.getContentResolver().query(
                KeysContentUri.uri,
                null,
                "bundleID=?",
                new String[]{packageName},
                null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                usage[0] = cursor.getLong(cursor.getColumnIndex("wifiUsage"));
                usage[1] = cursor.getLong(cursor.getColumnIndex("cellularUsage"));
                usage[2] = cursor.getLong(cursor.getColumnIndex("roamingUsage"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return usage;
    }

}
