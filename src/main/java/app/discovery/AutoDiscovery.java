/*
 * Looks up the Greenbox server URL for an email address by calling a lookup service, using a
 * development or production host depending on the build type. discover builds the request URL and
 * sends a GET on a pool thread, then parses the JSON reply on the main thread. It reports through
 * DiscoveryCallback: onDiscovered with the server URL, or onError with a localized message. A
 * successful lookup is also recorded as a usage event.
 */
package app.discovery;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;

import app.analytics3.UsageProps;
import app.analytics3.UsageTracker;
import app.sdkinfo.WsLog;
import app.ui.strings.StringIds;
import app.util4.SessionIds;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auto discovery allows fetching the Greenbox server URL for a provided email
 * address.
 */
public class AutoDiscovery {

    private static final String TAG = AutoDiscovery.class.getName();
    private Context context;
    private GreenboxClient greenboxClient;
    private UsageTracker usageTracker;

    /**
     * Callback interface.
     */
    public interface DiscoveryCallback {
        /**
         * Called when AutoDiscovery is successful.
         *
         * @param serverUrl Returned auto discovered server URL
         */
        void onDiscovered(String serverUrl);

        /**
         * Called when AutoDiscovery failed.
         *
         * @param errorMessage Error message describing why the call failed
         */
        void onError(String errorMessage);
    }

    /**
     * Shared by all discover calls; each call sets its URL and auth flag again before building.
     */
    private RequestBuilder requestBuilder;

    /**
     * Constructor.
     *
     * @param context Current context
     */
    public AutoDiscovery(Context context) {
        this.context = context;
        this.greenboxClient = GreenboxClient.instance(context);
        this.requestBuilder = new RequestBuilder(context);
    }

    /**
     * Auto discovery host.
     *
     * @return Auto discovery host
     */
    public String getDiscoveryHost() {
        // Internal builds query the development lookup host; all others use the production one.
        if (greenboxClient.isInternalBuild()) {
            WsLog.logInfo(TAG, "using internal auto discovery server");
            return "lookup-dev.example";
        } else {
            WsLog.logInfo(TAG, "using production auto discovery server");
            return "lookup.example";
        }

    }

    private UsageTracker getUsageTracker() {
        // Fetched on the first successful lookup and then reused.
        if (usageTracker == null) {
            usageTracker = GreenboxClient.instance(context).getUsageTracker();
        }
        return usageTracker;
    }

    /**
     * Discover server URL for company who owns the provided email address.
     *
     * @param email    Email address to lookup the company who owns it
     * @param callback Callback
     */
    public void discover(final String email, final DiscoveryCallback callback) {
        new AsyncTask<Void, Void, Response>() {

            @Override
            protected Response doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());

                String asUrl = "https://%s/autodiscovery/DeviceRegistry.aws/v2/gbdomainlookup/domain/%s";
                // The first %s takes the host and the second the email, which goes into the path
                // as given.
                asUrl = String.format(asUrl, getDiscoveryHost(), email);

                WsLog.logVerbose(TAG, "Endpoint: " + asUrl);

                requestBuilder.setUrl(asUrl);
                requestBuilder.setAuthRefresh(false);

                HttpRequest request = requestBuilder.build();
                WsLog.logInfo(TAG, "Request autodiscovery");
                return request.get();
            }

            @Override
            protected void onPostExecute(Response response) {
                // An error response gets the generic server error message without its body being
                // read.
                if (response.isError()) {
                    callback.onError(context.getResources().getString(StringIds.error_server));
                } else {
                    try {
                        JSONObject object = new JSONObject(response.getBody());
                        // Status 0 means found: a reply of {"Status":0,"GreenboxUrl":"x"} calls
                        // onDiscovered("x"), while any other Status value, such as 1, reports
                        // email-not-found.
                        if (object.getInt("Status") == 0) {
                            String greenboxUrl = object.getString("GreenboxUrl");
                            callback.onDiscovered(greenboxUrl);

                            // Tracking runs after the callback returns, so a callback that throws
                            // skips the usage event.
                            UsageProps.create("Email Address Discoverable", SessionIds.getSessionId());
                            getUsageTracker().trackEvent(Analytics.Type.Event, "Email Address Discoverable", "People");
                        } else {
                            callback.onError(context.getResources().getString(StringIds.error_email_not_found));
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON, a missing Status or GreenboxUrl key, or a
                        // non-numeric Status all land here and report a server error.
                        WsLog.logWarning(TAG, "JSON Error in auto discovery response", e);
                        callback.onError(context.getResources().getString(StringIds.error_server));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
