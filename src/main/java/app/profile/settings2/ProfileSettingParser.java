/*
 * Runs the setting's value XML through ParameterXmlRewriter with the given gateway. It returns a
 * new setting with the rewritten XML and the same name, type and key only when getVpnWhitelisted()
 * is true. Otherwise, or on a parse error, it returns null.
 */
package app.profile.settings2;

import android.util.Xml;

import app.profile2.ProfileSetting;
import app.util2.Logger2;

import java.io.IOException;

import org.xml.sax.SAXException;

public class ProfileSettingParser {

    public static ProfileSetting parse(ProfileSetting setting, String vpnGateway) {
        ProfileSetting ret = null;
        try {
            ParameterXmlRewriter xmlRewriter = new ParameterXmlRewriter(setting.getValue().length(), vpnGateway);
            Xml.parse(setting.getValue(), xmlRewriter);
            if (xmlRewriter.getVpnWhitelisted()) {
                ret = new ProfileSetting(setting.getName(), xmlRewriter.flushAndReadXml(), setting.getType(), setting.toKey());
            }
        } catch (SAXException | IOException e) {
            Logger2.error("Could not parse profile setting", e);
        }
        return ret;
    }
}
