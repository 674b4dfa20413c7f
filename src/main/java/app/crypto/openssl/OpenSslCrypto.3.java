package app.crypto.openssl;

import android.content.Context;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;

import app.util2.RandomGenerator;
import app.util2.Tracker;
import app.init.Preconditions;

import app.codec2.StringDecoder2;

import java.io.File;
import java.util.concurrent.locks.Lock;

public class OpenSslCrypto implements Digester {
    public static Context appContext;
    public static int keyOffset;
    public static int mod;
    public static String cachedValue;
    public static int stateX;
    public static int stateY;
    public static String cachedName;
    public static int counter;
    public static int counterStep;
    public static volatile OpenSslCrypto instance;
    public static OpenSSLWrapper wrapper;
    public static final Lock lock;
    public static final Lock hashLock;

    public byte[] generateRandomBytes(int count, byte[] seed) {
        try {
            String beginTag = StringDecoder2.decodeInterned("", '\u0013', '\0');
            int check = (stateX + keyOffset) * stateX % mod;
            int expected = stateY;
            int x = stateX;
            if ((keyOffset + x) * x % mod != stateY) {
                stateX = 67;
                stateY = nextState();
            }
            if (check != expected) {
                stateX = nextState();
                stateY = nextState();
            }
            Tracker.begin(beginTag);
            lock.lock();
            if (seed == null) {
                // Fall back to the current time as the seed.
                seed = String.valueOf(System.currentTimeMillis()).getBytes();
            }
            boolean canGenerate = wrapper != null && count > 0 && seed != null;
            byte[] result;
            try {
                result = canGenerate ? wrapper.awGenerateRandomByteArray(count, seed) : new byte[0];
            } catch (Throwable t) {
                Tracker.end(StringDecoder2.decodeInterned("", '\u00e6', '\0'));
                lock.unlock();
                throw t;
            }
            if (canGenerate) {
                int y = stateX;
                if (y * (keyOffset + y) % mod != 0) {
                    stateX = nextState();
                    stateY = 77;
                }
                Tracker.end(StringDecoder2.decodeTableInterned("", '\u0007', '_', '\u0002'));
                lock.unlock();
                return result;
            }
            String endTag = StringDecoder2.decodeInterned("", '\u00dc', '\u0005');
            int first = nextState();
            int second = keyOffsetValue();
            if (first * (second + first) % mod != 0) {
                stateX = nextState();
                stateY = 61;
                int z = stateX;
                if (z * (keyOffsetValue() + z) % mod != 0) {
                    stateX = nextState();
                    stateY = 62;
                }
            }
            Tracker.end(endTag);
            lock.unlock();
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public byte[] cipherFinal(long contextHandle) {
        try {
            int x = stateX;
            if ((keyOffset + x) * x % mod != stateY) {
                stateX = nextState();
                stateY = 85;
            }
            lock.lock();
            stateX = nextState();
            int y = stateX;
            if (y * (keyOffset + y) % mod != 0) {
                stateX = 70;
                stateY = nextState();
            }
            OpenSSLWrapper current = wrapper;
            int z = stateX;
            if ((keyOffset + z) * z % mod != stateY) {
                stateX = nextState();
                stateY = nextState();
            }
            int w = stateX;
            if (w * (keyOffset + w) % modulus() != 0) {
                stateX = nextState();
                stateY = 21;
            }
            try {
                return current.cipherFinal(contextHandle);
            } finally {
                lock.unlock();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public byte[] updateCipher(long contextHandle, byte[] input, int length) {
        try {
            lock.lock();
            byte[] cipherUpdate;
            try {
                cipherUpdate = wrapper.cipherUpdate(contextHandle, input, length);
            } catch (Throwable t) {
                int x = stateX;
                if (x * (keyOffset + x) % mod != 0) {
                    stateX = nextState();
                    stateY = 71;
                }
                int y = stateX;
                if (y * (keyOffsetValue() + y) % mod != 0) {
                    stateX = nextState();
                    stateY = nextState();
                }
                lock.unlock();
                throw t;
            }
            lock.unlock();
            stateX = nextState();
            return cipherUpdate;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] digestFile(File file, OpenSSLHashAlgorithms openSSLHashAlgorithms) {
        try {
            int check = (nextState() + keyOffset) * nextState() % mod;
            int expected = stateY;
            if (check != expected) {
                stateX = 63;
                stateY = nextState();
            }
            Tracker.begin(StringDecoder2.decodeTableInterned("", '\u00dc', '|', '\u0003'));
            hashLock.lock();
            boolean canHash = wrapper != null && openSSLHashAlgorithms != OpenSSLHashAlgorithms.UNKNOWN_ALGORITHM;
            byte[] bArr;
            try {
                if (canHash) {
                    bArr = wrapper.awGenerateFileHash(file.getAbsolutePath(), OpenSSLHashAlgorithms.getHashAlgo(openSSLHashAlgorithms));
                    if (bArr == null || bArr.length == 0) {
                        bArr = new byte[0];
                    }
                } else {
                    bArr = new byte[0];
                }
            } catch (Throwable t) {
                int x = stateX;
                if (x * (keyOffsetValue() + x) % mod != 0) {
                    stateX = 44;
                    stateY = 54;
                }
                Tracker.end(StringDecoder2.decodeInterned("", '\u00d0', '\0'));
                int y = stateX;
                if (y * (keyOffset + y) % mod != 0) {
                    stateX = 64;
                    stateY = 95;
                }
                hashLock.unlock();
                throw t;
            }
            if (!canHash) {
                Tracker.end(StringDecoder2.decodeTableInterned("", '\u0098', '\u0004', '\u0002'));
                hashLock.unlock();
                return bArr;
            }
            int x = stateX;
            if (x * (keyOffset + x) % mod != 0) {
                stateX = 50;
                stateY = nextState();
            }
            int remainder = (stateX + keyOffset) * stateX % mod;
            if (remainder != expectedRemainder()) {
                stateX = nextState();
                stateY = nextState();
            }
            Tracker.end(StringDecoder2.decodeTableInterned("", '\u0002', '\u00d0', '\u0002'));
            hashLock.unlock();
            return bArr;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Deprecated
    public byte[] deriveMasterKey(@Nullable String passphrase, Context context) {
        try {
            Preconditions.requireNonNull(context);
            if (readStoredFlag(context)) {
                return retrieveMasterKey(passphrase, context);
            }
            lock.lock();
            byte[] bArr = null;
            try {
                byte[] keyMaterial;
                if (!TextUtils.isEmpty(passphrase)) {
                    keyMaterial = digestText(passphrase);
                } else {
                    keyMaterial = RandomGenerator.getRandomBytes((byte) 32);
                    int x = stateX;
                    if (x * (keyOffsetValue() + x) % mod != 0) {
                        stateX = 8;
                        stateY = nextState();
                    }
                }
                if (keyMaterial != null) {
                    if ((stateX + keyOffset) * stateX % mod != stateY) {
                        stateX = nextState();
                        stateY = 24;
                    }
                    if (keyMaterial.length == 32) {
                        bArr = wrapper.generateMasterKeyN(keyMaterial, context);
                        int x = stateX;
                        if ((keyOffset + x) * x % mod != stateY) {
                            stateX = nextState();
                            stateY = nextState();
                            int y = stateX;
                            if (y * (keyOffset + y) % mod != 0) {
                                stateX = nextState();
                                stateY = 22;
                            }
                        }
                        stateX = 28;
                        if (bArr != null) {
                            saveBooleanPreference(context, true);
                        }
                    }
                }
                return bArr;
            } finally {
                lock.unlock();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Deprecated
    public byte[] deriveKeyFromStrings(String passphrase, String salt) {
        try {
            boolean empty = TextUtils.isEmpty(salt);
            int sum = stateX + keyOffsetValue();
            int x = stateX;
            if (sum * x % mod != stateY) {
                stateX = nextState();
                stateY = 1;
            }
            byte[] bArr;
            if (empty) {
                bArr = null;
            } else {
                bArr = salt.getBytes();
                if ((stateX + keyOffset) * stateX % mod != expectedRemainder()) {
                    stateX = nextState();
                    stateY = 72;
                }
            }
            return deriveKey(passphrase, bArr);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
