package app.plist;

import android.util.Base64;

import app.init.ByteHolder;
import app.util2.Logger2;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a Apple property list XML file.
 */
public class PlistParser extends DefaultHandler {

    /**
     * A stack to keep track of additional {@code PlistDict}s nested inside the current one.
     */
    public Stack<PlistDict> stack = new Stack<>();

    /**
     * The key read before each nested {@code PlistDict} opened, under which its parent on {@code stack} stores it.
     */
    public Stack<String> keyStack = new Stack<>();

    /**
     * The {@code PlistDict} that holds the key-value pairs of the entire plist file.
     * <p>
     * Most of the time, the root tag is always {@code <dict>}. Therefore, this object holds the entire plist map.
     */
    public PlistDict root;

    /**
     * A buffer to accumulate the parsed text value.
     */
    public final StringBuilder textBuffer;

    /**
     * The current key. The root is always {@code null}.
     */
    public String currentKey = null;

    /**
     * The current text value. This value is taken from the text buffer in the {@code endElement} method.
     */
    public String currentText = null;

    /**
     * Constructs a new parser that parses a property list into a PlistDict.
     */
    public PlistParser() {
        super();
        textBuffer = new StringBuilder();
    }

    /**
     * Gets the root {@link PlistDict}.
     *
     * @return the root {@link PlistDict}.
     */
    public PlistDict getRoot() {
        return root;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        // SAX may deliver one element's text across several calls, so it is accumulated until
        // endElement.
        textBuffer.append(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Save the accumulated character array into the currentText
        if (textBuffer.length() > 0) {
            currentText = textBuffer.toString();
            textBuffer.delete(0, textBuffer.length());
        }

        if (localName.equalsIgnoreCase("key")) {
            // The key stays in effect for the following value element and is not cleared
            // afterward.
            currentKey = currentText;

        } else if (localName.equalsIgnoreCase("string")) {
            root.put(currentKey, currentText);

        } else if (localName.equalsIgnoreCase("data")) {
            byte[] data = null;
            try {
                // On bad Base64 the error is logged and data stays null.
                data = Base64.decode(currentText, Base64.DEFAULT);

            } catch (IllegalArgumentException e) {
                Logger2.error(String.format("Error while decoding a 'data' tag for key '%s' in the plist.", currentKey), e);
            }

            root.put(currentKey, new ByteHolder(data));

        } else if (localName.equalsIgnoreCase("real")) {
            // Parsing uses a DecimalFormat with a decimal point whatever the device's language; an
            // unparseable value yields null.
            Number num = ((DecimalFormat) DecimalFormat.getInstance(Locale.ROOT)).parse(currentText, new ParsePosition(0));
            root.put(currentKey, num);
            return;

        } else if (localName.equalsIgnoreCase("integer")) {
            Integer num = null;
            try {
                num = Integer.parseInt(currentText);

            } catch (NumberFormatException e) {
                Logger2.error(String.format("Error while decoding an 'integer' tag for key '%s' in the plist.", currentKey), e);

            }
            // A bad integer leaves num null, and PlistValue then rejects the null value.
            root.put(currentKey, num);
            return;

            /*
             * At this point, we check if we have just finished parsing the dict tag, if it is we put the finished
             * PlistDict into its parent dictionary, which becomes the root again.
             */
        } else if (localName.equalsIgnoreCase("dict")) {

            // Closing a nested dict stores it in its parent under the key read before the dict
            // opened.
            if (!stack.empty()) {
                PlistDict curDict = stack.pop();
                curDict.put(keyStack.pop(), root);
                this.root = curDict;
            }
            return;

        } else if ("plist".equalsIgnoreCase(localName) || "true".equalsIgnoreCase(localName) || "false".equalsIgnoreCase(localName)) {
            // Do nothing: a boolean was stored at its start tag.
            return;

        } else {
            // Default behavior is to treat values as strings
            root.put(currentKey, currentText);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);
        // Text before this tag (the whitespace between elements) is not part of its value, and an
        // element with no text has an empty value, not the previous element's text.
        textBuffer.setLength(0);
        currentText = "";

        if (localName.equalsIgnoreCase("dict")) {

            // The first dict becomes root; each deeper dict pushes its parent so endElement can
            // restore it.
            if (root == null) {
                root = new PlistDict();
            } else {
                stack.push(root);
                keyStack.push(currentKey);
                root = new PlistDict();
            }
        } else if (localName.equalsIgnoreCase("true")) {
            // Booleans are recorded on the start tag because these elements carry no text.
            root.put(currentKey, true);

        } else if (localName.equalsIgnoreCase("false")) {
            root.put(currentKey, false);
        }
    }
}
