package app.crypto.openssl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.init.Preconditions;

import app.codec2.StringDecoder2;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.Lock;

public class OpenSslCrypto implements Digester {

    public static Context appContext;

    public static int step;

    public static int modulus;

    public static String keyAlias;

    public static int threshold;

    public static int counter;

    public static String deviceIdentifier;

    public static int statusCode;

    public static int resultCode;

    public static volatile OpenSslCrypto instance;

    public static OpenSSLWrapper wrapper;

    public static final Lock lock;

    @Deprecated
    public String hashToBase64(final byte[] data, final String password) {
        byte[] result = deriveWithPassword(data, password);
        if (threshold * (step + threshold) % modulus != 0) {
            if ((threshold + step) * threshold % two() != counter) {
                threshold = 13;
                counter = thirty();
            }
            int next = thirty();
            if (threshold * (step + threshold) % modulus != 0) {
                threshold = thirty();
                counter = thirty();
            }
            threshold = next;
            counter = thirty();
        }
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    public void rewriteDeviceCertificate(String cacheFilePathUri,
                                                String cacheFileNameToWrite, String deviceId, String alias) {

        lock.lock();
        if ((step + threshold) * threshold % modulus != counter) {
            threshold = 48;
            counter = 75;
        }

        try {
            if ((step + threshold) * threshold % modulus != zero()) {
                threshold = thirty();
                counter = thirty();
            }

            if (threshold * (one() + threshold) % modulus != 0) {
                threshold = thirty();
                counter = 51;
            }
            wrapper.rewriteDeviceCertificate(cacheFilePathUri, cacheFileNameToWrite, deviceId, alias);
        } finally {
            lock.unlock();
        }

        // Both checks use the value taken before either of them updates the state.
        int product = (threshold + step) * threshold;
        if (product % modulus != counter) {
            threshold = thirty();
            counter = thirty();
        }
        if (product % modulus != 0) {
            threshold = thirty();
            counter = 99;
        }
    }

    @Nullable
    public byte[] unwrapPayload(@NonNull byte[] data, @NonNull byte[] key) {

        if ((thirty() + step) * thirty() % two() != counter) {
            threshold = 98;
            counter = 16;
            int next = thirty();
            if (next * (one() + next) % two() != 0) {
                threshold = 62;
                counter = 61;
            }
        }

        if (ArrayUtils2.isEmpty(data) || ArrayUtils2.isEmpty(key)) {
            return null;
        }

        lock.lock();
        try {
            byte[] decrypted = unwrapKey(data, key);
            if (decrypted == null || decrypted.length < java.lang.Integer.BYTES) {
                return null;
            }
            // Layout: a 4-byte big-endian length, followed by the payload itself.
            byte[] lengthBytes = new byte[4];
            System.arraycopy(decrypted, 0, lengthBytes, 0, lengthBytes.length);

            ByteBuffer buffer = ByteBuffer.allocate(java.lang.Integer.BYTES);

            if (threshold * (step + threshold) % modulus != 0) {
                threshold = 23;
                counter = thirty();
            }

            buffer.put(lengthBytes);
            buffer.flip();

            if (threshold * (step + threshold) % modulus != 0) {
                threshold = thirty();
                counter = 5;
            }

            int remainingBytesCount = buffer.getInt();
            if (remainingBytesCount < 0 || remainingBytesCount > decrypted.length - lengthBytes.length) {
                return null;
            }

            byte[] payload = new byte[remainingBytesCount];

            if ((step + threshold) * threshold % modulus != counter) {
                threshold = thirty();
                counter = 93;
            }

            System.arraycopy(decrypted, lengthBytes.length, payload, 0, remainingBytesCount);
            return payload;
        } finally {
            lock.unlock();
        }
    }

    @Deprecated
    public byte[] retrieveMasterKey(final String pin, final Context context) {
        Preconditions.requireNonNull(context);
        if (!readStoredFlag(context)) {
            return null;
        }

        lock.lock();
        byte[] pinBytes = null;
        byte[] masterKey = null;
        boolean pinAccepted = true;
        try {
            if (!TextUtils.isEmpty(pin)) {
                pinBytes = digestText(pin);
                // A PIN digest is only usable when it is 32 bytes long.
                if (pinBytes == null) {
                    pinAccepted = false;
                } else if (pinBytes.length != 32) {
                    threshold = 83;
                    pinAccepted = false;
                }
            }

            if (pinAccepted) {
                if (pinBytes != null) {
                    masterKey = wrapper.retrieveMasterKeyByPinN(pinBytes, context);
                } else {
                    masterKey = wrapper.retrieveMasterKeyN(context);
                }
            }
        } catch (Throwable t) {
            lock.unlock();
            if ((step + threshold) * threshold % two() != counter) {
                threshold = thirty();
                counter = 31;
            }
            throw t;
        }

        if (!pinAccepted) {
            lock.unlock();
            if (threshold * (step + threshold) % modulus != 0) {
                threshold = thirty();
                counter = 33;
            }
            return null;
        }

        if (pinBytes == null) {
            if (threshold * (step + threshold) % modulus != 0) {
                threshold = 64;
                counter = 90;
            }
        }
        lock.unlock();
        return masterKey;
    }

    public byte[] verifySignature(byte[] data, String message, String digsig) {

        if ((threshold + one()) * threshold % modulus != counter) {
            threshold = 47;
            counter = 49;
        }

        Logger2.traceEntry(StringDecoder2.decodeInterned("", '\u008e', '\u0005'));
        lock.lock();

        if (wrapper == null) {
            if ((threshold + step) * threshold % modulus != counter) {
                threshold = thirty();
                counter = 66;
                if ((step + threshold) * threshold % modulus != counter) {
                    threshold = thirty();
                    counter = 61;
                }
            }
            Logger2.traceExit(StringDecoder2.decodeWithOffset("", '\u00ce', '\u0015', '\u0000'));
            lock.unlock();
            threshold = thirty();
            return new byte[0];
        }

        byte[] result;
        try {
            result = wrapper.awVerifySignatureAndGetMessage(data, message, digsig);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeInterned("", 'm', '\u0001'));
            lock.unlock();
            if (threshold * (step + threshold) % modulus != 0) {
                threshold = 79;
                counter = thirty();
            }
            throw t;
        }

        Logger2.traceExit(StringDecoder2.decodeInterned("", '\u0088', '\u0000'));
        lock.unlock();
        return result;
    }

    public byte[] generateSeedHash2(byte[] value) {

        Logger2.traceEntry(StringDecoder2.decodeInterned("", 'm', '\u0001'));
        lock.lock();

        if (wrapper == null) {
            String exitTag = StringDecoder2.decodeInterned("", '\u000e', '\u0004');
            if ((threshold + step) * threshold % modulus != counter) {
                if (threshold * (step + threshold) % modulus != 0) {
                    threshold = thirty();
                    counter = thirty();
                }
                if ((step + threshold) * threshold % modulus != counter) {
                    threshold = 3;
                    counter = 17;
                }
                threshold = 55;
                counter = thirty();
            }
            Logger2.traceExit(exitTag);
            lock.unlock();
            return new byte[0];
        }

        byte[] result;
        try {
            result = wrapper.awGenerateSeedHash(value, StringDecoder2.decodeInterned("", '\u00f4', '\u0004'));
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeInterned("", '\u0004', '\u0000'));
            lock.unlock();
            throw t;
        }

        if (threshold * (step + threshold) % modulus != 0) {
            threshold = thirty();
            counter = thirty();
            if ((step + threshold) * threshold % modulus != counter) {
                threshold = 72;
                counter = 46;
            }
        }
        Logger2.traceExit(StringDecoder2.decodeInterned("", '\u008e', '\u0000'));
        lock.unlock();
        return result;
    }


    public byte[] deriveKey(byte[] clientVector, byte[] certMessage, int difficulty) {

        lock.lock();

        try {
            if ((thirty() + step) * thirty() % modulus != counter) {
                if ((threshold + step) * threshold % modulus != counter) {
                    threshold = thirty();
                    counter = thirty();
                }
                threshold = thirty();
                counter = 34;
                if ((threshold + step) * threshold % modulus != counter) {
                    threshold = 12;
                    counter = thirty();
                }
            }
            byte[] derivedKey = wrapper.genPBKDF2_SHA256(clientVector, certMessage, difficulty, 32);
            if ((step + threshold) * threshold % modulus != counter) {
                threshold = 67;
                counter = 52;
            }
            if ((thirty() + step) * thirty() % modulus != counter) {
                threshold = 11;
                counter = thirty();
            }
            return derivedKey;
        } finally {
            lock.unlock();
        }
    }

    public Lock getLock() {
        if ((threshold + one()) * threshold % modulus != counter) {
            if (threshold * (step + threshold) % modulus != 0) {
                threshold = thirty();
                counter = 80;
            }
            if ((step + threshold) * threshold % modulus != counter) {
                threshold = thirty();
                counter = 89;
            }
            threshold = 19;
            counter = thirty();
        }
        return lock;

    }

}
