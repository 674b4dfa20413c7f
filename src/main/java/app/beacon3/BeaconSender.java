package app.beacon3;

import android.content.Context;

import com.lanrilor.bizlib.beacon.BeaconMessage;
import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.securechannel.SecureMessage;

import app.command.contract.BeaconCallback;
import app.command.contract.DeviceSettings;
import app.request.RequestBuilder;
import app.securechannel.ChannelSettings;
import app.settings2.BackgroundQueue;
import app.util2.DateParser;
import app.util2.Reporter;

import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Contains the logic to build the beacon message, to connect to the server, and to report the beacon response status.
 */
public class BeaconSender implements Callable<Boolean> {

    public static final String TAG = BeaconSender.class.getSimpleName();
    public DeviceSettings request;
    public final String serverUrl;
    public final BeaconCallback callback;
    public final Context context;
    public final BeaconEntity entity;
    public ChannelSettings secureChannel;

    public BeaconSender(Context context, String serverUrl, BeaconCallback callback, BeaconEntity entity, ChannelSettings secureChannel) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.callback = callback;
        this.entity = entity;
        this.secureChannel = secureChannel;
    }

    /**
     * Sends the beacon message to the server and returns whether or not the beacon was sent successfully.
     *
     * @return true if the beacon was sent to the server successfully, otherwise false.
     */
    public final boolean sendBeacon() {
        // The message is built before the channel is resolved, so the server address comes from
        // the callback token at this point.
        BeaconMessage beaconMessage = new BeaconMessage(serverUrl, entity, callback.getToken());

        // A channel is derived from request settings only when none was passed in; a later call
        // reuses it.
        if (secureChannel == null && request != null) {
            secureChannel = RequestBuilder.buildRequest(context, request);
        }

        SecureMessage secureMessage = new SecureMessage(secureChannel, beaconMessage);
        try {
            Reporter.verbose(TAG, "Sending beacon message..");
            secureMessage.send();
            // Every response status is reported to the callback before success is checked.
            callback.onBeaconResponse(beaconMessage.getResponseStatus());

            if (beaconMessage.isSuccess()) {
                Reporter.info(TAG, "Beacon sent successfully to server");
                // Any header that is not 2 to 4 dot-separated parts yields "", so the console
                // version is left unchanged.
                String s = normalizeVersion(getFirstHeader(secureMessage, "x-aw-version"));
                if (s.length() > 0) {
                    callback.onBeaconMessage(s);
                }
                // Parses the HTTP Date header; an absent header gives "" to the parser, and a null
                // result would throw on getTime and be caught only in call().
                Date date = DateParser.parseDate(getFirstHeader(secureMessage, "Date"), "EEE, dd MMM yyyy HH:mm:ss z");
                callback.setTimeout(date.getTime());
            } else {
                Reporter.warn(TAG, "Beacon sending failed");
                // A precondition failure clears the saved secure channel so it is set up again.
                if (beaconMessage.getResponseStatus() == BeaconResponseStatusCode.HTTP_PRECON_FAILED) {
                    callback.attach(context);
                }
            }
            return beaconMessage.isSuccess();
        } catch (MalformedURLException e) {
            Reporter.error(TAG, "Malformed URL, check settings.", e);
            return false;
        }
    }

    /**
     * Gets the first header value by key or returns empty string if key does not exist.
     *
     * @param httpPostMessage http message
     * @param key       key for header
     * @return value of first header or empty string is key does not exist
     */
    public final String getFirstHeader(HttpPostMessage httpPostMessage, String key) {
        if (httpPostMessage == null) {
            return "";
        }
        // Takes the first of possibly several values for the header.
        List<String> dates = httpPostMessage.getHeaderValue(key);
        if (!dates.isEmpty()) {
            return dates.get(0);
        }
        return "";
    }

    /**
     * Rebuilds a version made of 2 to 4 numbers, other formats give an empty string
     * @param serverVersion version reported by the server
     * @return version string with its numbers seperated by "." or empty string
     */
    public final String normalizeVersion(String serverVersion) {
        String[] versionSubParts = serverVersion.split("\\.");
        // split never returns null, so this branch does not run; "" splits to one part and falls
        // to the default.
        if (versionSubParts == null) {
            return "";
        }

        StringBuilder normalizedVersion;

        switch (versionSubParts.length) {
            case 2://format is 9.6
                normalizedVersion = new StringBuilder();
                normalizedVersion.append(versionSubParts[0]).append(".").append(versionSubParts[1]);
                break;
            case 3: //format is 10.2.0
                normalizedVersion = new StringBuilder();
                normalizedVersion.append(versionSubParts[0]).append(".").append(versionSubParts[1]).append(".").append(versionSubParts[2]);
                break;
            case 4: //format is 10.2.0.299
                normalizedVersion = new StringBuilder();
                normalizedVersion.append(versionSubParts[0]).append(".").append(versionSubParts[1]).append(".").append(versionSubParts[2]).append(".").append(versionSubParts[3]);
                break;
            default://format not recognized
                return "";
        }
        return normalizedVersion.toString();
    }

    public static Future<?> submit(Context context, String serverUrl, BeaconCallback callback, BeaconEntity entity, ChannelSettings channelSettings) {
        // The sender runs on the background queue; the future yields true only when the server
        // reports success.
        return BackgroundQueue.submit(new BeaconSender(context, serverUrl, callback, entity, channelSettings));
    }

    @Override
    public Boolean call() {
        Reporter.debug(TAG, "Beacon callable start");
        try {
            // Catching every exception here keeps one failed beacon from stopping the queue; the
            // result is then false.
            return sendBeacon();
        } catch (Exception ex) {
            // catch general exceptions so that the queue can continue
            Reporter.error(TAG, "Exception in sending Beacon.", ex);
        }
        Reporter.debug(TAG, "Beacon callable exit");
        return false;
    }
}
