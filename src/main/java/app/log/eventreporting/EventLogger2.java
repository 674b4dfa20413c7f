package app.log.eventreporting;

import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.LogConfig;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.log.eventreporting.LogSendMessageData;

import app.settings2.BackgroundQueue;
import app.settings2.TaskFuture;
import app.util2.ExtendedLogger;
import app.util2.Logger2;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class implements the event reporting functionality
 */
public class EventLogger2 implements ExtendedLogger {
    
    public static TaskFuture<Boolean> persistFuture;
    public static TaskFuture<Boolean> sendFuture;
    public static TaskFuture<Boolean> clearFuture;
    public static final AtomicBoolean persistPending = new AtomicBoolean();
    
    public static Queue<LogEvent> eventQueue = new ConcurrentLinkedQueue<>();
    public static int logLevel = EventSeverity.Information.getLevel();
    
    public LogConfig config;
    public LogSendMessageData sendData;
    
    /**
     * Constructor
     * @param config {@link LogConfig}
     * @param sendData {@link LogSendMessageData}
     */
    public EventLogger2 (LogConfig config, LogSendMessageData sendData) {
        this.config = config;
        this.sendData = sendData;
    }
    
    /**
     * This sets the log level (threshold)
     * @param level Events with a level below or equal to this level are kept; {@code null} is ignored
     * @see EventSeverity
     */
    public void setLevel (EventSeverity level) {
        if (level != null) {
            logLevel = level.getLevel();
        }
    }
    
    /**
     * This clears the log data
     */
    public void clear () {
        Logger2.info("EventLogger", "clear() called");
        eventQueue.clear();
        if (clearFuture == null || clearFuture.isDone()) {
            clearFuture = BackgroundQueue.post(() -> {
                File file = config.getStorage();
                if (file != null && file.exists()) {
                    // Delete the file
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            });
        }
    }
    
    /**
     * Queues the log event and schedules a {@link PersistTask} to write the queue to storage
     * @param logEvent The {@link LogEvent} which contains all the readable details
     */
    @Override
    public void log (final LogEvent logEvent) {
        if (logEvent == null || logEvent.getLogLevel() > logLevel) {
            return;
        }
        eventQueue.add(logEvent);
        // Start a persist task unless one is queued that has not begun draining yet
        if (persistPending.compareAndSet(false, true)) {
            persistFuture = BackgroundQueue.post(() -> {
                persistPending.set(false);
                new PersistTask(config, eventQueue).run();
            });
        }
    }
    
    /**
     * Schedules a {@link SendTask} that sends the stored logs, unless one is already running
     */
    public void sendEvents () {
        // check if any thread is sending
        if (sendFuture == null || sendFuture.isDone()) {
            sendFuture = BackgroundQueue.post(new SendTask(config, sendData));
        }
    }
}
