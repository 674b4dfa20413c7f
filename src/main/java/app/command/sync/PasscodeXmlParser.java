/*
 * SAX handler that reads a passcode from the value attribute of a passcode element in an XML
 * string. parse must run before getPasscode gives a parsed value; until then, or when no passcode
 * element appears, the passcode stays the empty string.
 */
package app.command.sync;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PasscodeXmlParser extends DefaultHandler {

    public String passcode = "";
    public final String xmlData;

    public PasscodeXmlParser(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getPasscode() {
        return passcode;
    }

    public void parse() throws SAXException, NullPointerException {
        if (xmlData == null) {
            throw new NullPointerException("The class xml is null.");
        } else {
            Xml.parse(xmlData, this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("passcode")) {
            // If several passcode elements appear, the last one wins; one without a value
            // attribute sets passcode to null, since Attributes.getValue returns null for a
            // missing name.
            passcode = attributes.getValue("value");
        }
    }

}
