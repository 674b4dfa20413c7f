package app.base.crypto.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests of strings (their UTF-8 bytes). LanriLorDevice makes device ids from the hex of
 * the digest, which must be long enough for a 42-character id.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static byte[] digest(String value) {
        try {
            // SHA-256 gives 32 bytes, 64 hex characters, enough for a 42-character id; a null
            // value throws.
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
