/*
 * Adapts an OpenSslCrypto cipher context to the JCE CipherSpi so that a Cipher can encrypt or
 * decrypt with a password-based key. The three-argument engineInit must run first: it obtains the
 * helper, derives a PBKDF2 key from the PBEKey's password, salt and iteration count, and stores
 * the resulting context handle in keyHandle. Each update copies the requested slice of input and
 * passes it through updateCipher on that handle. doFinal also appends whatever cipherFinal
 * returns. Mode and padding cannot be set, and both other engineInit overloads throw on every
 * call.
 */
package app.crypto.pbe;

import app.util2.Logger2;
import app.crypto.openssl.OpenSslCrypto;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.interfaces.PBEKey;

public class OpenSslPbeCipher extends CipherSpi {
    /**
     * Null until engineInit runs, so every update and doFinal call depends on a prior init.
     */
    public OpenSslCrypto helper;
    /**
     * Handle returned by initCipherContext; each init replaces it, and all update and final calls
     * share it.
     */
    public long keyHandle;

    public OpenSslPbeCipher() {
    }

    public final OpenSslCrypto createHelper() {
        return OpenSslCrypto.lazyInstance();
    }

    public final void deriveDecryptKey(PBEKey key) {
        char[] charBytes = key.getPassword();
        byte[] salt = key.getSalt();
        int iterations = key.getIterationCount();
        // Both derive methods compute the key the same way; they differ only in the first argument
        // given to initCipherContext.
        byte[] pbkdf2key = this.helper.derivePbkdf2FromChars(charBytes, salt, iterations);
        // Passes OpenSslCrypto.counter here, where the encrypt path passes
        // OpenSslCrypto.blockIndex.
        keyHandle = this.helper.initCipherContext(OpenSslCrypto.counter, pbkdf2key);
    }

    public final byte[] copyRange(byte[] src, int offset, int length) {
        byte[] dest = new byte[length];
        // Throws IndexOutOfBoundsException when offset plus length exceeds src; with src of length
        // 10, offset 4 and length 3, bytes 4 to 6 are copied.
        System.arraycopy(src, offset, dest, 0, dest.length);
        return dest;
    }

    public final void deriveEncryptKey(PBEKey key) {
        char[] charBytes = key.getPassword();
        byte[] salt = key.getSalt();
        int iterations = key.getIterationCount();
        byte[] pbkdf2key = this.helper.derivePbkdf2FromChars(charBytes, salt, iterations);
        keyHandle = this.helper.initCipherContext(OpenSslCrypto.blockIndex, pbkdf2key);
    }

    @Override
    public int engineGetBlockSize() {
        return 0;
    }

    @Override
    public int engineGetOutputSize(int inputLen) {
        return inputLen;
    }

    @Override
    public AlgorithmParameters engineGetParameters() {
        return null;
    }

    @Override
    public byte[] engineGetIV() {
        return null;
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
       throw new InvalidAlgorithmParameterException("not impl");
    }

    @Override
    public void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException("not impl");
    }

    @Override
    public void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        // Any non-PBEKey is rejected before the helper is created or keyHandle changes.
        if (!(key instanceof PBEKey)) {
            throw new InvalidKeyException("PBEKey supported only");
        }
        if (random != null) {
            // A supplied random source is only logged; key derivation never uses it.
            Logger2.warn("AWOpenSSLPBECipherSpi", "random ignored");
        }
        PBEKey pbeKey = (PBEKey) key;
        // The helper is fetched again on each init, before key derivation needs it.
        this.helper = this.createHelper();
        switch (opmode) {
            case Cipher.ENCRYPT_MODE:
                deriveEncryptKey(pbeKey);
                return;
            case Cipher.DECRYPT_MODE:
                deriveDecryptKey(pbeKey);
                return;
            default:
                // Any opmode other than encrypt or decrypt, such as wrap or unwrap, ends here.
                throw new InvalidKeyException("encrypt/decrypt modes supported only");
        }
    }

    @Override
    public void engineSetMode(String mode) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException("set mode not supported");
    }

    @Override
    public void engineSetPadding(String padding) throws NoSuchPaddingException {
        throw new NoSuchPaddingException("set padding not supported");
    }

    @Override
    public byte[] engineUpdate(byte[] input, int offset, int inputLen) {
        // The slice is copied so that updateCipher receives exactly inputLen bytes together with
        // their length.
        byte[] data = copyRange(input, offset, inputLen);

        return this.helper.updateCipher(this.keyHandle, data, data.length);
    }

    @Override
    public int engineUpdate(byte[] input, int offset, int dataLen, byte[] output, int tempOffset) throws ShortBufferException {
        byte[] data = copyRange(input, offset, dataLen);
        byte[] temp = this.helper.updateCipher(this.keyHandle, data, data.length);
        // The size check runs after updateCipher, so the context has already processed the input
        // when this throws; with an output of length 16, tempOffset 10 and 8 result bytes, 6 < 8
        // throws.
        if (output.length - tempOffset < temp.length) {
            throw new ShortBufferException("output buffer smaller than cipher buffer");
        }
        System.arraycopy(temp, 0, output, tempOffset, temp.length);
        return temp.length;
    }

    @Override
    public byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        byte[] updated = new byte[0];
        // A null input skips the update and only finalizes, yielding just the cipherFinal bytes.
        if (input != null) {
            byte[] inpData = copyRange(input, inputOffset, inputLen);
            updated = this.helper.updateCipher(this.keyHandle, inpData, inpData.length);
        }
        byte[] finalBytes = this.helper.cipherFinal(this.keyHandle);
        // Update output comes first, then final output; 32 updated bytes plus 16 final bytes give
        // a 48-byte result.
        byte[] result = new byte[updated.length + finalBytes.length];
        System.arraycopy(updated, 0, result, 0, updated.length);
        System.arraycopy(finalBytes, 0, result, updated.length, finalBytes.length);
        return result;
    }

    @Override
    public int engineDoFinal(byte[] input, int offset, int inputLen, byte[] output, int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
        int used = 0;
        // Here a zero length, rather than a null array, skips the update step.
        if (inputLen > 0) {
            used = engineUpdate(input, offset, inputLen, output, outputOffset);
        }

        byte[] finalBytes = this.helper.cipherFinal(this.keyHandle);

        // Final bytes go directly after the update output; with outputOffset 4 and 32 bytes used,
        // writing starts at index 36.
        int remaining = outputOffset + used;
        if (output.length - remaining < finalBytes.length) {
            throw new ShortBufferException("output buffer smaller than cipher buffer");
        }
        System.arraycopy(finalBytes, 0, output, remaining, finalBytes.length);

        // Total bytes written to output, counting from outputOffset.
        return used + finalBytes.length;
    }
}
