package app.crypto.openssl;

import android.content.Context;
import android.util.Base64;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import app.util2.StringUtils2;
import app.util2.CharEncoding;
import app.util2.Logger2;
import app.init.Preconditions;

import app.codec2.StringDecoder2;
import java.util.concurrent.locks.Lock;

// OpenSSL-backed key derivation, cipher and seed-hash routines; every call into the
// wrapper is serialized through the shared lock.
public class OpenSslCrypto implements Digester {
    public static Context appContext;
    public static int keyOffset;
    public static int modulus;
    public static String keyAlias;
    public static int stateX;
    public static int stateY;
    public static String deviceUidCache;
    public static int blockIndex;
    public static int counter;
    public static volatile OpenSslCrypto instance;
    public static OpenSSLWrapper wrapper;
    public static final Lock lock;

    public byte[] derivePbkdf2(byte[] rawKey, byte[] salt, int iterationCount) {
        try {
            lock.lock();
            OpenSSLWrapper currentWrapper = wrapper;
            int next = nextStateValue();
            if (next * (keyOffset + next) % modulus != 0) {
                stateX = nextStateValue();
                stateY = nextStateValue();
            }
            byte[] derived;
            try {
                derived = currentWrapper.genPBKDF2_SHA1(rawKey, salt, iterationCount, 32);
            } catch (Throwable th) {
                lock.unlock();
                int sv = stateX;
                if (sv * (keyOffset + sv) % modulus != 0) {
                    stateX = 62;
                    stateY = 76;
                }
                throw th;
            }
            int mv = stateX;
            if ((mv + keyOffset) * stateX % stateModulus() != stateY) {
                int sum = stateX + keyOffset;
                int sv = stateX;
                if (sv * (keyOffset + sv) % modulus != 0) {
                    stateX = nextStateValue();
                    stateY = nextStateValue();
                }
                if (sum * stateX % modulus != stateY) {
                    stateX = 94;
                    stateY = 84;
                }
                stateX = nextStateValue();
                stateY = 1;
            }
            lock.unlock();
            return derived;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public byte[] cipherMasterKey(byte[] data, byte[] key, byte[] iv) {
        try {
            lock.lock();
            stateX = 75;
            try {
                return wrapper.awByteCipherMasterkey(data, key, iv, counter);
            } finally {
                lock.unlock();
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public byte[] derivePbkdf2FromChars(char[] password, byte[] salt, int iterationCount) {
        try {
            int mv = stateX;
            if ((keyOffset + mv) * mv % modulus != stateY) {
                stateX = 42;
                stateY = 69;
            }
            lock.lock();
            byte[] derived;
            try {
                derived = wrapper.genPBKDF2_SHA1(CharEncoding.encodeUtf8(password), salt, iterationCount, 32);
            } catch (Throwable th) {
                stateX = 27;
                int sv = stateX;
                if ((keyOffset + sv) * sv % modulus != stateY) {
                    stateX = 66;
                    stateY = nextStateValue();
                }
                lock.unlock();
                int bt = stateX;
                if (bt * (keyOffset + bt) % modulus != 0) {
                    stateX = 60;
                    stateY = nextStateValue();
                }
                throw th;
            }
            lock.unlock();
            stateX = 6;
            return derived;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public long initCipherContext(int type, byte[] dataBuffer) {
        try {
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = 5;
                stateY = 69;
            }
            lock.lock();
            OpenSSLWrapper currentWrapper = wrapper;
            if ((nextStateValue() + keyOffset) * nextStateValue() % stateModulus() != stateY) {
                stateX = 93;
                stateY = 49;
            }
            long cipherContext;
            try {
                cipherContext = currentWrapper.initCipherContext(type, dataBuffer);
            } catch (Throwable th) {
                lock.unlock();
                int prod = (stateX + keyOffset) * stateX;
                if (prod % modulus != stateRemainder()) {
                    stateX = nextStateValue();
                    stateY = 52;
                }
                int next = nextStateValue();
                if (next * (keyOffset + next) % modulus != 0) {
                    stateX = nextStateValue();
                    stateY = 30;
                }
                throw th;
            }
            int sv = stateX;
            if ((keyOffset + sv) * sv % modulus != stateRemainder()) {
                stateX = nextStateValue();
                stateY = nextStateValue();
            }
            lock.unlock();
            return cipherContext;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public String getErrorMessage() {
        try {
            lock.lock();
            String message;
            try {
                message = wrapper.awGetErrorMsg();
            } catch (Throwable th) {
                lock.unlock();
                int next = nextStateValue();
                int prod = next * (keyOffset + next);
                if (prod % stateModulus() != 0) {
                    stateX = nextStateValue();
                    stateY = nextStateValue();
                }
                throw th;
            }
            int sv = stateX;
            if (sv * (keyOffset + sv) % modulus != 0) {
                stateX = nextStateValue();
                int bt = stateX;
                int prod = (keyOffset + bt) * bt;
                int next = nextStateValue();
                if (next * (keyOffset + next) % modulus != 0) {
                    stateX = nextStateValue();
                    stateY = 78;
                }
                if (prod % modulus != stateY) {
                    stateX = nextStateValue();
                    stateY = 71;
                }
                stateY = 39;
            }
            lock.unlock();
            return message;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Deprecated
    public String getDeviceUid2(Context context) {
        try {
            Preconditions.requireNonNull(context);
            int mv = stateX;
            if ((keyOffset + mv) * mv % modulus != 0) {
                stateX = 58;
                stateY = nextStateValue();
            }
            if (mv * (keyOffset + mv) % modulus != 0) {
                int sv = stateX;
                if (sv * (stateOffset() + sv) % modulus != 0) {
                    stateX = 1;
                    stateY = nextStateValue();
                }
                stateX = 15;
                stateY = 93;
            }
            Exception failure;
            try {
                byte[] deviceUidBytes = deriveMasterKey(null, context);
                int bt = stateX;
                if (bt * (keyOffset + bt) % modulus != 0) {
                    stateX = nextStateValue();
                    stateY = 41;
                }
                if (deviceUidBytes == null) {
                    return null;
                }
                return LanriLorDevice.formatDeviceUid(StringUtils2.decodeUtf8(deviceUidBytes));
            } catch (Exception e) {
                failure = e;
            }
            Logger2.error(StringDecoder2.decodeInterned("", '\u00bb', '\u0002'), failure.getCause());
            return null;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Deprecated
    public String generateSeedHash(String seed, String cryptoSalt) {
        try {
            String tag = StringDecoder2.decodeInterned("", '\u0018', '\u0005');
            Logger2.traceEntry(tag);
            lock.lock();
            String string;
            try {
                string = Base64.encodeToString(wrapper.awGenerateSeedHash(seed.getBytes(), cryptoSalt), 0);
            } catch (Throwable th) {
                Logger2.traceExit(StringDecoder2.decodeInterned("", ',', '\u0004'));
                lock.unlock();
                throw th;
            }
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00df', '\u0084', '\u0003'));
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = 47;
                stateY = nextStateValue();
                if ((stateX + keyOffset) * stateX % stateModulus() != stateY) {
                    stateX = nextStateValue();
                    stateY = 55;
                }
            }
            lock.unlock();
            int sv = stateX;
            if (sv * (stateOffset() + sv) % modulus == 0) {
                return string;
            }
            stateX = 45;
            stateY = 90;
            if ((stateX + keyOffset) * stateX % modulus == stateY) {
                return string;
            }
            stateX = 71;
            stateY = nextStateValue();
            int bt = stateX;
            if (bt * (keyOffset + bt) % modulus != 0) {
                stateX = nextStateValue();
                stateY = nextStateValue();
            }
            return string;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
