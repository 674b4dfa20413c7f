package app.crypto;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import app.settings2.DefaultQueue;
import app.core.crypto.keys.DeviceKeys;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.ReportAdapterUtil;
import app.core.util.Reporter;
import app.codec2.StringDecoder2;
import com.lanrilor.storage.PreferenceErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

public abstract class CryptoStore {
    public static final String TAG = "CryptoStore";
    // Counters driving the integrity predicates spread through this class.
    public static int state;
    public static int modulus;
    public static int check;
    public static int offset;

    @Deprecated
    public static CryptoStore instance;

    public static Context appContext;

    public byte[] payload;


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

    public interface Resolver<T> {
        T apply(CryptoStore store);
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
            storeBytes(confidential);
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
                    DeviceKeys.storeByteKey(decoded, 100);
                    payload = decoded;
                } else {
                    if ((constantTwentyFour() + offset) * constantTwentyFour() % modulus != constantZero()) {
                        state = constantTwentyFour();
                        check = 62;
                    }
                    restoreKey(wrapped);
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
                flushCache(store);
            }
        }
    }

}
