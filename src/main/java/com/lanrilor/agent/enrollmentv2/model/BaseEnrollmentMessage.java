package com.lanrilor.agent.enrollmentv2.model;

import app.config.ConfigurationManager;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.message.EnrollmentRequest;
import app.init.Preconditions;
import app.util3.JsonUtilsKt;
import app.debug.AppDebugFlags;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.HttpServerConnection;
import app.util2.Logger2;

import kotlin.Metadata;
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

@Metadata(bv = {1, 0, 3}, d1 = { "\u0000T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n" +
        "\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018" +
        "\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002" +
        "\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0012\n\u0002\b\u0003\b'\u0018\u0000 " +
        "(2\u00020\u00012\u00020\u0002:\u0001(B\u0015\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a" +
        "\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\u0015\u001a\u00020\u00062\u0006\u0010\u0016\u001a" +
        "\u00020\u00062\u0006\u0010\u0017\u001a\u00020\u0006H\u0016J\b\u0010\u0018\u001a\u00020\u0019H\u0014J\b\u0010" +
        "\u001a\u001a\u00020\u0006H\u0016J\n\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\u0010\u0010\u001d\u001a" +
        "\u00020\u00062\u0006\u0010\u0016\u001a\u00020\u0006H\u0016J\b\u0010\u001e\u001a\u00020\u001fH\u0016J\b\u0010 " +
        "\u001a\u00020\u0019H\u0014J\b\u0010!\u001a\u00020\"H\u0016J\u0010\u0010#\u001a\u00020\"2\u0006\u0010\n\u001a" +
        "\u00020\u000bH\u0016J\u0010\u0010$\u001a\u00020\"2\u0006\u0010%\u001a\u00020&H\u0016J\b\u0010\'\u001a\u00020" +
        "\"H\u0016R\u0014\u0010\u0003\u001a\u00020\u0004X\u0094\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\b\u0010\tR\u001a" +
        "\u0010\n\u001a\u00020\u000bX\u0094.\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u0014\u0010" +
        "\u0010\u001a\u00020\u00068RX\u0092\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012R\u0010\u0010\u0013" +
        "\u001a\u0004\u0018\u00010\u0014X\u0092\u000e\u00a2\u0006\u0002\n\u0000\u00a8\u0006)" }, d2 = { "Lcom/lanrilor/agent/enrollmentv2/model/BaseEnrollmentMessage;", "Lcom/lanrilor/net/HttpPostMessage;", "Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "userString", "", "(Lcom/lanrilor/agent/ConfigurationManager;Ljava/lang/String;)V", "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "dataModel", "Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "getDataModel", "()Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "setDataModel", "(Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;)V", "defaultEnrollmentEndpoint", "getDefaultEnrollmentEndpoint", "()Ljava/lang/String;", "mJsonResponse", "Lorg/json/JSONObject;", "formatRequestUrl", "url", "command", "getConnectionTimeout", "", "getContentType", "getEnrollmentBaseResponseMessage", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseResponseMessage;", "getEnrollmentUrl", "getServerAddress", "Lcom/lanrilor/net/HttpServerConnection;", "getSoTimeout", "handleResponseHeaders", "", "initData", "onResponse", "bytes", "", "send", "Companion", "android-for-work_release" }, k = 1, mv = { 1, 1, 16 })
public abstract class BaseEnrollmentMessage extends HttpPostMessage implements IEnrollmentMessage {

    private static final String ENROLLMENT_ENDPOINT = "/%s/enrollment/examplecoenroll.aws";

    public EnrollmentRequest dataModel;

    public transient JSONObject mJsonResponse;

    public final ConfigurationManager configurationManager;

    static {
        new Companion();
    }

    @Override
    public EnrollmentResponseMessage getEnrollmentBaseResponseMessage() {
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
        Object[] args = new Object[]{"deviceservices", Locale.ENGLISH};
        String endpoint = String.format(ENROLLMENT_ENDPOINT, Arrays.copyOf(args, args.length));
        return endpoint;
    }

    @Override
    public HttpServerConnection getServerAddress() {
        HttpServerConnection parse = HttpServerConnection.parse(formatRequestUrl(getEnrollmentUrl(getDataModel().getServerUrl()), getDataModel().getRequestName()), true);
        return parse;
    }

    @Override
    public void onResponse(byte[] bytes) {
        Logger2.info("BaseEnrollmentMessage", "Json.translate start");
        Preconditions.requireNonNull(bytes);
        String str = new String(bytes, Charsets.UTF_8);

        if (!"".equals(str)) {
            Logger2.info("BaseEnrollmentMessage", "response received from server: " + str);

            try {
                this.mJsonResponse = new JSONObject(str);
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
        if (AppDebugFlags.getDebuggable()) {
            byte[] postData = getPostData();
            if (postData != null) {
                Logger2.info("BaseEnrollmentMessage", "sending request " + new String(postData, Charsets.UTF_8));
            }
        }
        super.send();
    }

    @Override
    public void handleResponseHeaders() {
        String serverVersion = getServerVersion();
        boolean hasServerVersion = true;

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
            HttpServerConnection serverAddress = new HttpServerConnection();
            serverAddress.setPort(parsedUrl.getPort());
            serverAddress.setProtocol(parsedUrl.getProtocol());
            serverAddress.setHost(parsedUrl.getHost());
            serverAddress.setPath(getConfigurationManager().getStringPref("preferred_enrollment_url", getDefaultEnrollmentEndpoint()));
            String serverAddressString = serverAddress.toString();
            fullUrl = serverAddressString;
        } catch (MalformedURLException e) {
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
