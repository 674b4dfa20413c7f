/*
 * Builds AWCM message payloads as strings through TransformerFactory and handles envelopes
 * received from the server. processResponse splits an envelope into four groups. Query messages
 * are turned into commands by CommandFactory and executed, and each result is wrapped as a push
 * reply and POSTed to the server's awcm path. Push messages are only run locally, and ack and
 * failure messages are only logged. Every method is static and no state is shared; the session id
 * sent with each request is derived from the device id by hashDeviceId.
 */
package app.galdanex;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.awcm.message.AWCMMessageType;
import com.lanrilor.core.LanriLorDevice;

import app.galdanex.client.AwcmConfiguration;
import app.command.factory.CommandFactory;
import app.command.impl.AgentCommand;
import app.command.impl.ShutdownCommand;
import app.message.Envelope;
import app.message.Message;
import app.message.MessageUtils;
import app.transport.envelope.TransformerFactory;
import app.util2.Logger2;
import d.a.i.net.AwcmHttpClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class AwcmMessageUtils {

    /**
     * Builds an IDLE-typed message with an empty origin uuid and returns its transformed string
     * without sending anything. BoolMessage keeps only the header fields, so the boolean never
     * reaches the payload.
     */
    public static String sendIdleMessage(String uuid, boolean url) {
        Message message = new BoolMessage(AWCMMessageType.IDLE.type, uuid, "", url);
        String payload = (String) TransformerFactory.create().transform(message);
        return payload;
    }

    @VisibleForTesting
    public static void sendQueryMessages(Message[] messages, AwcmConfiguration config) {
        AwcmHttpClient client = null;
        URI uri = null;
        HttpPost httpPost = null;
        try {
            client = new AwcmHttpClient();
            HttpParams params = client.getParams();
            // A socket timeout of 0 means no read timeout, so each POST below waits for the
            // server's reply without limit.
            HttpConnectionParams.setSoTimeout(params, 0);
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            // The hashed device id is sent twice, as the awcmsessionid query parameter and as the
            // matching cookie.
            String sessionId = hashDeviceId(config.getDeviceId());
            parameters.add(new BasicNameValuePair("awcmsessionid",
                    sessionId));
            String query = URLEncodedUtils.format(parameters, (String) null);
            uri = URIUtils.createURI("https", config.getServer(),
                    config.getPort(), "awcm", query, "");
            httpPost = new HttpPost(uri);
            httpPost.setHeader("Cookie", String.format("awcmsessionid=%s", sessionId));
            httpPost.setHeader(HTTP.CONTENT_TYPE, "application/json");
            // One client and one HttpPost serve every message, and only the entity is replaced
            // each time. Because the loop sits inside the try, an exception leaves the remaining
            // messages unsent.
            for (Message message : messages) {
                AgentCommand messageHandler = createMessageHandler(message, config);
                if (messageHandler != null) {
                    messageHandler.parsePayload();
                    // The command's result is cast to String and becomes the payload of the push
                    // reply built below.
                    Object response = messageHandler.execute();
                    String messageBody = buildPushMessage(message, (String) response, config);
                    Logger2.info(String.format("Outgoing AWCM Message: %s", messageBody));
                    ByteArrayEntity entity = new ByteArrayEntity(messageBody.getBytes());
                    httpPost.setEntity(entity);
                    HttpResponse httpResponse = client.execute(httpPost);
                    // The parsed envelope is only logged and then dropped. consumeContent then
                    // releases the entity before the same request is sent again.
                    AwcmMessageUtils.parseResponse(httpResponse);
                    httpResponse.getEntity().consumeContent();
                }
            }
        } catch (Exception e) {
            Logger2.error("Exception while processing query messages", e);
        } finally {
            if (client != null)
                client.getConnectionManager().shutdown();
        }
    }

    public static String sendReachMessage(String uuid, String url) {
        Message message = MessageUtils.createReachMessage(uuid, url);
        String payload = (String) TransformerFactory.create().transform(message);
        return payload;
    }

    /**
     * Reads the body line by line and joins the lines with no separator, so line breaks vanish.
     * For example, the two lines '{"a":' and '1}' become '{"a":1}' before fetchEnvelope parses
     * them.
     */
    public static Envelope parseResponse(HttpResponse response) throws IllegalStateException,
            IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));
            String response_string = null;
            while ((response_string = reader.readLine()) != null) {
                builder.append(response_string);
            }
            Logger2.info(String.format("Incoming AWCM message: %s", builder.toString()));
        } finally {
            IOUtils.closeQuietly(reader);
        }
        return TransformerFactory.create().fetchEnvelope(builder.toString());
    }

    public static AgentCommand createMessageHandler(Message message, AwcmConfiguration config) {
        return CommandFactory.create(message, config);
    }

    /**
     * Unlike query messages, push messages run locally through executePush, and nothing is posted
     * back.
     */
    public static void sendPushMessages(Message[] messages, AwcmConfiguration config) {
        for (Message message : messages) {
            AgentCommand messageHandler = createMessageHandler(message, config);
            // A null handler is skipped here, as in sendQueryMessages.
            if (messageHandler != null) {
                messageHandler.parsePayload();
                messageHandler.executePush();
            }
        }
    }

    /**
     * Query messages go first and block on their HTTP replies. Push messages run next, and acks
     * and failures are only logged.
     */
    public static void processResponse(Envelope env, AwcmConfiguration config) {
        Message[] queryMessages = MessageUtils.getQueryMessages(env);
        sendQueryMessages(queryMessages, config);
        Message[] pushMessages = MessageUtils.getPushMessages(env);
        sendPushMessages(pushMessages, config);
        logAckMessages(MessageUtils.getAckMessages(env));
        logFailureMessages(MessageUtils.getFailureMessages(env));
    }

    public static void logFailureMessages(Message[] failureMessages) {
        for (Message message : failureMessages) {
            Logger2.info(String.format("Failure Message Rcvd: %s", message));
        }
    }

    public static void logAckMessages(Message[] ackMessages) {
        for (Message message : ackMessages) {
            Logger2.info(String.format("Ack Message Rcvd: %s", message));
        }
    }

    /**
     * The reply gets a fresh random message uuid and is addressed to the query's origin uuid. It
     * carries the command result as payload and copies the query's correlation uuid so the two can
     * be matched.
     */
    public static String buildPushMessage(Message queryMessage, String priorityString, AwcmConfiguration config) {
        Message pushMessage = new Message(AWCMMessageType.PUSH.type, UUID.randomUUID().toString(),
                queryMessage.getOriginuuid(), priorityString);
        pushMessage.setCorrelationuuid(queryMessage.getCorrelationuuid());
        String payload = (String) TransformerFactory.create().transform(pushMessage);
        return payload;
    }

    /**
     * Returns true as soon as any message maps to a ShutdownCommand, and false for an empty
     * envelope. Handlers are built with a null config and never run.
     */
    public static boolean hasExtendedMessage(Envelope envelope) {
        Message[] messages = envelope.getMessages();
        for (Message message : messages) {
            AgentCommand agentCommand = createMessageHandler(message, null);
            if (agentCommand instanceof ShutdownCommand) {
                return true;
            }
        }
        return false;
    }

    public static String hashDeviceId(String deviceId) {
        // A null deviceId throws here, before the try. The upper-cased id is joined with the seed
        // value that LanriLorDevice.getSeedValue returns for a fixed key.
        String awcmDeviceSeedValue = deviceId.toUpperCase() + LanriLorDevice.getSeedValue("U0VTU0lPTl9TQUxU");
        String ret = awcmDeviceSeedValue;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] sha1hash = md.digest(awcmDeviceSeedValue.getBytes());
            StringBuilder hexStringBuilder = new StringBuilder(sha1hash.length * 2);
            for (int i = 0; i < sha1hash.length; i++) {
                // Masking with 0xff makes each byte non-negative, and the padding keeps two digits
                // per byte. For example, -1 becomes 255 and 'ff', and 10 becomes 'a' and then
                // '0a', so the 20-byte SHA-1 digest yields 40 hex digits.
                int byteValue = sha1hash[i] & 0xff;
                String hexString = Integer.toHexString(byteValue);
                if (hexString.length() < 2) {
                    hexStringBuilder.append('0');
                }
                hexStringBuilder.append(hexString);
            }
            ret = hexStringBuilder.toString();
        } catch (Exception e) {
            Logger2.error("Exception in calculating getSHA1HASHOfDeviceId", e);
        }
        return ret.toUpperCase();
    }

    /**
     * Builds a type-19 message with an empty origin uuid and returns its transformed string.
     * ListMessage stores no list, so the items never reach the payload.
     */
    public static String sendListMessage(String uuid, List<String> list) {
        Message message = new ListMessage(19, uuid, "", list);
        return (String) TransformerFactory.create().transform(message);
    }
}
