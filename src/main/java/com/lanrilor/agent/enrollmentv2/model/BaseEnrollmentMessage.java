/*
 * Carries one enrollment request and its response over an HTTP POST with a JSON content type. The
 * target address comes from the data model: its enrollment URL keeps only scheme, host and port,
 * takes its path from the "preferred_enrollment_url" preference or the default endpoint, and then
 * gets the request name appended. onResponse parses a body into mJsonResponse, which getResponse
 * later deserializes. handleResponseHeaders passes any non-blank x-aw-version header to the
 * configuration manager.
 */
package com.lanrilor.agent.enrollmentv2.model;

import app.config.ConfigurationManager;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.message.EnrollmentRequest;
import app.enrollment.model.EnrollmentMessage2;
import app.init.Preconditions;
import app.util3.JsonUtilsKt;
import app.debug.AppDebugFlags;
import com.lanrilor.net.HttpPostMessage;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for handling the http request communication between the endpoint
 * and the server based on the Enrollment Version 2
 **/

public abstract class BaseEnrollmentMessage extends HttpPostMessage implements EnrollmentMessage2 {

    /**
     * The template's single %s receives the service segment, which gives
     * "/deviceservices/enrollment/examplecoenroll.aws" as the default path.
     */
    private static final String ENROLLMENT_ENDPOINT = "/%s/enrollment/examplecoenroll.aws";

    public EnrollmentRequest dataModel;

    /**
     * This stays null until a response body parses as JSON, and while it is null getResponse
     * returns null.
     */
    public transient JSONObject mJsonResponse;

    public final ConfigurationManager configurationManager;

    static {
        new Companion();
    }

    @Override
    public EnrollmentResponseMessage getResponse() {
        // Null fields are stripped before deserialization, and the deserializer is given the HTTP
        // status code. Any exception here is logged and yields null, as does a missing parsed
        // response.
        try {
            if (mJsonResponse != null) {
                JSONObject jsonObject = mJsonResponse;

                JsonUtilsKt.removeNullFields(jsonObject);
                String json = jsonObject.toString();

                return JsonUtilsKt.fromJson(json, EnrollmentResponseMessage.class, new EnrollmentBaseResponseDeserializer(getResponseStatusCode()), EnrollmentResponseMessage.class);
            }
        } catch (Exception e) {
            Logger2.error("BaseEnrollmentMessage", " Exception while parsing Json", e);
        }
        return null;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    @Override
    public void initData(EnrollmentRequest dataModel) {
        setDataModel(dataModel);
    }

    public void setDataModel(EnrollmentRequest dataModel) {
        this.dataModel = dataModel;
    }

    public EnrollmentRequest getDataModel() {
        return this.dataModel;
    }

    public final String getDefaultEnrollmentEndpoint() {
        // Locale.ENGLISH is passed as a second format argument, but the template has only one %s,
        // so only "deviceservices" is used.
        Object[] args = new Object[]{"deviceservices", Locale.ENGLISH};
        String endpoint = String.format(ENROLLMENT_ENDPOINT, Arrays.copyOf(args, args.length));
        return endpoint;
    }

    @Override
    public ServerAddress getServerAddress() {
        // This throws NullPointerException unless initData or setDataModel has supplied a data
        // model first. The address is getEnrollmentUrl applied to the model's URL, followed by "/"
        // and the request name.
        return ServerAddress.parse(formatRequestUrl(getEnrollmentUrl(getDataModel().getEnrollmentUrl()), getDataModel().getRequestName()), true);
    }

    @Override
    public void onResponse(byte[] bytes) {
        Logger2.info("BaseEnrollmentMessage", "Json.translate start");
        Preconditions.requireNonNull(bytes);
        String responseBody = new String(bytes, Charsets.UTF_8);

        if (!"".equals(responseBody)) {
            Logger2.info("BaseEnrollmentMessage", "response received from server: " + responseBody);

            try {
                // On a parse failure the field is left unchanged, so an earlier or null value
                // remains.
                this.mJsonResponse = new JSONObject(responseBody);
            } catch (JSONException e) {
                Logger2.error("BaseEnrollmentMessage", "There was an error in parsing the JSON from the response from ExampleCo.", e);
            }

        } else {
            Logger2.warn("BaseEnrollmentMessage", "No response was received from the server.");
        }
        Logger2.info("BaseEnrollmentMessage", "Json.translate end");
    }

    @Override
    public void send() throws MalformedURLException {
        // Only in debuggable builds, getPostData runs one extra time just to log the body.
        if (AppDebugFlags.getDebuggable()) {
            byte[] postData = getPostData();
            if (postData != null) {
                Logger2.info("BaseEnrollmentMessage", "sending request " + new String(postData, Charsets.UTF_8));
            }
        }
        super.send();
    }

    /**
     * The console's version, from the x-aw-version header of the response (as the beacon reads
     * it); null when the response carried none.
     */
    public String getServerVersion() {
        java.util.List<String> values = getHeaderValue("x-aw-version");
        // Only the first header value is used, trimmed. The result is null if the header is
        // missing, has no values, or its first value is null.
        return values == null || values.isEmpty() || values.get(0) == null ? null : values.get(0).trim();
    }

    @Override
    public void handleResponseHeaders() {
        String serverVersion = getServerVersion();
        boolean hasServerVersion = true;

        // A version made only of whitespace counts as absent, so the configuration manager is told
        // only about non-blank versions.
        if (serverVersion == null || StringsKt.isBlank(serverVersion)) {
            hasServerVersion = false;
        }
        if (hasServerVersion) {
            getConfigurationManager().onBeaconMessage(getServerVersion());
        }
    }

    public BaseEnrollmentMessage(ConfigurationManager configurationManager, String userString) {
        super(userString);
        this.configurationManager = configurationManager;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public int getSoTimeout() {
        return 60000;
    }

    @Override
    public int getConnectionTimeout() {
        return 60000;
    }

    public String getEnrollmentUrl(String url) {
        URL parsedUrl;
        // prefixes https:// unless the url already names a http(s) scheme
        String fullUrl = StringsKt.startsWith(url, "http", true) ? url : null;

        if (fullUrl == null) {
            fullUrl = "https://" + url;
        }
        try {
            parsedUrl = new URL(fullUrl);
            ServerAddress serverAddress = new ServerAddress();
            // Any path, query or fragment in the input is dropped, and getPort gives -1 when the
            // input has no explicit port.
            serverAddress.setPort(parsedUrl.getPort());
            serverAddress.setProtocol(parsedUrl.getProtocol());
            serverAddress.setHost(parsedUrl.getHost());
            // The default endpoint is passed as the fallback value for the
            // "preferred_enrollment_url" preference.
            serverAddress.setPath(getConfigurationManager().getStringPref("preferred_enrollment_url", getDefaultEnrollmentEndpoint()));
            String serverAddressString = serverAddress.toString();
            fullUrl = serverAddressString;
        } catch (MalformedURLException e) {
            // On a malformed URL the https-prefixed string is returned unchanged, without the
            // rebuilt address.
            Logger2.error("BaseEnrollmentMessage", "exception in forming url", e);
        }
        return fullUrl;
    }

    public String formatRequestUrl(String url, String command) {
        return url + "/" + command;
    }

    public static final class Companion {
        public Companion() {
        }

    }
}
