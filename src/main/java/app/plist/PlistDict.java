/*
 * Holds plist entries as a string-keyed map of typed values and converts it to and from XML. put
 * wraps each value in a PlistValue whose type is inferred from the value's runtime class, and get
 * reads it back. writeDict turns each typed entry into a key element followed by a value element,
 * recursing into nested dicts. parse runs a PlistParser over an XML string and replaces all
 * entries with those of the parsed root dict.
 */
package app.plist;

import android.util.Base64;
import android.util.Xml;

import com.lanrilor.plist.PlistException;

import app.common2.Identifiable;
import app.init.ByteHolder;
import app.init.Preconditions;
import app.util2.Logger2;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A representation of the key-value dictionary in the Apple Property List specification.
 */
public class PlistDict implements Identifiable {

    /* Instance variables */
    public final Map<String, PlistValue<?>> entries;

    public PlistDict() {
        entries = new HashMap<>();
    }

    /**
     * The output is only the dict element, since no document start or plist wrapper is written; if
     * writing throws, the error is logged and whatever text was written so far is returned,
     * possibly empty.
     */
    public String serialize() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            writeDict(serializer);

            serializer.flush();

        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Logger2.error("Error in serializing to XML.", e);
        }

        return writer.toString();
    }

    public final void requireKey(String key) throws PlistException {
        if (!entries.containsKey(key)) {
            throw new PlistException("Key does not exist");
        }
    }

    /**
     * An existing key is replaced. The stored type is fixed here from the value's runtime class,
     * so a value of an unsupported class becomes UNKNOWN and is later left out by writeDict.
     */
    public <T> void put(String key, T value) {
        Preconditions.requireNonEmpty(key);
        entries.put(key, new PlistValue<>(value));
    }

    /**
     * Returns the value associated with the given key.
     *
     * @param key the key to use to fetch the value from this dictionary
     * @param <T> the type of the value
     * @return the fetched object
     * @throws PlistException the key does not exist or the object for the key could not be cast
     */
    public <T> T get(String key) throws PlistException {
        Preconditions.requireNonEmpty(key);
        requireKey(key);

        @SuppressWarnings("unchecked")
        PlistValue<T> tmp;
        try {
            tmp = (PlistValue<T>) entries.get(key);
        } catch (ClassCastException e) {
            throw new PlistException("Object for key could not be cast.");
        }

        return tmp.value;
    }

    public void writeDict(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        Preconditions.requireNonNull(serializer);

        serializer.startTag("", "dict");

        // HashMap iteration order is unspecified, so key elements can come out in a different
        // order from the one they were put in.
        for (Map.Entry<String, PlistValue<?>> e : entries.entrySet()) {
            PlistValue.ValueType2 t = e.getValue().getType();
            if (t == null || t == PlistValue.ValueType2.UNKNOWN) {
                continue;
            }

            // The key is written only after the UNKNOWN check, so no key element is left without a
            // value element.
            writeKey(serializer, e.getKey());

            String tag;
            switch (e.getValue().getType()) {
                case INTEGER:
                    tag = "integer";
                    serializer.startTag("", tag);
                    serializer.text(String.valueOf((Integer) e.getValue().value));
                    break;

                case REAL:
                    tag = "real";
                    serializer.startTag("", tag);
                    serializer.text(String.valueOf(((Number) e.getValue().value)));
                    break;

                case BOOLEAN:
                    // Booleans become empty elements named true or false, with no text.
                    tag = (Boolean) e.getValue().value ? "true" : "false";
                    serializer.startTag("", tag);
                    break;

                case DATA:
                    tag = "data";
                    serializer.startTag("", tag);
                    // NO_WRAP keeps the Base64 text on one line; for the bytes 1, 2, 3 the text is
                    // AQID.
                    String data = Base64.encodeToString(((ByteHolder) e.getValue().value).getData(), Base64.NO_WRAP);
                    serializer.text(data);
                    break;

                case DICT:
                    // The nested dict is written as child elements, with its own dict tags.
                    ((PlistDict) e.getValue().value).writeDict(serializer);
                    // continue to skip the end tag
                    continue;

                default:
                    tag = "string";
                    serializer.startTag("", tag);
                    serializer.text((String) e.getValue().value);
                    break;
            }
            // For an entry count mapped to 5, this yields a key element with text count followed
            // by an integer element with text 5.
            serializer.endTag("", tag);
        }

        serializer.endTag("", "dict");
        serializer.flush();
    }

    public final void writeKey(XmlSerializer serializer, String s) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", "key");
        serializer.text(s);
        serializer.endTag("", "key");
    }

    public void parse(String xml) throws SAXException {
        PlistParser parser = new PlistParser();
        Xml.parse(xml, parser);

        // Entries are cleared only after parsing returns, so a SAXException leaves this dict
        // unchanged. The document must contain a dict element, because the parser's root stays
        // null otherwise.
        entries.clear();
        entries.putAll(parser.getRoot().entries);
    }
}
