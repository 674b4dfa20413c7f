package app.valvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrilor.bizlib.AWApp;

import app.error.BizLibClientInfo;
import app.error.BizLibEventLog;
import app.profile2.ProfileRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The check that decides whether a sample file is sent or dropped as corrupted (J18). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileCorruptionValidatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> logged = new ArrayList<>();

    @Before
    public void setUp() {
        AWApp.setBizLibClient(new BizLibClientInfo() {
            @Override
            public BizLibEventLog getEventLog() {
                return new BizLibEventLog() {
                    @Override
                    public void log(String message) {
                        logged.add(message);
                    }

                    @Override
                    public void logEvent(String message) {
                        logged.add(message);
                    }
                };
            }

            @Override
            public ProfileRegistry getProfileRegistry() {
                return null;
            }
        });
    }

    @After
    public void tearDown() {
        AWApp.setBizLibClient(BizLibClientInfo.DEFAULT);
    }

    /** One sample message as the samplers write it: little-endian header, date time, payload. */
    private static byte[] message(int type, int payloadLength) {
        ByteBuffer b = ByteBuffer.allocate(18 + payloadLength).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) type).putShort((short) (18 + payloadLength));
        for (short s : new short[] {2024, 5, 17, 9, 30, 0, 0}) {
            b.putShort(s);
        }
        return b.array();
    }

    private File file(byte[]... messages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] m : messages) {
            out.write(m);
        }
        File f = folder.newFile();
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    @Test
    public void wellFormedMessagesPassAndMissingFileFails() throws Exception {
        FileCorruptionValidator validator = new FileCorruptionValidator();
        assertTrue(validator.validateFile(file(message(7, 5), message(12, 0)), "BIN_FILE"));
        assertFalse(validator.validateFile(new File(folder.getRoot(), "absent"), "BIN_FILE"));
        assertTrue(logged.isEmpty());
    }

    @Test
    public void messageWithoutTypeStopsTheScanAndIsReported() throws Exception {
        File f = file(message(7, 5), message(0, 3));
        assertFalse(new FileCorruptionValidator().validateFile(f, "CACHE_FILE"));
        assertEquals(1, logged.size());
        assertEquals("Corrupted sample " + f.getName() + " (CACHE_FILE): message type 0, length 21, after message type 7",
                logged.get(0));
    }

    @Test
    public void lastMessageCutShortFails() throws Exception {
        byte[] last = message(7, 5);
        File f = file(message(12, 0), Arrays.copyOf(last, last.length - 2));
        assertFalse(new FileCorruptionValidator().validateFile(f, "BIN_FILE"));
        assertEquals(1, logged.size());
    }

    @Test
    public void lastMessageCutShortInItsHeaderFailsAndIsReported() throws Exception {
        File f = file(message(12, 0), Arrays.copyOf(message(7, 5), 10));
        assertFalse(new FileCorruptionValidator().validateFile(f, "BIN_FILE"));
        assertEquals(1, logged.size());
    }
}
