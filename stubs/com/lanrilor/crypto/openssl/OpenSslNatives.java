/*
 * Stand-in for the native crypto library that OpenSSLWrapper loads (outside code that cannot be
 * had): the work of the library functions that the agent's jobs call, done on the JDK's crypto.
 * The host binds OpenSSLWrapper's native methods to these (src/test/java/host/ShadowOpenSSLWrapper).
 * Functions that no job reaches are not here; the host leaves them answering nothing.
 *
 * Choices of this stand-in: digests and HMACs are SHA-256, key wrapping is AES key wrap with
 * padding (RFC 5649) after a fixed 8-byte header (the app checks that what it unwraps starts with the
 * library's header), byte ciphers are AES-256-CBC/PKCS5 (a key of another length is first
 * hashed to 32 bytes), and the device-bound key is kept in a file of the app's private files.
 */
package com.lanrilor.crypto.openssl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class OpenSslNatives {

    private static final String DEVICE_KEY_FILE = "puzzle_box.key";
    private static final int ENCRYPT = 1;
    private static final int IV_LENGTH = 16;
    private static final byte[] WRAP_HEADER = "AESKWP01".getBytes(StandardCharsets.US_ASCII);

    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile int fipsMode;
    private static volatile String lastError = "";

    private OpenSslNatives() {
    }

    public static int initializeCryptoLibrary() {
        return 1;
    }

    public static int fipsMode() {
        return fipsMode;
    }

    public static int setFipsMode(int mode) {
        fipsMode = mode;
        return 1;
    }

    public static String errorMessage() {
        return lastError;
    }

    private static byte[] fail(Exception e) {
        lastError = String.valueOf(e);
        return null;
    }

    public static byte[] randomBytes(int length) {
        byte[] bytes = new byte[Math.max(length, 0)];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (byte[] part : parts) {
                if (part != null) {
                    digest.update(part);
                }
            }
            return digest.digest();
        } catch (GeneralSecurityException e) {
            return fail(e);
        }
    }

    /** The digest of the seed followed by the nonce. */
    public static byte[] seedHash(byte[] seed, String nonce) {
        return sha256(seed, nonce == null ? null : nonce.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] hmacSha256(byte[] key, byte[] message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            return mac.doFinal(message);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return fail(e);
        }
    }

    /** The file's digest; only SHA256 is asked for. */
    public static byte[] fileHash(String path, String algorithm) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return digest.digest();
        } catch (IOException | GeneralSecurityException e) {
            return fail(e);
        }
    }

    /** PBKDF2 (RFC 8018) over raw password bytes with the given HMAC. */
    public static byte[] pbkdf2(String macAlgorithm, byte[] password, byte[] salt, int iterations, int length) {
        try {
            Mac mac = Mac.getInstance(macAlgorithm);
            mac.init(new SecretKeySpec(password == null || password.length == 0 ? new byte[1] : password, macAlgorithm));
            byte[] saltBytes = salt == null ? new byte[0] : salt;
            byte[] out = new byte[length];
            int blocks = (length + mac.getMacLength() - 1) / mac.getMacLength();
            for (int block = 1; block <= blocks; block++) {
                mac.update(saltBytes);
                mac.update(new byte[]{(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                byte[] u = mac.doFinal();
                byte[] t = u.clone();
                for (int i = 1; i < Math.max(iterations, 1); i++) {
                    u = mac.doFinal(u);
                    for (int j = 0; j < t.length; j++) {
                        t[j] ^= u[j];
                    }
                }
                int offset = (block - 1) * mac.getMacLength();
                System.arraycopy(t, 0, out, offset, Math.min(t.length, length - offset));
            }
            return out;
        } catch (GeneralSecurityException e) {
            return fail(e);
        }
    }

    /** Wraps the key with the key-encryption key, after the header. */
    public static byte[] wrapKey(byte[] kek, byte[] key) {
        byte[] wrapped = keyWrap(Cipher.ENCRYPT_MODE, kek, key);
        if (wrapped == null) {
            return null;
        }
        byte[] out = Arrays.copyOf(WRAP_HEADER, WRAP_HEADER.length + wrapped.length);
        System.arraycopy(wrapped, 0, out, WRAP_HEADER.length, wrapped.length);
        return out;
    }

    public static byte[] unwrapKey(byte[] kek, byte[] wrapped) {
        if (wrapped == null || wrapped.length <= WRAP_HEADER.length
                || !Arrays.equals(Arrays.copyOf(wrapped, WRAP_HEADER.length), WRAP_HEADER)) {
            return null;
        }
        return keyWrap(Cipher.DECRYPT_MODE, kek, Arrays.copyOfRange(wrapped, WRAP_HEADER.length, wrapped.length));
    }

    private static byte[] keyWrap(int mode, byte[] kek, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/KWP/NoPadding");
            cipher.init(mode, new SecretKeySpec(kek, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return fail(e);
        }
    }

    /** AES-256-CBC; encrypting puts a random IV before the ciphertext, decrypting reads it there. */
    public static byte[] cipherRandomIv(byte[] data, byte[] key, int cryptType) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(aesKey(key), "AES");
            if (cryptType == ENCRYPT) {
                byte[] iv = randomBytes(IV_LENGTH);
                cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(data);
                byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
                System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
                return out;
            }
            if (data.length <= IV_LENGTH) {
                return null;
            }
            cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return fail(e);
        }
    }

    /** AES-256-CBC with the IV taken from the key, so equal inputs give equal outputs. */
    public static byte[] cipher(byte[] data, byte[] key, int cryptType) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] aesKey = aesKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cryptType == ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(Arrays.copyOf(sha256(aesKey), IV_LENGTH)));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return fail(e);
        }
    }

    private static byte[] aesKey(byte[] key) {
        return key.length == 32 ? key : sha256(key);
    }

    private static File deviceKeyFile(Context context) {
        return new File(context.getFilesDir(), DEVICE_KEY_FILE);
    }

    /** Keeps the key material as the device-bound key, and gives it back. */
    public static byte[] generateMasterKey(byte[] keyMaterial, Context context) {
        try {
            Files.write(deviceKeyFile(context).toPath(), keyMaterial);
            return keyMaterial.clone();
        } catch (IOException e) {
            return fail(e);
        }
    }

    public static byte[] retrieveMasterKey(Context context) {
        File file = deviceKeyFile(context);
        try {
            return file.exists() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return fail(e);
        }
    }

    /** The device-bound key, when it was made from this PIN. */
    public static byte[] retrieveMasterKeyByPin(byte[] pin, Context context) {
        byte[] key = retrieveMasterKey(context);
        return key != null && Arrays.equals(key, pin) ? key : null;
    }

    public static boolean zeroizeMasterKey(Context context) {
        File file = deviceKeyFile(context);
        return !file.exists() || file.delete();
    }
}
