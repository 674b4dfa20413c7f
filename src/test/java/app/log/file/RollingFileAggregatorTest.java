package app.log.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.log.LogRequest2;
import app.log.LogSchema;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK log files: entries go to an active file, which a rollover closes and names by time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RollingFileAggregatorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RollingFileAggregator aggregator(File folder, int maxFiles) throws Exception {
        RollingFileAggregator aggregator = new RollingFileAggregator(
                new LogSchema(folder.getPath(), true, 512000, 16, 259200000L, maxFiles));
        aggregator.start();
        for (int i = 0; i < 100 && !aggregator.isReady(); i++) {
            Thread.sleep(20);
        }
        assertTrue(aggregator.isReady());
        return aggregator;
    }

    private static void awaitContent(File file, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (file.exists() && new String(Files.readAllBytes(file.toPath())).contains(text)) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void theActiveBatchIsClosedAndGivenBackWithItsEntries() throws Exception {
        File folder = tmp.newFolder("logs");
        RollingFileAggregator aggregator = aggregator(folder, 10);
        aggregator.accept("first entry");
        File[] active = folder.listFiles((dir, name) -> name.endsWith("_active.txt"));
        assertEquals(1, active.length);
        awaitContent(active[0], "first entry");

        List<String> closed = aggregator.collect(LogRequest2.ActiveBatchRequest.INSTANCE);
        assertNotNull(closed);
        assertEquals(1, closed.size());
        assertTrue(new File(closed.get(0)).getName().matches("\\d+_\\d+\\.txt"));
        assertTrue(new String(Files.readAllBytes(new File(closed.get(0)).toPath())).contains("first entry"));

        // the closed file is found by time, and a path request discards it
        List<String> byTime = aggregator.collect(new LogRequest2.TimeIntervalRequest(0, System.currentTimeMillis() + 1));
        assertEquals(closed, byTime);
        assertTrue(aggregator.add(new LogRequest2.PathReferenceRequest(closed.get(0))));
        assertFalse(new File(closed.get(0)).exists());
        aggregator.close();
    }

    @Test
    public void filesOlderThanTheSchemaKeepsThemArePurged() throws Exception {
        File folder = tmp.newFolder("purge");
        long now = System.currentTimeMillis();
        File old = new File(folder, (now - 300000000L) + "_" + (now - 299000000L) + ".txt");
        File recent = new File(folder, (now - 5000L) + "_" + (now - 4000L) + ".txt");
        assertTrue(old.createNewFile());
        assertTrue(recent.createNewFile());
        RollingFileAggregator aggregator = aggregator(folder, 10);

        long cutoff = aggregator.getPurgeTimeStamp();
        assertTrue(cutoff > now - 259200000L - 1000 && cutoff <= System.currentTimeMillis() - 259200000L);
        aggregator.add(new LogRequest2.TimeIntervalRequest(0L, cutoff));
        assertFalse(old.exists());
        assertTrue(recent.exists());
        aggregator.close();
    }

    @Test
    public void theFileWriterTellsItsListenerTheLengthAfterAShortWrite() throws Exception {
        File file = tmp.newFile("observed.txt");
        long[] seen = {-1};
        ObservableFileWriter writer = new ObservableFileWriter(file, true);
        writer.setListener((path, length) -> {
            seen[0] = length;
            return kotlin.Unit.INSTANCE;
        });
        writer.write("one line\n");
        assertEquals(9, seen[0]);
        writer.close();
    }
}
