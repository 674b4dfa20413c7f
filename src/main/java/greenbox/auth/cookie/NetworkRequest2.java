/*
 * Performs one HTTPS call per invocation of get, post or delete and turns the outcome into a
 * Response. executeRequest first makes sure a TLS provider is installed on older Android versions.
 * execute then opens a fresh connection, applies headers, sets 60-second timeouts and a
 * TlsSocketFactory, writes any post data and reads the result, always disconnecting afterwards.
 * Transport errors become a Response carrying the IOException, while an unauthorized status or a
 * user-context error in the body is raised as an exception that executeRequest converts to a
 * Response.
 */
package greenbox.auth.cookie;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.sdkinfo.WsLog;
import app.util2.Reporter;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.network.communication.InvalidAccessTokenException;
import com.lanrilor.greenclient.network.communication.InvalidUserCatalogContextException;
import com.crittercism.app.Crittercism;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Executes an HTTPS request with the configured headers and post data and reads the response.
 */
public class NetworkRequest2 implements HttpRequest {
    public static final String TAG = "d.a.x.o.d.c";

    public String             url;
    /**
     * Set by openConnection and cleared by disconnect, so it is null between calls; methods that
     * read it must run inside execute.
     */
    public HttpsURLConnection connection;
    public ConnectionFactory connectionFactory;
    /**
     * May be the same map the RequestBuilder filled; applyRequestHeaders reads it and addHeader
     * writes into it, so addHeader needs setHeaders to have supplied a map first.
     */
    public Map<String, String> headers;
    public String postData;

    /**
     * When false, a successful response yields an empty body without opening the input stream;
     * error bodies are read regardless.
     */
    public boolean readResponseBody;

    public NetworkRequest2(String url) {
        this.url = url;
        this.connectionFactory = new ConnectionFactory();
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public void setReadResponseBody(boolean visible) {
        this.readResponseBody = visible;
    }

    @Override
    public Response get() {
        return executeRequest("GET");
    }

    @Override
    public Response post() {
        return executeRequest("POST");
    }

    @Override
    public Response delete() {
        return executeRequest("DELETE");
    }

    /**
     * Both exceptions are unchecked, so they pass through execute's IOException handler and are
     * caught here; Response then keeps their message as the body.
     */
    public final Response executeRequest(String method) {
        try {
            ensureTlsProvider();
            return execute(method);

        } catch (InvalidAccessTokenException e) {
            return new Response(e);

        } catch (InvalidUserCatalogContextException e) {
            return new Response(e);
        }
    }

    @SuppressWarnings("squid:S2095")
    public Response execute(String method) {
        // Order matters: request properties and timeouts must be set before writePostData or
        // readResponse makes the connection, since HttpURLConnection refuses such changes once
        // connected.
        try {
            openConnection(method);

            applyRequestHeaders();

            configureTimeoutsAndSsl();

            writePostData();

            return readResponse();

        } catch (IOException e) {
            return new Response(e);

        } finally {
            // Runs on success, on IOException and on the auth exceptions alike, so no connection
            // outlives the call.
            disconnect();
        }
    }

    public final void ensureTlsProvider() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// Lollipop & Above
            return;
        }

        // Below Lollipop, update the security provider through Google Play services
        try {
            // Below API 21 the security provider is updated through Play services; both failures
            // are only reported, and the request still goes ahead with whatever provider is
            // present.
            ProviderInstaller.installIfNeeded(AfwApp.getAppContext());

        } catch (GooglePlayServicesRepairableException e) {
            GoogleApiAvailability.getInstance().showErrorNotification(AfwApp.getAppContext(), e.getConnectionStatusCode());

        } catch (GooglePlayServicesNotAvailableException e) {
            Reporter.error(TAG, "Google Play service not available ", e);
        }
    }

    @VisibleForTesting
    public void logBreadcrumb(String method, long receivedByteCount, int responseCode, String errorCode) {
        String breadcrumb = String.format("Method: %s Code: %s %s URL: %s Received: %s Sent:%s",
                method,
                responseCode,
                TextUtils.isEmpty(errorCode) ? "" : "Error " + errorCode,
                String.valueOf(url),
                receivedByteCount,
                TextUtils.isEmpty(postData) ? 0 : postData.getBytes().length
        );
        Crittercism.leaveBreadcrumb(breadcrumb);
    }

    /**
     * Reads the whole stream into a string and closes it.
     *
     * @return String - response body
     */
    @NonNull
    @VisibleForTesting
    public String readStream(InputStream input) throws IOException {

        // A null stream, which getErrorStream returns when there is no error body, gives an empty
        // string rather than an error.
        if (input == null) {
            return "";
        }

        InputStreamReader inputStreamReader = null;
        String responseString;

        try {
            inputStreamReader = new InputStreamReader(input);
            BufferedReader br = new BufferedReader(inputStreamReader);

            responseString = readAll(br);

        } catch (Throwable throwable) {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
            input.close();
            throw throwable;
        }
        inputStreamReader.close();
        input.close();
        WsLog.logVerbose(TAG, "HttpsURLConnection: responseString = " + responseString);
        return responseString;
    }

    /**
     * Read from buffered reader into a StringBuilder and return the buffer contents as a string
     */
    public final String readAll(BufferedReader bufferedReader) throws IOException
    {
        if (bufferedReader == null)
        {
            return "";
        }

        String readLine;

        StringBuilder sb = new StringBuilder();
        // readLine strips line terminators, so a body made of the lines a and b comes back as ab,
        // without its line breaks.
        while (((readLine = bufferedReader.readLine()) != null))
        {
            sb.append(readLine) ;
        }
        return sb.toString();
    }

    /**
     * Read the response, if any, and log the response body. Extract response headers and log
     * response data in case of an error.
     *
     * @return response
     */
    public final Response readResponse() throws IOException {
        WsLog.logVerbose(TAG, buildDebugString());

        // A failed connect is reported as 400, which sends it down the error-stream branch below.
        int responseCode = connectAndGetResponseCode();
        WsLog.logVerbose(TAG, "HttpsURLConnection responseCode = " + responseCode);

        String responseString;

        // Anything below 400 counts as success here, including 3xx and 204, even though
        // Response.isError treats only 200 and 201 as success.
        if (isSuccessCode(responseCode)) {

            WsLog.logInfo(TAG, "Success response");

            if (readResponseBody) {

                InputStream inputStream = connection.getInputStream();
                // Compressed bodies are unwrapped only when the server labels them gzip; other
                // encodings are read as they arrive.
                if ("gzip".equals(connection.getContentEncoding())) {
                    inputStream = new GZIPInputStream(connection.getInputStream());
                }
                responseString = readStream(inputStream);
            } else {

                responseString = "";
            }

        } else {

            WsLog.logWarning(TAG, "get error stream");

            InputStream errorStream = connection.getErrorStream();
            if ("gzip".equals(connection.getContentEncoding())) {

                errorStream = new GZIPInputStream(connection.getErrorStream());
            }
            responseString = readStream(errorStream);
        }


        /* Get all response headers */
        Map<String, List<String>> responseHeaders = getResponseHeaders();

        // Only logging depends on this check; the exceptions below are decided separately.
        if (responseCode >= HttpsURLConnection.HTTP_BAD_REQUEST) {

            WsLog.logWarning(TAG, "Error response code: " + responseCode);
            WsLog.logWarning(TAG, "Error response string: " + responseString);
        }

        String errorCode = null;
        try {

            // The body check comes first, so a user-context error wins even when the status is 401
            // or 2xx; errorCode is set before throwing so the finally block records it.
            if (isUserContextInvalid(responseString)) {

                errorCode = "InvalidUserContext";
                throw new InvalidUserCatalogContextException(responseString);

            } else if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {

                errorCode = "InvalidAccessToken";
                throw new InvalidAccessTokenException(responseString);
            }

        } finally {

            // Runs whether or not an exception was thrown, so every completed exchange leaves a
            // breadcrumb.
            logBreadcrumb(connection.getRequestMethod(), TextUtils.isEmpty(responseString) ? 0 : responseString.getBytes().length, responseCode, errorCode);
        }

        return new Response(responseCode, responseString, responseHeaders);
    }

    public final Map<String, List<String>> getResponseHeaders() {

        return connection.getHeaderFields();
    }

    public final boolean isSuccessCode(int responseCode) {

        return responseCode < HttpsURLConnection.HTTP_BAD_REQUEST;
    }

    /**
     * Opens the connection and sets the request method
     */
    public final void openConnection(String method) throws IOException {

        connection = connectionFactory.connect(url);
        connection.setRequestMethod(method);
    }

    /**
     * Configures the read and connect timeouts and the TLS socket factory.
     */
    public final void configureTimeoutsAndSsl() {

        // Both timeouts are 60 seconds: a slow server can hold the calling thread up to about a
        // minute to connect and another minute per stalled read.
        int READ_TIMEOUT_MILLIS = 60000;
        connection.setReadTimeout(READ_TIMEOUT_MILLIS);
        int CONNECT_TIMEOUT_MILLIS = 60000;
        connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);


        // Use a socket factory that enables TLSv1 through TLSv1.2
        try {
            connection.setSSLSocketFactory(new TlsSocketFactory());

        } catch (Exception e) {
            WsLog.logWarning(TAG, "Setting SSL/TLS protocol exception - ", e);
        }
    }

    /**
     * Add request headers
     */
    public final void applyRequestHeaders() {

        if (headers != null) {

            for (Map.Entry<String, String> entry : headers.entrySet()) {

                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void addHeader(String key, String value) {

        this.headers.put(key, value);
    }

    /**
     * Write the post data, if any, to the connection
     */
    public final void writePostData() throws IOException {

        // Null or empty post data sends no body, so RequestBuilder's default empty string leaves a
        // POST without output.
        if (TextUtils.isEmpty(postData)) {
            return;
        }

        // setDoOutput must precede getOutputStream, which also opens the connection with the
        // headers already applied.
        connection.setDoOutput(true);
        OutputStream os = connection.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(postData);

        writer.flush();
        writer.close();
        os.close();
    }

    /**
     * Connect to the server and get the response code; 400 if the connection fails
     */
    public final int connectAndGetResponseCode() throws IOException {
        int responseCode;
        try {

            connection.connect();
            responseCode = connection.getResponseCode();

        } catch (IOException e) {

            responseCode = HttpsURLConnection.HTTP_BAD_REQUEST;

            WsLog.logWarning(TAG, "IOException encountered", e);
        }
        return responseCode;
    }

    /**
     * Give some information regarding this network request
     */
    public final String buildDebugString() {
        String debugString = "NetworkRequest: " + url;

        debugString += "\n headers:";
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Cookie values are masked whatever the key's case, so the session cookie stays out of
            // the verbose log.
            String value = "Cookie".equalsIgnoreCase(entry.getKey()) ? "<hidden>" : entry.getValue();
            debugString += "\n  " + entry.getKey() + ": " + value;
        }

        debugString += (this.postData != null) ? "\npost data: " + this.postData : "";
        debugString += "\nRequest type: " + connection.getRequestMethod();
        return debugString;
    }

    @SuppressWarnings({"WeakerAccess"})
    public String getUrl() {
        return this.url;
    }

    public boolean isUserContextInvalid(String responseString) {

        // Matches either marker anywhere in the body; readStream never returns null, so the body
        // is always a string here.
        return responseString.contains("userContext.invalid") || responseString.contains("userContext.missing");
    }


    public final void disconnect() {
        // A second call does nothing because the field is cleared.
        if (connection != null) {

            connection.disconnect();
            connection = null;
        }
    }

    /**
     * Opens the HttpsURLConnection for a URL
     */
    public static class ConnectionFactory {

        /**
         * Only an https URL yields an HttpsURLConnection; any other scheme fails the cast with
         * ClassCastException.
         */
        public HttpsURLConnection connect(String url) throws IOException {

            return (HttpsURLConnection) new URL(url).openConnection();
        }
    }

}
