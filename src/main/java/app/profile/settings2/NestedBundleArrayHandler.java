/*
 * Overrides parse so each array element's XML goes to NestedBundleHandler, which fills the shared
 * parcelables list with blank defaults instead of the real setting values.
 */
package app.profile.settings2;

import android.os.Bundle;
import android.util.Xml;

import org.xml.sax.SAXException;

public class NestedBundleArrayHandler extends BundleArrayParser {
    public NestedBundleArrayHandler(String name, Bundle list, ProfileSettingsBundle settingsTarget) {
        super(name, list, settingsTarget);
    }

    @Override
    public void parse(String name, String value) throws SAXException {
        Xml.parse(value, new NestedBundleHandler(name, parcelables, settingsListener));
    }
}
