package app.log.eventreporting;

import android.text.TextUtils;

import com.lanrilor.log.eventreporting.LogConfig;
import com.lanrilor.log.eventreporting.LogEvent;

import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Queue;

/**
 * This class implements the process we need to perform to persist the logs.
 */
public class PersistTask implements Runnable {
    
    public final LogConfig config;
    public final Queue<LogEvent> eventQueue;
    public BufferedWriter writer;
    
    public PersistTask (LogConfig config, Queue<LogEvent> eventQueue) {
        this.config = config;
        this.eventQueue = eventQueue;
    }
    
    /**
     * Write content to the log file
     */
    @Override
    public void run () {
        // Get the storage file
        File file = config.getStorage();
        // Check if file is available or not
        if (file == null || !file.exists() || !file.isFile()) {
            // Encountered an error.
            Logger2.warn("PersistTask", "unable to store data due to storage not available");
            // The file is never created here. Without storage, queued events stay in the queue for
            // a later run.
            return;
        }
        try {
            // Get the stream
            writer = new BufferedWriter(new FileWriter(file, true));
            LogEvent logEvent;
            // Drains the shared queue, so events added by log() during this run are written if
            // they arrive before poll returns null.
            while ((logEvent = eventQueue.poll()) != null) {
                String content = logEvent.toString();
                if (TextUtils.isEmpty(content)) {
                    // An event with empty text ends the drain. It is removed but not written, and
                    // later events stay queued.
                    break;
                }
                writer.append(content);
                writer.newLine();
            }
        } catch (IOException e) {
            // Unable to write to file.
            Logger2.error("PersistTask", "unable to write to file", e);
        } finally {
            StreamUtils.closeQuietly(writer);
        }
    }
}
