package sdk.imagedownloader;

import android.util.Xml;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the VPN uuid and the package of an app VPN mapping command: the text of its VpnUuid and
 * PackageName elements.
 */
public class VpnMappingParser extends DefaultHandler {
    public final String xml;
    public final StringBuilder buffer = new StringBuilder();
    public String vpnUuid;
    public String packageNames;

    public VpnMappingParser(String xml) {
        this.xml = xml;
    }

    public void parse() throws SAXException {
        // A null document is reported as a SAXException, the same way a parse error is.
        if (xml == null) {
            throw new SAXException("The vpn mapping xml is null.");
        }
        Xml.parse(xml, this);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text can arrive in several chunks, so it is collected until the element ends.
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // localName is empty when namespace processing is off; qName is used then.
        String name = localName.length() > 0 ? localName : qName;
        if (name.equalsIgnoreCase("VpnUuid")) {
            vpnUuid = buffer.toString().trim();
        } else if (name.equalsIgnoreCase("PackageName")) {
            packageNames = buffer.toString().trim();
        }
        // Cleared at every end tag, so one element's text never runs into the next. A repeated
        // element keeps only its last value.
        buffer.setLength(0);
    }
}
