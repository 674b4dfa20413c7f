/*
 * Runs a server check off the main thread and reports the outcome as an app-scoped broadcast. It
 * first uses the login flow's ServerResolutionTask. When that fails with code 42, it falls back to
 * a plain HTTP GET against the https form of the given address. A success is reduced to scheme and
 * host, and the broadcast carries host, scheme and port. Both helper objects are created lazily
 * and kept for the instance's life.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.net.HttpGetMessage;

import d.a.i.net.ServerAddress;

import java.net.MalformedURLException;
import java.net.URL;

public class ServerResolutionTask extends AsyncTask<String, Void, Void> {

    public final Context context;
    public final String userAgent;

    /**
     * Built once by initReachMessage and bound to the first host it receives.
     */
    public HttpGetMessage reachMessage;
    /** The login flow's server resolution (41 resolved, 42 failed, payload the https base URL). */
    public app.login.task.ServerResolutionTask connectionTest;

    public ServerResolutionTask(Context context) {
        this(context, "Example Android Agent");
    }

    public ServerResolutionTask(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @NonNull
    public final String normalizeUrl(String url) {
        return !url.toLowerCase().trim().startsWith("https") ? "https://" + url.trim() : url.toLowerCase().trim();
    }

    @Override
    public Void doInBackground(String... strings) {
        String authnServicePath = "";
        URL authnServiceUrl = null;
        if (strings == null || strings.length == 0) {
            // Thrown before any broadcast, so no completion intent is sent for missing input.
            throw new NullPointerException("Must pass at least one URI string.");
        }
        try
        {
            // Only the first string is used, and only on the first call, because the test object
            // is reused afterwards.
            initConnectionTest(strings[0]);
            TaskResult result = connectionTest.execute();
            if (result.isSuccess()) {
                authnServicePath = result.getPayload().toString();
                if (!"".equalsIgnoreCase(authnServicePath)) {
                    authnServiceUrl = new URL(authnServicePath);
                    authnServicePath = String.format("%s://%s/", authnServiceUrl.getProtocol(),
                                                      authnServiceUrl.getHost());
                }
            } else {
                // Only result code 42 triggers the direct reachability fallback; other failures
                // leave the path empty.
                if (result.getResultCode() == 42) {
                    authnServicePath = tryReachServer(strings[0]);
                    if (!"".equalsIgnoreCase(authnServicePath)) {
                        authnServiceUrl = new URL(authnServicePath);
                        authnServicePath = String.format("%s://%s/", authnServiceUrl.getProtocol(),
                                                          authnServiceUrl.getHost());
                    }
                }

            }
        }
        catch (Exception e) {
            // Any failure, including a malformed URL, lands here and still reaches the broadcast;
            // a URL that failed to parse leaves authnServiceUrl null, so failure is reported.
            Logger2.error("LanriLorResolutionTask", "Connection to server fails : ", e);
        }


        Intent resultIntent = new Intent("com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE");
        // Setting the package limits delivery to receivers in this app.
        resultIntent.setPackage(context.getPackageName());
        if (TextUtils.isEmpty(authnServicePath) || authnServiceUrl == null) {
            resultIntent.putExtra("succeeded", false);
        } else {
            resultIntent.putExtra("succeeded", true);
            resultIntent.putExtra("host", authnServiceUrl.getHost());
            resultIntent.putExtra("scheme", authnServiceUrl.getProtocol());
            // URL.getPort() is -1 when the address has no explicit port.
            resultIntent.putExtra("port", authnServiceUrl.getPort());
        }
        context.sendBroadcast(resultIntent);


        return null;
    }

    public final void initReachMessage(final String host) {
        // The anonymous message captures the host, so later calls with a different host reuse the
        // first one.
        if (reachMessage == null) {
            reachMessage = new HttpGetMessage(userAgent) {
                @Override
                public ServerAddress getServerAddress() {
                    return ServerAddress.fromUrl(host, false);
                }
            };

        }
    }

    public final void initConnectionTest(String strUrl){
        if (connectionTest == null) {
            connectionTest = new app.login.task.ServerResolutionTask(context,strUrl,userAgent);
        }
    }

    public final String tryReachServer(String server) {
        final String serverUrl = normalizeUrl(server);

        initReachMessage(serverUrl);
        try {
            Logger2.info("LanriLorResolutionTask", "tryReachMessage ");
            reachMessage.send();
            // Only status 200 counts as reachable; other statuses, and a MalformedURLException,
            // return "". Other exceptions reach the catch in doInBackground.
            if (200 == reachMessage.getResponseStatusCode()) {
                return serverUrl;
            }
        } catch (MalformedURLException e) {
            Logger2.error("LanriLorResolutionTask", "tryReachMessage MalformedURLException ", e);
        }
        return "";
    }
}
