package agent.harmfulapps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.safetynet.HarmfulAppsData;
import com.google.android.gms.safetynet.SafetyNet;
import com.lanrilor.afw.lib.AfwApp;

import app.util2.Logger2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The harmful apps that Google Play Protect (SafetyNet Verify Apps) found on the device, as the
 * beacon reports them. Each look-up asks Play services again; its answer reaches the next beacon.
 * Without Play services the list stays empty.
 */
public final class HarmfulAppsManager {

    private static final String TAG = "HarmfulAppsManager";

    private static HarmfulAppsManager instance;

    private final Context context;
    /**
     * The success listener swaps in a new array on the Play services callback thread; volatile
     * lets readers see the new reference. The array is never changed in place.
     */
    private volatile JSONArray harmfulApps = new JSONArray();

    private HarmfulAppsManager(Context context) {
        this.context = context;
    }

    public static synchronized HarmfulAppsManager getInstance() {
        if (instance == null) {
            instance = new HarmfulAppsManager(AfwApp.getAppContext());
        }
        return instance;
    }

    /** True when the last answer listed a harmful app; asks Play services for a new list. */
    public boolean hasHarmfulApps() {
        // The request is asynchronous, so the answer is the previous list. The very first call
        // returns false even when apps are later found.
        requestHarmfulApps();
        return harmfulApps.length() > 0;
    }

    /** One entry per app: PackageName, Sha256 (hex) and ApkCategory. */
    public JSONArray getHarmfulAppsArray() {
        return harmfulApps;
    }

    private void requestHarmfulApps() {
        // Without Play services the last list is kept as it was; before any answer it is empty.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            Logger2.verbose(TAG, "Play services unavailable, no harmful apps scan");
            return;
        }
        // On failure the previous list is kept; only a successful answer replaces it.
        SafetyNet.getClient(context).listHarmfulApps()
                .addOnSuccessListener(response -> harmfulApps = toJson(response.getHarmfulAppsList()))
                .addOnFailureListener(e -> Logger2.warn(TAG, "harmful apps scan failed: " + e.getMessage()));
    }

    private static JSONArray toJson(List<HarmfulAppsData> apps) {
        JSONArray array = new JSONArray();
        // A null list gives an empty array, which clears any earlier answer.
        if (apps == null) {
            return array;
        }
        try {
            for (HarmfulAppsData app : apps) {
                JSONObject entry = new JSONObject();
                entry.put("PackageName", app.apkPackageName);
                StringBuilder sha256 = new StringBuilder();
                for (byte b : app.apkSha256) {
                    // Each byte becomes two lowercase hex digits, and negative bytes print
                    // unsigned: {0x0a, -1} gives "0aff", so a SHA-256 gives 64 characters.
                    sha256.append(String.format("%02x", b));
                }
                entry.put("Sha256", sha256.toString());
                entry.put("ApkCategory", app.apkCategory);
                array.put(entry);
            }
        } catch (JSONException e) {
            // A JSONException stops the loop; the entries already added are still returned.
            Logger2.error(TAG, "harmful apps list not written", e);
        }
        return array;
    }
}
