package app.profile.settings2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for handling "bundle_array" type.
 * Each nested bundle is parsed as bundle and the data is saved as ParcelableArray.
 * <p>For Example, this is a sample XML if type value is bundle_array</p>
 * <pre>
 * &lt;parm name="appTrustList" value=""
 * type="bundle_array"&gt;
 *     &lt;bundle name="Allow WFD"&gt;
 *         &lt;parm name="appId" value="org.chromium.android_webview.nonembedded"
 * type="string" /&gt;
 *         &lt;parm name="appName" value="AppTrustList rule added 4" type="string" /&gt;
 *         &lt;parm name="ruleType" value="permit/allow" type="string" /&gt;
 *         &lt;parm name="networkInterface" value="all" type="string" /&gt;
 *         &lt;parm name="ipVersion" value="all" type="string" /&gt;
 *         &lt;parm name="address" type="string" /&gt;
 *         &lt;parm name="addressValue" value="all" type="string" /&gt;
 *         &lt;parm name="port" value="5353" type="string" /&gt;
 *         &lt;parm name="transportLayer" value="UDP" type="string" /&gt;
 *         &lt;parm name="description" value="AppTrustList rule added 5" type="string" /&gt;
 *     &lt;/bundle&gt;
 *      &lt;bundle&gt;
 *         &lt;parm name="appId" value="com.bsb.hike.nonembedded" type="string" /&gt;
 *         &lt;parm name="appName" value="AppTrustList rule added 5" type="string" /&gt;
 *         &lt;parm name="ruleType" value="permit/allow" type="string" /&gt;
 *         &lt;parm name="networkInterface" value="all" type="string" /&gt;
 *         &lt;parm name="ipVersion" value="all" type="string" /&gt;
 *         &lt;parm name="address" type="string" /&gt;
 *         &lt;parm name="addressValue" value="all" type="string" /&gt;
 *         &lt;parm name="port" value="5353" type="string" /&gt;
 *         &lt;parm name="transportLayer" value="UDP" type="string" /&gt;
 *         &lt;parm name="description" value="AppTrustList rule added 5" type="string" /&gt;
 *     &lt;/bundle&gt;
 * &lt;/parm&gt;
 * </pre>
 */
public class BundleArrayParser extends DefaultHandler {

    /**
     * Splits a bundle_array value into its top-level bundle elements and parses each one on its
     * own. The depth counters tell top-level bundles apart from nested ones.
     */
    public int bundleArrayDepth = 0;
    public int bundleDepth = 0;
    public String xmlText;
    public Bundle bundle;
    public String bundleName;
    public ArrayList<Parcelable> parcelables;
    public ProfileSettingsBundle settingsListener;
    public String key;

    public BundleArrayParser(String key, Bundle bundle, ProfileSettingsBundle settingsListener) {
        this.key = key;
        this.bundle = bundle;
        this.parcelables = new ArrayList<>();
        this.settingsListener = settingsListener;
        xmlText = "";
    }

    public void parse(String bundleName, String xml) throws SAXException {
        // Each parsed bundle is appended to parcelables in document order.
        ProfileGroupBundleSettingParser settingParser = new ProfileGroupBundleSettingParser(bundleName, parcelables, settingsListener);
        Xml.parse(xml, settingParser);
    }

    @SuppressWarnings("unused")
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        xmlText = xmlText + TextUtils.htmlEncode(new String(ch, start, length));
    }

    @SuppressWarnings("unused")
    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        // The end tag is recorded before the depth is decremented, so the closing bundle tag is
        // included in xmlText.
        if (bundleDepth > 0) {
            xmlText = xmlText + "</" + localName + ">";
        }

        if ("bundle_array".equalsIgnoreCase(localName)) {
            // bundleArrayDepth only rises for bundle_array elements nested inside a bundle. It is
            // 0 at the outer closing tag, and only then is the collected array stored under key.
            if (bundleArrayDepth == 0) {
                Parcelable[] bundlesArray = new Parcelable[parcelables.size()];
                parcelables.toArray(bundlesArray);
                bundle.putParcelableArray(key, bundlesArray);
            }
            bundleArrayDepth--;
        } else if ("bundle".equalsIgnoreCase(localName)) {
            // Depth 1 means the top-level bundle just closed. Its collected xmlText, for example
            // "<bundle><parm ...></parm></bundle>", is parsed as one array element.
            if (bundleDepth == 1) {
                parse(bundleName, xmlText);
            }
            bundleDepth--;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {

        super.startElement(uri, localName, qName, attributes);

        // Only markup inside a bundle is captured. Text is appended in characters regardless of
        // depth, but xmlText is reset when each top-level bundle starts.
        if (bundleDepth > 0) {
            int numAtts = attributes.getLength();

            if (numAtts == 0) {
                xmlText = xmlText + "<" + localName;
            } else {
                xmlText = xmlText + "<" + localName;

                for (int i = 0; i < numAtts; i++) {
                    xmlText = xmlText + " " + attributes.getLocalName(i)
                            + "=\"" + TextUtils.htmlEncode(attributes.getValue(i)) + "\"";
                }
            }
            xmlText = xmlText + ">";

            if ("bundle_array".equalsIgnoreCase(localName)) {
                bundleArrayDepth++;
            }
        }

        if ("bundle".equalsIgnoreCase(localName)) {
            // The opening tag of a top-level bundle restarts xmlText without its attributes; only
            // the name attribute is kept, in bundleName.
            if (bundleDepth == 0) {
                bundleName = attributes.getValue("name");
                xmlText = "<" + localName + ">";
            }
            bundleDepth++;
        }
    }
}
