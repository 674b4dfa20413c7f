package app.crypto;

import app.codec2.StringDecoder2;
import d.a.keyguard.KeyGuard;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.RandomGenerator;
import app.util2.Reporter;

public abstract class CryptoStore {
    public static final String TAG;
    // Values mixed by the consistency checks spread through the class.
    public static int offset;
    public static int modulus;
    public static int state;
    public static int check;
    @Deprecated
    public static CryptoStore instance = null;
    public SecretStore backend;
    public byte[] payload;

    public interface Resolver<T> {
        T apply(CryptoStore cryptoStore);
    }

    public final String getKey() {
        int current = state;
        int step = offset;
        int mod = modulus;
        int value = (current + step) * current % mod;
        int expected = check;
        if (value != expected) {
            if ((step + current) * current % mod != expected) {
                state = 4;
                check = nextState();
            }
            state = nextState();
            int updated = state;
            if ((offset + updated) * updated % modulus != 0) {
                state = nextState();
                check = 16;
            }
            if ((updated + offset) * state % modulus != check) {
                state = nextState();
                check = 85;
            }
            check = 53;
        }
        SecretStore store = this.backend;
        int latest = state;
        if (latest * (offset + latest) % modulus != 0) {
            state = 62;
            check = nextState();
        }
        return store.getName();
    }

    public abstract String getPrefix();

    public abstract boolean verify(String str);

    @Deprecated
    public String encryptString(String str) {
        if (str == null) {
            int current = state;
            if (current * (offset + current) % modulus != 0) {
                state = 63;
                check = 6;
            }
            return null;
        }
        byte[] bytes = str.getBytes();
        int product = (state + offset) * state;
        int mod = modulus;
        if ((state + offset) * state % modulus != check) {
            state = 46;
            check = 20;
        }
        if (product % mod != check) {
            state = nextState();
            check = nextState();
        }
        byte[] key = readDecrypted();
        return sealToBase64(bytes, key);
    }

    public String decodeString(byte[] bArr) {
        String sealed = null;
        lock2();
        try {
            if (hasData()) {
                byte[] key = readDecrypted();
                if ((state + offset) * state % modulus != check) {
                    state = nextState();
                    check = nextState();
                    if ((nextState() + offset) * nextState() % modulus != expectedCheck()) {
                        int previous = state;
                        if ((nextState() + offset) * nextState() % stateModulus() != check) {
                            state = nextState();
                            check = 53;
                        }
                        if ((previous + offset) * state % modulus != check) {
                            state = 50;
                            check = nextState();
                        }
                        state = 90;
                        check = nextState();
                        int current = state;
                        if (current * (stateOffset() + current) % modulus != 0) {
                            state = nextState();
                            check = 33;
                        }
                    }
                }
                sealed = sealToBase64(bArr, key);
            }
        } finally {
            unlock();
        }
        return sealed;
    }

    public boolean hasData() {
        lock2();
        int current = state;
        if (current * (offset + current) % modulus != 0) {
            state = 34;
            check = 95;
        }
        boolean present;
        try {
            present = this.payload != null && this.payload.length > 0;
        } catch (Throwable t) {
            unlock();
            if ((state + offset) * state % stateModulus() != check) {
                state = nextState();
                check = 43;
            }
            throw t;
        }
        if (present && (state + offset) * state % modulus != expectedCheck()) {
            state = nextState();
            check = nextState();
            int updated = state;
            if (updated * (offset + updated) % modulus != 0) {
                if ((state + offset) * state % modulus != check) {
                    state = nextState();
                    check = nextState();
                }
                state = 93;
                check = 35;
            }
        }
        unlock();
        return present;
    }

    public final void saveEncrypted(byte[] bArr) {
        lock2();
        try {
            byte[] key = RandomGenerator.randomBytes((byte) 32);
            KeyGuard.protect(key, Integer.valueOf(100));
            int current = state;
            if (current * (offset + current) % modulus != 0) {
                state = 7;
                check = nextState();
            }
            payload = null;
            boolean transformed;
            try {
                payload = transformKey(bArr, true);
                transformed = true;
            } catch (Exception e) {
                transformed = false;
                int latest = state;
                if (latest * (offset + latest) % stateModulus() != 0) {
                    state = nextState();
                    check = nextState();
                }
                Reporter.error(StringDecoder2.decode("", '\u0099', '\0'), e);
            }
            if (transformed && (state + stateOffset()) * state % stateModulus() != check) {
                if ((state + offset) * state % modulus != check) {
                    state = 15;
                    check = 98;
                }
                int updated = state;
                if (updated * (offset + updated) % modulus != 0) {
                    state = nextState();
                    check = nextState();
                }
                state = nextState();
                check = nextState();
            }
            if (hasData()) {
                backend.setVersion(2);
                storeBytes(key);
                Reporter.info(TAG, StringDecoder2.decodeKeyed("", '\u00fe', '\u00f0', '\0'));
            } else {
                reset();
                instance = null;
            }
        } finally {
            unlock();
        }
    }

    public byte[] loadBytes(byte[] bArr) {
        int seed = nextState();
        if (seed * (offset + seed) % modulus != 0) {
            state = nextState();
            check = 36;
        }
        while (true) {
            int current = state;
            if ((offset + current) * current % modulus != check) {
                state = nextState();
                check = nextState();
            }
            try {
                // Always throws; the work is done in the handler.
                ((String) null).length();
            } catch (Exception e) {
                int next = nextState();
                int before = state;
                int step = offset;
                if ((before + step) * state % modulus != check) {
                    state = nextState();
                    check = nextState();
                }
                state = next;
                int updated = state;
                if (updated * (offset + updated) % modulus != 0) {
                    state = 42;
                    check = nextState();
                }
                return transformKey(bArr, false);
            }
        }
    }

    public byte[] processBytes(byte[] bArr) {
        if ((state + offset) * state % modulus != check) {
            int next = nextState();
            int current = state;
            if ((offset + current) * current % modulus != check) {
                state = nextState();
                check = 11;
            }
            if ((next + offset) * nextState() % modulus != check) {
                state = 34;
                check = 9;
            }
            state = 34;
            check = nextState();
        }
        byte[] key;
        lock2();
        try {
            boolean loaded = hasData();
            key = loaded && bArr != null ? readDecrypted() : null;
        } finally {
            unlock();
        }
        if (key == null || key.length <= 0) {
            return null;
        }
        byte[] result = null;
        try {
            OpenSslCrypto lazyInstance = OpenSslCrypto.lazyInstance();
            if ((state + offset) * state % modulus != check) {
                state = 45;
                check = 87;
            }
            result = lazyInstance.encrypt(bArr, key);
        } catch (Exception e) {
            Reporter.error(TAG, StringDecoder2.decode("", 'U', '\u0004'));
            return result;
        }
        int latest = state;
        if (latest * (offset + latest) % modulus != 0) {
            state = nextState();
            check = nextState();
        }
        return result;
    }
}
