/*
 * Turns typed value elements into one Bundle key. Integer, boolean and string elements outside an
 * array are put directly, each replacing the earlier value. An array element collects its strings
 * and writes them as a string array when it closes.
 */
package app.profile.settings2;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ArrayValueParser extends DefaultHandler {

    public final Bundle bundle;
    public final String key;

    public LinkedList<Integer> integers;
    /**
     * Starts as null, so a string element that comes before any array element is put singly.
     */
    public List<String> strings = null;
    public LinkedList<Boolean> booleans;
    public String text;

    public ArrayValueParser(String key, Bundle outBundle) {
        this.key = key;
        this.bundle = outBundle;
    }

    public final void addInt(int value) {
        if (integers != null) {
            integers.add(value);
        } else {
            bundle.putInt(key, value);
        }
    }

    public final void addString(String value) {
        if (strings != null) {
            strings.add(value);
        } else {
            bundle.putString(key, value);
        }
    }

    public final void addStringArray(List<String> stringArray) {
        String[] strings = new String[stringArray.size()];
        strings = stringArray.toArray(strings);
        bundle.putStringArray(key, strings);
    }

    public final void addBoolean(boolean value) {
        if (booleans != null) {
            booleans.add(value);
        } else {
            bundle.putBoolean(key, value);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        text = text + new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // text is reset at every start tag, so it holds only the characters after the latest one.
        // For <array><string>a</string><string>b</string></array>, the key ends up holding {"a",
        // "b"}.
        if (localName.equalsIgnoreCase("array")) {
            addStringArray(strings);
            // Resetting the lists to null makes later elements outside an array be put singly
            // again.
            strings = null;
            booleans = null;
            integers = null;
        } else if (localName.equalsIgnoreCase("integer")) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and the exception
            // is not caught here.
            addInt(Integer.parseInt(text));
        } else if (localName.equalsIgnoreCase("boolean")) {
            addBoolean(Boolean.parseBoolean(text));
        } else if (localName.equalsIgnoreCase("string")) {
            addString(text);
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        text = "";
        if (localName.equalsIgnoreCase("array")) {
            strings = new LinkedList<String>();
            booleans = new LinkedList<Boolean>();
            integers = new LinkedList<Integer>();
        }
    }
}
