/*
 * Fetches per-tenant customization from the server and stores it in local preferences.
 * fetchCustomization looks up the TENANT_CUSTOMIZATIONS endpoint and issues a GET that blocks the
 * calling thread until a response arrives. It then parses the body twice, once for navigation and
 * tab settings stored in NativeNavigationPreferences and once for the notifications flag stored in
 * GarnetPrefs. Only a successful save of the navigation settings makes the client update its user
 * agent.
 */
package app.tenant;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.NativeNavigationPreferences;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TenantCustomizationFetcher
{
    private final Context context;
    private GreenboxClient client;
    private EndpointStore endpointStore;
    private NativeNavigationPreferences tenantSettings;
    private RequestBuilder cachedRequest;

    private GarnetPrefs appSettings;

    public TenantCustomizationFetcher(Context c)
    {
        this.context = c;
        client = GreenboxClient.instance(c);
        endpointStore = new EndpointStorage(client.getDatabase());
        tenantSettings = new NativeNavigationPreferences(c);
        appSettings = new GarnetPrefs(context);
    }

    /**
     * Any {refreshCache} placeholder in the stored endpoint URL is replaced with true before the
     * request is sent.
     */
    public void fetchCustomization()
    {
        final URL urlObj = endpointStore.getEndpointUrl(Endpoint.TENANT_CUSTOMIZATIONS);
        if (urlObj == null)
        {
            WsLog.logInfo("TenantCustomization", "Customization not available for this tenant");
            return;
        }

        String url = urlObj.toExternalForm();
        url = url.replace("{refreshCache}", "true");

        RequestBuilder request = newRequest();
        request.setUrl(url);
        request.addHeader("Accept", "application/hal+json");
        request.addHeader("User-Agent", client.getHttpUserAgent());
        request.setAuthRefresh(true);
        HttpRequest httpClient = request.build();

        Response response = httpClient.get();
        // On an error response nothing is parsed, so both preference stores keep their previous
        // values.
        if (response.isError())
        {
            WsLog.logWarning("TenantCustomization", "Error obtaining customization values from server.");
            return;
        }

        final String data = response.getBody();
        if (saveCustomization(data))
        {
            //now update userAgent
            client.updateNativeNavInUserAgent();
        }

        // The notifications flag is parsed separately from saveCustomization. It is still applied
        // when navigation parsing failed, and a missing flag does not undo saved navigation
        // settings.
        applyNotificationsEnabled(data);
    }

    /**
     * nativenavEnabled and the three hide keys are required; getBoolean throws when a key is
     * missing. Setters that already ran stay applied, so a failure can leave a partial update. The
     * server's hideCustomTab maps to the home tab. The tab URL, label and position are stored as
     * null when the key is absent or JSON null, because isNull covers both cases.
     */
    private boolean saveCustomization(String jsonStr)
    {
        try
        {
            JSONObject json = new JSONObject(jsonStr);
            boolean nativeNav = json.getBoolean("nativenavEnabled");
            tenantSettings.setNativeNavigationEnabled(nativeNav);

            tenantSettings.setHideSupportTab(json.getBoolean("hideSupportTab"));
            tenantSettings.setHidePeopleTab(json.getBoolean("hidePeopleTab"));
            tenantSettings.setHideHomeTab(json.getBoolean("hideCustomTab"));

            tenantSettings.setHomeTabUrl(json.isNull("customTabUrl") ? null : json.getString("customTabUrl"));
            tenantSettings.setHomeTabLabel(json.isNull("customTabLabel") ? null : json.getString("customTabLabel"));
            tenantSettings.setHomeTabPosition(json.isNull("customTabPosition") ? null : json.getString("customTabPosition"));

            WsLog.logInfo("TenantCustomization", "Tenant customization values saved");
            return true;
        }
        catch (JSONException e)
        {
            WsLog.logWarning("TenantCustomization", "Exception in parsing customization data received from server", e);
            return false;
        }
    }

    private RequestBuilder newRequest()
    {
        return cachedRequest != null ? cachedRequest : new RequestBuilder(context);
    }

    /**
     * A missing or non-boolean notificationsEnabled is logged and leaves the stored feature flag
     * unchanged. org.json getBoolean also accepts the strings "true" and "false".
     */
    private void applyNotificationsEnabled(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            boolean isEnabled = jsonObject.getBoolean("notificationsEnabled");
            appSettings.setGreenboxNotificationFeatureAvailable(isEnabled);
        } catch (JSONException e) {
            WsLog.logWarning("TenantCustomization", "Exception in parsing customization data received from server", e);
        }
    }

}
