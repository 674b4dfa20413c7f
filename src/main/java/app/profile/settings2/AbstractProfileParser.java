/*
 * Walks a wap-provisioningdoc with SAX and reports its parts through abstract callbacks: the
 * document header, each characteristic with its parent, each parm with the uuid of the innermost
 * open characteristic, and area uuids. A stack of characteristic uuids tracks nesting. A parm with
 * no value attribute has its body re-serialised into text, nested markup included, and is reported
 * on its closing tag. Bundle and bundle_array depth counters keep parm tags inside that body from
 * being treated as parameters.
 */
package app.profile.settings2;

import android.util.Xml;

import androidx.annotation.Nullable;

import app.util2.Logger2;

import java.util.ArrayDeque;
import java.util.Deque;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractProfileParser extends DefaultHandler {

    public final String xml;

    public AbstractProfileParser(String xmlData) {
        xml = xmlData;
    }

    /**
     * Counts nesting of bundle and bundle_array inside a collected parm body. While either is
     * above zero, inner parm tags are kept as text.
     */
    public int bundleDepth = 0;
    public int bundleArrayDepth = 0;
    public String text;
    public boolean inParameter;
    public String parameterName;
    public String parameterType;
    public boolean inAreaIds = false;
    public String profileId;
    public boolean inProvisioningDoc = false;
    /**
     * Holds the uuids of open characteristics, innermost on top. peek() gives null when none is
     * open, and that null becomes the parentUuid of a top-level characteristic.
     */
    public Deque<String> characteristicStack = new ArrayDeque<>();

    /**
     * Runs synchronously, so every callback fires on this thread before it returns. An
     * InvalidCustomPayload element aborts it with SAXNotSupportedException.
     */
    public void parse() throws SAXException {
        if (xml == null) {
            throw new NullPointerException("The class " + "xml message is null.");
        }
        Xml.parse(xml, this);
    }

    public abstract void onUuid(String uuid);

    public abstract void onParm(String uuid, String parmName, String value, String parmType);

    public abstract void onProvisioningDoc(String profileId, String name, String allowRemoval, String removalPassword, String allowPersist);

    // Characteristic node may contain optional "target" attribute.
    public abstract void onCharacteristic(String uuid, String type, String profileId, @Nullable String target, @Nullable String parentUuid);

    @SuppressWarnings("unused")
    @Override
    public void startElement(String namespaceUri, String localName, @SuppressWarnings("unused") final String qName, final Attributes attrs) throws SAXException {
        super.startElement(namespaceUri, localName, qName, attrs);

        if (localName.equalsIgnoreCase("wap-provisioningdoc")) {
            profileId = attrs.getValue("id");
            inProvisioningDoc = true;
            onProvisioningDoc(profileId, attrs.getValue("name"), attrs.getValue("allowRemoval"), attrs.getValue("removalPassword"), attrs.getValue("allowPersist"));
        } else if (localName.equalsIgnoreCase("characteristic") && inProvisioningDoc) {
            String uuid = attrs.getValue("uuid");
            // The uuid is pushed before uuid and type are checked, so each closing characteristic
            // tag has one entry to pop even when the callback is skipped.
            String parentUuid = characteristicStack.peek();
            characteristicStack.push(uuid);
            String type = attrs.getValue("type");
            if (uuid != null && uuid.trim().length() != 0 && type != null && type.trim().length() != 0) {
                onCharacteristic(uuid, type, profileId, attrs.getValue("target"), parentUuid);
            }
        } else if (localName.equalsIgnoreCase("bundle_array")) {
            ++bundleArrayDepth;
            // Bundle tags are recorded as bare tags so the collected body still holds the nesting.
            text = text + "<" + localName + ">";
        } else if (localName.equalsIgnoreCase("bundle")) {
            ++bundleDepth;
            text = text + "<" + localName + ">";
        } else if (localName.equalsIgnoreCase("parm") && !characteristicStack.isEmpty() && bundleDepth == 0 && bundleArrayDepth == 0) {
            String value = attrs.getValue("value");
            String name = attrs.getValue("name");
            String type = attrs.getValue("type");
            if (value != null && value.length() != 0) {
                onParm(characteristicStack.peek(), name, value, type);
            } else {
                inParameter = true;
                text = "";
                parameterName = name;
                parameterType = type;
            }
        } else if (localName.equalsIgnoreCase("areaIds") && inProvisioningDoc) {
            inAreaIds = true;
        } else if (localName.equalsIgnoreCase("uuid") && inAreaIds) {
            onUuid(attrs.getValue("value"));
            //throwing exception if custom payload is not match the group bundles
        } else if (localName.equalsIgnoreCase("InvalidCustomPayload")) {
            Logger2.debug("AbstractProfileParser", "Received an invalid custom paylaod. Throwing SAXNotSupported exception.");
            // Thrown from the handler, this ends Xml.parse and propagates out of parse().
            throw new SAXNotSupportedException("Received an invalid custom payload.");
        } else {
            // Other elements matter only inside a collected parm body, where they are rebuilt as
            // text with escaped attributes.
            if (!inParameter) {
                return;
            }

            int numAtts = attrs.getLength();
            text = text + "<" + localName;
            if (numAtts != 0) {
                for (int i = 0; i < numAtts; i++) {
                    text = text + " " + attrs.getLocalName(i) + "=\"" + escapeAttribute(attrs.getValue(i)) + "\"";
                }
            }
            text = text + ">";
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void endElement(final String namespaceUri, final String localName, @SuppressWarnings("unused") final String qName) {
        // Only a depth-zero parm closes the parameter. The inParameter check skips parms already
        // reported from their value attribute.
        if (localName.equalsIgnoreCase("parm") && bundleDepth == 0 && bundleArrayDepth == 0) {
            if (inParameter) {
                onParm(characteristicStack.peek(), parameterName, text, parameterType);
            }
            inParameter = false;
        } else if (localName.equalsIgnoreCase("bundle_array")) {
            --bundleArrayDepth;
            text = text + "</" + localName + ">";
        } else if (localName.equalsIgnoreCase("bundle")) {
            --bundleDepth;
            text = text + "</" + localName + ">";
        } else {
            // Structural closing tags are handled only outside a parm body and outside bundle
            // markup.
            if (!inParameter) {
                if (bundleArrayDepth == 0 && bundleDepth == 0) {
                    if (localName.equalsIgnoreCase("wap-provisioningdoc")) {
                        inProvisioningDoc = false;
                    } else if (inProvisioningDoc) {
                        if (localName.equalsIgnoreCase("characteristic")) {
                            characteristicStack.pop();
                            return;
                        }
                        if (localName.equalsIgnoreCase("areaIds")) {
                            inAreaIds = false;
                        }
                    }
                }
                return;
            }
            text = text + "</" + localName + ">";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (inParameter) {
            text = text + new String(ch, start, length);
        }
    }

    private static String escapeAttribute(String s) {
        // The ampersand is replaced first so that entities added by the later replacements are not
        // escaped again. For example, a<"b" becomes a&lt;&quot;b&quot;.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

}
