package app.plist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlistDictTest {

    @Test
    public void aBooleanReadsBackAsTheBooleanThatWasWritten() throws Exception {
        PlistDict written = new PlistDict();
        written.put("enabled", true);

        PlistDict read = new PlistDict();
        read.parse(written.serialize());

        assertEquals(Boolean.TRUE, read.get("enabled"));
    }
}
