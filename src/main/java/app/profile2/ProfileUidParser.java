package app.profile2;

import android.util.Xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML to find the uid of a profile.
 */
public class ProfileUidParser extends DefaultHandler {

    /**
     * uid of profile to be removed
     */
    public String uid;

    public final String xml;

    /**
     * Constructor
     *
     * @param xml the xml to parse
     */
    public ProfileUidParser(String xml) {
        this.xml = xml;
    }

    /**
     * public accessor for uid
     *
     * @return unique identifier.
     */
    public String getUid() {
        return uid;
    }

    public void parseUid() throws SAXException, NullPointerException {
        if (xml == null) {
            throw new NullPointerException("The class xml message is null.");
        }
        // startElement keeps the value of the last profileUid element, so a later element
        // overwrites an earlier one; if there is none, uid stays null.
        Xml.parse(xml, this);
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {

        super.startElement(namespaceURI, localName, qName, atts);

        // The element name is matched ignoring case.
        if (localName.equalsIgnoreCase("profileUid")) {
            uid = atts.getValue("value");
        }
    }

}
