/*
 * Builds an XML authentication request, sends it by HTTP POST and keeps the parsed token reply.
 * The constructor stores the username, the password bytes and the activation code. getPostData
 * turns them into the request body, and the layout of that body depends on the device service
 * version. getServerAddress sends the request to the authentication endpoint on the configuration
 * manager's pending address. onResponse trims and parses the reply. tokenParser stays null until a
 * reply arrives and is set back to null if parsing fails, so getTokenParser returns null in both
 * cases.
 */
package com.lanrilor.sdk.sso;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.AuthenticationTokenParser;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class SSOAuthenticationMessage
extends HttpPostMessage {
    public String username;
    public byte[] password;
    public String activationCode;
    /**
     * Read once, when the message is constructed, from the application context.
     */
    public String deviceUid = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
    public AuthenticationTokenParser tokenParser;
    public ConfigurationManager configurationManager = ConfigurationManager.getInstance();

    public SSOAuthenticationMessage(String string2, byte[] arrby, String string3) {
        super(AfwApp.getUserAgentString());
        AfwApp.getAppContext();
        this.username = string2;
        this.password = arrby;
        this.activationCode = string3;
    }

    public static SSOAuthenticationMessage create(String string2, byte[] arrby, String string3) {
        return new SSOAuthenticationMessage(string2, arrby, string3);
    }

    public AuthenticationTokenParser getTokenParser() {
        return this.tokenParser;
    }

    public Map<String, String> getCustomHttpHeaders() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The Accept header comes from getContentType, so the request body and the expected reply
        // are both text/xml.
        hashMap.put("Accept", this.getContentType());
        return hashMap;
    }

    public byte[] getPostData() {
        // The password bytes are decoded with the platform default charset. A null password stays
        // null through escapeXml, and string concatenation then writes the text "null" into the
        // element.
        String string = this.password == null ? null : new String(this.password);
        Object object;
        // The version picks the body layout. For example, 6.5 or higher gets the full request with
        // Udid, DeviceType, BundleId and AuthenticationType. A value of 6.4 gets the short body,
        // which carries only the username, password and activation code.
        if (Utils.getDeviceServiceVersion() >= 6.5) {
            Logger2.info("SSOAuthenticationMessage", "Version is >= 6.5");
            object = "<AWAuthenticationRequest><Username>" + escapeXml(this.username) + "</Username><Password>" + escapeXml(string) + "</Password><ActivationCode>" + escapeXml(this.activationCode) + "</ActivationCode><Udid>" + this.deviceUid + "</Udid><DeviceType>5</DeviceType><BundleId>" + AfwApp.getAppContext().getNonBrandedAppPackageName() + "</BundleId><" + "AuthenticationType" + ">" + 2 + "</" + "AuthenticationType" + ">" + "</AWAuthenticationRequest>";
        } else {
            Logger2.info("SSOAuthenticationMessage", "Version is < 6.5");
            object = "<test><Username>" + escapeXml(this.username) + "</Username><Password>" + escapeXml(string) + "</Password><ActivationCode>" + escapeXml(this.activationCode) + "</ActivationCode></test>";
        }
        // getBytes encodes with the platform default charset.
        return ((String)object).getBytes();
    }

    // Escapes XML special characters so that user input cannot change the request document.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first. Otherwise the "&" inside each entity added later
        // would be escaped again. For example, "<" would come out as "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    public int getResponseStatusCode() {
        return super.getResponseStatusCode();
    }

    public ServerAddress getServerAddress() {
        // The host comes from the configuration manager's pending address, and only its path is
        // set here.
        ServerAddress serverAddress = this.configurationManager.getPendingToken();
        serverAddress.setPath("/deviceservices/AuthenticationEndpoint.aws");
        return serverAddress;
    }

    public void onResponse(byte[] arrby) {
        // Leading and trailing whitespace is trimmed so that it does not reach the XML parser.
        String string = new String(arrby).trim();
        Logger2.info("SSOAuthenticationMessage", "Authentication response received");
        this.tokenParser = new AuthenticationTokenParser(string);
        try {
            this.tokenParser.parse();
            return;
        }
        catch (SAXException sAXException) {
            // When parsing fails the parser is dropped, so getTokenParser returns null, the same
            // as before any reply.
            this.tokenParser = null;
            return;
        }
    }

    public void send() {
        try {
            super.send();
            return;
        }
        catch (MalformedURLException malformedURLException) {
            Logger2.error("A malformed url exception occurred during SSOAuthenticationMessage.send()", malformedURLException);
            return;
        }
    }

    public String getContentType() {
        return "text/xml";
    }

    public String getRequestMethod() {
        return "POST";
    }
}
