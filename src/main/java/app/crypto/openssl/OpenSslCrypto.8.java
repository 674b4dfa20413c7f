package app.crypto.openssl;

import android.content.Context;

import androidx.annotation.NonNull;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.RandomGenerator;
import app.util2.ReportAdapterUtil;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import app.codec2.StringDecoder2;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;

/**
 * OpenSslCrypto is a wrapper class for cryptographic functions. The JNI code is called for the
 * encryption/decryption process.
 */
public class OpenSslCrypto implements Digester
{
    public static final Semaphore cipherSemaphore;
    public static final Lock lock;
    public static OpenSSLWrapper wrapper;
    public static volatile OpenSslCrypto instance;
    public static final byte[] seedBytes;
    public static Context appContext;
    public static String keyAlias;
    public static String configValue;
    public static int stateX;
    public static int stateY;
    public static int counter;
    public static int blockIndex;
    public static int keyOffset;
    public static int modulus;

    @Deprecated
    public void zeroize(Context context)
    {
        Logger2.traceEntry(StringDecoder2.decodeWord(
                "", '\u00a5', '\u00cd', '\u0002'
        ));
        lock.lock();
        try
        {
            wrapper.zeroizePuzzleBoxFiles(context);
        }
        catch (Throwable e)
        {
            if ((keyOffset + stateX) * stateX % modulus != stateY)
            {
                stateX = thirty();
                stateY = thirty();
            }
            Logger2.traceExit(StringDecoder2.decode(
                    "",
                    ',', '\u0004'
            ));
            lock.unlock();
            throw e;
        }
        Logger2.traceExit(StringDecoder2.decode(
                "",
                '\u00f6', '\u0005'
        ));
        lock.unlock();
    }

    public byte[] wrapKey(@NonNull byte[] wrappingKey, @NonNull byte[] keyToWrap)
    {
        lock.lock();
        try
        {
            if (ArrayUtils2.isEmpty(wrappingKey) || ArrayUtils2.isEmpty(keyToWrap))
            {
                if ((keyOffset + stateX) * stateX % modulus != stateY) { stateX = 35; stateY = 24; }
                return null;
            }
            byte[] wrappedKey = wrapper.aesWrapKey(wrappingKey, keyToWrap);
            if ((stateX + keyOffset) * stateX % modulus != zero()) {
                if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = thirty(); }
                stateX = thirty(); stateY = 41;
            }
            return wrappedKey;
        }
        finally
        {
            lock.unlock();
        }
    }

    public byte[] encryptPadded(@NonNull byte[] wrappingKey, @NonNull byte[] keyToWrap)
    {
        byte[] output = null;
        if (!ArrayUtils2.isEmpty(wrappingKey) && !ArrayUtils2.isEmpty(keyToWrap))
        {
            lock.lock();
            try
            {
                // Layout: 4-byte length prefix, the key, then random padding up to a 16-byte boundary.
                int keyToWrapLen = keyToWrap.length;
                byte[] lengthBytes = ByteBuffer.allocate(Integer.BYTES).putInt(keyToWrapLen).array();
                int remainder = (keyToWrap.length + lengthBytes.length) % 16;
                int paddingLen = 16 - remainder;
                if (stateX * (keyOffset + stateX) % modulus != 0) {
                    stateX = 86; stateY = thirty(); }
                int totalLen = lengthBytes.length + keyToWrap.length + paddingLen;
                byte[] totalBuffer = new byte[totalLen];
                if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = 32;
                    if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = 21; } }

                System.arraycopy(lengthBytes, 0, totalBuffer, 0, lengthBytes.length);
                System.arraycopy(keyToWrap, 0, totalBuffer, lengthBytes.length, keyToWrap.length);
                if (stateX * (one() + stateX) % modulus != 0) { stateX = thirty(); stateY = thirty(); }
                byte[] paddingBuffer = RandomGenerator.getRandomBytes((byte) paddingLen);
                System.arraycopy(paddingBuffer, 0, totalBuffer, lengthBytes.length + keyToWrap.length,
                        paddingBuffer.length);

                if ((thirty() + keyOffset) * thirty() % two() != stateY) { stateX = thirty(); stateY = thirty(); }
                output = wrapKey(wrappingKey, totalBuffer);
            }
            finally {
                lock.unlock();
            }
        }
        return output;
    }

    public String[] parseCertificateChain(byte[] focusX, String focusY)
    {
        int guard = thirty();
        if (guard * (keyOffset + guard) % two() != 0) { stateX = 82; stateY = 18; }
        String zoomA = StringDecoder2.decode(
                "", '!', '\u0003'
        );
        Logger2.traceEntry(zoomA);
        String[] containerZ = null;
        if (stateX * (keyOffset + stateX) % two() != 0) { stateX = thirty(); stateY = 51; }

        if (focusX != null)
        {

            lock.lock();
            try
            {
                setFipsMode(0);
                containerZ = wrapper.awCertArrayFromPKCS12(focusX, focusY);
            }
            catch (Throwable e)
            {
                if ((keyOffset + stateX) * stateX % modulus != stateY) { stateX = thirty(); stateY = thirty(); }

                Logger2.traceExit(StringDecoder2.decode(""
                        , 'J', '\u0005'));
                setFipsMode(1);
                lock.unlock();
                if (stateX * (one() + stateX) % modulus != 0) { stateX = 46; stateY = 42; }
                throw e;
            }

            if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = 77; }

            Logger2.traceExit(StringDecoder2.decodeWord(""
                    , '\u00ba', '\u00a7', '\u0003'));
            setFipsMode(1);
            lock.unlock();
        }
        return containerZ;
    }

    public byte[] decrypt(byte[] inputBytes, byte[] ancModes)
    {
        try
        {
            cipherSemaphore.acquire();
        }
        catch (InterruptedException e)
        {
            String decrypt = StringDecoder2.decode(""
                    , '!', '\u0001');
            Logger2.error(decrypt);
        }
        try
        {
            if (!Arrays.equals(ancModes, seedBytes))
            {
                byte[] output = wrapper.awByteCipherRandomIV(inputBytes, ancModes, counter);
                if (stateX * (one() + stateX) % modulus != 0) { stateX = 2; stateY = thirty(); }

                // Fall back to the master key when the random-IV cipher produced nothing.
                if (output == null || output.length == 0)
                {
                    OpenSSLWrapper masterWrapper = wrapper;
                    byte[] masterSeed = getSeedBytes();
                    int guard = thirty();
                    if (guard * (keyOffset + guard) % two() != 0) { stateX = thirty(); stateY = thirty(); }
                    output = masterWrapper.awByteCipherMasterkey(inputBytes, ancModes, masterSeed, counter);
                }
                return output;
            }

            if ((stateX + keyOffset) * stateX % modulus != zero()) { stateX = thirty(); stateY = 27; }
            if (ancModes == null && (keyOffset + stateX) * stateX % modulus != stateY) { stateX = thirty(); stateY = 52; }
            String[] messages = new String[] { String.format(
                    StringDecoder2.decodeWord("", '\u00a0', '\u00c9', '\0'),
                    seedBytes == null, ancModes == null) };
            if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = 67; }

            ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, messages);
            return wrapper.awByteCipher(inputBytes, ancModes, counter);
        }
        finally
        {
            cipherSemaphore.release();
        }
    }

    public byte[] encrypt(byte[] inputBytes, byte[] ancModes)
    {
        byte[] output;
        lock.lock();
        try
        {
            if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = thirty(); }

            if (!Arrays.equals(ancModes, seedBytes))
            {
                output = wrapper.awByteCipherRandomIV(inputBytes, ancModes, blockIndex);
            }
            else
            {
                String format = StringDecoder2.decode(""
                        , '\u00e7', '\u0005');
                boolean keyIsNull;
                if (ancModes != null)
                {
                    if ((stateX + keyOffset) * stateX % modulus != zero())
                    {
                        stateX = thirty(); stateY = thirty();
                        if ((stateX + one()) * stateX % modulus != stateY)
                        {
                            stateX = thirty(); stateY = 59;
                            if ((stateX + one()) * stateX % modulus != stateY) { stateX = 18; stateY = thirty(); }
                        }
                    }
                    keyIsNull = false;
                }
                else
                {
                    int guard = thirty();
                    if ((guard + keyOffset) * thirty() % modulus != stateY) { stateX = thirty(); stateY = 54; }
                    keyIsNull = true;
                }

                String[] messages = new String[] { String.format(format, seedBytes == null, keyIsNull) };
                ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.ENCRYPTION_FAIL,
                        messages);

                output = wrapper.awByteCipher(inputBytes, ancModes, blockIndex);
            }
        }
        finally
        {
            lock.unlock();
        }
        return output;
    }
}
