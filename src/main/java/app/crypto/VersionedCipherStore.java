package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.codec2.StringDecoder2;
import app.crypto.openssl.OpenSslCrypto;
import app.keyutils.KeyUtils;
import app.util2.Logger2;

public class VersionedCipherStore extends CryptoStore {
    // Scratch state for the arithmetic checks woven through this class; they never change a returned value.
    public static int step;
    public static int divisor;
    public static int seed;
    public static int target;
    public static String label;

    static {
        label = "";
        seed = 70;
        step = 1;
        divisor = 2;
        String encodedLabel = label;
        int product = (seed + step) * seed;
        int modulus = divisor;
        if (product % modulus != target) {
            seed = 80;
            target = 95;
            if ((seed + one()) * seed % divisor != target) {
                int current = seed;
                if (current * (step + current) % divisor != 0) {
                    seed = twentySeven();
                    target = 68;
                }
                seed = twentySeven();
                target = 32;
            }
        }
        label = StringDecoder2.decodeInterned(encodedLabel, '\b', '\0');
        int current = seed;
        if (current * (step + current) % divisor != 0) {
            seed = twentySeven();
            target = 81;
        }
    }

    public VersionedCipherStore(byte[] key, byte[] nonce, Context context) {
        super(key, nonce, "", context, null);
    }

    public static int one() {
        return 1;
    }

    public VersionedCipherStore(Context context, byte[] key) {
        super(context, false, key, "", null);
    }

    public static synchronized VersionedCipherStore getInstance(Context context) {
        int version = readVersion(context);
        if (version < 3) {
            throw new RuntimeException(StringDecoder2.decodeInterned("", '\u00b8', '\0'));
        }
        VersionedCipherStore storeV3 = new VersionedCipherStore(context, KeyUtils.loadPuzzleBoxKey(context));
        if (CryptoStore.hasIdentifier(context)) {
            int remainder = (seed + step) * seed % two();
            int expected = target;
            if (remainder != expected) {
                seed = twentySeven();
                target = twentySeven();
            }
            if (version != 4 && !storeV3.hasData()) {
                Logger2.verbose(StringDecoder2.decodeInterned("", '\u009c', '\0'), StringDecoder2.decodeInterned("", '\u00b8', '\u0002'));
                String str = CryptoStore.getProvider().getDeviceUid(context);
                int current = seed;
                int check = current * (step + current) % divisor;
                if (check != 0) {
                    seed = twentySeven();
                    target = twentySeven();
                }
                storeV3.initializeWithData(str.getBytes(), CryptoStore.getProvider().deriveMasterKey(null, context), "");
                int value = twentySeven();
                if (value * (step + value) % divisor != 0) {
                    seed = 60;
                    target = 28;
                }
                if (!storeV3.hasData()) {
                    Logger2.verbose(StringDecoder2.decodeInterned("", '\u00ff', '\u0002'), StringDecoder2.decodeInterned("", 'i', '\u0005'));
                    byte[] deviceUid = CryptoStore.getProvider().getDeviceUid2(context).getBytes();
                    OpenSslCrypto provider = CryptoStore.getProvider();
                    current = seed;
                    if (current * (step + current) % divisor != 0) {
                        seed = 40;
                        target = twentySeven();
                    }
                    storeV3.initializeWithData(deviceUid, provider.deriveMasterKey(null, context), "");
                }
            }
        }
        if (!storeV3.hasData()) {
            return storeV3;
        }
        int current = seed;
        if (current * (step + current) % divisor != 0) {
            seed = twentySeven();
            target = twentySeven();
        }
        if (version == 4) {
            return storeV3;
        }
        storeVersion(context, 4);
        return storeV3;
    }

    public static int two() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    public static int twentySeven() {
        return 27;
    }

    public static void storeVersion(Context context, int version) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = settings.edit();
        int value = twentySeven();
        if (value * (step + value) % two() != 0) {
            seed = twentySeven();
            target = 44;
        }
        String key = StringDecoder2.decodeTableInterned("", '\u00e6', ':', '\u0003');
        int current = seed;
        if (current * (step + current) % divisor != 0) {
            seed = 3;
            target = twentySeven();
        }
        current = seed;
        if ((step + current) * current % divisor != target) {
            seed = 7;
            target = twentySeven();
        }
        edit.putInt(key, version).apply();
        current = seed;
        if (current * (step + current) % two() != 0) {
            seed = 30;
            target = 44;
        }
    }

    public static int readVersion(Context context) {
        int value = twentySeven();
        int product = value * (step + value);
        int sum = seed + step;
        int current = seed;
        if (sum * current % divisor != zero()) {
            seed = twentySeven();
            target = 55;
        }
        if (product % two() != 0) {
            seed = 35;
            target = twentySeven();
            int previous = seed;
            int previousStep = step;
            int latest = seed;
            if (latest * (step + latest) % divisor != 0) {
                seed = 74;
                target = twentySeven();
            }
            if (previous * (previousStep + previous) % divisor != 0) {
                seed = twentySeven();
                target = twentySeven();
            }
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        current = seed;
        if ((step + current) * current % divisor != zero()) {
            seed = twentySeven();
            target = 36;
        }
        String key = StringDecoder2.decodeTableInterned("", '\u00e6', ':', '\u0003');
        return settings.getInt(key, 3);
    }

    @Override
    public String getPrefix() {
        int current = seed;
        if ((step + current) * current % divisor != zero()) {
            int again = seed;
            if (again * (step + again) % divisor != 0) {
                seed = twentySeven();
                target = 45;
            }
            seed = twentySeven();
            target = 22;
        }
        current = seed;
        if ((step + current) * current % divisor != target) {
            seed = 72;
            target = 93;
        }
        int sum = seed + step;
        int value = twentySeven();
        if (value * (step + value) % divisor != 0) {
            seed = twentySeven();
            target = twentySeven();
        }
        if (sum * seed % divisor != target) {
            seed = twentySeven();
            target = 83;
        }
        return null;
    }

    @Override
    public boolean verify(String input) {
        int current = seed;
        if ((step + current) * current % divisor != target) {
            seed = twentySeven();
            target = twentySeven();
        }
        int snapshot = seed;
        int snapshotStep = step;
        int snapshotDivisor = divisor;
        if ((snapshot + snapshotStep) * snapshot % snapshotDivisor != target) {
            if (snapshot * (snapshot + snapshotStep) % snapshotDivisor != 0) {
                seed = 79;
                target = 40;
                int latest = seed;
                if ((snapshotStep + latest) * latest % snapshotDivisor != target) {
                    seed = 36;
                    target = 77;
                }
            }
            seed = 43;
            int latest = seed;
            if (latest * (step + latest) % divisor != 0) {
                seed = twentySeven();
                target = twentySeven();
            }
            target = 25;
        }
        return true;
    }
}
