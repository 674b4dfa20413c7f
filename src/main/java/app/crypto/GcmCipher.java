/*
 * Encrypts and decrypts byte arrays with AES in GCM mode, and stores the cipher parameters in the
 * output so that decryption needs only the key. The static methods hand off to the Companion,
 * which does the work: encrypt builds the framed array and decrypt parses it. The frame holds the
 * CipherConstants header, one byte for the IV length, one byte for the tag length, the IV, and
 * then the ciphertext with its tag. When one of the listed cryptographic exceptions occurs, both
 * methods log it and return null.
 */
package app.crypto;

import android.annotation.SuppressLint;

import app.util2.Logger2;


import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GcmCipher {
    /**
     * Stateless shared instance that the static wrappers delegate to.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @SuppressLint({"NewApi"})
    public static final byte[] encrypt(byte[] plainText, Key key) {
        return Companion.encrypt(plainText, key);
    }

    @SuppressLint({"NewApi"})
    public static final byte[] decrypt(byte[] cipherTextWithHeaders, Key key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Companion.decrypt(cipherTextWithHeaders, key);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        @SuppressLint({"NewApi"})
        public final byte[] encrypt(byte[] plainText, Key key) {
            Intrinsics.checkParameterIsNotNull(plainText, "plainText");
            Intrinsics.checkParameterIsNotNull(key, "key");
            byte[] encrypted = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // No IV is passed, so the cipher makes a fresh random one on each call; getIV()
                // reads it back for the frame.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] encryptedTextWithoutIv = cipher.doFinal(plainText);
                byte[] headerBytes = CipherConstants.getHeader();
                // Two bytes follow the header: the IV length and the tag length. For example, with
                // a 12-byte IV, a 10-byte plain text and a 16-byte tag, doFinal returns 26 bytes,
                // the tag byte is 26 - 10 = 16, and the buffer is header + 2 + 12 + 26 bytes.
                int headerWithAuthTagSize = headerBytes.length + 1 + 1;
                Intrinsics.checkExpressionValueIsNotNull(cipher, "cipher");
                encrypted = ByteBuffer.allocate(headerWithAuthTagSize + cipher.getIV().length + encryptedTextWithoutIv.length).put(CipherConstants.getHeader()).put((byte) cipher.getIV().length).put((byte) (encryptedTextWithoutIv.length - plainText.length)).put(cipher.getIV()).put(encryptedTextWithoutIv).array();
            } catch (Exception ex) {
                // The checked exceptions the try body can throw are logged and give null; any
                // other exception, such as a runtime one, is rethrown unchanged.
                if ((!(ex instanceof NoSuchAlgorithmException)) && (!(ex instanceof NoSuchPaddingException)) && (!(ex instanceof InvalidKeyException)) && (!(ex instanceof IllegalBlockSizeException)) && (!(ex instanceof BadPaddingException))) {
                    throw sneakyThrow(ex);
                }
                Logger2.error(CipherConstants.getTag(), "Error encrypting plain text", ex);
            }
            return encrypted;
        }

        @SuppressLint({"NewApi"})
        public final byte[] decrypt(byte[] cipherTextWithHeaders, Key key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            Intrinsics.checkParameterIsNotNull(cipherTextWithHeaders, "cipherTextWithHeaders");
            Intrinsics.checkParameterIsNotNull(key, "key");
            byte[] decryptedText = null;
            try {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // These offsets mirror the frame that encrypt writes: the IV length sits right
                // after the header, the tag length one byte later, and the IV starts at header +
                // 2.
                byte ivLength = cipherTextWithHeaders[CipherConstants.getHeader().length];
                byte tagLengthByte = cipherTextWithHeaders[CipherConstants.getHeader().length + 1];
                byte[] iv = new byte[ivLength];
                System.arraycopy(cipherTextWithHeaders, CipherConstants.getHeader().length + 2, iv, 0, ivLength);
                // The frame stores the tag length in bytes, but GCMParameterSpec takes bits, so 16
                // becomes 128.
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(((int) tagLengthByte) * 8, iv));
                // Everything after the header, the two length bytes and the IV is ciphertext plus
                // tag. If the array is shorter than headerSize, the allocation below throws
                // NegativeArraySizeException, which is rethrown rather than logged.
                int headerSize = CipherConstants.getHeader().length + 1 + 1 + ivLength;
                byte[] cipherTextWithoutHeader = new byte[(cipherTextWithHeaders.length - headerSize)];
                System.arraycopy(cipherTextWithHeaders, headerSize, cipherTextWithoutHeader, 0, cipherTextWithHeaders.length - headerSize);
                // A wrong key or altered bytes fail the tag check with AEADBadTagException, which
                // is a BadPaddingException, so the error is logged and null is returned.
                decryptedText = cipher.doFinal(cipherTextWithoutHeader);
            } catch (Exception ex) {
                if ((!(ex instanceof NoSuchAlgorithmException)) && (!(ex instanceof NoSuchPaddingException)) && (!(ex instanceof InvalidKeyException)) && (!(ex instanceof InvalidAlgorithmParameterException)) && (!(ex instanceof IllegalBlockSizeException)) && (!(ex instanceof BadPaddingException))) {
                    throw ex;
                }
                Logger2.error(CipherConstants.getTag(), "Error decrypting cipher text", ex);
            }
            return decryptedText;
        }

        // Rethrows the given throwable unchanged; only unchecked exceptions reach it here.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
