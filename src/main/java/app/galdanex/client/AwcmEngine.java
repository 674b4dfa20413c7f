/*
 * Drives one AWCM session as a Callable: call sets up an HTTP client and a POST to the server's
 * awcm path, using a session id derived from the device id. runMessageLoop then repeatedly posts
 * an idle message, parses the reply into an envelope and hands it on for processing. The loop ends
 * on a shutdown or extended message, returning true, or on any error, returning false; either way
 * stopEngine aborts the request, shuts the connection manager and broadcasts AWCM_SHUTDOWN. The
 * running and connected flags, read by AwcmClient, are raised during the loop and cleared by
 * stopEngine.
 */
package app.galdanex.client;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.bizlib.AWApp;

import app.util2.Logger2;
import d.a.i.net.AwcmHttpClient;
import app.galdanex.AwcmMessageUtils;
import app.message.Envelope;
import app.message.Message;
import app.message.MessageUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class AwcmEngine implements Callable<Boolean> {

    public AwcmHttpClient httpClient;
    /**
     * initialize builds one POST object, which is reused for every idle and ACK request; only its
     * entity is replaced each time.
     */
    public HttpPost post;
    public AwcmConfiguration configuration;
    /**
     * Set by onRunning after the first processed envelope and cleared by stopEngine; AwcmClient
     * checks it to avoid starting a second session.
     */
    public boolean isRunning;
    public boolean isConnected;
    public boolean isStarted;
    public boolean isStartPending;

    /**
     * Both HTTP objects start null and are created only by initialize, so runMessageLoop needs a
     * successful initialize first.
     */
    public AwcmEngine(AwcmConfiguration configuration) {
        httpClient = null;
        post = null;
        this.configuration = null;
        isRunning = false;
        isConnected = false;
        this.configuration = configuration;
    }

    /**
     * Returns true when the server asked the session to end, and false when an exception or error
     * cut it short; the finally block stops the engine in both cases.
     */
    public boolean runMessageLoop() {
        boolean isIdleMessageSent = true;
        int idleCounter = 0;
        try {
            Logger2.verbose("AWCMEngine", "Starting up AWCM Client Engine");
            do {
                // On the first pass the engine is not yet running, so the connected flag is raised
                // and AWCM_STARTED is broadcast. Once processMessages raises the running flag,
                // later passes skip this.
                if (!isRunning())
                    onConnected(true);

                // Build the idle message
                String idleMessageResult = AwcmMessageUtils.sendIdleMessage(getConfiguration().getDeviceId(), configuration.isVerboseLogging());

                ByteArrayEntity idleMessageEntity = new ByteArrayEntity(idleMessageResult.getBytes());
                post.setEntity(idleMessageEntity);

                Logger2.info("AWCMEngine", String.format("Outgoing AWCM Message: %s", idleMessageResult));
                // Blocks until the server answers or the configured socket timeout expires; a
                // timeout surfaces as an exception and ends the loop with false.
                HttpResponse response = httpClient.execute(post);
                // Handle the response from the response object from the client
                Envelope envelope = AwcmMessageUtils.parseResponse(response);
                // Any non-empty envelope resets the counter, so only consecutive empty replies
                // count; for example, nine empty replies followed by a message bring it back to 0.
                if (!envelope.isEmpty()) {
                    idleCounter = 0;
                    Logger2.verbose("AWCMEngine", "AWCM: message received");
                } else {
                    idleCounter++;
                    Logger2.warn("AWCMEngine", "Empty Envelopes");
                    if (idleCounter >= 10 && !configuration.isKeepAlive()) {
                        Logger2.warn("AWCMEngine", "Received 10 continues Empty Envelopes, shutdown");
                        stopEngine();
                    }
                }

                // Handle the envelope message response
                processMessages(envelope, getConfiguration());

                if (MessageUtils.isShutDownMessagePresent(envelope) || AwcmMessageUtils.hasExtendedMessage(envelope)) {
                    Logger2.verbose("AWCMEngine", "Shutdown message received");
                    isIdleMessageSent = true;
                    break;
                }
            } while (true);
        } catch (Exception e) {
            Logger2.error("AWCMEngine", "Exception while idling and processing messages", e);
            isIdleMessageSent = false;
        } catch (Throwable throwable) {
            Logger2.error("AWCMEngine", "Throwable while idling and processing messages", throwable);
            isIdleMessageSent = false;
        } finally {
            // Runs on every exit, so the flags are cleared and AWCM_SHUTDOWN is sent whether the
            // loop ended normally or by an error.
            stopEngine();
        }
        return isIdleMessageSent;
    }

    public String getSessionId() {
        // The same hashed device id goes into both the query string and the Cookie header, so
        // changing it here changes both.
        return AwcmMessageUtils.hashDeviceId(getConfiguration().getDeviceId());
    }

    public final void onConnected(boolean isConnected) {
        setConnected(isConnected);
        if (isConnected) {
            Context context = getConfiguration().getContext();
            Intent intent = new Intent("com.lanrilor.awcm.connection.AWCM_STARTED");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public URI buildUri() throws URISyntaxException {

        List<NameValuePair> queryString = new ArrayList();
        queryString.add(new BasicNameValuePair("awcmsessionid", getSessionId()));
        String encodedQueryString = URLEncodedUtils.format(queryString, (String) null);
        return URIUtils.createURI("https", getConfiguration().getServer(), getConfiguration().getPort(),
                "awcm", encodedQueryString, "");
    }

    /**
     * Any failure while building the client, URI or headers is logged and becomes false, which
     * makes call return false without entering the loop.
     */
    @VisibleForTesting
    public boolean initialize() {
        boolean initializeClient = true;
        try {
            httpClient = new AwcmHttpClient();
            httpClient.addPort(getConfiguration().getPort());
            HttpConnectionParams.setSoTimeout(httpClient.getParams(), getSocketTimeout());
            URI uri = buildUri();

            Logger2.info("AWCMEngine", String.format("AWCM connection url is: %s", uri));
            post = new HttpPost(uri);
            // The Cookie repeats the session id from the query string, and the User-Agent carries
            // the app's package name.
            Header headers[] = new Header[]
                    {
                            new BasicHeader("Cookie", String.format("awcmsessionid=%s", getSessionId())),
                            new BasicHeader("User-Agent", AWApp.getAppContext().getPackageName()),
                            new BasicHeader("Content-Type", "application/json")
                    };
            post.setHeaders(headers);
            Logger2.verbose("AWCMEngine", "AWCM Client Engine Initialized");
        } catch (Exception exception) {
            Logger2.error("AWCMEngine", "Error initializing the AWCM Client Engine", exception);
            initializeClient = false;
        }

        return initializeClient;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void sendShutdownBroadcast() {
        Context context = getConfiguration().getContext();
        Intent intent = new Intent("com.lanrilor.awcm.connection.AWCM_SHUTDOWN");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Each step is null-checked, so this can run before initialize or a second time after
     * runMessageLoop has already stopped the engine. The flags are cleared in finally even if
     * aborting or shutting down throws.
     */
    public void stopEngine() {
        Logger2.verbose("AWCMEngine", "Attempting to stop AWCM Client Engine");

        try {
            if (post != null) {
                Logger2.verbose("AWCMEngine", "Attempting to abort the connection");
                post.abort();
            }

            if (httpClient != null) {
                Logger2.verbose("AWCMEngine", "Attempting to shutdown the client");
                httpClient.getConnectionManager().shutdown();
            }

            sendShutdownBroadcast();
        } catch (Exception exception) {
            Logger2.error("AWCMEngine", "Exception while stopping Client", exception);
        } finally {
            setRunning(false);
            setConnected(false);
            Logger2.verbose("AWCMEngine", "Stopped AWCM Client Engine");
        }
    }

    /**
     * Unlike onConnected, this sets the running flag that AwcmClient checks before starting a new
     * session; raising it also broadcasts AWCM_STARTED.
     */
    public final void onRunning(boolean isRunning) {
        setRunning(isRunning);

        if (isRunning) {
            Context context = getConfiguration().getContext();
            Intent intent = new Intent("com.lanrilor.awcm.connection.AWCM_STARTED");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** Whether the start waits on the reach message's answer (AwcmConnection announces it then). */
    public boolean isStartPending() {
        return isStartPending;
    }

    public void setStartPending(boolean startPending) {
        this.isStartPending = startPending;
    }

    public void setStarted(boolean started) {
        this.isStarted = started;
    }

    public int getSocketTimeout() {
        return getConfiguration().getSocketTimeout();
    }

    public AwcmConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * This is the result of the scheduled task that AwcmClient waits on: false when setup fails,
     * otherwise the message loop's result.
     */
    @Override
    public Boolean call() throws Exception {
        if (!initialize()) {
            return false;
        }
        return runMessageLoop();
    }

    /**
     * Processing failures are logged and swallowed, so one bad envelope does not end the session;
     * the running flag is raised on the first envelope processed without error.
     */
    public void processMessages(Envelope envelope, AwcmConfiguration configuration)
    {
        try {
            Logger2.verbose("AWCMEngine", "Processing Messages");
            AwcmMessageUtils.processResponse(envelope, getConfiguration());

            if (!isRunning()) {
                onRunning(true);
            }
        } catch(Exception e){
            Logger2.error("AWCMEngine", "Failure while processing AWCM Messages", e);
        } finally {
            // The ACK is sent in finally, after processing whether or not it threw, and only when
            // verbose logging is on.
            if(this.configuration.isVerboseLogging()){
                sendAck(envelope);
            }
        }
    }

    /**
     * Replies with the id of every message in the envelope by swapping the shared POST's entity.
     * Only IOException is caught, so other failures propagate through processMessages into the
     * loop's catch.
     */
    public final void sendAck(Envelope envelope) {
        try {
            List<String> messageIds = new ArrayList<>();
            Message[] messages = envelope.getMessages();
            for(Message message : messages){
                messageIds.add(message.getMessageid());
            }
            String ackMessage = AwcmMessageUtils.sendListMessage(getConfiguration().getDeviceId(), messageIds);
            ByteArrayEntity ackMessageEntity = new ByteArrayEntity(ackMessage.getBytes());
            post.setEntity(ackMessageEntity);

            Logger2.info("AWCMEngine", String.format("Outgoing AWCM Message: %s", ackMessage));
            httpClient.execute(post);
        } catch (IOException e) {
            Logger2.error("AWCMEngine", "Failed to send explicit ACK AWCM", e);
        }
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
