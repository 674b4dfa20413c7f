package app.profile.settings2;

import android.util.Xml;

import app.util2.Logger2;

import java.io.IOException;
import java.io.StringWriter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Read Xml data from an input stream and write out a transformed version where all 'vpn-whitelist' parameters are
 * set to a given value.
 * The resultant string is retrieved with {@link #flushAndReadXml()}.
 */
public class ParameterXmlRewriter extends DefaultHandler {
    /**
     * Collects serialized text; the writer buffer is emptied into this after each closing element.
     */
    public StringBuilder output = new StringBuilder();
    public StringWriter writer;
    public boolean vpnWhitelisted = false;
    public XmlSerializer serializer;
    public String vpnValue;

    /**
     * Create a new instance that writes a new vpn value.
     * @param capacity the expected size of the input string
     * @param value the new value to write as vpn.
     */
    public ParameterXmlRewriter(int capacity, String value) {
        this.vpnValue = value;
        // Sized for the input plus one copy of the new value; a null value throws here.
        this.writer = new StringWriter(capacity + value.length());
        this.serializer = Xml.newSerializer();
        try {
            this.serializer.setOutput(writer);
        } catch (IOException e) {
            // Failure is only logged, so later writes go to a serializer with no output.
            Logger2.error("Unable to initialize parser", e);
        }
    }

    public boolean getVpnWhitelisted() {
        return vpnWhitelisted;
    }

    /**
     * Flush the underlying buffers and capture all data into the output.
     * @return the captured string
     * @throws IOException propagated from underlying implementation
     */
    public String flushAndReadXml()  throws IOException {
        // Closes any open tags and flushes, then moves what is left in the writer into output and
        // empties the writer so nothing is appended twice.
        serializer.endDocument();
        serializer.flush();

        output.append(writer.toString());
        StringBuffer sbBuffer = writer.getBuffer();
        sbBuffer.delete( 0, sbBuffer.length() );

        return output.toString();
    }

    @Override
    public void characters(final char[] ch, final int start, final int end) throws SAXException {
        try {
            serializer.text(ch, start, end);
        } catch (IOException e) {
            Logger2.error("failed to write new parameter value", e);
        }
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) throws SAXException {
        try {
            // Flushing per element keeps the writer small; the text is moved to output and the
            // buffer cleared.
            serializer.endTag("", localName);
            serializer.flush();
            output.append(writer.toString());
            StringBuffer sbBuffer = writer.getBuffer();
            sbBuffer.delete( 0, sbBuffer.length() );
        } catch (IOException e) {
            Logger2.error("Unable to write parameter", e);
        }
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName,
                             final Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        try {
            serializer.startTag("", localName);
            // Only parm elements have attributes copied; attributes of other elements are dropped.
            if (localName.equalsIgnoreCase("parm")) {
                final String value = attributes.getValue("value");
                final String name = attributes.getValue("name");
                final String type = attributes.getValue("type");
                if (name != null) {
                    serializer.attribute("", "name", name);
                }
                // The value is replaced for every vpn-whitelist parm; the match is case sensitive,
                // unlike ProfileSettingsBundle.
                if ("vpn-whitelist".equals(type)) {
                    vpnWhitelisted = true;
                    serializer.attribute("", "value", vpnValue);
                } else if (value != null) {
                    serializer.attribute("", "value", value);
                }
                if (type != null) {
                    serializer.attribute("", "type", type);
                }
            }
        } catch (IOException e) {
            Logger2.error("Unable to write parameter", e);
        }
    }
}
