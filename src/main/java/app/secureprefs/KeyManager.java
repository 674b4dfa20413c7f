/*
 * Protects a 256-bit AES key by wrapping it with an RSA key pair kept in the Android keystore
 * under one fixed alias. generateAesKey makes the secret key. wrapKey encrypts its encoded bytes
 * with the pair's public key, and unwrapKey decrypts them with the private key back into an AES
 * key. Both directions call getOrCreateKeyPair, which reuses the stored private-key entry or
 * generates a new pair when none is usable. Checked exceptions from the crypto calls are rethrown
 * without being declared, so only getOrCreateKeyPair lists them.
 */
package app.secureprefs;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public final class KeyManager {
    /**
     * Shared instance through which wrapKey and unwrapKey reach the key pair.
     */
    public final static KeyManager instance = new KeyManager();

    public final SecretKey generateAesKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            // A 256-bit key encodes to 32 bytes, which wrapKey encrypts in a single RSA doFinal
            // call.
            keyGenerator.init(256);
            SecretKey aesKey = keyGenerator.generateKey();
            Intrinsics.checkNotNullExpressionValue(aesKey, "KeyGenerator.getInstance\u2026      generateKey()\n    }");
            return aesKey;
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw statement is never reached. The original
            // exception, checked or not, reaches the caller with its own type.
            throw rethrow(throwable);
        }
    }

    public final byte[] wrapKey(Context appContext, SecretKey key) {
        try {
            Intrinsics.checkNotNullParameter(appContext, "appContext");
            Intrinsics.checkNotNullParameter(key, "key");
            // Must stay identical to the transformation and provider in unwrapKey; otherwise keys
            // wrapped earlier cannot be recovered.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            // May generate and store the key pair if the keystore holds none yet.
            cipher.init(Cipher.ENCRYPT_MODE, instance.getOrCreateKeyPair(appContext).getPublic());
            byte[] wrapped = cipher.doFinal(key.getEncoded());
            Intrinsics.checkNotNullExpressionValue(wrapped, "Cipher.getInstance(RSA_C\u2026al(key.encoded)\n        }");
            return wrapped;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final SecretKey unwrapKey(Context appContext, byte[] cipherText) {
        try {
            Intrinsics.checkNotNullParameter(appContext, "appContext");
            Intrinsics.checkNotNullParameter(cipherText, "cipherText");
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL");
            cipher.init(Cipher.DECRYPT_MODE, instance.getOrCreateKeyPair(appContext).getPrivate());
            byte[] decryptedKey = cipher.doFinal(cipherText);
            // The decrypted bytes are taken as raw AES key material, the inverse of
            // key.getEncoded() in wrapKey.
            SecretKey unwrapped = new SecretKeySpec(decryptedKey, "AES");
            return unwrapped;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final KeyPair getOrCreateKeyPair(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded, with null parameters, before its entries can
        // be read.
        keyStore.load((KeyStore.LoadStoreParameter)null);
        KeyStore.Entry existingKey = keyStore.getEntry("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider", (KeyStore.ProtectionParameter)null);
        // Only a private-key entry is reused, with the public key taken from its certificate. A
        // missing entry, or an entry of another type, leads to createKey, which generates a pair
        // under the same alias.
        return (existingKey != null && existingKey instanceof KeyStore.PrivateKeyEntry) ? new KeyPair(((KeyStore.PrivateKeyEntry)existingKey).getCertificate().getPublicKey(), ((KeyStore.PrivateKeyEntry)existingKey).getPrivateKey()) : createKey(context);
    }

    private final KeyPair createKey(Context context) throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        // The serial number is a random non-negative 32-bit integer, and validity starts at the
        // current time.
        KeyPairGeneratorSpec.Builder builder = (new KeyPairGeneratorSpec.Builder(context)).setAlias("com.vmware.xsw.settings.providers.EncryptedPreferencesProvider").setSubject(new X500Principal("CN=com.vmware.xsw.settings.providers.EncryptedPreferencesProvider")).setSerialNumber(new BigInteger(32, new SecureRandom())).setStartDate(new Date());
        Calendar end = Calendar.getInstance();
        // Calendar field 1 is YEAR, so the certificate's validity ends 99 years from now.
        end.add(1, 99);
        KeyPairGeneratorSpec spec = builder.setEndDate(end.getTime()).build();
        Intrinsics.checkNotNullExpressionValue(spec, "KeyPairGeneratorSpec.Bui\u2026  })\n            .build()");
        // Generating through the AndroidKeyStore provider stores the pair under the spec's alias,
        // so the next getOrCreateKeyPair call finds it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(spec);
        KeyPair keyPair = generator.generateKeyPair();
        Intrinsics.checkNotNullExpressionValue(keyPair, "KeyPairGenerator.getInst\u2026nerateKeyPair()\n        }");
        return keyPair;
    }

    // Rethrows any throwable, including checked exceptions, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception escapes unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
