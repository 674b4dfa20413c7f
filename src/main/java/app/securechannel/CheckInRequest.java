/*
 * Builds a check-in request. create() fills a plist dictionary with the client certificate bytes,
 * a version, the bundle id and a fresh random challenge. toXmlBytes wraps that dictionary's
 * serialized form in plist tags, encrypts it as enveloped CMS for the given certificate file, and
 * stores the result under "payload" in an outer plist next to uid and device type. toXmlBytes
 * depends on create() having set plist, because toString serializes it.
 */
package app.securechannel;

import android.util.Xml;

import app.crypto.openssl.OpenSslCrypto;
import app.init.ByteHolder;
import app.plist.PlistDict;
import app.util2.Logger2;
import app.util2.StringPair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.UUID;

import org.xmlpull.v1.XmlSerializer;

public final class CheckInRequest
{
    public final String challenge;
    public PlistDict plist;

    public CheckInRequest(){
        // Each instance gets a new random UUID string as its challenge, which getChallenge
        // returns.
        this.challenge = UUID.randomUUID().toString();
    }

    public static CheckInRequest create(String bundleID, StringPair certFile){
        CheckInRequest checkInRequest = new CheckInRequest();
        checkInRequest.plist = new PlistDict();
        try {
            // The certificate at certFile.key is read in one go. If opening or reading fails, the
            // error is logged and the dictionary is built without a "certificate" entry.
            RandomAccessFile raf = new RandomAccessFile(certFile.key, "r");
            byte[] buffer = new byte[(int) raf.length()];
            raf.read(buffer);
            checkInRequest.plist.put("certificate", new ByteHolder(buffer));
            raf.close();
        } catch (Exception e){
            Logger2.error("Exception while generating CheckInPayload", e.getMessage());
        }
        checkInRequest.plist.put("version", "1.0");
        checkInRequest.plist.put("bundleId", bundleID);
        checkInRequest.plist.put("challenge", checkInRequest.challenge);
        return checkInRequest;
    }

    public String getChallenge(){
        return this.challenge;
    }

    /**
     * Returns an empty array when uid is null or empty, or when certFile is null; otherwise it
     * returns the serialized outer plist.
     */
    public byte[] toXmlBytes(String uid, String certFile){
        if (uid == null || uid.length() == 0) {
            return new byte[0];
        }

        if (certFile == null) {
            return new byte[0];
        }
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag("", "plist");

            PlistDict plistDict = new PlistDict();

            plistDict.put("uid", uid);
            plistDict.put("deviceType", String.valueOf(5));

            byte[] encryptedPayload = null;
            // toString() serializes the inner dictionary built by create(), so this is the data
            // that gets encrypted.
            String payload = "<plist>" + toString() + "</plist>";

            File cert = new File(certFile);
            // If the certificate file does not exist, or encryption returns null or no bytes, the
            // outer plist is written without a "payload" entry.
            if (payload != null && payload.length() > 0 && cert.exists()) {
                encryptedPayload = OpenSslCrypto.lazyInstance().createEnvelopedCms(payload.getBytes(), certFile);
            }

            if (encryptedPayload != null && encryptedPayload.length != 0) {
                plistDict.put("payload", new ByteHolder(encryptedPayload));
            }

            plistDict.writeDict(xmlSerializer);
            xmlSerializer.endTag("", "plist");
            xmlSerializer.endDocument();

        }
        catch (IOException e) {
            // After an IOException the writer still holds whatever was written before it, and
            // those bytes are returned.
            Logger2.error("There was a problem serializing the XML.", e);
        }
        return writer.toString().getBytes();

    }

    @Override
    public String toString() {
        return this.plist.serialize();
    }
}
