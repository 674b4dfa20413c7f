package app.hmac;

import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_OK;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.config.ConfigurationManager;
import app.util.ArraysUtil;
import app.util.HmacManager;
import app.util2.StringUtils2;
import app.util2.ArrayUtils2;
import app.util2.ByteArrayUtils;
import app.util2.DateParser;
import app.util2.Logger2;

import com.lanrilor.agent.appwrapper.AuthenticationTokenParser;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.sso.SSOAuthenticationMessage;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Generic HTTP message processor for messages which require HMAC Authentication.
 * Always aways do process in the worker thread.
 * Sets the HMAC header when sending the message
 * swith the latest HMAC token stored in the TokenStore.
 *
 * Stops process if user name/password is not valid.
 */
public class HmacMessageProcessor<T extends HmacRequest> {
    /**
     * process() locks on this class, so sends from every processor instance run one at a time.
     */
    private static final String TAG = "HmacMessageProcessor";

    public final Context context;
    public final ConfigurationManager appSettings;
    public final T message;
    @Nullable
    public byte[] hmacToken;
    public final String username;
    public HmacManager tokenStore;

    public HmacMessageProcessor(@NonNull Context context, @NonNull T msg) {
        // No token is passed here, so a refresh falls back to the stored encrypted password.
        this(context, msg, ConfigurationManager.getInstance().getCurrentUserName(), null);
    }

    public HmacMessageProcessor(@NonNull Context context, @NonNull T message, @NonNull String username, @Nullable byte[] hmacToken) {
        this.context = context;
        this.message = message;
        this.username = username;
        this.hmacToken = ArraysUtil.safeCopyOf(hmacToken);
        appSettings = ConfigurationManager.getInstance();
        tokenStore = HmacManager.getInstance();
    }

    /**
     * @param headerDates Http 'Date' header values of the response.
     * HTTP date format "EEE, dd MMM yyyy HH:mm:ss z"
     * @return true if the difference between the first 'Date' header value
     * and the device time is less than 15 minutes, else return false.
     */

    public final boolean isWithinAllowedTimePeriod(final List<String> headerDates) {
        try {
            Logger2.info(TAG, "isWithinAllowedTimePeriod()");

            String pattern = "EEE, dd MMM yyyy HH:mm:ss z";
            Date httpHeaderDate;
            // Only the first Date header is compared. A parse failure or other exception lands in
            // the catch and counts as invalid.
            httpHeaderDate = DateParser.parseDate(headerDates.get(0), pattern);
            Calendar httpHeaderTime;
            httpHeaderTime = Calendar.getInstance();
            httpHeaderTime.setTime(httpHeaderDate);
            httpHeaderTime.setTimeZone(TimeZone.getTimeZone("UTC"));

            Calendar UTCtime = Calendar.getInstance();
            UTCtime.setTimeZone(TimeZone.getTimeZone("UTC"));

            Logger2.info(TAG, "isWithinAllowedTimePeriod: " + httpHeaderTime.getTimeInMillis() + " device time " + UTCtime.getTimeInMillis());
            double timeDiff = Math.abs(httpHeaderTime.getTimeInMillis() - UTCtime.getTimeInMillis());
            Logger2.info(TAG, "isWithinAllowedTimePeriod: time difference " + timeDiff);
            // The limit is 15 * 60 * 1000 = 900000 ms. A skew of exactly 15 minutes is rejected.
            return timeDiff < 15 * 60 * 1000;
        } catch (Exception e) {
            Log.e(TAG, "isWithinAllowedTimePeriod: Exception",e);
            return false;
        }
    }


    /**
     * @return true if the response has no 'Date' header or the time difference between it and the device
     * time is within the maximum allowed time span. else return false.
     */
    public final boolean isTimeDifferenceValid() {
        boolean timeDifferenceValid;
        List<String> dateHeader = message.getHeaderValue("Date");

        // An empty list counts as valid, so a missing Date header never blocks a refresh.
        if (dateHeader.isEmpty()) { // date header can be missing for some HTTP error responses
            Logger2.info(TAG, "isValidTimeDifference: date header not available, returning true!");
            timeDifferenceValid = true;
        } else {
            timeDifferenceValid = isWithinAllowedTimePeriod(dateHeader);
        }

        return timeDifferenceValid;
    }

    /**
     * When receives invalid HMAC response, this tries to get new HMAC token by performing Auth command.
     * resend the message with new token if the authentication is successful
     */
    public final void onHmacError() {
        Logger2.info(TAG, "onHmacError() ");
        // With clock skew no retry is made, and the message keeps its forbidden response.
        if (!isTimeDifferenceValid()) {
            Logger2.info(TAG, "onHmacError: due to Time difference.");
        } else if (refreshHmacToken()) {
            Logger2.info(TAG, "onHmacError() refreshHmacToken success,retrying to process message. " );
            // This resends only once. sendMessage does not check the status again, so a second 403
            // does not loop.
            sendMessage();
        }
    }

    /**
     * Sends an SSO authentication message to get a new HMAC token.
     * Gets the HMAC token result and updates the token store
     */
    public final boolean refreshHmacToken() {

        // An empty or null token is replaced by the stored encrypted password.
        hmacToken = ArrayUtils2.isEmpty(hmacToken) ? appSettings.getEncryptedPassword() : hmacToken;

        // Both a non-blank user name and a non-empty token are needed before any request is made.
        if (!StringUtils2.anyBlank(new CharSequence[]{username}) && !ArrayUtils2.isEmpty(hmacToken)) {
            try {

                SSOAuthenticationMessage authMsg = SSOAuthenticationMessage.create(
                        username, hmacToken, appSettings.getBeaconCustomerGroupCode());
                authMsg.send();

                if (authMsg.getResponseStatusCode() == HTTP_OK ) {
                    Logger2.info(TAG, "refreshHmacToken() SSOAuthenticationMessage HTTP_OK");
                    AuthenticationTokenParser tokenData = authMsg.getTokenParser();
                    // The status "OK" is matched without regard to case, and a missing parser
                    // counts as failure.
                    if (tokenData != null && "OK".equalsIgnoreCase(tokenData.getStatus())) {
                        Logger2.info(TAG, "refreshHmacToken() SSOAuthenticationMessage AUTH_DATA_RESULT_OK");
                        String hmacKey = tokenData.getHmacKey();
                        // A blank key leaves the store unchanged and reports failure.
                        if (!StringUtils2.isBlank(hmacKey)) {
                            Logger2.info(TAG, "refreshHmacToken(): updating Hmac token");
                            tokenStore.updateHmac(hmacKey);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.error(TAG,"An unexpected exception occurred.", e);
            } finally {
                // This runs on every path, including success. A later refresh then starts from the
                // stored password again.
                ArraysUtil.zeroize(hmacToken);
                hmacToken = null;
            }

            Logger2.info(TAG, "refreshHmacToken() SSOAuthenticationMessage failed, returning False.");
        }
        else {
            Logger2.info(TAG, "refreshHmacToken() user/password not present, so returning False.");
        }
        return false;
    }

    /**
     * synchronized on the processor class
     * to handle multiple simultaneous network calls.
     * Process current message with the HMAC token.
     * Try to get new Hmac if the response failed due to invalid token.
     * @return the processed message.
     */
    @WorkerThread
    @NonNull
    public T process() {
        // The lock is held through the send and any refresh and resend.
        synchronized (HmacMessageProcessor.class) {
            Logger2.info(TAG, "process() " + message.getClass());
            sendMessage();

            if (message.getResponseStatusCode() == HTTP_FORBIDDEN) {
                Logger2.info(TAG, "process() HTTP_FORBIDDEN ");
                onHmacError();
            }
        }
        return message;
    }

    /**
     * Sets the HMAC authentication header and send the messages.
     */
    public final void sendMessage() {
        byte[] hmac = tokenStore.getMasterHmacBytes();
        // An all-zero master HMAC means no token is stored. The message is left unsent and its
        // status is not set here.
        if (ByteArrayUtils.isAllZero(hmac)) {
            Logger2.info(TAG, "sendMessage() token is not available, so returning ");
            return;
        }

        Logger2.info(TAG, "sendMessage()");
        HMACHeader header = new HMACHeader(
                hmac,
                context.getPackageName(),
                LanriLorDevice.getAwDeviceUid(context),
                null,
                null,
                message.getContentType(),
                null,
                null,
                null,
                null,
                null);
        message.setHMACHeader(header);

        Logger2.info(TAG, "sendMessage() sending...");
        try {
            message.send();
        } catch (MalformedURLException e) {
            // A malformed URL is only logged. The caller then reads the status of a message that
            // was not sent.
            Log.e(TAG, "sendMessage(): MalformedURLException", e);
        }
    }

}
