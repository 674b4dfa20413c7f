package host;

import android.content.Context;

import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.crypto.openssl.OpenSslNatives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: on a device OpenSSLWrapper's native methods run the native crypto library, which
 * cannot be had here; this shadow binds the ones that the agent's jobs call to the stand-in in
 * stubs/ (OpenSslNatives), which does the work on the JDK's crypto. The others answer nothing.
 */
@Implements(OpenSSLWrapper.class)
public class ShadowOpenSSLWrapper {

    /**
     * Each method here must match the native it shadows in name, parameters and static-ness;
     * otherwise Robolectric does not bind it, and the native answers nothing.
     */
    @Implementation
    protected int awInitializeCryptoLibrary() {
        return OpenSslNatives.initializeCryptoLibrary();
    }

    @Implementation
    protected int awFipsMode() {
        return OpenSslNatives.fipsMode();
    }

    @Implementation
    protected int awFipsModeSet(int mode) {
        return OpenSslNatives.setFipsMode(mode);
    }

    @Implementation
    protected String awGetErrorMsg() {
        return OpenSslNatives.errorMessage();
    }

    /**
     * Only the length is passed on to the generator; the nonce is not.
     */
    @Implementation
    protected byte[] awGenerateRandomByteArray(int length, byte[] nonce) {
        return OpenSslNatives.randomBytes(length);
    }

    @Implementation
    protected byte[] awGenerateSeedHash(byte[] seed, String nonce) {
        return OpenSslNatives.seedHash(seed, nonce);
    }

    /**
     * OpenSslNatives.hmacSha256 takes only the key and the message, so the length is not passed
     * on.
     */
    @Implementation
    protected byte[] awGenerateHMACSHA(byte[] key, byte[] message, int length) {
        return OpenSslNatives.hmacSha256(key, message);
    }

    @Implementation
    protected byte[] awGenerateFileHash(String path, String algorithm) {
        return OpenSslNatives.fileHash(path, algorithm);
    }

    /**
     * The first argument names the JDK Mac that PBKDF2 uses as its pseudo-random function:
     * HmacSHA1 here, and HmacSHA256 in the method below.
     */
    @Implementation
    protected byte[] genPBKDF2_SHA1(byte[] password, byte[] salt, int iterations, int length) {
        return OpenSslNatives.pbkdf2("HmacSHA1", password, salt, iterations, length);
    }

    @Implementation
    protected byte[] genPBKDF2_SHA256(byte[] password, byte[] salt, int iterations, int length) {
        return OpenSslNatives.pbkdf2("HmacSHA256", password, salt, iterations, length);
    }

    @Implementation
    protected byte[] aesWrapKey(byte[] kek, byte[] key) {
        return OpenSslNatives.wrapKey(kek, key);
    }

    @Implementation
    protected byte[] aesUnwrapKey(byte[] kek, byte[] wrapped) {
        return OpenSslNatives.unwrapKey(kek, wrapped);
    }

    @Implementation
    protected byte[] awByteCipher(byte[] data, byte[] key, int cryptType) {
        return OpenSslNatives.cipher(data, key, cryptType);
    }

    /**
     * Differs from awByteCipher only by the OpenSslNatives call that it makes, cipherRandomIv.
     */
    @Implementation
    protected byte[] awByteCipherRandomIV(byte[] data, byte[] key, int cryptType) {
        return OpenSslNatives.cipherRandomIv(data, key, cryptType);
    }

    /**
     * The master key calls here and the zeroize call below all take the Context and go to
     * OpenSslNatives' master key methods.
     */
    @Implementation
    protected byte[] generateMasterKeyN(byte[] keyMaterial, Context context) {
        return OpenSslNatives.generateMasterKey(keyMaterial, context);
    }

    @Implementation
    protected byte[] retrieveMasterKeyN(Context context) {
        return OpenSslNatives.retrieveMasterKey(context);
    }

    @Implementation
    protected byte[] retrieveMasterKeyByPinN(byte[] pin, Context context) {
        return OpenSslNatives.retrieveMasterKeyByPin(pin, context);
    }

    /**
     * Zeroizing the puzzle box files is bound to zeroizeMasterKey, and its boolean result is
     * returned unchanged.
     */
    @Implementation
    protected boolean zeroizePuzzleBoxFiles(Context context) {
        return OpenSslNatives.zeroizeMasterKey(context);
    }
}
