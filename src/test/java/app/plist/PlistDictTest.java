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

    @Test
    public void aNestedDictReadsBackUnderItsOwnKey() throws Exception {
        PlistDict inner = new PlistDict();
        inner.put("name", "value");
        PlistDict written = new PlistDict();
        written.put("inner", inner);

        PlistDict read = new PlistDict();
        read.parse(written.serialize());

        assertEquals("value", ((PlistDict) read.get("inner")).get("name"));
    }
}
