/*
 * Fetches a one-time token in the background and hands it to an OTACallback on the main thread.
 * One message object is created lazily and shared by all requests. Each fetch and the reading of
 * its status and body happen while holding that object's lock, so overlapping requests do not mix
 * responses. Only an HTTP 200 response is parsed, and only its "token" field is used. Any other
 * outcome ends in onFailure().
 */
package app.auth3;

import android.os.AsyncTask;

import com.lanrilor.greenclient.otaauth.LanrilorOTATokenMessage;

import app.sdkinfo.WsLog;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class LanrilorOTATokenRetriever implements OTATokenRetriever {

    /**
     * Created once by getTokenMessage() and reused for every request.
     */
    private LanrilorOTATokenMessage tokenMessage;

    @Override
    public void requestOtaToken(final OTACallback callback) {
        AsyncTask<Void, Void, String> request = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String token = null;
                try {
                    LanrilorOTATokenMessage message = getTokenMessage();
                    // Holding the lock from fetch through reading keeps another request's fetch
                    // from replacing the status or text before they are read.
                    synchronized (message) {
                        message.fetchToken();
                        // A non-200 status leaves token null, which onPostExecute reports as a
                        // failure.
                        if (message.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                            token = parseToken(message.getResponseText());
                        }
                    }
                } catch (MalformedURLException e) {
                    // These two exception types end the task with a null token. Other exceptions
                    // are not caught here.
                    WsLog.logWarning("LanrilorOTARetriever", "Failed to make OTARequest: " + e);
                } catch (IllegalArgumentException e) {
                    WsLog.logWarning("LanrilorOTARetriever", "Failed to get OTA: " + e);
                }
                return token;
            }

            @Override
            protected void onPostExecute(String token) {
                // Null covers every failure path: bad status, parse error or a caught exception.
                if (token != null) {
                    WsLog.logVerbose("LanrilorOTARetriever", "OTA token fetch success.");
                    callback.onToken(token);
                } else {
                    WsLog.logVerbose("LanrilorOTARetriever", "OTA token fetch error");
                    callback.onFailure();
                }
            }
        };
        // For runnning on executor we need to call executeOnExecutor instead of execute
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Synchronized, so two first requests cannot each create their own message object.
     */
    private synchronized LanrilorOTATokenMessage getTokenMessage() {
        if (tokenMessage == null) {
            tokenMessage = new LanrilorOTATokenMessage();
        }
        return tokenMessage;
    }

    /**
     * Example: a body whose "token" field is "xyz" returns "xyz". A missing field or malformed
     * JSON returns null.
     */
    private String parseToken(String response) {
        try {
            WsLog.logVerbose("LanrilorOTARetriever", "OTA token request response received");
            JSONObject json = new JSONObject(response);
            return json.getString("token");
        } catch (JSONException e) {
            WsLog.logWarning("LanrilorOTARetriever", "Error parsing OTA response" + e);
            return null;
        }
    }
}
