package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrilor.agent.BroadcastIntentService;
import com.lanrilor.agent.intent.AwIntent;

import app.util2.Logger2;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * Keeps broadcasts that arrive while the user is locked, in device-protected storage, and hands
 * them on once the user is unlocked. One intent is kept per kind: the latest.
 */
public final class PersistedIntentUtils {
    public static final String PREFS_NAME = "persisted_intents";
    public static final String TAG = "PersistedIntentUtils";

    private PersistedIntentUtils() {
    }

    public static SharedPreferences getStore(Context context) {
        // Device-protected storage can be read before the user unlocks, which is when these
        // intents arrive.
        return context.createDeviceProtectedStorageContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void persistIntent(Intent intent, Context context, AwIntent awIntent) {
        Logger2.info(TAG, "persisting " + awIntent + " " + intent.getAction());
        // Keyed by the kind's name, so a later intent of the same kind replaces the earlier one.
        // commit() writes synchronously, so the entry is on disk before this returns.
        getStore(context).edit().putString(awIntent.name(), intent.toUri(Intent.URI_INTENT_SCHEME)).commit();
    }

    /**
     * Hands every kept intent to the broadcast service and forgets them.
     */
    public static void restorePersistedIntents(Context context) {
        SharedPreferences store = getStore(context);
        Map<String, ?> entries = store.getAll();
        // Cleared before anything is re-sent. An entry that fails to parse or to enqueue is lost
        // rather than retried on the next restore.
        store.edit().clear().commit();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            try {
                // Values are stored as strings, so String.valueOf gives back the stored URI.
                Intent intent = Intent.parseUri(String.valueOf(entry.getValue()), Intent.URI_INTENT_SCHEME);
                Logger2.info(TAG, "restoring " + entry.getKey() + " " + intent.getAction());
                BroadcastIntentService.enqueue(context, intent);
            } catch (URISyntaxException e) {
                Logger2.error(TAG, "dropping unreadable intent of " + entry.getKey(), e);
            }
        }
    }
}
