package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import app.crypto.openssl.OpenSslCrypto;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides random data for certain cryptographic operations used by encryption classes.
 * Uses Operating System's random data generator in order to get a secure
 * and up to date random byte stream.
 */
public class RandomGenerator {

    /**
     * Default constructor.
     */
    RandomGenerator() {
    }

    /**
     * Generates random bytes with OpenSSL, adding bytes read from the device random file to its entropy pool.
     * @param maxBytes The number of bytes to generate.
     * @return The generated random byte array.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] getRandomBytes(byte maxBytes) {
        // Device random bytes are only extra entropy; the returned bytes come from OpenSSL.
        return getOpenSslRandomBytes(maxBytes, readDeviceRandom(maxBytes));
    }

    /**
     * Generates a sequence of bytes with OpenSSL.
     * @param maxBytes The number of bytes to generate.
     * @param bytesToAddToEntropyPool Bytes added to the OpenSSL entropy pool.
     * @return The generated random byte array.
     */
    @SuppressLint("TrulyRandom")
    public static byte[] getOpenSslRandomBytes(int maxBytes, byte[] bytesToAddToEntropyPool) {
        return OpenSslCrypto.lazyInstance().generateRandomBytes(maxBytes, bytesToAddToEntropyPool);
    }

    /**
     * Checks if random number generator is initialized. If not, it'll initialize it before
     * calling {@link #getRandomBytes(byte)}
     * @param maxBytes The number of bytes to generate.
     * @return Random byte array with {@link #getRandomBytes(byte)}
     */
    public static byte[] getRandomBytesInitialized(@NonNull Context context, byte maxBytes){
        // Loads OpenSSL first if needed; a load failure is only reported, and generation is still
        // attempted.
        if (OpenSslCrypto.lazyInstance() == null) {
            try {
                OpenSslCrypto.getInstance(context);
            } catch (OpenSSLLoadException ex) {
                Reporter.error("RandomGenerator", "OpenSSLLoadException");
            }
        }
        return getRandomBytes(maxBytes);
    }

    public static byte[] readDeviceRandom(final byte maxBytes) {
        DataInputStream in = null;
        // The buffer is at least 32 bytes, so a maxBytes of 5 still reads 32 bytes. A negative
        // byte value also falls back to 32.
        byte[] bytes = new byte[maxBytes >= 32 ? maxBytes : 32];
        try {
            in = new DataInputStream(
                    new FileInputStream(new File("/dev/urandom")));
            // On a read failure the buffer is returned partly or fully zero-filled, since errors
            // are only reported.
            in.readFully(bytes);
    } catch (FileNotFoundException ioe) {
        Reporter.error("RandomGenerator", "random device file not found", ioe);
    } catch (IOException ioe) {
            Reporter.error("RandomGenerator", "IO Exception during reading from random device file", ioe);
    } finally {
            StreamUtils.closeQuietly(in);
        }
        return bytes;
    }
}
