/*
 * Uploads the recorded per-app usage history in the background. doInBackground checks
 * connectivity, then buildPayload flushes current snapshots into history through a recorder from
 * UsageRecorderFactory, gathers app labels and turns each app's history rows into JSON, which is
 * posted; on HTTP 200 the upload status is set to 1. onPostExecute then deletes history rows
 * marked PENDING, and only when the send succeeded.
 */
package app.datausage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;

import com.lanrilor.datasampling.AppDataUsagePostMessage;

import app.command.contract.DeviceSettings;
import app.crypto.CryptoStore;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import app.util2.NetworkUtility;

import d.a.pinning.schema.HostContentUri;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUsageUploadTask extends AsyncTask<Void, Void, Boolean> {
    public DeviceSettings deviceInfo;
    public Context context;
    public List<String> bundleIds;
    public CryptoStore config;


    public DataUsageUploadTask(Context context, CryptoStore config, DeviceSettings deviceInfo, List<String> bundleIds) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.config = config;
        this.bundleIds = bundleIds;

        // Sets up the SDK context before the task runs; the factory repeats this each time it
        // creates a recorder.
        SdkContextHolder.getContext().initializeWithConfig(context, config);
    }

    /**
     * Offline, the upload status is set to 0 and no payload is built; a non-200 response returns
     * false and leaves the stored status unchanged.
     */
    @Override
    public Boolean doInBackground(Void... params) {
        UsageStateStore stateStore = new UsageStateStore(this.context);

        if (NetworkUtility.isNetworkConnected(context)) {
            JSONObject dataUsageJson = buildPayload();
            AppDataUsagePostMessage usageMsg = new AppDataUsagePostMessage(context, deviceInfo, dataUsageJson);
            usageMsg.send();
            if (usageMsg.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                stateStore.setUploadStatus(1);
                return true;
            }
        } else {
            stateStore.setUploadStatus(0);
        }
        return false;
    }

    /**
     * Maps package name to display label for installed apps in bundleIds; packages not installed
     * get no entry, so their AppName lookup gives null.
     */
    public final Map<String, String> getAppLabels(List<String> bundleIds) {
        PackageManager packageManager = this.context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        Map<String, String> labels = new HashMap<>();
        for (ApplicationInfo pkg : packages) {
            if (bundleIds.contains(pkg.packageName)) {
                labels.put(pkg.packageName, packageManager.getApplicationLabel(pkg).toString());
            }
        }
        return labels;
    }

    /**
     * Any exception while flushing, including the factory's no-network IllegalStateException or a
     * null recorder for an unknown network type, is logged and the payload is built from history
     * rows already stored. Result shape: {"UsageSamples":[{BundleId, AppName, DataUsage:[...]}]}.
     */
    public JSONObject buildPayload() {
        try {
            DataUsageRecorder recorder = UsageRecorderFactory.createRecorder(this.context, config);
            recorder.flushUsage(context);
        } catch (Exception e) {
            Logger2.error("Cannot sample without internet connection");
        }

        Map<String, String> app_labels = getAppLabels(bundleIds);

        JSONArray usageSamples = new JSONArray();
        for (String bundleId : bundleIds) {
            appendAppUsage(app_labels, usageSamples, bundleId);
        }

        JSONObject usageData = new JSONObject();
        try {
            usageData.put("UsageSamples", usageSamples);
        } catch (JSONException e) {
            Logger2.error("NetworkDAtaUpdater Json Exception : ", e);
        }

        Logger2.info(usageData.toString());
        return usageData;
    }

    /**
     * Deletes only PENDING history rows; ACTIVE rows, including those buildPayload just flushed
     * into, stay in the table and appear in later payloads.
     */
    @Override
    public void onPostExecute(Boolean sent) {
        super.onPostExecute(sent);

        if (sent) {
            this.context.getContentResolver().delete(
                    HostContentUri.uri,
                    "dataSentStatus=?",
                    new String[]{"PENDING"}
            );
        }
    }

    /**
     * Adds one entry per bundle that has history rows of any status, with one DataUsage element
     * per row; bundles with no rows are left out. Counters are read with getString, so they appear
     * as JSON strings, and org.json's put drops AppName when the label is null.
     */
    public final void appendAppUsage(Map<String, String> app_labels, JSONArray usageSamples, String bundleId) {
        final Cursor cursor;
        cursor = context.getContentResolver().query(HostContentUri.uri, null, "bundleID=?", new String[]{bundleId}, null);
        try {
            if (cursor.moveToFirst()) {
                JSONObject appData = new JSONObject();
                JSONArray initDataUsage = new JSONArray();
                try {
                    appData.put("BundleId", cursor.getString(cursor.getColumnIndex("bundleID")));
                    appData.put("AppName", app_labels.get(bundleId));
                } catch (JSONException e) {
                    Logger2.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
                }
                do {
                    JSONObject networkData = new JSONObject();
                    try {
                        // SampleTime
                        networkData.put("SampleTime", cursor.getString(cursor.getColumnIndex("dateTime")));
                        // "CellularUsage"
                        networkData.put("CellularUsage", cursor.getString(cursor.getColumnIndex("cellularUsage")));
                        // "WirelessUsage"
                        networkData.put("WirelessUsage", cursor.getString(cursor.getColumnIndex("wifiUsage")));
                        // "RoamingUsage"
                        networkData.put("RoamingUsage", cursor.getString(cursor.getColumnIndex("roamingUsage")));
                        // Adding all the rows of datausage cursor into json Array
                        initDataUsage.put(networkData);
                    } catch (JSONException e) {
                        Logger2.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
                    }
                } while (cursor.moveToNext());
                try {
                    appData.put("DataUsage", initDataUsage);
                    usageSamples.put(appData);
                } catch (JSONException e) {
                    Logger2.error("NetworkDAtaUpdater-populateApplicationActiveRecord Json Exception : ", e);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
