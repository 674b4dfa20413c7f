/*
 * Parses the server's handshake reply in stages. It reads the outer plist and takes the "ack"
 * bytes, decrypts them as enveloped CMS with the client private key, and then verifies the
 * signature against the server certificate and a bundled root certificate. The verified content is
 * parsed as a plist holding the challenge, channel URL and security level. When a stage fails, its
 * result stays null and the method returns the shared EMPTY instance instead of throwing for the
 * caught errors.
 */
package app.securechannel;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.plist.PlistException;

import app.crypto.openssl.OpenSslCrypto;
import app.init.ByteHolder;
import app.plist.PlistDict;
import app.util2.Logger2;
import app.util2.StringPair;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

public class HandshakeResponse {
    /**
     * EMPTY has every field null. getSecurityLevel reports UNKNOWN for it, and isValidChallenge
     * returns false because channelUrl is null.
     */
    public static final HandshakeResponse EMPTY = new HandshakeResponse(null, null, null);

    public final String challenge;
    public final String channelUrl;
    public final SecurityLevel securityLevel;

    public HandshakeResponse(String channelUrl, SecurityLevel securityLevel, String challenge) {
        this.channelUrl = channelUrl;
        this.securityLevel = securityLevel;
        this.challenge = challenge;
    }

    public static HandshakeResponse parse(String response, StringPair certPaths, String serverCertPath) {
        PlistDict dict = new PlistDict();
        byte[] ack = null;
        byte[] verified = null;
        byte[] ackData = null;
        try {
            dict.parse(response);
            // A parse or lookup failure is logged and leaves ackData null, which skips decryption
            // and leads to EMPTY.
            ackData = ((ByteHolder)dict.get("ack")).getData();
        }
        catch (SAXException e) {
            Logger2.error("Error in parsing the handshake response from the server to a plist dictionary.", e);
        }
        catch (PlistException e) {
            Logger2.error("Error in pulling the 'ack' key from the handshake response.", e);
        }

        // certPaths.value is the private key path, the same one used to decrypt channel responses.
        File keyFile = new File(certPaths.value);

        if (ackData != null && keyFile.exists()) {
            ack = OpenSslCrypto.lazyInstance().decryptEnvelopedCms(ackData, certPaths.value, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));
        }

        if (ack != null) {

            try {

                // The root certificate comes from extractAsset. An IOException there leaves
                // verified null, so the method returns EMPTY.
                File rootCert = OpenSslCrypto.extractAsset();
                File serverCert = new File(serverCertPath);
                if (rootCert.exists() && serverCert.exists()) {
                    verified = OpenSslCrypto.lazyInstance().verifySignature(ack, serverCertPath, rootCert.getAbsolutePath());
                }

            }
            catch (IOException e) {
                // without the root certificate the response stays unverified
            }
        }
        String challenge = null;
        if (verified != null) {

            PlistDict signedDict = new PlistDict();
            try {
                // A parse error here is only logged. The lookups below still run, and a
                // PlistException from them returns EMPTY.
                signedDict.parse(new String(verified));

            }
            catch (SAXException e) {

                Logger2.error("Error in creating plist dictionary from signed bytes.", e);
            }
            try

            {
                challenge = (String)signedDict.get("challenge");
                String channelUrl = (String)signedDict.get("channelUrl");
                String security = (String)signedDict.get("security");

                Logger2.info("Security level is " + security);
                // The security string is converted through SecurityLevel.parse. The challenge is
                // kept as given so the caller can compare it.
                return new HandshakeResponse(channelUrl, SecurityLevel.parse(security), challenge);
            }
            catch (PlistException e)
            {
                Logger2.error("Error in pulling values from the response plist dictionary.", e);
                return EMPTY;
            }

        }
        return EMPTY;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public boolean isValidChallenge(String expectedChallenge) {
        // All of these must hold: a non-empty channel URL, a level other than UNKNOWN, a non-null
        // expected challenge, and a case-insensitive match, so "ABC-1" matches "abc-1".
        return (this.channelUrl != null) && (!this.channelUrl.equals("")) && (this.securityLevel != SecurityLevel.UNKNOWN) && (expectedChallenge != null) && (this.challenge.equalsIgnoreCase(expectedChallenge));
    }

    public SecurityLevel getSecurityLevel() {
        // A null level is reported as UNKNOWN.
        return this.securityLevel == null ? SecurityLevel.UNKNOWN : this.securityLevel;
    }
}
