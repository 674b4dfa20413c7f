/*
 * SAX handler that pulls a command's id, type and target out of one XML message. parse runs the
 * stored string through Xml.parse; characters appends text to a shared buffer, and endElement
 * passes that text to the matching parse method by local element name, compared
 * case-insensitively, then empties the buffer. Because the buffer is cleared only at closing tags,
 * it holds all text since the previous closing tag, including whitespace before an opening tag,
 * which the trim calls remove. Fields are public and are read directly by CommandSendThread after
 * parse returns.
 */
package app.command.sync;

import android.util.Xml;

import com.lanrilor.bizlib.command.CommandType;

import app.util2.Logger2;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommandMessageParser extends DefaultHandler {

    public final StringBuilder buffer;
    public String commandId;
    public CommandType type;
    public int target;
    public final String xml;

    public CommandMessageParser(String xml) {
        buffer = new StringBuilder();
        type = null;
        // Target stays 0 when no target element appears or its text is not a whole number.
        target = 0;
        this.xml = xml;
    }

    public void parse() throws SAXException {
        if (xml == null) {
            // A null message fails here before any parsing, instead of inside Xml.parse.
            throw new NullPointerException("The class xml message is null.");
        } else {
            Xml.parse(xml, this);
        }
    }

    public final void parseId(String value) {
        commandId = value.trim();
    }

    public final void parseTarget(String value) {
        try {
            // A value like " 7 " becomes 7; a value like "abc" is logged and leaves the earlier
            // target untouched.
            target = Integer.parseInt(value.trim());
        } catch (NumberFormatException err) {
            Logger2.error("CommandMessageParser", "Target sent in command is not a valid value!");
        }
    }


    public final void parseType(String value) {
        // Unlike parseTarget, a non-numeric type is not caught, so the NumberFormatException
        // escapes from parse.
        type = CommandType.Convert(Integer.parseInt(value.trim()));
    }

    public void characters(char ch[], int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        buffer.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("id")) {
            parseId(buffer.toString());
        } else if (localName.equalsIgnoreCase("type")) {
            // Only the first type element counts; later ones are ignored once type is set.
            if (type == null)
                parseType(buffer.toString());
        } else if (localName.equalsIgnoreCase("target")) {
            parseTarget(buffer.toString());
        }
        // Clearing and shrinking the buffer here keeps one element's text from leaking into the
        // next.
        buffer.setLength(0);
        buffer.trimToSize();

    }


}
