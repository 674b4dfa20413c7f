package app.log.eventreporting;

import static org.junit.Assert.assertTrue;

import app.settings2.BackgroundQueue;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.Event;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogConfig;
import com.lanrilor.log.eventreporting.LogEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logged events reach the event file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventLogger2Test {

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anEventLoggedJustAfterTheWriterEmptiedTheQueueIsWrittenToo() throws Exception {
        final File storage = folder.newFile("events.log");
        final EventLogger2 logger = new EventLogger2(new LogConfig() {
            public long getFileCreationDate() { return 0; }
            public int getMaxFileSizeInB() { return 100000; }
            public long getMaxPersistPeriodInMs() { return 0; }
            public File getStorage() { return storage; }
        }, null);
        final LogEvent second = new LogEvent(new Event(EventType.Security, Category.Alerts, "second",
                EventSeverity.Information), new ArrayList<>());
        Queue<LogEvent> saved = EventLogger2.eventQueue;
        // another caller logs at the moment the running writer has found the queue empty
        EventLogger2.eventQueue = new ConcurrentLinkedQueue<LogEvent>() {
            boolean logged;
            @Override public LogEvent poll() {
                LogEvent event = super.poll();
                if (event == null && !logged) {
                    logged = true;
                    logger.log(second);
                }
                return event;
            }
        };
        try {
            logger.log(new LogEvent(new Event(EventType.Security, Category.Alerts, "first",
                    EventSeverity.Information), new ArrayList<>()));
            BackgroundQueue.post(() -> { }).get(10, TimeUnit.SECONDS);
            EventLogger2.persistFuture.get(10, TimeUnit.SECONDS);
            String written = new String(Files.readAllBytes(storage.toPath()), "UTF-8");
            assertTrue(written, written.contains("\"first\"") && written.contains("\"second\""));
        } finally {
            EventLogger2.eventQueue = saved;
        }
    }
}
