/*
 * Builds one Bundle from a bundle fragment of parm elements, storing each parm under its name
 * after converting it by its type. Values of type bundle, bundle_array and string-array are markup
 * that a nested handler parses again into the same Bundle. A parm without a value attribute has
 * its body collected as text until its matching closing tag. A top-level closing bundle tag then
 * hands the finished Bundle to either an outer Bundle or a list.
 */
package app.profile.settings2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import app.util2.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProfileGroupBundleSettingParser extends DefaultHandler {

    public final Bundle bundle;
    public final String key;
    public final Bundle outBundle;
    public final ArrayList<Parcelable> outList;
    public final ProfileSettingsBundle settingsListener;

    /**
     * Tracks the depth of bundle and bundle_array tags inside the parm body being collected, so
     * their inner parm and bundle closes stay text instead of ending the parm.
     */
    public int bundleDepth = 0;
    public int bundleArrayDepth = 0;

    public boolean inParm;
    public String parmName;
    public String parmType;
    public String value;

    /**
     * Delivers into outBundle under key. The other constructor delivers into outList instead, so
     * exactly one target is set.
     */
    public ProfileGroupBundleSettingParser(String key, Bundle bundle, ProfileSettingsBundle settingsListener) {
        this.key = key;
        this.outBundle = bundle;
        this.outList = null;

        this.bundle = new Bundle();
        this.settingsListener = settingsListener;
    }

    public ProfileGroupBundleSettingParser(String key, ArrayList<Parcelable> outList, ProfileSettingsBundle settingsListener) {
        this.key = key;
        this.outBundle = null;
        this.outList = outList;

        bundle = new Bundle();
        this.settingsListener = settingsListener;
    }

    public final void commit() {
        if (outBundle != null) {
            outBundle.putBundle(key, bundle);
        }

        if (outList != null) {
            outList.add(bundle);
        }
    }

    /**
     * Strings are URL-decoded, so a%20b+c becomes "a b c", and are kept raw if decoding fails.
     * Booleans are true only for "true" in any letter case. An integer that fails to parse is
     * logged and its key is left unset.
     */
    public void putValue(String name, String value, String type) throws SAXException {
        if ("string".equalsIgnoreCase(type)) {
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                Logger2.error("ProfileGroupBundleSettingParser", "Failed to decode string parameter, configuring with un-decoded String");
            }
            bundle.putString(name, value);
        } else if ("boolean".equalsIgnoreCase(type)) {
            bundle.putBoolean(name, Boolean.valueOf(value.toLowerCase()));
        } else if ("integer".equalsIgnoreCase(type)) {
            try {
                bundle.putInt(name, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                Logger2.error("ProfileGroupBundleSettingParser", "could not convert profile setting " + name + " with value \"" + value + "\" to integer");
            }
        } else if ("bundle".equalsIgnoreCase(type)) {
            // The nested handler targets this Bundle, so the inner result is stored under the parm
            // name when its top-level closing bundle tag arrives.
            ProfileGroupBundleSettingParser nestedParser = new ProfileGroupBundleSettingParser(name, bundle, settingsListener);
            //the text is already in xml format within the non-xml file
            Xml.parse(value, nestedParser);
        } else if ("bundle_array".equalsIgnoreCase(type)) {
            BundleArrayParser arrayParser = new BundleArrayParser(name, bundle, settingsListener);
            Xml.parse(value, arrayParser);
        } else if ("string-array".equalsIgnoreCase(type)) {
            ArrayValueParser arrayParser = new ArrayValueParser(name, bundle);
            Xml.parse(value, arrayParser);
        } else if (type != null) {
            // Unrecognised types go to the listener, which receives this Bundle to write into.
            settingsListener.putSetting(bundle, type, name, value);
        } else if (name != null && value != null) {
            bundle.putString(name, value);
        }

        parmType = null;
        parmName = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (inParm) {
            value = value + new String(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (bundleArrayDepth == 0) {
            if (bundleDepth == 0) {
                if (localName.equalsIgnoreCase("parm")) {
                    // For a parm already handled from its value attribute, putValue has reset
                    // parmName and parmType to null, so this call stores nothing.
                    putValue(parmName, value, parmType);
                    inParm = false;
                } else if (localName.equalsIgnoreCase("bundle")) {
                    commit();
                }
            } else if (localName.equalsIgnoreCase("bundle")) {
                bundleDepth--;
            }
        } else if (localName.equalsIgnoreCase("bundle_array")) {
            bundleArrayDepth--;
        } else if (localName.equalsIgnoreCase("bundle")) {
            bundleDepth--;
        }

        // inParm is cleared above before this check, so the parm's own closing tag never joins the
        // collected value.
        if (inParm) {
            value = value + "</" + localName + ">";
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
        super.startElement(uri, localName, qName, attrs);

        if (localName.equalsIgnoreCase("parm") && !inParm) {
            String value = attrs.getValue("value");
            String name = attrs.getValue("name");
            String type = attrs.getValue("type");
            if (value != null && value.length() != 0) {
                putValue(name, value, type);
            } else {
                inParm = true;
                this.value = "";
                parmName = name;
                parmType = type;
            }
        } else if (inParm) {
            // The opening tag is appended as well, so a bundle-typed body reaches the nested
            // parser with its own root bundle element.
            if (localName.equalsIgnoreCase("bundle")) {
                bundleDepth++;
            } else if (localName.equalsIgnoreCase("bundle_array")) {
                bundleArrayDepth++;
            }

            int numAtts = attrs.getLength();
            this.value = this.value + "<" + localName;

            if (numAtts != 0) {
                for (int i = 0; i < numAtts; i++) {
                    // Attribute values are HTML-encoded so that the rebuilt markup parses again.
                    this.value = this.value + " " + attrs.getLocalName(i) + "=\"" + TextUtils.htmlEncode(attrs.getValue(i)) + "\"";
                }
            }
            this.value = this.value + ">";
        }
    }
}
