/*
 * Looks up the parent group id for an email domain by calling the domainlookup API on the host
 * supplied by AutoDiscovery, blocking the caller for the request. It returns the GroupId string
 * from a 200 response. It returns null for an empty domain or host, any other status, or
 * unparsable JSON. The request builder is a field reused across lookups, and each lookup must run
 * off the main thread.
 */
package app.groups;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.UnrecoverableException;

import app.discovery.AutoDiscovery;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

public class ParentGroupLookup {

    private static final String TAG = ParentGroupLookup.class.getName();

    private AutoDiscovery hostConfig;
    private RequestBuilder requestBuilder;

    public ParentGroupLookup(Context context) {
        this.hostConfig = new AutoDiscovery(context);
        this.requestBuilder = new RequestBuilder(context);
    }

    public String findParentGroupId(String emailDomain) {

        // Checked before the input, so even an empty domain throws on the main thread.
        ensureBackgroundThread();

        String host = hostConfig.getDiscoveryHost();
        if (TextUtils.isEmpty(emailDomain) || TextUtils.isEmpty(host)) {
            WsLog.logWarning(TAG, "Invalid email domain or Autodiscovery Server");
            return null;
        }
        String url = String.format("https://%s/autodiscovery/awcredentials.aws/v2/domainlookup/domain/%s", host, Uri.encode(emailDomain));
        requestBuilder.setReadResponseBody(true);
        requestBuilder.setUrl(url);
        requestBuilder.setAuthRefresh(false);
        Response response = requestBuilder.build().get();
        // Only exactly 200 counts; redirects and other 2xx statuses also return null.
        if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
            // Domain lookup failed
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.getBody());
            // The key is case-sensitive; a missing GroupId throws and ends in null below.
            String groupId = json.getString("GroupId");
            // The id itself goes only to the verbose log; the info log records just that one was
            // found.
            WsLog.logVerbose(TAG, "Parent Group Id obtained:" + groupId);
            WsLog.logInfo(TAG, "Parent Group Id obtained");
            return groupId;
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Error in parsing parent group id.", e);
        }
        return null;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void ensureBackgroundThread() {
        if (isMainThread()) {
            throw new UnrecoverableException("Must NOT be called on UI thread");
        }
    }
}
