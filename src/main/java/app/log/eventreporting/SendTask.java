/*
 * Sends a stored log file, holding one JSON value per line, to the logging server as a single JSON
 * array. run checks that the file exists and is not empty, joins its lines into array text and
 * hands that to sendLogs. sendLogs posts it through the message built by createMessage and reports
 * success only on status 201. The file is deleted when the send succeeds or when isExpired finds
 * it too large or too old; otherwise it is kept for a later run.
 */
package app.log.eventreporting;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.log.eventreporting.EventSendMessage;
import com.lanrilor.log.eventreporting.LogConfig;
import com.lanrilor.log.eventreporting.LogSendMessageData;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.HttpPostMessage;

import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class implements the process we need to perform to transmit the logs available to us through
 * a specified {@link HttpPostMessage}.
 */
public class SendTask implements Runnable {
    
    /**
     * Supplies the storage file, the size and age limits, and the file creation date that
     * isExpired compares against the current time.
     */
    public LogConfig config;
    public LogSendMessageData sendData;
    /**
     * Assigned anew in each run and closed in that run's finally block.
     */
    public BufferedReader reader;
    
    public SendTask (LogConfig config, LogSendMessageData sendData) {
        this.config = config;
        this.sendData = sendData;
    }
    
    /**
     * Creates the message used for sending; can be overridden in tests.
     * @param array {@link JSONArray} which are to be sent to the server.
     * @return The message instance that we want to use for sending the logs.
     */
    @VisibleForTesting
    public HttpPostMessage createMessage (JSONArray array) {
        // Takes the URL and HMAC header from sendData; a subclass can return another
        // HttpPostMessage so that no real request is made.
        return new EventSendMessage(sendData.getServerUrl(), sendData.getHmacHeader(), array);
    }
    
    /**
     * Checks if a log file is to be deleted or not
     * @param file {@link File} reference
     * @return {@code true} if the file is too large or too old
     */
    public final boolean isExpired (File file) {
        // Check for File size
        return file.length() > config.getMaxFileSizeInB()
            || (config.getMaxPersistPeriodInMs() < (System.currentTimeMillis() - config.getFileCreationDate()));
    }
    
    /**
     * Performs sending the log message to the Logging server
     * @param logEvents {code String} instance which contains the current batch of logs
     * @return {@code true} if log is sent successfully
     */
    public final boolean sendLogs(String logEvents) {
        Logger2.info("SendTask", "sendLogs() called with: " + logEvents);
        try {
            // Create the message from the JSON array
            BaseMessage message = createMessage(new JSONArray(logEvents));
            // Trigger the sending by message
            message.send();
            // Only status 201 counts as delivered, so a 200 reply still returns false.
            Logger2.info("SendTask", "file send message status code = " + message.getResponseStatusCode());
            // Check if we are done or not
            return message.getResponseStatusCode() == 201;
        } catch (JSONException | MalformedURLException e) {
            // A bad JSON line or server URL is logged and counts as not sent; unchecked exceptions
            // from send are not caught here and leave run.
            Logger2.error("SendTask", "error while sending the log file", e);
        }
        return false;
    }
    
    /**
     * Load the content from the log file and process
     */
    @Override
    public void run () {
        // Get the storage file
        File file = config.getStorage();
        // Check for availability
        if (file == null || !file.exists() || file.length() == 0) {
            // File does not exist
            return;
        }
        // Read the file
        StringBuilder builder = new StringBuilder();
        try {
            // Load file to reader
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Read the content
            String line;
            // Create a String which can be passed as a JSON file
            String separator = "[ ";
            // Two lines a and b build "[ a,b,", then removing the last character and appending the
            // bracket gives "[ a,b]". With no lines, the removed character is the space, giving
            // "[]".
            while ((line = reader.readLine()) != null) {
                // Previous content had content
                builder.append(separator);
                // Add JSON entry
                builder.append(line);
                // Set separator
                separator = ",";
            }
            // Trailing separator, removed below
            builder.append(separator);
            // Delete the last comma
            builder.deleteCharAt(builder.length() - 1);
            // Add the end of array
            builder.append("]");
            
            // Keep the file if the log events were not sent and the file is not expired
            if (!sendLogs(builder.toString())
                && !isExpired(file)) {
                // The batch was not delivered and the file is still within its limits, so it is
                // left in place for the next run to send again.
                return;
            }
            
            // Delete the file
            if (!file.delete()) {
                // The file stays on disk and is read again on the next run.
                Logger2.warn("SendTask", "log file deletion failed");
            }
            Logger2.info("SendTask", "logs sent successfully");
        } catch (IOException e) {
            Logger2.error("SendTask", "error while sending the log file", e);
        } finally {
            // Runs on every path, including the early return after a failed send.
            StreamUtils.closeQuietly(reader);
        }
    }
}
