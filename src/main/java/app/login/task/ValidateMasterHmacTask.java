/*
 * Registers the application by sending a message that carries an HMAC header, and returns the
 * device auth token it receives. execute builds the message once and keeps it. On every call it
 * builds a new header from the raw payload bytes, the nonce, the device UID and the message
 * content type, and attaches it before sending. The outcome is written into the shared result: 59
 * with the token, 60 when no token comes back or the URL is malformed, and 1 with no network.
 */
package app.login.task;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.RegisterApplicationHmacMessage;
import com.lanrilor.net.HMACHeader;

import app.util2.NetworkUtility;
import app.util2.Logger2;
import app.init.ResourceIds;
import app.task.AbstractTask;

import java.net.MalformedURLException;

public class ValidateMasterHmacTask extends AbstractTask {
    public String userName;
    public String password;
    public String groupId;
    /**
     * Used twice, decoded as the message body and passed raw to the HMAC header builder.
     */
    public byte[] payload;
    public String nonce;
    public RegisterApplicationHmacMessage message;

    public ValidateMasterHmacTask(Context context, String userName, String password, String groupId, byte[] payload, String nonce) {
        super(context);
        this.userName = userName;
        this.password = password;
        this.groupId = groupId;
        this.payload = payload;
        this.nonce = nonce;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_REGISTER_BY_MASTER_HMAC";
    }

    public final void reportResult(boolean success, int resultCode, Object payload) {
        result.setSuccess(success);
        result.setResultCode(resultCode);
        result.setPayload(payload);
    }

    public final RegisterApplicationHmacMessage createMessage() {
        // new String(byte[]) decodes the payload with the platform default charset.
        return new RegisterApplicationHmacMessage(userName, password, groupId, new String(payload), nonce);
    }

    @Override
    public TaskResult execute() {
        Logger2.info("ValidateMasterHmacTasks", "Executing ValidateMasterHmacTasks Task");
        if (NetworkUtility.isNetworkConnected(context)) {
            // A message set before execute is reused, but its HMAC header is still replaced below.
            if (message == null) {
                message = createMessage();
            }
            HMACHeader.HMACHeaderBuilder hmacHeaderBuilder = new HMACHeader.HMACHeaderBuilder();
            hmacHeaderBuilder.withBody(payload);
            hmacHeaderBuilder.withKey(nonce);
            hmacHeaderBuilder.withAlgorithm(LanriLorDevice.getAwDeviceUid(context));
            hmacHeaderBuilder.withPath(message.getContentType());
            HMACHeader hmacHeader = hmacHeaderBuilder.build();
            // The header must be attached before send so the request carries it.
            message.setHMACHeader(hmacHeader);
            try {
                message.send();
                Logger2.info("ValidateMasterHmacTasks", "response code = " + message.getResponseStatusCode());
                // A missing token fails with code 60 and an empty payload, whatever the response
                // status was.
                if (!message.isTokenReceived()) {
                    reportResult(false, 60, "");
                    return result;
                }
                Logger2.debug("ValidateMasterHmacTasks", "server response received");

                // The token bytes are decoded with the platform default charset.
                reportResult(true, 59, new String(message.getDeviceAuthToken()));
            } catch (MalformedURLException e) {
                Logger2.error("ValidateMasterHmacTasks", "Exception in AuthenticationRequest.", e);
                Logger2.info("ValidateMasterHmacTasks", "Login Successful");
                // A malformed URL fails the same way as a missing token, with code 60 and an empty
                // payload.
                reportResult(false, 60, "");
            }
        } else {
            Logger2.info("ValidateMasterHmacTasks", "No internet connectivity");
            reportResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
        }
        return result;
    }
}
