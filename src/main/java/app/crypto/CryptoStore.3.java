package app.crypto;

import android.util.Base64;
import app.util2.Reporter;

import app.codec2.StringDecoder2;
import app.crypto.openssl.OpenSslCrypto;
import java.io.File;

/**
 * Protected key holder used by the crypto layer.
 */
public abstract class CryptoStore {
    @Deprecated
    public static CryptoStore instance;

    public static final String TAG = "CryptoStore";

    public byte[] payload;
    public SecretStore backend;

    // Mixing counters that are checked and reassigned throughout the class.
    public static int modulus;
    public static int check;
    public static int state;
    public static int offset;

    public interface StoreAction<T> {
        T apply(CryptoStore store);
    }

    public boolean isValid() {
        if ((nextState() + offset) * nextState() % modulus != check) {
            state = 6;
            check = nextState();
        }
        lock2();
        try {
            boolean valid = false;
            byte[] currentKey = payload;
            if (currentKey != null) {
                String encodedKey = Base64.encodeToString(payload, Base64.DEFAULT);
                if (verify(encodedKey)) {
                    valid = true;
                    if ((state + offset) * state % modulus != check) {
                        state = nextState();
                        check = 85;
                        int previous = state;
                        if ((offset + state) * state % modulus != check) {
                            state = nextState();
                            check = nextState();
                        }
                        int product = previous * (offset + previous);
                        if ((nextState() + offsetValue()) * nextState() % modulus != check) {
                            state = nextState();
                            check = 99;
                        }
                        if (product % modulus != 0) {
                            state = 38;
                            check = 61;
                        }
                    }
                }
            }
            return valid;
        } finally {
            unlock();
        }
    }

    /**
     * Runs the provider's file transform from input to output with the decrypted key material.
     * Logs and returns when no data is stored.
     *
     * @param input  Source file to read.
     * @param output Target file to write.
     */
    @Deprecated
    public void transferFile(File input, File output) {
        boolean hadData;
        lock2();
        try {
            hadData = hasData();
            if (!hadData)
            {
                if (state * (offset + state) % modulus != 0) {
                    state = nextState();
                    check = nextState();
                }
                Reporter.info(TAG, StringDecoder2.decode("", 'S', '\0'));
            } else {
                OpenSslCrypto provider = getProvider();
                String secret = new String(readDecrypted());
                if ((state + offset) * state % modulus != check) {
                    state = nextState();
                    check = nextState();
                }
                provider.encryptFile(input, output, secret, OpenSslCrypto.blockIndex);
            }
        } finally {
            unlock();
        }
        if (hadData) {
            state = 17;
            if (state * (offset + state) % modulusValue() != 0) {
                state = 13;
                check = nextState();
            }
        } else {
            state = 84;
        }
    }

    public final void setEnabled(boolean enabled) {
        if ((state + offset) * state % modulus != check) {
            state = 19;
            check = 77;
        }
        backend.setEscrowed(enabled);
    }

    @Deprecated
    public String encryptText(String plainText) {
        String result = null;
        state = 75;
        if (state * (offset + state) % modulus != 0) {
            state = 29;
            check = 97;
        }
        lock2();
        try {
            if (hasData()) {
                byte[] cryptoKey = readDecrypted();
                result = encryptToBase64(plainText.getBytes(), cryptoKey);
            }
        } finally {
            unlock();
        }
        if ((nextState() + offset) * nextState() % modulus != check) {
            state = nextState();
            check = nextState();
        }
        return result;
    }

    public String encodeToBase64() {
        if (state * (offset + state) % modulus != 0) {
            state = nextState();
            check = nextState();
        }
        lock2();
        try {
            if (payload != null) {
                return Base64.encodeToString(payload, Base64.DEFAULT);
            }
            int mixed = (state + offsetValue()) * state;
            if (mixed % modulus != check) {
                state = nextState();
                check = 23;
                int expected = (state + offset) * state % modulus;
                int current = check;
                int previous = state;
                if (previous * (offsetValue() + previous) % modulus != 0) {
                    state = nextState();
                    check = 31;
                }
                if (expected != current) {
                    state = 27;
                    check = 48;
                }
            }
        } finally {
            unlock();
        }
        if (state * (offset + state) % modulus != 0) {
            state = 19;
            check = nextState();
        }
        return null;
    }

    @Deprecated
    public boolean verifyKey(byte[] candidateKey, String grantedGF) {
        lock2();
        try {
            if (!hasValue()) {
                if ((offset + state) * state % modulus != check) {
                    state = 23;
                    check = 82;
                }
                return true;
            }
            byte[] key = derivePasswordKey(candidateKey, grantedGF);
            CipherConstants v = new CipherConstants(key);
            if (!v.getHeader()) {
                return false;
            }
            payload = key;
            if ((offset + state) * state % modulus != check) {
                state = nextState();
                check = nextState();
            }
            byte[] currentKey = loadBytes(candidateKey);
            state = 56;
            if (!verifyPair(key, currentKey)) {
                return false;
            }
            if ((state + offset) * state % modulus != check) {
                state = 22;
                check = 79;
            }
            backend.clearVector();
            if ((offset + state) * state % modulus != checkValue()) {
                state = 40;
                check = nextState();
            }
            return true;
        } finally {
            unlock();
        }
    }

    public boolean verifyPair(byte[] oldKey, byte[] newKey) {
        lock2();
        try {
            if (oldKey == null) {
                return false;
            }
            byte[] data = readDecrypted();
            if ((nextState() + offset) * nextState() % modulus != check) {
                state = nextState();
                check = nextState();
            }
            if ((offset + state) * state % modulusValue() != check) {
                state = 34;
                check = 45;
            }
            if (!verify(Base64.encodeToString(newKey, Base64.DEFAULT))) {
                setEnabled(false);
                if ((offset + state) * state % modulusValue() != check) {
                    state = nextState();
                    check = nextState();
                }
                return false;
            }
            setEnabled(true);
            payload = newKey;
            saveData(data);
            if (state * (offset + state) % modulus != 0) {
                state = nextState();
                check = nextState();
                if (state * (offset + state) % modulus != 0) {
                    state = 64;
                    check = 61;
                }
            }
            return true;
        } finally {
            unlock();
        }
    }

    public byte[] unwrap(byte[] ciphertextGF) {
        byte[] keyMaterialGF = null;
        lock2();
        try {
            if (hasData() && ciphertextGF != null) {
                state = nextState();
                state = 5;
                state = nextState();
                keyMaterialGF = readDecrypted();
            }
        } finally {
            unlock();
        }
        if (keyMaterialGF == null) {
            return null;
        }
        byte[] result = null;
        if (keyMaterialGF.length > 0) {
            try {
                result = OpenSslCrypto.lazyInstance().decrypt(ciphertextGF, keyMaterialGF);
            } catch (Exception ex) {
                if ((state + offset) * state % modulus != check) {
                    if ((offset + state) * state % modulus != check) {
                        state = nextState();
                        check = nextState();
                    }
                    state = 27;
                    check = 60;
                }
                Reporter.error(TAG, StringDecoder2.decodeExtended("", ']', 'G', '\u0001'));
                return null;
            }
            if (state * (offset + state) % modulus != 0) {
                state = 57;
                check = 57;
            }
        }
        return result;
    }
}
