/*
 * Probes a server address over HTTPS, following redirects, and returns the resolved address as an
 * https URL in the task result. The constructors normalize the given address into the url field.
 * execute opens a connection per pass, configures timeouts, user agent and, on older devices, TLS,
 * then rewrites url from each response until a pass settles on a final state. The url and
 * connection fields are shared between passes and with the final payload, which is always run
 * through normalizeServerUrl again.
 */
package app.login.task;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;

import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.init.ResourceIds;

import d.a.i.net.DelegatingSocketFactory;

import app.task.AbstractTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ServerResolutionTask extends AbstractTask {

    public String url;

    public Context context3;
    public String userAgent;
    public HttpURLConnection connection;

    public ServerResolutionTask(Context context, String url) {
        super(context);
        this.url = normalizeServerUrl(url);
        this.context3 = context;
        this.userAgent = "";
    }

    public ServerResolutionTask(Context context, String url, String userAgent) {
        super(context);
        this.url = normalizeServerUrl(url);
        this.context3 = context;
        this.userAgent = userAgent;
    }

    @Override
    public String getKey() {
        return "com.airwtach.core.login.ACTION_RESOLVE_SERVER";
    }

    public String normalizeServerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        url = url.toLowerCase().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {

            // default to https if no scheme is added when connecting to the server address
            url = "https://" + url;
        }
        Uri parsedUri = Uri.parse(url);
        String host = parsedUri.getHost();
        int port = parsedUri.getPort();
        StringBuilder modifiedURLBuilder = new StringBuilder();
        modifiedURLBuilder.append("https://");
        // Uri reports -1 when no port is given, so a missing port, 443 and 80 all leave the port
        // out.
        if (port <= 0 || port == 443 || port == 80) {
            modifiedURLBuilder.append(host);
        } else {
            modifiedURLBuilder.append(host).append(":").append(port);
        }
        return modifiedURLBuilder.toString();
    }

    /**
     * Must run after openConnection and before the request is made, because it replaces the socket
     * factory of the current connection. On API 21 and later it does nothing. Passing nulls to
     * init uses the default key managers, trust managers and random source.
     */
    public final void configureTls() throws NoSuchAlgorithmException, KeyManagementException {
        // below API 21, wrap the default TLS socket factory for this https connection
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            HttpsURLConnection conn = (HttpsURLConnection) connection;
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            conn.setSSLSocketFactory(new DelegatingSocketFactory(sc.getSocketFactory()));
        }
    }

    /**
     * Both timeouts are 60,000 ms. The methods are not final, so a subclass can change them.
     */
    public int getReadTimeout() {
        return 60 * 1000;
    }

    public int getConnectTimeout() {
        return 60 * 1000;
    }

    @Override
    public TaskResult execute() {
        Logger2.info("ServerResolutionTask", "Executing ServerResolution Task");
        // With no network the loop is skipped and the task fails with result code 1 and a
        // localized message as payload.
        if (NetworkUtility.isNetworkConnected(context3)) {
            boolean readyToSend = false;
            // Each pass either finishes with a result or leaves a new url in the field for the
            // next pass.
            while (!readyToSend) {
                boolean success = false;
                try {
                    URL url = new URL(this.url);
                    // Releases a connection left over from an earlier call before it is replaced.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(getReadTimeout());
                    connection.setConnectTimeout(getConnectTimeout());

                    if (!TextUtils.isEmpty(userAgent)) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    // Runs here because getResponseCode below is what sends the request.
                    configureTls();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        success = true;
                        readyToSend = true;
                        // getURL reflects any redirects the connection followed on its own, so the
                        // authority keeps the final host and port only.
                        this.url = connection.getURL().getAuthority();
                    } else if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
                        this.url = connection.getHeaderField("Location");
                        // A 302 ends the loop only when the reason phrase is "Found". Otherwise
                        // the next pass requests the Location.
                        success = connection.getResponseMessage().equalsIgnoreCase("Found");
                        readyToSend = success;
                    } else if (connection.getResponseCode() == HttpsURLConnection.HTTP_MOVED_PERM) {
                        // A 301 always leads to another pass against the Location.
                        this.url = connection.getHeaderField("Location");
                    } else {
                        // Any other status code ends with a failure and reports the address that
                        // was requested.
                        readyToSend = true;
                    }
                    if (!readyToSend && (!this.url.toLowerCase().trim().startsWith("https://"))) {
                        this.url = "https://" + url.getHost();
                        if (url.getPort() > 0) {
                            this.url = this.url + ":" + url.getPort();
                        }
                        readyToSend = true;
                        success = true;
                    }


                } catch (MalformedURLException | ProtocolException | NoSuchAlgorithmException | KeyManagementException e) {
                    Logger2.error(e.getMessage());
                    readyToSend = true;
                } catch (IOException e) {
                    Logger2.error(e.getMessage());
                    readyToSend = true;
                } finally {
                    // Runs on every pass, including the one that returns, so no connection stays
                    // open after execute.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (readyToSend) {
                    if (success) {
                        result.setSuccess(true);
                        // Result code 41 marks a resolved server and 42 a failed one.
                        result.setResultCode(41);
                    } else {
                        result.setSuccess(false);
                        result.setResultCode(42);
                    }
                    result.setPayload(normalizeServerUrl(this.url));
                    Logger2.info("ServerResolutionTask", "ServerResolution Task Completed");
                    return result;
                }

            }
        } else {
            Logger2.info("ServerResolutionTask", "No internet connectivity");
            result.setSuccess(false);
            result.setPayload(context3.getString(ResourceIds.awsdk_no_internet_connection));
            result.setResultCode(1);
            return result;
        }
        return result;
    }
}
