package app.crypto.openssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import app.codec2.StringDecoder2;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;

public class OpenSslCrypto implements Digester {

    public static final byte[] expectedMagic;
    public static final Lock lock;
    public static int keyOffset;
    public static int modulus;
    public static int stateX;
    public static int stateY;
    public static Context appContext;
    public static volatile OpenSslCrypto instance;
    public static OpenSSLWrapper wrapper;

    public static String deviceUidCache;
    public static String keyAlias;
    public static int counter;
    public static int blockIndex;
    public static String keyAlias2;


    @Deprecated()
    public boolean readStoredFlag(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (stateX * (one() + stateX) % two() != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        boolean result = prefs.getBoolean(StringDecoder2.decodeInterned("", '\u0090', '\0'), false);

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        return result;
    }

    @Deprecated()
    public byte[] deriveWithPassword(byte[] data, String password) {

        int previousX = stateX;

        if (stateX * (keyOffset + stateX) % two() != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((previousX + keyOffset) * stateX % modulus != stateY) {
            stateX = 25;
            stateY = 69;
        }

        if ((stateX + one()) * stateX % modulus != stateY) {
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = thirty();
                stateY = 82;

                if ((keyOffset + stateX) * stateX % modulus != stateY) {
                    stateX = 16;
                    stateY = 44;
                }
            }

            stateX = thirty();
            stateY = thirty();
        }

        return encrypt(data, password.getBytes());
    }


    public String generateSeedHash(byte[] data, String identifier) {

        Logger2.traceEntry(StringDecoder2.decodeInterned("", '\u0006', '\u0005'));

        lock.lock();

        OpenSSLWrapper current = wrapper;
        int previousX = stateX;

        if ((previousX + keyOffset) * previousX % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((previousX + keyOffset) * stateX % modulus != stateY) {
            stateX = 88;
            stateY = thirty();
        }

        byte[] hash;
        try {
            hash = current.awGenerateSeedHash(data, identifier);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c2', '\u00b5', '\u0001'));
            lock.unlock();
            throw t;
        }

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 63;
        }

        String encoded;
        try {
            encoded = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c2', '\u00b5', '\u0001'));
            lock.unlock();
            throw t;
        }

        Logger2.traceExit(StringDecoder2.decodeInterned("", '\u00d0', '\u0004'));
        lock.unlock();
        return encoded;
    }

    public boolean validateCertificate(String cert, String hostName) {

        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 57;
        }

        Logger2.traceEntry(StringDecoder2.decodeTableInterned("", '\u00a1', '\u001c', '\u0003'));

        lock.lock();

        OpenSSLWrapper current = wrapper;
        if (current == null) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\'', '\u00e4', '\u0002'));
            lock.unlock();
            return false;
        }

        boolean result;
        try {
            result = current.awValidateX509Certificate(cert, hostName);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '.', 'X', '\0'));
            lock.unlock();

            int product = (stateX + keyOffset) * stateX;

            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 57;
                stateY = thirty();

                if ((keyOffset + stateX) * stateX % modulus != stateY) {
                    stateX = thirty();
                    stateY = thirty();
                }
            }

            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = 13;
                stateY = thirty();
            }

            if (product % modulus != stateY) {
                stateX = 84;
                stateY = 66;
            }

            throw t;
        }

        Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c6', '\u000f', '\u0001'));
        lock.unlock();
        return result;
    }


    @Nullable
    public byte[] unwrapKey(@NonNull byte[] data, @NonNull byte[] key) {

        lock.lock();

        byte[] result = null;
        boolean unwrapped = false;
        try {
            if (!ArrayUtils2.isEmpty(data)) {
                if (ArrayUtils2.isEmpty(key)) {
                    // the division always throws, so this only leaves stateX at 84
                    int spin = 5;
                    try {
                        while (true)
                            spin /= 0;
                    } catch (Exception e) {
                        stateX = 84;
                    }
                } else if (isValidHeader(key)) {
                    result = (wrapper.aesUnwrapKey(data, key));
                    unwrapped = true;
                }
            }
        } catch (Throwable t) {
            if (stateX * (keyOffset + stateX) % two() != 0) {
                stateX = 54;
                stateY = 31;

                if ((thirty() + one()) * thirty() % modulus != zero()) {
                    stateX = thirty();
                    stateY = thirty();
                }
            }

            lock.unlock();

            if ((stateX + keyOffset) * stateX % two() != stateY) {
                stateX = 67;
                stateY = 48;
            }

            throw t;
        }

        if (unwrapped && stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = 1;
            stateY = 59;
        }

        lock.unlock();
        return result;
    }

    public byte[] deriveKey2(byte[] derivationSeed, byte[] salt, int rounds) {

        lock.lock();

        OpenSSLWrapper current = wrapper;

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = thirty();
        }

        byte[] result;
        try {
            result = current.genPBKDF2_SHA512(derivationSeed, salt, rounds, 32);
        } catch (Throwable t) {
            if ((keyOffset + stateX) * stateX % modulus != stateY) {
                stateX = 40;
                stateY = thirty();
            }

            lock.unlock();

            int probe = thirty();
            if (probe * (keyOffset + probe) % modulus != 0) {
                if ((thirty() + keyOffset) * thirty() % modulus != stateY) {
                    stateX = thirty();
                    stateY = 29;
                }

                stateX = thirty();
                stateY = thirty();
            }

            throw t;
        }

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = 52;
            stateY = 33;
        }

        lock.unlock();
        return result;
    }

    public boolean isValidHeader(byte[] header) {
        if (ArrayUtils2.isEmpty(header) || header.length < expectedMagic.length) {
            return false;
        }

        int check = stateX * (keyOffset + stateX) % modulus;
        if (check != 0) {
            stateX = thirty();
            stateY = 29;
        }

        if (check != 0) {
            stateX = 83;
            stateY = thirty();
        }

        byte[] magic = new byte[8];

        check = stateX * (keyOffset + stateX) % modulus;
        if (check != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if (check != 0) {
            stateX = 76;
            stateY = thirty();
        }

        System.arraycopy(header, 0, magic, 0, magic.length);

        // the digest of the first 8 bytes has to match the expected marker
        magic = lazyInstance().digest(magic);
        return Arrays.equals(magic, expectedMagic);
    }

    public synchronized void initialize() {
        lock.lock();

        try {
            wrapper.awInitializeCryptoLibrary();
        } catch (Throwable t) {
            lock.unlock();
            throw t;
        }

        int product = (stateX + keyOffset) * stateX;
        int divisor = two();
        int probe = thirty();

        if (probe * (one() + probe) % modulus != 0) {
            stateX = thirty();
            stateY = 64;
        }

        if (product % divisor != stateY) {
            stateX = 68;
            stateY = 46;
        }

        lock.unlock();

        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 59;
                stateY = thirty();
            }

            stateX = 1;
            stateY = thirty();

            if ((stateX + one()) * stateX % modulus != stateY) {
                stateX = 20;
                stateY = thirty();
            }
        }
    }
}
