package app.storage.prefs;

import android.content.SharedPreferences;

import app.sdk.context.SdkContextHolder;
import app.util2.Reporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's stored preferences that the app checks read: the app categories that the console
 * answered (category name to the package names in it), kept in the SDK's default storage as one
 * JSON object of arrays under "appCategories".
 */
public final class Preferences {

    private static final String TAG = "Preferences";
    static final String KEY_APP_CATEGORIES = "appCategories";

    private Preferences() {
    }

    /** The stored app categories; empty when none are stored or the stored value can't be read. */
    public static Map<String, List<String>> getAppCategories() {
        SharedPreferences storage = SdkContextHolder.getContext().getDefaultStorage();
        // When there is no storage, it reads as if nothing were stored.
        String stored = storage == null ? null : storage.getString(KEY_APP_CATEGORIES, null);
        // The empty map returned here is immutable, so callers must not add to it.
        if (stored == null || stored.isEmpty()) {
            return Collections.emptyMap();
        }
        // A LinkedHashMap keeps categories in the order that the JSON keys iterate.
        Map<String, List<String>> categories = new LinkedHashMap<>();
        try {
            JSONObject json = new JSONObject(stored);
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                // This throws when a value is not an array, and then the whole map is dropped, not
                // just that category.
                JSONArray packages = json.getJSONArray(name);
                List<String> packageNames = new ArrayList<>(packages.length());
                for (int i = 0; i < packages.length(); i++) {
                    packageNames.add(packages.getString(i));
                }
                categories.put(name, packageNames);
            }
        } catch (JSONException e) {
            Reporter.error(TAG, "stored app categories are not readable", e);
            return Collections.emptyMap();
        }
        return categories;
    }
}
