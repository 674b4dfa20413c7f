package app.sdk.settings;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.MDMStatusV1Message;

import app.util2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Asks the console whether this device is enrolled: the MDM status endpoint of the device's uid
 * answers with its enrollment status.
 */
public final class EnrollmentStatusUtil {
    public static final String TAG = "EnrollmentStatusUtil";
    public static final String STATUS_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/status";

    private EnrollmentStatusUtil() {
    }

    /**
     * The console's status of this device, or null when the console cannot be reached or answers
     * with an error. The channel url, when not empty, takes the place of the host. An unusable
     * server address throws IllegalArgumentException.
     */
    public static MDMStatusV1Message.Response fetchMdmStatus(String channelUrl, String host, Context context) {
        // A non-empty channel url wins, and the host is only the fallback.
        String server = !TextUtils.isEmpty(channelUrl) ? channelUrl : host;
        if (TextUtils.isEmpty(server)) {
            throw new IllegalArgumentException("no server to ask for the device status");
        }
        URL url;
        try {
            // A value without an "http" prefix gets https. A value that has one is kept as given,
            // plain http included.
            URL base = new URL(server.startsWith("http") ? server : "https://" + server);
            // Only the protocol, host and port are kept, and any path or query given is replaced
            // by the status path. A port of -1 (none given) uses the protocol's default.
            url = new URL(base.getProtocol(), base.getHost(), base.getPort(),
                    String.format(STATUS_PATH, LanriLorDevice.getAwDeviceUid(context)));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("bad server address " + server, e);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            // Connect and read may each wait up to 60 s, so callers stay off the main thread.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            // Any final code but 200 gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger2.info(TAG, "status endpoint answered " + connection.getResponseCode());
                return null;
            }
            // The body is parsed as JSON, and a parse error also gives null.
            return MDMStatusV1Message.Response.parse(readAll(connection.getInputStream()));
        } catch (IOException | JSONException e) {
            Logger2.error(TAG, "cannot fetch the device status", e);
            return null;
        } finally {
            // Disconnect runs on every path, the early returns included.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * False only when the console says that the device is not enrolled or not known; a console
     * that cannot be asked leaves the device enrolled.
     */
    public static boolean isDeviceEnrolled(String channelUrl, String host, Context context) {
        MDMStatusV1Message.Response response;
        try {
            response = fetchMdmStatus(channelUrl, host, context);
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG, "cannot ask for the device status", e);
            return true;
        }
        if (response == null) {
            return true;
        }
        // Any other status counts as enrolled, a null status included.
        return response.enrollmentStatus != MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled
                && response.enrollmentStatus != MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Only -1 ends the loop in practice, because read with a non-empty buffer blocks rather
        // than returning 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The bytes are decoded after the whole body is read, so a UTF-8 character split across
        // reads stays whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
