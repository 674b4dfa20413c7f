package app.profile.settings2;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.SAXException;

/**
 * Parses a nested "Bundle" element, filling the target with default (blank) values.
 */
public class NestedBundleHandler extends ProfileGroupBundleSettingParser {
    /**
     * @param key  The name associated with the bundle
     * @param bundle A target bundle to contain all the resulting key/value pairs
     * @param settingsListener the settings group the bundle belongs to
     */
    public NestedBundleHandler(String key, Bundle bundle, ProfileSettingsBundle settingsListener) {
        super(key, bundle, settingsListener);
    }

    /**
     * Creates a new parser for the specified key and values
     * @param key  The name associated with the bundle
     * @param container A target array list to contain all the resulting objects
     */
    public NestedBundleHandler(String key, ArrayList<Parcelable> container, ProfileSettingsBundle settingsListener) {
        super(key, container, settingsListener);
    }

    /**
     * Add a key-value pair to the recipient.
     * This implementation only creates blank values.
     * @param name the name for the value (never null or empty)
     * @param value the parameter value (can be null)
     * @param type the type of the value
     */
    @Override
    @SuppressWarnings("checkstyle:NestedIfDepth")
    public void putValue(String name, String value, String type) throws SAXException {
        if ("string".equalsIgnoreCase(type)) {
            bundle.putString(name, "");
        } else if ("boolean".equalsIgnoreCase(type)) {
            bundle.putBoolean(name, false);
        } else if ("integer".equalsIgnoreCase(type)) {
            bundle.putInt(name, -1);
        } else if ("bundle".equalsIgnoreCase(type)) {
            // Nested types recurse with the same handler, so blank values apply at every depth.
            NestedBundleHandler nestedBundleHandler = new NestedBundleHandler(name, bundle, settingsListener);
            Xml.parse(value, nestedBundleHandler);
        } else if ("bundle_array".equalsIgnoreCase(type)) {
            NestedBundleArrayHandler nestedBundleArrayHandler = new NestedBundleArrayHandler(name, bundle, settingsListener);
            Xml.parse(value, nestedBundleArrayHandler);
        } else {
            // Other types: just copy the string data
            if (name != null && value != null) {
                bundle.putString(name, value);
            }
        }
        // Resets the per-parameter state so the next parm element starts clean.
        parmName = null;
        parmType = null;
    }
}
