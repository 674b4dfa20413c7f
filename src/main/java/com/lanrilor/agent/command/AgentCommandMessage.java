/*
 * Command message that adds a requestor element to the request body and passes the server's answer
 * on to the parent's response handling. When a header marks the answer as encrypted, it is
 * decrypted first. Decryption uses the first 32 characters of the HMAC key held by the inherited
 * header and splits the body on colons.
 */
package com.lanrilor.agent.command;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandMessage;
import com.lanrilor.bizlib.command.CommandStatusType;

import app.config.ConfigurationManager;
import agent.client.secure.ClientCrypto;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class AgentCommandMessage extends CommandMessage {
    public String requestor;

    public AgentCommandMessage() {
        // Defaults are idle status, an empty payload and the command endpoint built by the
        // configuration.
        this(AfwApp.getAppContext(), CommandStatusType.IDLE, "", AfwApp.getUserAgentString(), ConfigurationManager.getInstance().buildCommandEndpoint());
    }

    public AgentCommandMessage(Context context, CommandStatusType commandStatusType, String payload, String userAgent, ServerAddress serverConnection) {
        super(context, commandStatusType, payload, userAgent, serverConnection);
        this.requestor = "com.lanrilor.androidagent";
    }

    @Override
    public void writeCustomBody(XmlSerializer xmlSerializer) throws IOException {
        xmlSerializer.startTag("", "requestor");
        xmlSerializer.text(this.requestor);
        xmlSerializer.endTag("", "requestor");
    }

    @Override
    public void onResponse(byte[] response) {
        // A null or empty answer is dropped here, so the parent's onResponse never sees it.
        if (response != null && response.length != 0) {
            super.onResponse(decryptIfEncrypted(response, getHeaderValue("x-aw-encrypt")));
        }
    }

    @VisibleForTesting(otherwise = 2)
    public byte[] decryptIfEncrypted(@NonNull byte[] data, @NonNull List<String> encryptionHeaders) {
        boolean isEncrypted = false;
        if (!encryptionHeaders.isEmpty()) {
            for (int i = 0; i < encryptionHeaders.size(); i++) {
                // One matching header is enough, because the flag stays true once set; the
                // comparison is exact and case-sensitive.
                isEncrypted |= encryptionHeaders.get(i).contentEquals("HMACV1-AES256");
            }
        }
        if (isEncrypted) {
            // The body is trimmed before decryption, and if UTF-8 encoding of the result fails,
            // the raw bytes are returned as received.
            String encrypted = new String(data).trim();
            try {
                return decrypt(encrypted).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("AgentCommandMessage", ".parseResponse() decryption failed ", e);
            }
        }
        return data;
    }

    public final String decrypt(String encrypted) {
        int keyLength;
        String hMACKey = mHMACHeader.getHmacKey();
        // A non-empty key is cut to its first 32 characters; with no key the method returns an
        // empty string rather than the body.
        if (hMACKey != null && hMACKey.length() > 0) {
            keyLength = 32;
        } else {
            keyLength = 0;
        }
        String key = keyLength > 0 ? hMACKey.substring(0, keyLength) : "";
        if (key.length() == 0) {
            return "";
        }
        // The body is split on colons, so "a:b:c" is passed to ClientCrypto as the three parts a,
        // b and c.
        return new String(ClientCrypto.decrypt(key, encrypted.split(":")));
    }

    public void setRequestor(String requestor) {
        this.requestor = requestor;
    }
}
