/*
 * Posts a single MDM_ENROLLED event to the EVENTS endpoint. sendEventAsync hands the work to a
 * pool thread, where sendEvent reads the endpoint URL, builds the JSON body and headers, and
 * issues an auth-refreshing POST. The done callback runs on the main thread only when the response
 * counts as a success. The cookie manager is fetched lazily the first time a Cookie header is
 * needed.
 */
package greenbox.auth.cookie;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import app.greenbox.server.DoneCallback;
import app.greenbox.storage.EndpointStorage;
import app.sdkinfo.WsLog;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"PMD.AvoidUsingVolatile", "PMD.FieldDeclarationsShouldBeAtStartOfClass"})
public class MdmEnrolledEventSender {

    public static final String TAG = "d.a.x.o.d.f";

    public final GreenboxClient greenboxClient;
    public final Context context;
    public AuthCookieManager cookieManager;


    public MdmEnrolledEventSender(Context context) {
        this.context = context;
        this.greenboxClient = GreenboxClient.instance(context);
    }


    public void sendEventAsync(final DoneCallback callback) {
        new AsyncTask<Void, Void, Response>() {
            @Override
            public Response doInBackground(Void... params) {
                return executeSend(MdmEnrolledEventSender.this);
            }

            @Override
            public void onPostExecute(Response response) {
                // Only a 200 or 201 response without an exception triggers onDone; on failure the
                // callback is never called and nothing is logged here.
                if(!response.isError() && callback != null) {
                    callback.onDone();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressWarnings("squid:S2696")
    public static Response executeSend(MdmEnrolledEventSender mdmEnrolledEventSender) {
        return mdmEnrolledEventSender.sendEvent();
    }

    /**
     * Send the MDM_ENROLLED event
     */
    public final Response sendEvent() {
        String eventUrl = new EndpointStorage(this.greenboxClient.getDatabase()).getEndpointUrl(Endpoint.EVENTS).toExternalForm();
        // The URL is read from the endpoint table on every call; an empty value aborts the send
        // before any request is built.
        if (TextUtils.isEmpty(eventUrl)) {
            throw new UnrecoverableException("Endpoint.EVENTS Url was empty");
        }
        String jsonObject = buildEventJson();
        HttpRequest httpRequest = new RequestBuilder(context)
                .setUrl(eventUrl)
                .setPostData(jsonObject)
                .setAuthRefresh(true)
                .addHeaders(buildHeaders())
                .build();

        return httpRequest.post();
    }

    // Reuses the manager obtained on the first call; later calls only read its current cookie.
    public final String getCookieHeader() {
        if(cookieManager == null) {
            cookieManager = this.greenboxClient.getWorkspaceCookieManager();
        }
        return cookieManager.getCookie();
    }

    public final Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>(4);
        // Four headers are set; unlike the cache refresh, User-Agent is sent even when the client
        // reports an empty value.
        headers.put("Accept", "application/vnd.vmware.catalog.user.event-create-confirmation-v1-hal+json");
        headers.put("Content-Type", "application/vnd.vmware.catalog.user.event-create-v1+json");
        headers.put("User-Agent", this.greenboxClient.getHttpUserAgent());
        headers.put("Cookie", getCookieHeader());

        return headers;
    }

    @VisibleForTesting
    public String buildEventJson() {

        // The body is always {"action":"MDM_ENROLLED","eventData":{}}; a JSONException is logged
        // and falls through to the UnrecoverableException, so the method never returns null.
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "MDM_ENROLLED");
            jsonObject.put("eventData", new JSONObject());

            return jsonObject.toString();

        } catch (JSONException e) {
            WsLog.logWarning(TAG, e.getMessage());
        }

        throw new UnrecoverableException("Unable to send MDM_ENROLLED event to GB");
    }

}
