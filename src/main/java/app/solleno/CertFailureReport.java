package app.solleno;

import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.net.HttpPostMessage;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CertFailureReport extends HttpPostMessage {
    public final String hostname;
    public final String deviceUid;
    public String serverUrl;

    public CertFailureReport(String serverUrl, String hostname, String deviceId) {
        super("");
        this.serverUrl = serverUrl;
        this.hostname = hostname;
        deviceUid = deviceId;
    }

    /**
     * Returns the location of the server to reach
     *
     * @return the server to reach
     */
    @Override
    public ServerAddress getServerAddress() {
        // A URL without a scheme gets https prepended; the field is rewritten, so later calls and
        // the send log see the prefixed value.
        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            // default to https always.
            serverUrl = "https://" + serverUrl;
        }
        ServerAddress serverAddress = ServerAddress.create(serverUrl, false);
        // The hostname is inserted into the query string as is, without URL encoding.
        serverAddress.appendPath(String.format("/DeviceServices/CertificatePinningReportingEndpoint?url=%s", hostname));
        return serverAddress;
    }

    /**
     * Returns the data to attach to the message
     *
     * @return the data to attach to the message
     */
    @Override
    public byte[] getPostData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hostname", hostname);
            // getBytes uses the platform default charset.
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            throw new IllegalArgumentException("could not create json object for post data", e);
        }
    }

    /**
     * Returns the MIME type of the data attached to the message
     *
     * @return the MIME type of the data attached to the message
     */
    @Override
    public String getContentType() {
        return null;
    }

    /**
     * Returns the level of trust that the client can expect in the
     * server's X.509 certificate.
     *
     * @return the level of trust that the client can expect in the
     * server's X.509 certificate.
     * @see TrustType#DEFAULT
     */
    @Override
    public TrustType getTrustType() {
        return TrustType.DEFAULT;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Sent as a fixed string value on every report.
        headers.put("deviceType", "5");
        // A null deviceUid is placed into the map unchanged.
        headers.put("aw-device-uid", deviceUid);
        return headers;
    }

    @Override
    public void send() throws MalformedURLException {
        Logger2.verbose("CertFailureRptMsg", "sending certificate pinning error to %s", serverUrl);
        super.send();
    }
}
