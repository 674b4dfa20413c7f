package app.toggles;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.toggles.Toggle;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointStorage;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tenant's feature toggles: fetched from the toggles endpoint (a JSON object of toggle name
 * to boolean) and kept in preferences, so a toggle reads as it was last fetched, and as off
 * until then.
 */
public class GreenboxToggles {

    private static final String TAG = "GreenboxToggles";
    private static final String PREFS = "greenbox_feature_toggles";

    private final Context context;
    private final SharedPreferences prefs;

    public GreenboxToggles(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled(Toggle toggle) {
        return prefs.getBoolean(toggle.name(), false);
    }

    public void refresh() {
        fetchToggles();
    }

    /**
     * Runs on the caller's thread. When the endpoint is unknown or the call fails, the stored
     * toggles stay as they were.
     */
    public void fetchToggles() {
        GreenboxClient client = GreenboxClient.instance(context);
        URL url = new EndpointStorage(client.getDatabase()).getEndpointUrl(Endpoint.TOGGLES);
        if (url == null) {
            WsLog.logInfo(TAG, "No toggles endpoint for this tenant");
            return;
        }
        Response response = new RequestBuilder(context)
                .setUrl(url.toExternalForm())
                .addHeader("Accept", "application/json")
                .addHeader("User-Agent", client.getHttpUserAgent())
                .build()
                .get();
        if (response.isError()) {
            WsLog.logWarning(TAG, "Error obtaining feature toggles from server.");
            return;
        }
        try {
            JSONObject json = new JSONObject(response.getBody());
            SharedPreferences.Editor editor = prefs.edit();
            for (Toggle toggle : Toggle.values()) {
                editor.putBoolean(toggle.name(), json.optBoolean(toggle.name(), false));
            }
            editor.apply();
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Could not parse feature toggles", e);
        }
    }
}
