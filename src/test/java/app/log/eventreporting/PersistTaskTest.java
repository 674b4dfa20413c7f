package app.log.eventreporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.FileLogConfig;
import com.lanrilor.log.eventreporting.LogConfig;
import com.lanrilor.log.eventreporting.LogEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The event log (J17): queued events land in the log file, one JSON object a line, appended run after run. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersistTaskTest {

    private static LogEvent event(String action) {
        return LogEvent.builder().eventType(EventType.Security).category(Category.Authentication)
                .action(action).attribute("User", "jdoe").build();
    }

    @Test
    public void queuedEventsAreAppendedOneALineAndTheQueueEmpties() throws Exception {
        FileLogConfig config = new FileLogConfig(RuntimeEnvironment.getApplication());
        Queue<LogEvent> queue = new ConcurrentLinkedQueue<>();
        queue.add(event("Login"));
        queue.add(event("Logout"));
        new PersistTask(config, queue).run();
        queue.add(event("Wipe"));
        new PersistTask(config, queue).run();

        assertTrue(queue.isEmpty());
        List<String> lines = Files.readAllLines(config.getStorage().toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        JSONObject first = new JSONObject(lines.get(0));
        assertEquals("Login", first.getJSONObject("Event").getString("Action"));
        assertEquals("Authentication", first.getJSONObject("Event").getString("Category"));
        assertTrue(first.getJSONArray("EventInfo").getJSONObject(0).toString().contains("jdoe"));
        assertEquals("Wipe", new JSONObject(lines.get(2)).getJSONObject("Event").getString("Action"));
    }

    @Test
    public void withoutItsStorageFileTheEventsStayQueued() {
        Queue<LogEvent> queue = new ConcurrentLinkedQueue<>();
        queue.add(event("Login"));
        new PersistTask(new MissingStorage(), queue).run();
        assertEquals(1, queue.size());
    }

    private static final class MissingStorage implements LogConfig {
        public long getFileCreationDate() { return 0; }
        public int getMaxFileSizeInB() { return 0; }
        public long getMaxPersistPeriodInMs() { return 0; }
        public File getStorage() { return new File("/nonexistent/niap_logfile"); }
    }
}
