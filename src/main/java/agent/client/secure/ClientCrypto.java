package agent.client.secure;

import android.content.Context;
import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;

import app.crypto.VersionedCipherStore;
import app.crypto.openssl.OpenSslCrypto;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The agent's own crypto store: its key is the device identity (made from the device-bound key),
 * so what it encrypts (passwords, tokens, paths kept in the configuration) can be read back on this
 * device only. The app keeps one master key (SecretStoreProvider), which the SDK context's store
 * also opens with the device identity (GreenboxRegistrationHandler's key data): both stores open it
 * with the same secret.
 */
public class ClientCrypto extends VersionedCipherStore {

    /**
     * One instance for the process, built on first use under the class lock.
     */
    private static ClientCrypto clientInstance;

    public ClientCrypto(Context context, byte[] deviceKey) {
        super(context, deviceKey);
    }

    public static synchronized ClientCrypto getClientInstance() {
        if (clientInstance == null) {
            Context context = AfwApp.getAppContext();
            try {
                // The key is the bytes of the device UID string. A load failure is rethrown
                // unchecked, so getClientInstance never returns null.
                clientInstance = new ClientCrypto(context, OpenSslCrypto.getInstance(context).getDeviceUid(context).getBytes());
            } catch (OpenSSLLoadException e) {
                throw new IllegalStateException("crypto library not loaded", e);
            }
        }
        return clientInstance;
    }

    public String encrypt(String plainText) {
        return encryptString(plainText);
    }

    /**
     * decrypt, decryptString and decryptToken all read through readValue.
     */
    public String decrypt(String encrypted) {
        return readValue(encrypted);
    }

    public String decryptString(String encrypted) {
        return readValue(encrypted);
    }

    public String decryptToken(String encryptedToken) {
        return readValue(encryptedToken);
    }

    public String encryptBytes(byte[] plain) {
        byte[] encrypted = processBytes(plain);
        // A null result stays null rather than becoming an empty string; NO_WRAP output has no
        // line breaks, which is what decryptBytes decodes.
        return encrypted == null ? null : Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public byte[] decryptBytes(String encrypted) {
        return unwrap(Base64.decode(encrypted, Base64.NO_WRAP));
    }

    public byte[] digestFile(File file, OpenSSLHashAlgorithms algorithm) {
        return getProvider().digestFile(file, algorithm);
    }

    /**
     * Reads what the console encrypted for this device (HMACV1-AES256): the parts are the IV and
     * the ciphertext, Base64, and the key is the given one, as UTF-8 bytes (AES/CBC/PKCS5).
     */
    public static byte[] decrypt(String key, String[] parts) {
        // Fewer than two parts gives an empty array, like every failure, so an empty plaintext
        // cannot be told from an error.
        if (parts == null || parts.length < 2) {
            return new byte[0];
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key bytes are used as given; AES needs 16, 24 or 32 of them. For example, a
            // 32-character ASCII key gives AES-256, and other lengths end in an empty array.
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Base64.decode(parts[0], Base64.DEFAULT)));
            // Parts after the second are ignored; bad Base64 throws IllegalArgumentException,
            // which is caught below.
            return cipher.doFinal(Base64.decode(parts[1], Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
