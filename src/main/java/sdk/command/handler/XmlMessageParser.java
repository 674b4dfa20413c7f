/*
 * SAX handler that parses an XML string and keeps the value attribute of the last element whose
 * local name is message, matched without regard to case.
 */
package sdk.command.handler;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlMessageParser extends DefaultHandler {
    public final String xml;
    public String message;

    public XmlMessageParser(String xml) {
        this.xml = xml;
    }

    public String getMessage() {
        return message;
    }

    /**
     * parse must run before getMessage returns anything other than null; a null xml throws
     * NullPointerException before parsing starts.
     */
    public void parse() throws SAXException, NullPointerException {
        if (xml == null) {
            throw new NullPointerException("The class xml is null.");
        }
        Xml.parse(xml, this);
    }

    @Override
    public void startElement (String uri, String localName,
                              String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("appId")) {
            attributes.getValue("value");
        }

        if (localName.equalsIgnoreCase("message")) {
            // A message element without a value attribute resets message to null, even after an
            // earlier element had set it.
            String value = attributes.getValue("value");
            message = value;
        }
    }
}
