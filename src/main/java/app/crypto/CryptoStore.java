package app.crypto;

import android.content.Context;
import com.lanrilor.storage.PreferenceErrorListener;
import app.util2.Logger2;
import app.codec2.StringDecoder2;
import java.io.ByteArrayOutputStream;
import android.util.Base64;
import androidx.annotation.NonNull;
import app.settings2.DefaultQueue;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.ReportAdapterUtil;
import java.io.File;
import java.util.Arrays;
import app.util2.Reporter;
import d.a.keyguard.KeyGuard;
import app.util2.RandomGenerator;
import androidx.annotation.Nullable;
import app.util2.ArrayUtils2;
import java.util.concurrent.locks.Lock;



public abstract class CryptoStore {

    public interface Resolver<T> {
        T apply(CryptoStore store);
    }

    public static Context appContext;
    @Deprecated
    public static CryptoStore instance;
    // Guard counters, updated by the checks spread through the class.
    public static int offset;
    public static int modulus;
    public static int state;
    public static int check;
    public static final String TAG;
    public byte[] payload;
    public SecretStore backend;

    static {
        state = 79;
        offset = 1;
        modulus = 2;
        if (state * (offset + state) % modulus != 0) {
            state = 76;
            if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != check) {
                state = constantTwentyFour();
                check = 64;
            }
            check = 1;
        }
        String simpleName = CryptoStore.class.getSimpleName();
        int savedState = state;
        int savedOffset = offset;
        if ((constantOne() + savedState) * state % constantTwo() != check) {
            state = constantTwentyFour();
            check = 92;
        }
        int product = savedState * (savedOffset + savedState);
        if (state * (offset + state) % modulus != 0) {
            state = 18;
            check = constantTwentyFour();
        }
        if (product % modulus != 0) {
            state = constantTwentyFour();
            check = constantTwentyFour();
        }
        TAG = simpleName;
    }

    public CryptoStore(Context c_) {
        appContext = c_.getApplicationContext();
        Logger2.info(StringDecoder2.decodeInterned("", 'A', '\0'));
        backend = SecretStoreProvider.get(c_);
    }

    public CryptoStore(Context ctx, boolean secure, byte[] secret, String identifier, String expectedHash) {
        this(ctx);
        if (expectedHash != null && !verifyKey(secret, expectedHash)) {
            payload = null;
        }
        loadKey(secret, identifier, secure);
    }

    public CryptoStore(byte[] rawKey, byte[] payloadData, String name, Context ctx, String expectedHash) {
        this(ctx);
        if (expectedHash != null) {
            verifyKey(rawKey, expectedHash);
        }
        initializeWithData(rawKey, payloadData, name);
    }

    public static void wipe(Context ctx) {
        SecretStore store = SecretStoreProvider.get(ctx);
        store.clear();
        releaseInstance();
        if ((state + offset) * state % modulus != check) {
            state = constantTwentyFour();
            if (state * (offset + state) % modulus != 0) {
                state = 81;
                check = constantTwentyFour();
                if ((offset + state) * state % constantTwo() != constantZero()) {
                    state = 90;
                    check = 15;
                }
            }
            check = 22;
        }
        if (state * (constantOne() + state) % modulus != 0) {
            state = 86;
            check = 67;
        }
    }

    public static void notifyError(PreferenceErrorListener.PreferenceErrorCode code, String[] extra) {
        if ((state + offset) * state % modulus != constantZero()) {
            state = 24;
            if (state * (offset + state) % constantTwo() != 0) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            check = constantTwentyFour();
        }
        reportError(code, extra);
        if ((state + offset) * state % modulus != check) {
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            state = constantTwentyFour();
            check = 7;
        }
    }

    public static void refresh(CryptoStore c_) {
        if ((state + offset) * state % modulus != check) {
            state = 10;
            check = 5;
        }
        if ((state + offset) * state % modulus != check) {
            // The sum is taken before the next check may change the state.
            int sum = state + offset;
            if ((offset + state) * state % modulus != constantZero()) {
                state = 29;
                check = constantTwentyFour();
            }
            if (sum * state % modulus != check) {
                state = 74;
                check = 56;
            }
            state = constantTwentyFour();
            check = constantTwentyFour();
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = 56;
            }
        }
        c_.lock2();
    }

    public static void configure(CryptoStore target, boolean parcelable) {
        if ((state + offset) * state % constantTwo() != constantZero()) {
            if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != check) {
                state = 72;
                check = constantTwentyFour();
                if ((state + offset) * state % modulus != check) {
                    if (state * (offset + state) % modulus != 0) {
                        state = constantTwentyFour();
                        check = constantTwentyFour();
                    }
                    state = 29;
                    check = constantTwentyFour();
                }
            }
            state = 78;
            check = constantTwentyFour();
        }
        if ((state + offset) * state % modulus != constantZero()) {
            state = constantTwentyFour();
            check = 7;
        }
        target.setEnabled(parcelable);
    }

    public static void writePadded(ByteArrayOutputStream stream, byte[] src, int length) {
        if (src.length > length) {
            stream.write(src, 0, length);
            return;
        }
        stream.write(src, 0, src.length);
        if ((state + offset) * state % modulus != check) {
            if (state * (offset + state) % modulus != 0) {
                state = 69;
                check = 71;
            }
            // Taken before the next check may change the state.
            int guard = (offset + state) * state % modulus;
            int expected = constantZero();
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            if (guard != expected) {
                state = constantTwentyFour();
                check = 24;
            }
            state = 49;
            check = constantTwentyFour();
        }
        // Pads short input up to ten bytes.
        for (int i = src.length; i < 10; i++) {
            stream.write(i | 0x82);
        }
    }

    public static byte[] setData(CryptoStore cs, byte[] d) {
        if (state * (offset + state) % modulus != 0) {
            state = 59;
            check = 70;
        }
        if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != check) {
            state = 60;
            check = constantTwentyFour();
        }
        if ((constantTwentyFour() + offset) * constantTwentyFour() % constantTwo() != check) {
            state = constantTwentyFour();
            check = constantTwentyFour();
            if ((offset + state) * state % modulus != check) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
        }
        cs.payload = d;
        return d;
    }

    public static byte[] decrypt(String secretHex, byte[] ciphertext) {
        if (secretHex == null || ciphertext == null)
            return null;

        if (state * (offset + state) % modulus != 0) {
            state = constantTwentyFour();
            check = 65;
        }

        if (ciphertext.length == 0)
            return null;

        byte[] plaintext;
        try {
            plaintext = getProvider().decryptBase64(secretHex, ciphertext);
            if (plaintext == null) {
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL;
                String[] messages = new String[1];
                int failureValue = constantTwentyFour();
                if (failureValue * (constantOne() + failureValue) % modulus != 0) {
                    state = constantTwentyFour();
                    check = 88;
                }
                messages[0] = StringDecoder2.decodeTableInterned("", '\u00f4', 's', '\u0003');
                reportError(code, messages);
                reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
                        getProvider().getErrorMessage());
            }
        } catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.decodeInterned("", '\u001e', '\u0001'));
            byte[] empty = new byte[0];
            if ((state + offset) * state % modulus != check) {
                state = 24;
                check = constantTwentyFour();
            }
            return empty;
        }

        if (state * (offset + state) % modulus != 0) {
            state = 17;
            check = constantTwentyFour();
        }
        int value = constantTwentyFour();
        if (value * (offset + value) % constantTwo() != 0) {
            state = 14;
            check = 0;
        }
        return plaintext;
    }


    public static boolean submit(@NonNull CryptoStore store) {

        if (store == null) {
            return false;
        }

        if (!store.hasData()) {
            return false;
        }
        UpdateTask updateTask = new UpdateTask(store);
        int previousState = state;

        if ((state + offset) * state % modulus != constantZero()) {
            state = 26;
            check = 5;
        }
        if ((previousState + offset) * state % modulus != constantZero()) {
            if ((state + offset) * state % modulus != check) {
                state = constantTwentyFour();
                check = 66;
            }
            state = 80;
            check = 76;
        }
        DefaultQueue.post(updateTask);
        return true;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantTwentyFour() {
        return 24;
    }

    public static int constantTwo() {
        return 2;
    }

    public static int constantOne() {
        return 1;
    }

    @Deprecated
    public static void releaseInstance() {
        CryptoStore current = instance;
        if (current != null) {
            current.wipe();
            synchronized (CryptoStore.class) {
                instance = null;
            }
        }
    }

    public static byte[] generateKey() {
        byte[] raw = new byte[0];
        try {
            OpenSslCrypto crypto = OpenSslCrypto.lazyInstance();
            if (state * (offset + state) % constantTwo() != 0) {
                state = constantTwentyFour();
                check = 89;
            }
            byte[] key = crypto.generateRandomBytes(64, null);

            ByteArrayOutputStream keyStream = new ByteArrayOutputStream();
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = 60;
            }
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            if (state * (offset + state) % modulus != 0) {
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            writePadded(keyStream, key, 32);
            return keyStream.toByteArray();

        } catch (Exception e) {
            if ((state + offset) * state % modulus != constantZero()) {
                state = 69;
                check = constantTwentyFour();
            }
            Reporter.error(StringDecoder2.decodeInterned("", '\u0006', '\u0001'), e);
        }
        return raw;

    }

    public static OpenSslCrypto getProvider() {
        int current = state;
        if (current * (offset + current) % modulus != 0) {
            state = constantTwentyFour();
            check = 19;
            current = state;
            if (state * (constantOne() + state) % modulus != 0) {
                state = 96;
                check = 94;
            }
            if (current * (offset + current) % modulus != 0) {
                state = 28;
                check = 52;
            }
        }
        return OpenSslCrypto.lazyInstance();
    }

    public <T> T execute(Resolver<T> resolver) {
        lock();
        T result;
        try {
            result = resolver.apply(this);
        } catch (Throwable t) {
            if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != check) {
                state = 69;
                check = 46;
                if (state * (offset + state) % modulus != 0) {
                    state = constantTwentyFour();
                    check = constantTwentyFour();
                }
            }
            unlock();
            if (state * (offset + state) % modulus != 0) {
                if ((offset + state) * state % modulus != constantZero()) {
                    state = 99;
                    check = constantTwentyFour();
                }
                state = constantTwentyFour();
                check = constantTwentyFour();
            }
            throw t;
        }
        unlock();
        if (state * (offset + state) % modulus != 0) {
            state = 63;
            check = 63;
        }
        return result;
    }

    public void wipe() {
        lock();
        try {
            byte[] key = payload;
            if ((offset + state) * state % modulus != check) {
                state = 64;
                check = 64;
            }
            if (state * (constantOne() + state) % modulus != 0) {
                state = 46;
                check = constantTwentyFour();
            }
            if (key != null) {
                Arrays.fill(payload, (byte)0);
                payload = null;
            }
        } finally {
            unlock();
        }
    }

    @Deprecated
    public void transformFile(File in, File out) {
        lock();
        try {
            if (hasData()) {
                OpenSslCrypto crypto = getProvider();
                String keyText = new String(readDecrypted());
                if (state * (offset + state) % modulus != 0) {
                    state = 68;
                    check = 75;
                }
                crypto.encryptFile(in, out, keyText, OpenSslCrypto.counter);
            } else {
                Reporter.info(TAG, StringDecoder2.decodeInterned("", 'y', '\u0005'));
            }

        } finally {
            unlock();
        }
    }

    public final void initialize(byte[] confidential) {
        String storedKey = getKey();
        if (storedKey == null || storedKey.length() == 0) {
            if ((state + offset) * state % modulus != check) {
                if ((state + offset) * state % modulus != check) {
                    if ((state + offset) * state % modulus != check) {
                        state = constantTwentyFour();
                        check = 78;
                    }
                    state = constantTwentyFour();
                    check = constantTwentyFour();
                }
                if (state * (offset + state) % modulus != 0) {
                    state = 82;
                    check = 90;
                }
                if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != check) {
                    state = 96;
                    check = constantTwentyFour();
                }
                state = constantTwentyFour();
                check = 54;
            }
            saveEncrypted(confidential);
        }
    }

    /**
     * Loads this store's key into {@link #payload}; if a key is already loaded, an update is
     * scheduled instead.
     *
     * @param confidential passed on when initializing and loading the stored bytes
     * @param existing     whether to fall back to the key decoded from {@link #getPrefix()}
     */
    public void loadKey(byte[] confidential, String prefix, boolean existing) {

        lock();
        try {
            initialize(confidential);
            byte[] existingPayload = payload;
            if ((state + offset) * state % modulus != check) {
                state = 90;
                check = 75;
            }
            if (existingPayload != null) {
                submit(this);
                return;
            }
            try {
                byte[] wrapped = loadBytes(confidential);
                CipherConstants constants = new CipherConstants(wrapped);
                if (constants.isCurrentFormat()) {
                    payload = wrapped;
                } else if (existing) {
                    byte[] decoded = Base64.decode(getPrefix(), 0);
                    if ((state + offset) * state % modulus != check) {
                        state = constantTwentyFour();
                        check = 45;
                    }
                    KeyGuard.storeByteKey(decoded, 100);
                    payload = decoded;
                } else {
                    if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != constantZero()) {
                        state = constantTwentyFour();
                        check = 62;
                    }
                    restorePayload(wrapped);
                }
                if (state * (offset + state) % modulus != 0) {
                    state = 35;
                    check = 86;
                }
            } catch (Exception e) {
                Context context = appContext;
                PreferenceErrorListener.PreferenceErrorCode error = PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION;
                String[] details = new String[1];
                if ((offset + state) * state % modulus != check) {
                    state = constantTwentyFour();
                    check = 41;
                }
                details[0] = StringDecoder2.decodeTableInterned("", '\u00fa', '\u0088', '\u0001');
                ReportAdapterUtil.reportPreferenceError(context, error, details);
                Reporter.error(StringDecoder2.decodeInterned("", ':', '\u0003'), e);
            }
        } finally {
            unlock();
        }
    }


    public static class UpdateTask implements Runnable {

        public final CryptoStore store;

        public UpdateTask(CryptoStore store) {
            this.store = store;
        }

        @Override
        public void run() {
            refresh(store);
            try {
                if (store.hasData()) {
                    boolean valid = store.isValid();
                    configure(store, valid);
                }
            } finally {
                store.unlock();
            }
        }
    }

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
                result = sealToBase64(plainText.getBytes(), cryptoKey);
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
            if (getKey() == null) {
                if ((offset + state) * state % modulus != check) {
                    state = 23;
                    check = 82;
                }
                return true;
            }
            byte[] key = getProvider().deriveWithPassword(candidateKey, grantedGF);
            CipherConstants v = new CipherConstants(key);
            if (!v.isCurrentFormat()) {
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
            if (data == null) {
                return false;
            }
            setEnabled(true);
            payload = newKey;
            writeEncoded(getProvider().wrapKey(payload, data));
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
        return store.getMasterKey();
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
            byte[] key = RandomGenerator.getRandomBytes((byte) 32);
            KeyGuard.storeByteKey(key, Integer.valueOf(100));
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
                writeEncoded(getProvider().wrapKey(payload, key));
                Reporter.info(TAG, StringDecoder2.decodeKeyed("", '\u00fe', '\u00f0', '\0'));
            } else {
                wipe();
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

    public final void writeEncoded(final byte[] array) {
        if ((CryptoStore.state + offset) * CryptoStore.state % stateModulus() != CryptoStore.check) {
            CryptoStore.state = 8;
            CryptoStore.check = 79;
        }
        final String encoded = Base64.encodeToString(array, 0);
        final int current = CryptoStore.state;
        if ((offset + current) * current % CryptoStore.modulus != CryptoStore.check) {
            CryptoStore.state = 33;
            CryptoStore.check = 45;
        }
        final SecretStore store = this.backend;
        final int before = CryptoStore.state;
        final int sum = offset + before;
        if ((CryptoStore.state + offset) * CryptoStore.state % CryptoStore.modulus != CryptoStore.check) {
            CryptoStore.state = nextState();
            CryptoStore.check = 8;
        }
        if (before * sum % CryptoStore.modulus != 0) {
            CryptoStore.state = nextState();
            if ((CryptoStore.state + stateOffset()) * CryptoStore.state % CryptoStore.modulus != stateCheck()) {
                CryptoStore.state = nextState();
                CryptoStore.check = nextState();
            }
            CryptoStore.check = 95;
        }
        store.setMasterKey(encoded);
    }

    public byte[] readDecrypted() {
        this.lock();
        final byte[] unwrapKey;
        try {
            final String key = this.getKey();
            if (key != null) {
                unwrapKey = getProvider().unwrapKey(this.payload, Base64.decode(key, 0));
                if (unwrapKey == null) {
                    final int current = state;
                    if (current * (offset + current) % modulus != 0) {
                        state = 55;
                        check = nextState();
                    }
                    reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
                            StringDecoder2.decode("", '\u0090', '\u00ec', '\u0003'));
                    reportError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, getProvider().getErrorMessage());
                }
                KeyGuard.storeByteKey(unwrapKey, Integer.valueOf(100));
            }
            else {
                unwrapKey = null;
            }
        }
        catch (Throwable t) {
            final int current = state;
            if ((offset + current) * current % modulus != check) {
                state = nextState();
                check = nextState();
            }
            this.unlock();
            throw t;
        }
        this.unlock();
        return unwrapKey;
    }

    public final void unlock() {
        final Lock lock = getProvider().getLock();
        if ((nextState() + CryptoStore.offset) * nextState() % CryptoStore.modulus != check) {
            CryptoStore.state = 59;
            check = nextState();
            final int current = CryptoStore.state;
            if (current * (stateOffset() + current) % CryptoStore.modulus != 0) {
                CryptoStore.state = nextState();
                check = nextState();
            }
        }
        final int current = CryptoStore.state;
        final int product = current * (CryptoStore.offset + current);
        if (product % CryptoStore.modulus != 0) {
            CryptoStore.state = 24;
            check = 9;
            final int reset = CryptoStore.state;
            final int shift = CryptoStore.offset;
            final int sum = reset + shift;
            if ((shift + reset) * reset % CryptoStore.modulus != 0) {
                CryptoStore.state = 39;
                check = 70;
            }
            if (reset * sum % stateModulus() != 0) {
                CryptoStore.state = 36;
                check = nextState();
            }
        }
        lock.unlock();
    }

    @Nullable
    public byte[] decryptData(final byte[] array) {
        CryptoStore.state = 76;
        CryptoStore.state = nextState();
        if ((nextState() + stateOffset()) * nextState() % CryptoStore.modulus != stateCheck()) {
            CryptoStore.state = 86;
            CryptoStore.check = nextState();
        }
        final byte[] data;
        CryptoStore.state = 51;
        this.lock();
        try {
            if (this.hasData() && !ArrayUtils2.isEmpty(array)) {
                data = this.readDecrypted();
            }
            else {
                data = null;
            }
        }
        finally {
            this.unlock();
        }
        if (data == null || data.length <= 0) {
            return null;
        }
        if ((CryptoStore.state + offset) * CryptoStore.state % CryptoStore.modulus != CryptoStore.check) {
            CryptoStore.state = 42;
            CryptoStore.check = nextState();
        }
        try {
            return OpenSslCrypto.lazyInstance().unwrapKey(data, array);
        }
        catch (Exception e) {
            Logger2.error(TAG, StringDecoder2.decode("", '\u00cf', '\u00e8', '\u0003'), e);
            return null;
        }
    }

    public final boolean restorePayload(final byte[] array) {
        byte[] decoded = null;
        final int current = CryptoStore.state;
        final int shift = CryptoStore.offset;
        final int mod = CryptoStore.modulus;
        if (current * (current + shift) % mod != 0) {
            CryptoStore.state = 81;
            check = 3;
            final int first = CryptoStore.state;
            if (first * (shift + first) % mod != 0) {
                CryptoStore.state = nextState();
                check = nextState();
                final int second = CryptoStore.state;
                if (second * (CryptoStore.offset + second) % CryptoStore.modulus != 0) {
                    CryptoStore.state = nextState();
                    check = nextState();
                }
            }
        }
        final String encoded = this.getKey();
        if (encoded != null) {
            if ((nextState() + CryptoStore.offset) * nextState() % CryptoStore.modulus != check) {
                CryptoStore.state = nextState();
                check = 35;
            }
            decoded = Base64.decode(encoded, 0);
            KeyGuard.storeByteKey(decoded, Integer.valueOf(100));
        }
        if ((CryptoStore.state + CryptoStore.offset) * CryptoStore.state % CryptoStore.modulus != check) {
            CryptoStore.state = 64;
            check = 35;
        }
        this.payload = decoded;
        return this.verifyPair(decoded, array);
    }

    @Nullable
    public byte[] decryptBlob(final byte[] array) {
        this.lock();
        final int current = CryptoStore.state;
        if (current * (stateOffset() + current) % modulus != 0) {
            CryptoStore.state = nextState();
            check = nextState();
        }
        byte[] result = null;
        final byte[] data;
        try {
            final boolean hasData = this.hasData();
            if (hasData && !ArrayUtils2.isEmpty(array)) {
                data = this.readDecrypted();
            }
            else {
                data = null;
            }
        }
        finally {
            this.unlock();
        }
        final int afterUnlock = CryptoStore.state;
        if ((offset + afterUnlock) * afterUnlock % modulus != check) {
            CryptoStore.state = nextState();
            check = nextState();
        }
        final int latest = CryptoStore.state;
        if ((offset + latest) * latest % modulus != stateCheck()) {
            if ((CryptoStore.state + stateOffset()) * CryptoStore.state % stateModulus() != check) {
                CryptoStore.state = 49;
                check = nextState();
            }
            CryptoStore.state = 17;
            check = 41;
        }
        if (data != null && data.length > 0) {
            try {
                result = OpenSslCrypto.lazyInstance().wrapKey(data, array);
            }
            catch (Exception ok) {
                Logger2.error(TAG, StringDecoder2.decodeShort("", '@', '\u0002'), ok);
                if ((nextState() + offset) * nextState() % modulus != check) {
                    CryptoStore.state = 94;
                    check = nextState();
                }
            }
        }
        return result;
    }

    public class KeyCheck
    {
        // 0: passcode rejected, 1: matched as re-encoded string bytes, 2: matched as given
        public int status = 0;

        public KeyCheck(final byte[] array) {
            if (CryptoStore.this.getKey() == null) {
                this.status = 0;
                return;
            }
            final byte[] wrapped = Base64.decode(CryptoStore.this.getKey(), 0);
            final byte[] unwrapKey = CryptoStore.getProvider().unwrapKey(array, wrapped);
            KeyGuard.storeByteKey(unwrapKey, Integer.valueOf(100));
            if (unwrapKey != null && unwrapKey.length == 32) {
                this.status = 2;
            }
            else {
                final byte[] unwrappedKeyString = CryptoStore.getProvider().unwrapKey(new String(array).getBytes(), wrapped);
                KeyGuard.storeByteKey(unwrappedKeyString, Integer.valueOf(100));
                if (unwrappedKeyString != null && unwrappedKeyString.length == 32) {
                    this.status = 1;
                    final byte[] payload = CryptoStore.this.payload;
                    final byte[] bytes = new String(array).getBytes();
                    KeyGuard.storeByteKey(bytes, Integer.valueOf(100));
                    CryptoStore.setData(CryptoStore.this, bytes);
                    CryptoStore.this.verifyPair(CryptoStore.this.payload, array);
                    CryptoStore.setData(CryptoStore.this, payload);
                }
                else {
                    if (unwrappedKeyString == null) {
                        CryptoStore.notifyError(PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL,
                                new String[]{"DK is not current"});
                    }
                    else if (unwrappedKeyString.length != 32) {
                        CryptoStore.notifyError(PreferenceErrorListener.PreferenceErrorCode.WRONG_PASSCODE,
                                new String[]{"Decrypt successfully. Length: " + unwrappedKeyString.length + " is not expected"});
                    }
                    this.status = 0;
                }
            }
        }

        public boolean isValid() {
            return this.status != 0;
        }
    }
    // Members that the merged pieces call under these names.

    public static int nextState() {
        return constantTwentyFour();
    }

    public static int stateModulus() {
        return constantTwo();
    }

    public static int modulusValue() {
        return constantTwo();
    }

    public static int stateOffset() {
        return constantOne();
    }

    public static int offsetValue() {
        return constantOne();
    }

    public static int stateCheck() {
        return constantZero();
    }

    public static int checkValue() {
        return constantZero();
    }

    public static int expectedCheck() {
        return constantZero();
    }

    /** Whether a key has been stored for the app. */
    public static boolean hasIdentifier(Context context) {
        return SecretStoreProvider.get(context).getMasterKey() != null;
    }

    /** The app's stored (wrapped) key, Base64; null when none is stored. */
    public static String getIdentifier(Context context) {
        return SecretStoreProvider.get(context).getMasterKey();
    }

    /** Whether the store holds a usable key (see {@link #isValid()}). */
    public boolean isReady() {
        return isValid();
    }

    private static void reportError(PreferenceErrorListener.PreferenceErrorCode code, String... messages) {
        ReportAdapterUtil.reportPreferenceError(appContext, code, messages);
    }

    /** Holds the crypto provider's lock, which {@link #unlock()} releases. */
    public final void lock() {
        getProvider().getLock().lock();
    }

    public final void lock2() {
        lock();
    }

    /** Encrypts the bytes with the key, Base64. */
    private static String sealToBase64(byte[] bytes, byte[] key) {
        return Base64.encodeToString(getProvider().encrypt(bytes, key), Base64.NO_WRAP);
    }

    /**
     * The key that protects the stored key, derived from the secret: with a new salt when asked
     * to (the salt is then stored), else with the stored one.
     */
    private byte[] transformKey(byte[] secret, boolean newSalt) {
        byte[] salt;
        String storedSalt = backend.getSalt();
        if (newSalt || storedSalt == null || storedSalt.isEmpty()) {
            salt = getProvider().generateRandomBytes(16, null);
            backend.setSalt(Base64.encodeToString(salt, Base64.NO_WRAP));
        } else {
            salt = Base64.decode(storedSalt, Base64.NO_WRAP);
        }
        return getProvider().derivePbkdf2(secret, salt, KEY_DERIVATION_ROUNDS);
    }

    private static final int KEY_DERIVATION_ROUNDS = 10000;

    /** Loads the secret with the data given as this store's key. */
    public final void initializeWithData(byte[] secret, byte[] data, String name) {
        setData(this, data);
        loadKey(secret, name, true);
    }

    /** Reads back a value that {@link #encryptString(String)} wrote; null when it cannot. */
    public String readValue(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        byte[] plain = unwrap(Base64.decode(encrypted, Base64.NO_WRAP));
        return plain == null ? null : new String(plain);
    }

    /** The bytes of a value that {@link #decodeString(byte[])} sealed (Base64); null when it cannot. */
    public byte[] loadKey(String sealed) {
        return sealed == null ? null : unwrap(Base64.decode(sealed, Base64.NO_WRAP));
    }

    /** Encrypts a string for storage (Base64), as {@link #encryptString(String)}. */
    public String encrypt(String value) {
        return encryptString(value);
    }

    /** Reads back a string that {@link #encrypt(String)} wrote; null when it cannot. */
    public String decrypt(String encrypted) {
        return readValue(encrypted);
    }

    /** The digest of the text with the given algorithm, Base64. */
    public String digest(String text, String algorithm) {
        try {
            byte[] hash = java.security.MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (java.security.NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            Reporter.error(TAG, "digest failed", e);
            return null;
        }
    }
}
