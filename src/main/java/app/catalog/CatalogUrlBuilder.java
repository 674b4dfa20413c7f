/*
 * Builds the catalog UI address for this device by appending the device id and platform as query
 * parameters to the stored UI endpoint, and returns null if any step fails.
 */
package app.catalog;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.SecureDatabase;
import app.sdkinfo.WsLog;

public class CatalogUrlBuilder {

    public EndpointStore endpointStorage;
    public Context context;
    /**
     * Filled by String.format with the device id, then the platform; for base B and id U the
     * result is B?deviceUdid=U&deviceType=Android.
     */
    public String urlFormat = "?deviceUdid=%s&deviceType=%s";

    public String platform = "Android";

    public CatalogUrlBuilder(final Context context) {
        final SecureDatabase database = GreenboxClient.instance(context).getDatabase();
        endpointStorage = new EndpointStorage(database);
        this.context = context;
    }

    @Nullable
    public String buildUrl() {

        try {
            final String udid = GreenboxClient.instance(context).getDeviceInfo().getUid();

            return endpointStorage.getEndpointUrl(Endpoint.UI).toExternalForm() +
                   String.format(urlFormat, udid, platform);
        }

        catch (Throwable t) {
            // Catching Throwable turns any failure, including a null endpoint URL, into a null
            // result, so callers must check for null.
            WsLog.logWarning("CatalogUrlBuilder", "Error ", t);
            return null;
        }
    }
}
