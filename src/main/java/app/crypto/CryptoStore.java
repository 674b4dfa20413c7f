package app.crypto;

import android.content.Context;
import com.lanrilor.storage.PreferenceErrorListener;
import app.util2.Logger2;

import app.codec2.StringDecoder2;

import java.io.ByteArrayOutputStream;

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
        backend = createProvider(c_);
    }

    public CryptoStore(Context ctx, boolean secure, byte[] secret, String identifier, String expectedHash) {
        this(ctx);
        if (expectedHash != null) {
            verifyKey(secret, expectedHash);
        }
        initialize(secret, identifier, secure);
    }

    public CryptoStore(byte[] rawKey, byte[] payloadData, String name, Context ctx, String expectedHash) {
        this(ctx);
        if (expectedHash != null) {
            verifyKey(rawKey, expectedHash);
        }
        initializeWithData(rawKey, payloadData, name);
    }

    public static void wipe(Context ctx) {
        SecretStore store = createProvider(ctx);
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
}
