/*
 * Sends a command message on behalf of an SDK application. It reads the default user agent and
 * server address from stored settings and adds a requestor element to the XML body. When a reply
 * arrives, the x-aw-encrypt response headers decide whether the body is first decrypted with a key
 * taken from the mHMACHeader token. The resulting bytes are then handed to
 * CommandMessage.onResponse, which stores the trimmed text.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.util.Base64;

import app.util2.SecureChannelSettings;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.crypto.openssl.OpenSslCrypto;
import app.sdk.context.SdkContextHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Command message that identifies the requesting sdk application.
 */
@SuppressWarnings("HardCodedStringLiteral")
public class SdkCommandMessage extends CommandMessage {

    public String requestor;

    /**
     * Creates a message with the idle status.
     * @param context the application context.
     * @param requestor the sdk App's bundle identifier.
     */
    public SdkCommandMessage(final Context context, final String requestor) {
        // Both static helpers run before the superclass constructor, so the stored settings are
        // read at construction; the empty command id means no cmdId element is sent.
        super(context, CommandStatusType.IDLE, "", getDefaultUserAgent(), getDefaultServerAddress());
        this.requestor = requestor;
    }

    public static ServerAddress getDefaultServerAddress() {
        final ServerAddress serverAddress = new SecureChannelSettings().getServerAddress();
        // The stored cmdAppPath, or "/DeviceServices/android/processor.aspx" when none is stored,
        // is trimmed and replaces the path of the secure channel address.
        final String defaultAppPATH = SdkContextHolder.getContext().getDefaultStorage().getString("cmdAppPath", "/DeviceServices/android/processor.aspx").trim();
        serverAddress.setPath(defaultAppPATH);
        return serverAddress;
    }

    public static String getDefaultUserAgent() {
        // Returns an empty string when no user agent has been stored.
        return SdkContextHolder.getContext().getDefaultStorage().getString("userAgent", "");
    }

    @Override
    public void writeCustomBody(final XmlSerializer s) throws IllegalArgumentException, IllegalStateException, IOException {
        s.startTag("", "requestor");
        // requestor is written as-is inside cmd, after the cmdId element that the base class would
        // write.
        s.text(requestor);
        s.endTag("", "requestor");
    }

    public final String decryptResponse(final String rawResponse)
    {
        String hKey = "";
        String aesKey = "";
        String hKeyContent = mHMACHeader.getToken();

        // The key is the first 32 characters of the token; a non-empty token shorter than that
        // makes substring throw.
        if (hKeyContent != null && hKeyContent.length() > 0)
        {
        // Extract the 256-bit AES key from the token
        hKey = hKeyContent.substring(0, 32);
        }

        // With no token there is no key, so the method returns an empty string without reading
        // rawResponse.
        if (hKey == null || hKey.length() == 0) {
            return aesKey;
        }
        // The reply is split on ':' as "iv:ciphertext", with both parts Base64 without line
        // wrapping; a reply with no colon makes index 1 out of range.
        String[] cipherResponse = rawResponse.split(":");
        String ciphertext=cipherResponse[1];
        String initVector=cipherResponse[0];

        // Convert to byte array before passing to decrypt
        byte[] cipherarray = android.util.Base64.decode(ciphertext, android.util.Base64.NO_WRAP);
        byte[] ivarray = android.util.Base64.decode(initVector, android.util.Base64.NO_WRAP);

        final OpenSslCrypto openSslCrypto = OpenSslCrypto.lazyInstance();
        // The key is passed as the bytes of the 32-character string in the default charset,
        // together with the decoded ciphertext and IV.
        byte[] decryptedResponse = openSslCrypto.cipherMasterKey(cipherarray, hKey.getBytes(), ivarray);


        String responseString = new String(decryptedResponse);

        return responseString;
    }

    @Override
    public void onResponse(final byte[] resultData) {
        // An empty body returns before super is called, so the stored response keeps its previous
        // value.
        if(resultData.length == 0)
        {
            return;
        }

        final List<String> encryptionMethodList = getHeaderValue("x-aw-encrypt");
        boolean isResponseEncrypted = false;
        // An empty header list means the body is plain; otherwise a single exact, case-sensitive
        // "HMACV1-AES256" among the values marks the body as encrypted.
        if(encryptionMethodList.isEmpty())
        {
            isResponseEncrypted = false;
        }
        else
        {
            for(int i=0; i< encryptionMethodList.size(); i++) {
                final String headerValue = encryptionMethodList.get(i);
                isResponseEncrypted |= headerValue.contentEquals("HMACV1-AES256");
            }
        }

        byte[] responseData = resultData;

        if(isResponseEncrypted)
        {
            // The raw bytes are trimmed as text first so that surrounding whitespace does not end
            // up in the IV part.
            final String resultString = new String(resultData).trim();
            String plaintext = decryptResponse(resultString);
            try
            {
                // If encoding fails, responseData still holds the raw encrypted bytes, and those
                // are what get stored.
                responseData = plaintext.getBytes("UTF-8");
            }
            catch(UnsupportedEncodingException e)
            {
                Logger2.error("Exception", "Unsupported Encoding Exception", e);
            }
        }

        // The base class trims the bytes and stores them in response only when the text is
        // non-empty.
        super.onResponse(responseData);
    }

}
