package app.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.securechannel.ISecureChannel;

import app.config.ConfigurationManager;
import app.request.RequestBuilder;
import app.securechannel.ChannelSettings;
import app.securechannel.SecureChannel;
import app.util2.Logger2;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Opens the signed form of a stored event: base64 of a message in the secure channel's form
 * (signed with the console's certificate, enveloped for this device), which SecureChannel reads as
 * it reads the console's answers. Without the channel's certificates nothing can be checked.
 */
public class SignatureVerifier {

    public final ChannelSettings settings;

    public SignatureVerifier() {
        // Channel settings are built from the current configuration each time this constructor
        // runs.
        this(RequestBuilder.buildRequest(AfwApp.getAppContext(), ConfigurationManager.getInstance()));
    }

    public SignatureVerifier(ChannelSettings settings) {
        this.settings = settings;
    }

    /** Whether the console's certificate, which the signature is checked against, is on the device. */
    public boolean isCertificateAvailable() {
        String serverCert = settings.getServerCertPath();
        // All three must hold: configured, a non-empty path, and the file present on disk.
        return settings.isConfigured() && !TextUtils.isEmpty(serverCert) && new File(serverCert).exists();
    }

    /**
     * The text that signedData carries once its signature is checked and it is decrypted; null when
     * there is none, no certificate to check it with, or it doesn't verify.
     */
    @Nullable
    public String decryptAndVerify(@Nullable String signedData) {
        if (TextUtils.isEmpty(signedData) || !isCertificateAvailable())
            return null;
        byte[] data;
        try {
            // Base64.decode throws IllegalArgumentException on bad input, for example wrong
            // padding.
            data = Base64.decode(signedData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Logger2.error("Signed data of an event is not base64.", e);
            return null;
        }
        // Read as a V3 channel message. A null or empty result means it did not verify or decrypt.
        byte[] message = new SecureChannel(settings).parseResponse(data, ISecureChannel.Version.V3);
        // The decrypted bytes are read as UTF-8.
        return message == null || message.length == 0 ? null : new String(message, StandardCharsets.UTF_8);
    }
}
