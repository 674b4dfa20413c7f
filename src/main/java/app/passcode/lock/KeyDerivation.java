/*
 * Derives a 128-bit key from a password and salt with PBKDF2 over HMAC-SHA1 at 1024 iterations,
 * and reports every failure, including bad input, as InvalidKeyException.
 */
package app.passcode.lock;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class KeyDerivation {
    public static SecretKey derivePbkdf2Key(char[] password, byte[] salt) throws InvalidKeyException {

        // Null or empty password or salt is rejected before any factory work starts.
        if (password == null || password.length == 0 || salt == null || salt.length == 0)
            throw new InvalidKeyException("invalid parameter(s)");
        try {

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The last argument is the key length in bits; PBEKeySpec throws
            // IllegalArgumentException for unusable iteration or length values, which is wrapped
            // below.
            PBEKeySpec keySpec = new PBEKeySpec(password, salt, 1024, 128);
            return keyFactory.generateSecret(keySpec);

        } catch (NoSuchAlgorithmException e) {
            throw new InvalidKeyException("Unable to generate secret key factory", e);
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException("Unable to generate key spec", e);
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException("Unable to generate secret key", e);
        }
    }

}
