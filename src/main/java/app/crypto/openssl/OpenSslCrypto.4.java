package app.crypto.openssl;

import android.content.Context;
import android.util.Base64;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import app.util2.Reporter;

import app.codec2.StringDecoder2;
import java.util.concurrent.locks.Lock;

public class OpenSslCrypto implements Digester {
    public static volatile OpenSslCrypto instance;

    public static Context appContext;

    public static final Lock lock;

    public static OpenSSLWrapper wrapper;

    public static String deviceUidCache;

    public static int blockIndex;

    public static int modulus;

    public static int keyOffset;

    public static int stateX;

    public static int stateY;

    public static String keyAlias;

    public byte[] createEnvelopedCms(byte[] certContent, String content) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u000f', '\u0001'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u00ce', '\t', '\u0003'));
            lock.unlock();
            return new byte[0];
        }
        byte[] envelope;
        try {
            envelope = wrapper.awCreateEnvelopedCms(certContent, content);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'y', '\b', '\u0002'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", '\u00ac', '\u0002'));
        lock.unlock();
        return envelope;
    }

    public byte[] decryptEnvelopedCms(byte[] certificateContent, String privateProfileName, String contentToDecrypt) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u0098', '\u0004'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '~', '\u00c1', '\u0002'));
            lock.unlock();
            return new byte[0];
        }
        byte[] decrypted;
        try {
            decrypted = wrapper.awCMSDecryptEnvelopedCms(certificateContent, privateProfileName, contentToDecrypt);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", 'g', '\u0001'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", 'e', '\0'));
        lock.unlock();
        return decrypted;
    }

    public byte[] createSignedCms(byte[] certContent, String privateProfileName, String contentToSign, String certificateWalletPass) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u00b6', '\u0002'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u0013', '_', '\u0002'));
            lock.unlock();
            return new byte[0];
        }
        byte[] signed;
        try {
            signed = wrapper.awCreateSignedCms(certContent, privateProfileName, contentToSign, certificateWalletPass);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u00e8', '\u0002'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'Q', 'C', '\u0003'));
        lock.unlock();
        return signed;
    }

    @Override
    public byte[] hmac(byte[] data, byte[] key) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", 'V', '\u0004'));
        lock.lock();
        byte[] mac = null;
        boolean failed = false;
        try {
            try {
                mac = wrapper.awGenerateHMACSHA(data, key, 32);
            } catch (Exception e) {
                Reporter.error(StringDecoder2.decodeTableInterned("", 'D', '\u009f', '\u0003'), e);
                failed = true;
            }
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u0011', '\u00dc', '\u0002'));
            lock.unlock();
            throw t;
        }
        if (failed) {
            // a failed HMAC yields an empty array
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u0088', '\u0001'));
            lock.unlock();
            return new byte[0];
        }
        Reporter.traceExit(StringDecoder2.decodeTableInterned("", '5', '>', '\u0003'));
        lock.unlock();
        return mac;
    }

    @Override
    public byte[] digest(byte[] data) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u00d7', '\u0005'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u009d', '\u0005'));
            lock.unlock();
            return new byte[0];
        }
        byte[] hash;
        try {
            hash = wrapper.awGenerateSeedHash(data, StringDecoder2.decodeInterned("", '\u00a3', '\u0001'));
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'X', '\u00f2', '\0'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", '\u008f', '\u0002'));
        lock.unlock();
        return hash;
    }

    /**
     * Decodes the Base64 text and decrypts it with the given key.
     */
    @Deprecated
    public byte[] decryptBase64(String encryptedText, byte[] key) {
        if (encryptedText == null || encryptedText.length() == 0) {
            return new byte[0];
        } else if (key == null || key.length == 0) {
            return new byte[0];
        } else {
            return decrypt(Base64.decode(encryptedText, Base64.DEFAULT), key);
        }
    }
}
