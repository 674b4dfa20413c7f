package greenbox.auth.provider;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.greenclient.storage.Endpoint;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.GarnetPrefs;
import app.server.config2.ServerConfig;
import app.server.config2.SqlServerConfigStore;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

/**
 * Asks the portal which identity provider signs its users in (its adapters and IdP information),
 * stores the answer as the app's mode, and reports it on the main thread. A portal that does not
 * publish that endpoint signs in through Workspace.
 */
public class AuthProviderDetailsFetcher {

    public static final String TAG = AuthProviderDetailsFetcher.class.getName();

    public interface Callback {
        void onSuccess(AuthProviderType authProviderType);

        void onFailure();
    }

    private final Context context;

    public AuthProviderDetailsFetcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetchAsync(final Callback callback) {
        new AsyncTask<Void, Void, AuthProviderType>() {
            @Override
            protected AuthProviderType doInBackground(Void... voids) {
                return fetch();
            }

            @Override
            protected void onPostExecute(AuthProviderType authProviderType) {
                if (authProviderType != null) {
                    callback.onSuccess(authProviderType);
                } else {
                    callback.onFailure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Blocking; returns null when the portal could not be asked or its answer not read.
     */
    AuthProviderType fetch() {
        GreenboxClient client = GreenboxClient.instance(context);
        URL url = new EndpointStorage(client.getDatabase()).getEndpointUrl(Endpoint.ADAPTERS_AND_IDP_INFO);
        AuthProviderType type;
        if (url == null) {
            WsLog.logInfo(TAG, "No adapters and IdP endpoint: Workspace sign-in");
            type = AuthProviderType.WORKSPACE;
        } else {
            Response response = new RequestBuilder(context)
                    .setUrl(url.toExternalForm())
                    .addHeader("User-Agent", client.getHttpUserAgent())
                    .setAuthRefresh(false)
                    .build()
                    .get();
            if (response.isError()) {
                WsLog.logWarning(TAG, "Auth provider request failed: " + response);
                return null;
            }
            try {
                JSONObject details = new JSONObject(response.getBody());
                type = AuthProviderType.fromString(details.getString("authProviderType"));
                // the MDM provider names its device services and group: the SDK login's anchor info (AnchorInfoHandler)
                ServerConfig config = new ServerConfig();
                config.setAuthProviderType(type.name());
                String deviceServices = details.optString("deviceServicesUrl", null);
                config.setDeviceServicesUrl(deviceServices == null ? null : new URL(deviceServices));
                config.setGroupId(details.optString("groupId", null));
                new SqlServerConfigStore(client.getDatabase()).save(config);
            } catch (JSONException | IllegalArgumentException | MalformedURLException e) {
                WsLog.logWarning(TAG, "Unreadable auth provider details", e);
                return null;
            }
        }
        new GarnetPrefs(context).setAuthProviderType(type.name());
        return type;
    }
}
