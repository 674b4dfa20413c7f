package app.crypto;

import android.util.Base64;
import androidx.annotation.Nullable;
import d.a.keyguard.KeyGuard;
import app.crypto.openssl.OpenSslCrypto;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.codec2.StringDecoder2;
import com.lanrilor.storage.PreferenceErrorListener;
import java.util.concurrent.locks.Lock;

public abstract class CryptoStore
{
    @Deprecated
    public static CryptoStore instance;
    // State for the runtime consistency checks spread through this class.
    public static int offset;
    public static int modulus;
    public static int state;
    public static int check;
    public static final String TAG;
    public byte[] payload;
    public SecretStore backend;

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
        store.store(encoded);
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
            return OpenSslCrypto.getInstance().unwrapKey(data, array);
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
        final String encoded = this.getEncodedPayload();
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
        return this.verifyKey(decoded, array);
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
                result = OpenSslCrypto.getInstance().wrapKey(data, array);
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

    public interface Resolver<T>
    {
        T apply(CryptoStore p0);
    }

    public class KeyCheck
    {
        // 0: passcode rejected, 1: matched as re-encoded string bytes, 2: matched as given
        public int status = 0;

        public KeyCheck(final byte[] array) {
            if (CryptoStore.keyDataOf(CryptoStore.this) == null) {
                this.status = 0;
                return;
            }
            final byte[] wrapped = Base64.decode(CryptoStore.keyDataOf(CryptoStore.this), 0);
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
                    final byte[] payload = CryptoStore.payloadOf(CryptoStore.this);
                    final byte[] bytes = new String(array).getBytes();
                    KeyGuard.storeByteKey(bytes, Integer.valueOf(100));
                    CryptoStore.setPayload(CryptoStore.this, bytes);
                    CryptoStore.this.verifyKey(CryptoStore.payloadOf(CryptoStore.this), array);
                    CryptoStore.setPayload(CryptoStore.this, payload);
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

    public static class UpdateTask implements Runnable
    {
        public final CryptoStore store;

        public UpdateTask(final CryptoStore store) {
            this.store = store;
        }

        @Override
        public void run() {
            CryptoStore.beginUpdate(this.store);
            try {
                if (this.store.hasData()) {
                    final boolean valid = this.store.isValid();
                    CryptoStore.applyUpdate(this.store, valid);
                }
            }
            finally {
                CryptoStore.endUpdate(this.store);
            }
        }
    }
}
