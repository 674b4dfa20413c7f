package app.plist;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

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

    @Test
    public void aRealReadsBackTheSameWhereTheLanguageWritesADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            PlistDict written = new PlistDict();
            written.put("ratio", 1.5);

            PlistDict read = new PlistDict();
            read.parse(written.serialize());

            assertEquals(1.5, ((Number) read.get("ratio")).doubleValue(), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }
}
