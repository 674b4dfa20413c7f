/*
 * Runs a reach handshake with the AWCM server. call() schedules attemptReach on a single-thread
 * scheduler and blocks on each result, retrying after failures. Each attempt POSTs a reach message
 * carrying the hashed device id as query parameter and cookie, then parses the reply envelope.
 * Acks go to callback.onSuccess and the first failure goes to callback.onFailure. After five
 * failed attempts notifyFailure reports a final failure, and call() returns the callback.
 */
package app.galdanex.client;

import app.galdanex.AwcmMessageUtils;
import app.message.Envelope;
import app.message.Message;
import app.message.MessageUtils;
import app.settings2.FutureListener;
import app.util2.Logger2;
import d.a.i.net.AwcmHttpClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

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

/**
 * ReachTask is a Callable Job which attempts Reach. If it gets Ack, it is reachable
 */
public class ReachTask implements Callable<FutureListener<Message>> {

    public AwcmConfiguration config = null;

    public FutureListener callback = null;

    /**
     * Public constructor
     */
    public ReachTask(AwcmConfiguration config, FutureListener callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * This method attempts reach connection with network
     *
     * @return true on success, false otherwise
     */
    public boolean attemptReach() {

        AwcmHttpClient client = null;
        HttpPost httpPost = null;
        boolean result = false;
        try {
            client = new AwcmHttpClient();
            client.addPort(getConfig().getPort());
            HttpParams params = client.getParams();
            // Each read waits at most 30000 ms.
            HttpConnectionParams.setSoTimeout(params, 30000);
            URI requestURI = buildUri();
            Logger2.info("AWCMReachMessage", String.format("AWCM Reach connection url is: %s", requestURI));
            httpPost = new HttpPost(requestURI);
            httpPost.setHeader("Cookie", String.format("awcmsessionid=%s", getSessionId()));
            httpPost.setHeader(HTTP.CONTENT_TYPE, "application/json");

            // The reach message carries a fresh random uuid and passes the device id as its second
            // argument.
            String messageBody = AwcmMessageUtils.sendReachMessage(UUID.randomUUID().toString(), getConfig().getDeviceId());
            ByteArrayEntity entity = new ByteArrayEntity(messageBody.getBytes());
            httpPost.setEntity(entity);

            Logger2.info("AWCMReachMessage", String.format("Outgoing AWCM Reach Message: %s", messageBody));
            HttpResponse response = client.execute(httpPost);
            Envelope env = AwcmMessageUtils.parseResponse(response);
            handleResponse(env);
            // The result becomes true once the reply is parsed and handled, even if it held
            // failure messages. A server-side failure therefore does not cause a retry.
            result = true;
        } catch (Exception e) {
            Logger2.error("AWCMReachMessage", "Exception while reach and processing messages", e);
        } catch (Throwable t) {
            Logger2.error("AWCMReachMessage", "Throwable while reach and processing messages", t);
        } finally {
            // Aborting the request and shutting down the connection manager run on every path,
            // releasing the connection whether or not the exchange finished.
            if (httpPost != null)
                httpPost.abort();
            if (client != null)
                client.getConnectionManager().shutdown();
            Logger2.verbose("AWCMReachMessage", "Stopped AWCM Reach Message");
        }
        return result;
    }

    public String getSessionId() {
        return AwcmMessageUtils.hashDeviceId(getConfig().getDeviceId());
    }

    public AwcmConfiguration getConfig() {
        return config;
    }

    public URI buildUri() throws URISyntaxException {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("awcmsessionid",
                getSessionId()));
        String query = URLEncodedUtils.format(parameters, (String) null);
        URI requestUri = URIUtils.createURI("https", getConfig().getServer(),
                getConfig().getPort(), "awcm", query, "");
        return requestUri;
    }

    public final void handleFailures(Message[] failureMessages) {
        // Only the first failure message is reported, and an empty array reports nothing.
        if (failureMessages.length > 0) {
            Message firstMessage = failureMessages[0];
            Logger2.info("AWCMReachMessage",
                    String.format("Failure received for Reach message with messageid: %s & correlationuuid: %s. The device is not reachable. Restart the AWCM Engine",
                            firstMessage.getMessageid(), firstMessage.getCorrelationuuid()));
            if (callback != null) {
                callback.onFailure(new RuntimeException(firstMessage.toString()));
            }
        }
    }

    /**
     * Main method which runs the reach task up to 5 times, waiting 30 seconds before each retry
     *
     * @return FutureListener object Success/Failure event of Reach
     * @throws Exception if we get any exception
     */
    @Override
    public FutureListener call() throws Exception {
        // Create Executor for running everything as task
        boolean result = false;
        int tryNumber = 1;
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        while (tryNumber <= 5) {
            Logger2.verbose("AWCMReachMessage", "Attempt " + tryNumber);
            // The first attempt runs at once and each later one starts 30000 ms after the previous
            // one returned, because future.get blocks until then. Five failures therefore take
            // about two minutes of waiting plus request time.
            ScheduledFuture<Boolean> future = scheduler.schedule(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Logger2.verbose("AWCMReachMessage", "Start Execute");
                    return attemptReach();
                }
            }, tryNumber == 1 ? 0L : 30000L, TimeUnit.MILLISECONDS);
            result = future.get();
            if (!result) {
                Logger2.warn("AWCMReachMessage", "Attempt Failed");
                tryNumber++;
            }
            // tryNumber reaches 6 only after the fifth failure, which sends the final failure
            // notice and ends the loop. A success leaves tryNumber unchanged and breaks.
            if (tryNumber == 6) {
                notifyFailure("AWCM Failed after 5 consecutive tries");
            }
            if (result || tryNumber == 6) {
                break;
            }
        }
        scheduler.shutdown();
        return callback;
    }

    /**
     * Acks are handled before failures, so an envelope holding both calls onSuccess and then
     * onFailure on the same callback.
     */
    public void handleResponse(Envelope resp) {
        Message[] ackMessages = MessageUtils.getAckMessages(resp);
        Message[] failureMessages = MessageUtils.getFailureMessages(resp);
        handleAcks(ackMessages);
        handleFailures(failureMessages);
    }

    public final void handleAcks(Message[] ackMessages) {
        // Each ack calls onSuccess, so several acks notify the callback several times.
        for (Message message : ackMessages) {
            Logger2.info("AWCMReachMessage",
                    String.format("Ack received for Reach message with messageid: %s " +
                                    "& correlationuuid: %s. The device is reachable!!",
                            message.getMessageid(), message.getCorrelationuuid()));
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    public final void notifyFailure(String msg) {
        Logger2.info("AWCMReachMessage", "Setting Failure Message For AWCM");
        // With a null callback the failure is only logged.
        if (callback != null) {
            callback.onFailure(new RuntimeException(msg.toString()));
        }
    }
}
