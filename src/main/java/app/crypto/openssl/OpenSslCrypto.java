package app.crypto.openssl;

import android.content.Context;
import android.content.res.AssetManager;
import androidx.annotation.Nullable;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.openssl.LibLoadState;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.util.FileUtils;
import app.util2.Logger2;
import app.codec2.StringDecoder2;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import androidx.annotation.NonNull;
import com.lanrilor.revocationcheck.CertificateChainAsList;
import com.lanrilor.revocationcheck.RevocationCheckResponse;
import app.util2.RandomGenerator;
import app.init.Preconditions;
import com.lanrilor.crypto.openssl.OpenSSLHashAlgorithms;
import app.util2.Tracker;
import android.util.Base64;
import app.util2.Reporter;
import app.util2.StringUtils2;
import app.util2.CharEncoding;
import app.util2.ArrayUtils2;
import java.nio.ByteBuffer;
import java.util.Arrays;
import com.lanrilor.storage.PreferenceErrorListener;
import app.util2.ReportAdapterUtil;




/**
 * Holds the shared OpenSSL wrapper and provides digest and file helpers around it.
 */
public class OpenSslCrypto implements Digester {

    public static final Lock lock;
    public static Context appContext;
    public static volatile OpenSslCrypto instance;
    public static final byte[] expectedMagic;
    public static int blockIndex;

    public static final byte[] seedBytes;

    public static final Lock hashLock;

    public static final Semaphore cipherSemaphore;

    public static OpenSSLWrapper wrapper;

    public static String configPath;

    public static int counter;

    public static String providerName;

    public static int maxPermits;

    public static String sealKey;

    public static String keyAlias, keyAlias2;

    public OpenSslCrypto(Context context) throws OpenSSLLoadException {

        StringDecoder2.decodeInterned("", '\u00de', '\u0003');
        appContext = context;

        try {
            wrapper = new OpenSSLWrapper(appContext);
            initialize();
            // The marker's bytes are not in the source; it is the digest of the header that the library puts before what it wraps
            System.arraycopy(digest(Arrays.copyOf(wrapper.aesWrapKey(expectedMagic, expectedMagic), 8)), 0, expectedMagic, 0, expectedMagic.length);
        } catch (Throwable th) {
            throw new OpenSSLLoadException(LibLoadState.LIB_LOAD_EXCEPTION, th);
        }

        if (isFipsRequested()) {
            wrapper.awFipsModeSet(1);
        }
    }

    public static boolean isFipsRequested() {
        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = 81;
            stateY = thirty();
        }

        Properties properties = System.getProperties();
        String propertyName = StringDecoder2.decodeTableInterned("", '^', 'F', '\u0003');

        if ((thirty() + keyOffset) * thirty() % modulus != stateY) {
            stateX = 6;
            stateY = 12;
        }

        String defaultValue = StringDecoder2.decodeInterned("", ',', '\u0005');
        String fipsProp = properties.getProperty(propertyName, defaultValue);
        String expected = StringDecoder2.decodeTableInterned("", 'L', '7', '\u0001');

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = thirty();
        }

        if (stateX * (one() + stateX) % two() != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        return fipsProp.contains(expected);
    }

    public static byte[] fileDigest(File file) {
        try (FileInputStream is = new FileInputStream(file)) {
            if ((stateX + one()) * stateX % modulus != stateY) {
                stateX = thirty();
                stateY = thirty();
            }

            try {
                MessageDigest md = MessageDigest.getInstance(
                        StringDecoder2.decodeTableInterned("", 'F', 'G', '\u0001'));

                int bytesRead;
                byte[] buffer = new byte[1024];

                while ((bytesRead = is.read(buffer)) > 0) {
                    if (stateX * (keyOffset + stateX) % modulus != 0) {
                        stateX = 61;
                        stateY = thirty();
                    }
                    md.update(buffer, 0, bytesRead);
                }

                byte[] hashValue = md.digest();

                if ((keyOffset + stateX) * stateX % modulus != zero()) {
                    stateX = thirty();
                    stateY = 37;
                }

                return hashValue;
            } catch (Throwable th) {
                if ((stateX + one()) * stateX % modulus != stateY) {
                    stateX = 80;
                    stateY = 59;
                }
                throw th;
            }

        } catch (Exception ex) {
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = thirty();
                stateY = thirty();
            }
            Logger2.e(StringDecoder2.decodeInterned("", 'U', '\u0005'),
                    StringDecoder2.decodeTableInterned("", '\u00c2', 'H', '\0'), ex);
            return null;
        }
    }

    public static byte[] digestText(String text) {
        int thirtyValue = thirty();
        if (thirtyValue * (keyOffset + thirtyValue) % modulus != 0) {
            stateX = 30;
            stateY = 7;
        }

        int check = stateX * (one() + stateX) % modulus;

        if (stateX * (one() + stateX) % modulus != 0) {
            if ((keyOffset + stateX) * stateX % modulus != zero()) {
                stateX = 2;
                stateY = thirty();
            }
            stateX = thirty();
            stateY = thirty();
        }

        if (check != 0) {
            stateX = 31;
            stateY = thirty();
        }

        byte[] hashValue = digest2(text.getBytes());

        return hashValue;
    }

    public static byte[] digest2(byte[] hashValue) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(StringDecoder2.decodeInterned("", 'u', '\0'));
        } catch (NoSuchAlgorithmException e1) {
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = thirty();
                stateY = thirty();
            }

            String logTag = StringDecoder2.decodeTableInterned("", '\u00af', '\u00a9', '\u0002');
            String logMessage = StringDecoder2.decodeInterned("", '\'', '\u0003');

            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = thirty();
                stateY = thirty();
            }

            if (stateX * (one() + stateX) % modulus != 0) {
                stateX = thirty();
                stateY = 42;
            }

            Logger2.e(logTag, logMessage, e1);
            md = null;
        }

        md.update(hashValue, 0, hashValue.length);
        return md.digest();
    }

    public static String deviceUidCache;

    // Values used by the state checks spread through this class
    public static int modulus;
    public static int keyOffset;
    public static int stateX;
    public static int stateY;

    static {
        deviceUidCache = "";
        keyAlias = "";
        keyAlias2 = "";
        configPath = "";
        providerName = "";
        sealKey = "";
        stateX = 86;
        keyOffset = 1;
        modulus = 2;

        deviceUidCache = StringDecoder2.decodeInterned(deviceUidCache, '\u00c7', '\u0002');

        if ((thirty() + keyOffset) * thirty() % modulus != zero()) {
            stateX = thirty();
            stateY = 92;
        }

        keyAlias = StringDecoder2.decodeInterned(keyAlias, '\u00fe', '\u0003');

        keyAlias2 = StringDecoder2.decodeTableInterned(keyAlias2, '\u00f1', '&', '\u0002');

        configPath = StringDecoder2.decodeTableInterned(configPath, ';', '|', '\u0003');

        providerName = StringDecoder2.decodeTableInterned(providerName, '\u00bf', '\u0017', '\u0001');

        sealKey = StringDecoder2.decodeTableInterned(sealKey, '\u00e5', '\u00c5', '\u0003');

        blockIndex = 1;

        counter = 0;

        maxPermits = 4;

        instance = null;

        wrapper = null;

        lock = new ReentrantLock();

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = 77;
            stateY = 43;
        }

        hashLock = new ReentrantLock();

        cipherSemaphore = new Semaphore(maxPermits);

        // key bytes (the digest of the library's wrap header, filled in the constructor)
        expectedMagic = new byte[32];

        if ((keyOffset + stateX) * stateX % two() != stateY) {
            stateX = thirty();
            stateY = 19;
        }

        if (stateX * (one() + stateX) % modulus != 0) {
            stateX = 30;
            stateY = 22;
        }

        if ((thirty() + one()) * thirty() % modulus != stateY) {
            stateX = 67;
            stateY = 50;
        }

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 63;
        }

        seedBytes = LanriLorDevice.getSeedValue(StringDecoder2.decodeInterned("", 'N', '\u0005')).getBytes();
    }

    public static OpenSslCrypto getInstance(Context context) throws OpenSSLLoadException {
        if (instance == null) {
            synchronized (OpenSslCrypto.class) {
                if (instance == null) {
                    Logger2.i(StringDecoder2.decodeInterned("", '\u00dd', '\u0003'),
                            StringDecoder2.decodeInterned("", '\u0089', '\u0002'));
                    instance = new OpenSslCrypto(context);
                }
            }
        }
        return instance;
    }

    public static int two() {
        return 2;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int thirty() {
        return 30;
    }

    public static void wipeStoredFile() {

        if (appContext == null || appContext.getFilesDir() == null) {
            return;
        }

        File keyFile = new File(appContext.getFilesDir().getAbsolutePath() + StringDecoder2.decodeInterned("", '\u00df', '\u0005') + StringDecoder2.decodeInterned("", '_', '\u0004'));

        int check = (thirty() + keyOffset) * thirty() % modulus;
        int expected = zero();

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 76;
        }

        if (check != expected) {
            stateX = thirty();
            stateY = thirty();
        }

        FileUtils.zeroizeFile(keyFile.getAbsolutePath(), keyFile.length());
        keyFile.delete();
    }

    public static File extractAsset() throws IOException {

        final AssetManager am = appContext.getAssets();

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 39;
                stateY = thirty();
            }

            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 61;
                stateY = thirty();
            }

            stateX = thirty();
            stateY = thirty();
        }

        if (stateX * (one() + stateX) % modulus != 0) {
            stateX = 18;
            stateY = thirty();
        }

        InputStream is = am.open(StringDecoder2.decodeInterned("", '?', '\u0003'));
        OutputStream fos = appContext.openFileOutput(
                StringDecoder2.decodeTableInterned("", '\u00cb', '\u000e', '\u0003'), 0);
        OpenSSLWrapper.copyFileStream(is, fos);
        is.close();
        fos.close();

        return new File(appContext.getFilesDir().getAbsolutePath() + StringDecoder2
                .decodeTableInterned("", 'y', '\u00ad', '\u0002')
                + StringDecoder2.decodeTableInterned("", 'V', '=', '\0'));
    }

    @Nullable
    public static OpenSslCrypto lazyInstance() {
        if (instance == null && appContext != null) {
            synchronized (OpenSslCrypto.class) {
                if (instance == null && appContext != null) {

                    try {
                        instance = new OpenSslCrypto(appContext);
                    } catch (Exception e) {
                        Logger2.error(StringDecoder2.decodeInterned("", '\u0001', '\u0005'));
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }

    public int checkSmimeCertValidity(@NonNull final CertificateChainAsList certificateChainAsList, @NonNull int hugeFlags, @Nullable final String thirdArg, @NonNull RevocationCheckResponse.Envelope envelope, @NonNull CertificateChainAsList certificateChainAsList2) {
        if ((stateX + keyOffset) * stateX % modulus != 0) {
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 23;
                stateY = thirty();
                if (stateX * (keyOffset + stateX) % modulus != 0) {
                    stateX = 16;
                    stateY = thirty();
                }
            }
            stateX = 97;
            stateY = 44;
        }
        return wrapper.awSMIMECertValidityCheck(certificateChainAsList, hugeFlags, thirdArg, envelope, certificateChainAsList2);
    }

    public int verifyEcdsaSignature(final byte[] data, final byte[] signature, final byte[] pubKey, final int flags) {
        if ((stateX + keyOffset) * stateX % two() != stateY) {
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = thirty();
                stateY = 24;
            }
            stateX = thirty();
            stateY = 34;
        }
        int verifyEcdsaSignature;
        lock.lock();
        try {
            if (stateX * (keyOffset + stateX) % two() != 0) {
                stateX = thirty();
                stateY = thirty();
            }
            verifyEcdsaSignature = wrapper.awVerifyEcdsaSignature(data, signature, pubKey, flags);
        } catch (Throwable throwable) {
            lock.unlock();
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = 22;
                stateY = 95;
            }
            throw throwable;
        }
        lock.unlock();
        return verifyEcdsaSignature;
    }

    @Deprecated
    public String getDeviceUid(final Context context) {
        Preconditions.requireNonNull(context);
        String deviceUid = null;
        try {
            byte[] seed = deriveMasterKey(null, context);
            if (seed == null)
                return null;
            deviceUid = LanriLorDevice.formatDeviceUid(new String(seed));
        } catch (Exception exception) {
            if ((stateX * (keyOffset + stateX)) % modulus != 0) {
                stateX = 53;
                stateY = thirty();
            }
            Logger2.error(StringDecoder2.decodeTableInterned("", '6', 'F', '\u0000'), exception.getCause());
            return null;
        }
        if ((stateX + one()) * stateX % modulus != stateY) {
            stateX = 41;
            stateY = 48;
        }
        return deviceUid;
    }

    public void setFipsMode(final int mode) {
        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 29;
        }
        lock.lock();
        try {
            wrapper.awFipsModeSet(mode);
        } catch (Throwable throwable) {
            lock.unlock();
            throw throwable;
        }
        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = 10;
            stateY = thirty();
        }
        lock.unlock();
        stateX = thirty();
    }

    @Deprecated
    public void saveBooleanPreference(final Context context, final boolean didHandleAppUpgrade) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String prefKey = StringDecoder2.decodeTableInterned("", '÷', 'À', '\u0000');
        final int oneCheck = stateX * (one() + stateX);
        final int offsetCheck = stateX * (keyOffset + stateX);
        if (offsetCheck % modulus != 0) {
            stateX = thirty();
            stateY = 74;
        }
        if (oneCheck % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
            final int innerOneCheck = stateX * (one() + stateX);
            if ((stateX * (stateX + keyOffset)) % modulus != 0) {
                stateX = 41;
                stateY = 74;
            }
            if (innerOneCheck % modulus != 0) {
                stateX = thirty();
                stateY = thirty();
            }
        }
        editor.putBoolean(prefKey, didHandleAppUpgrade).commit();
    }

    @Deprecated
    public void encryptFile(final File inputFile, final File outputFile, final String pass, final int cipherId) {
        Logger2.traceEntry(StringDecoder2.decodeTableInterned("", '\u0090', 'ð', '\u0002'));
        lock.lock();
        try {
            int ret;
            final String inputPath = inputFile.getAbsolutePath();
            final String outputPath = outputFile.getAbsolutePath();
            if ((stateX + keyOffset) * stateX % two() != stateY) {
                stateX = 80;
                stateY = 69;
            }
            ret = wrapper.awFileCipher(inputPath, outputPath, pass, cipherId);
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 43;
                stateY = thirty();
            }
            StringBuilder stringBuilder = new StringBuilder();
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                if ((stateX * (one() + stateX)) % modulus != 0) {
                    stateX = thirty();
                    stateY = thirty();
                    if (stateX * (keyOffset + stateX) % modulus != 0) {
                        stateX = thirty();
                        stateY = thirty();
                    }
                }
                stateX = 72;
                stateY = 8;
            }
            Logger2.info(stringBuilder.append(StringDecoder2.decodeTableInterned("", '\u0001', 'T', '\u0001')).append(ret).toString());
        } catch (Throwable throwable) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", 'I', 'Z', '\u0003'));
            lock.unlock();
            throw throwable;
        }
        Logger2.traceExit(StringDecoder2.decodeTableInterned("", '<', 'X', '\u0003'));
        lock.unlock();
    }

    public boolean createDeviceIdentity(final String syncEnrollmentId, final String certificate, final String certificateChain, final String metaInfo) {
        stateX = thirty();
        Logger2.traceEntry(StringDecoder2.decodeInterned("", '\u0082', '\u0002'));
        lock.lock();
        if (wrapper == null) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00b9', '\u0082', '\u0001'));
            lock.unlock();
            return false;
        }
        boolean createDeviceIdentity;
        try {
            createDeviceIdentity = wrapper.awCreateDeviceIdentity(syncEnrollmentId, certificate, certificateChain, metaInfo) == 1;
        } catch (Throwable throwable) {
            Logger2.traceExit(StringDecoder2.decodeInterned("", '\u00c6', '\u0000'));
            lock.unlock();
            throw throwable;
        }
        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = thirty();
        }
        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }
        Logger2.traceExit(StringDecoder2.decodeTableInterned("", 'p', '6', '\u0000'));
        lock.unlock();
        return createDeviceIdentity;
    }

    @Deprecated
    public boolean handleAppUpgrade(final byte[] encryptedBlob, final String upgradeKey, final Context context) {
        Preconditions.requireNonNull(context);
        Preconditions.requireNonNull(encryptedBlob);
        if (encryptedBlob.length != 32) return false;
        if ((stateX + keyOffset) * stateX % modulus != zero()) {
            stateX = 49;
            stateY = 16;
        }
        if (readStoredFlag(context)) return false;
        lock.lock();
        byte[] docKey;
        try {
            if (!TextUtils.isEmpty(upgradeKey))
                docKey = digestText(upgradeKey);
            else {
                if (((stateX * (stateX + keyOffset)) % modulus != 0)) {
                    stateX = 80;
                    stateY = 25;
                }
                docKey = RandomGenerator.getRandomBytes((byte) 32);
                if ((stateX + keyOffset) * stateX % modulus != stateY) {
                    final int temp = thirty();
                    if ((stateX * (stateX + keyOffset) % modulus != 0)) {
                        stateX = thirty();
                        stateY = 42;
                    }
                    stateX = temp;
                    stateY = 81;
                }
            }
        } catch (Throwable throwable) {
            lock.unlock();
            throw throwable;
        }
        if ((docKey == null) || (docKey.length != 32)) {
            lock.unlock();
            return false;
        }
        boolean result;
        try {
            result = wrapper.handleAppUpgradeN(encryptedBlob, docKey, context);
            if (result)
                saveBooleanPreference(context, true);
        } catch (Throwable throwable) {
            lock.unlock();
            throw throwable;
        }
        lock.unlock();
        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = 0;
            stateY = thirty();
        }
        return result;
    }

    // Turns each hex digit of the device seed into one byte of the result
    public final byte[] getSeedBytes() {
        final byte[] seedBytes = new byte[32];
        final String seedAsString = LanriLorDevice.getSeedValue(StringDecoder2.decodeInterned("", 'ô', '\u0002'));
        for (int chx = 0; chx < seedAsString.length(); chx++) {
            final int probe = thirty();
            if (probe * (keyOffset + probe) % two() != 0) {
                stateX = thirty();
                stateY = thirty();
            }
            String seedChar = String.valueOf(seedAsString.charAt(chx));
            seedBytes[chx] = Byte.parseByte(seedChar, 16);
        }
        final int savedX = stateX;
        final int savedOffset = keyOffset;
        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = 66;
            stateY = 99;
        }
        if (savedX * (savedOffset + savedX) % modulus == 0) {
            return seedBytes;
        }
        stateX = thirty();
        stateY = thirty();
        if ((stateX + keyOffset) * stateX % modulus == stateY) {
            return seedBytes;
        }
        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = thirty();
        }
        stateX = thirty();
        stateY = 65;
        return seedBytes;
    }
    public static String cachedValue;
    public static String cachedName;
    public static int counterStep;

    public byte[] generateRandomBytes(int count, byte[] seed) {
        try {
            String beginTag = StringDecoder2.decodeInterned("", '\u0013', '\0');
            int check = (stateX + keyOffset) * stateX % modulus;
            int expected = stateY;
            int x = stateX;
            if ((keyOffset + x) * x % modulus != stateY) {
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
                if (y * (keyOffset + y) % modulus != 0) {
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
            if (first * (second + first) % modulus != 0) {
                stateX = nextState();
                stateY = 61;
                int z = stateX;
                if (z * (keyOffsetValue() + z) % modulus != 0) {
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
            if ((keyOffset + x) * x % modulus != stateY) {
                stateX = nextState();
                stateY = 85;
            }
            lock.lock();
            stateX = nextState();
            int y = stateX;
            if (y * (keyOffset + y) % modulus != 0) {
                stateX = 70;
                stateY = nextState();
            }
            OpenSSLWrapper current = wrapper;
            int z = stateX;
            if ((keyOffset + z) * z % modulus != stateY) {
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
                if (x * (keyOffset + x) % modulus != 0) {
                    stateX = nextState();
                    stateY = 71;
                }
                int y = stateX;
                if (y * (keyOffsetValue() + y) % modulus != 0) {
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
            int check = (nextState() + keyOffset) * nextState() % modulus;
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
                if (x * (keyOffsetValue() + x) % modulus != 0) {
                    stateX = 44;
                    stateY = 54;
                }
                Tracker.end(StringDecoder2.decodeInterned("", '\u00d0', '\0'));
                int y = stateX;
                if (y * (keyOffset + y) % modulus != 0) {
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
            if (x * (keyOffset + x) % modulus != 0) {
                stateX = 50;
                stateY = nextState();
            }
            int remainder = (stateX + keyOffset) * stateX % modulus;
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
                    if (x * (keyOffsetValue() + x) % modulus != 0) {
                        stateX = 8;
                        stateY = nextState();
                    }
                }
                if (keyMaterial != null) {
                    if ((stateX + keyOffset) * stateX % modulus != stateY) {
                        stateX = nextState();
                        stateY = 24;
                    }
                    if (keyMaterial.length == 32) {
                        bArr = wrapper.generateMasterKeyN(keyMaterial, context);
                        int x = stateX;
                        if ((keyOffset + x) * x % modulus != stateY) {
                            stateX = nextState();
                            stateY = nextState();
                            int y = stateX;
                            if (y * (keyOffset + y) % modulus != 0) {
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
            if (sum * x % modulus != stateY) {
                stateX = nextState();
                stateY = 1;
            }
            byte[] bArr;
            if (empty) {
                bArr = null;
            } else {
                bArr = salt.getBytes();
                if ((stateX + keyOffset) * stateX % modulus != expectedRemainder()) {
                    stateX = nextState();
                    stateY = 72;
                }
            }
            return derivePbkdf2(passphrase.getBytes(), bArr, 10000);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public byte[] createEnvelopedCms(byte[] certContent, String content) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u000f', '\u0001'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u00ce', '\t', '\u0003'));
            lock.unlock();
            return new byte[0];
        }
        byte[] envelope;
        try {
            envelope = wrapper.awCreateEnvelopedCms(certContent, content);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'y', '\b', '\u0002'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", '\u00ac', '\u0002'));
        lock.unlock();
        return envelope;
    }

    public byte[] decryptEnvelopedCms(byte[] certificateContent, String privateProfileName, String contentToDecrypt) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u0098', '\u0004'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '~', '\u00c1', '\u0002'));
            lock.unlock();
            return new byte[0];
        }
        byte[] decrypted;
        try {
            decrypted = wrapper.awCMSDecryptEnvelopedCms(certificateContent, privateProfileName, contentToDecrypt);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", 'g', '\u0001'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", 'e', '\0'));
        lock.unlock();
        return decrypted;
    }

    public byte[] createSignedCms(byte[] certContent, String privateProfileName, String contentToSign, String certificateWalletPass) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u00b6', '\u0002'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u0013', '_', '\u0002'));
            lock.unlock();
            return new byte[0];
        }
        byte[] signed;
        try {
            signed = wrapper.awCreateSignedCms(certContent, privateProfileName, contentToSign, certificateWalletPass);
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u00e8', '\u0002'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'Q', 'C', '\u0003'));
        lock.unlock();
        return signed;
    }

    @Override
    public byte[] hmac(byte[] data, byte[] key) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", 'V', '\u0004'));
        lock.lock();
        byte[] mac = null;
        boolean failed = false;
        try {
            try {
                mac = wrapper.awGenerateHMACSHA(data, key, 32);
            } catch (Exception e) {
                Reporter.error(StringDecoder2.decodeTableInterned("", 'D', '\u009f', '\u0003'), e);
                failed = true;
            }
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", '\u0011', '\u00dc', '\u0002'));
            lock.unlock();
            throw t;
        }
        if (failed) {
            // a failed HMAC yields an empty array
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u0088', '\u0001'));
            lock.unlock();
            return new byte[0];
        }
        Reporter.traceExit(StringDecoder2.decodeTableInterned("", '5', '>', '\u0003'));
        lock.unlock();
        return mac;
    }

    @Override
    public byte[] digest(byte[] data) {
        Reporter.traceEntry(StringDecoder2.decodeInterned("", '\u00d7', '\u0005'));
        lock.lock();
        if (wrapper == null) {
            Reporter.traceExit(StringDecoder2.decodeInterned("", '\u009d', '\u0005'));
            lock.unlock();
            return new byte[0];
        }
        byte[] hash;
        try {
            hash = wrapper.awGenerateSeedHash(data, StringDecoder2.decodeInterned("", '\u00a3', '\u0001'));
        } catch (Throwable t) {
            Reporter.traceExit(StringDecoder2.decodeTableInterned("", 'X', '\u00f2', '\0'));
            lock.unlock();
            throw t;
        }
        Reporter.traceExit(StringDecoder2.decodeInterned("", '\u008f', '\u0002'));
        lock.unlock();
        return hash;
    }

    /**
     * Decodes the Base64 text and decrypts it with the given key.
     */
    @Deprecated
    public byte[] decryptBase64(String encryptedText, byte[] key) {
        if (encryptedText == null || encryptedText.length() == 0) {
            return new byte[0];
        } else if (key == null || key.length == 0) {
            return new byte[0];
        } else {
            return decrypt(Base64.decode(encryptedText, Base64.DEFAULT), key);
        }
    }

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

    /** The Base64 hash of the text with the named algorithm, as {@link #generateSeedHash} gives the stored passcode hashes. */
    public String hash(String text, String algorithm) {
        return generateSeedHash(text, algorithm);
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

    public static int step;

    public static int threshold;

    public static String deviceIdentifier;

    public static int statusCode;

    public static int resultCode;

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


    @Deprecated()
    public boolean readStoredFlag(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        if (stateX * (one() + stateX) % two() != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        boolean result = prefs.getBoolean(StringDecoder2.decodeTableInterned("", '÷', 'À', '\u0000'), false);

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        return result;
    }

    @Deprecated()
    public byte[] deriveWithPassword(byte[] data, String password) {

        int previousX = stateX;

        if (stateX * (keyOffset + stateX) % two() != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((previousX + keyOffset) * stateX % modulus != stateY) {
            stateX = 25;
            stateY = 69;
        }

        if ((stateX + one()) * stateX % modulus != stateY) {
            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = thirty();
                stateY = 82;

                if ((keyOffset + stateX) * stateX % modulus != stateY) {
                    stateX = 16;
                    stateY = 44;
                }
            }

            stateX = thirty();
            stateY = thirty();
        }

        return encrypt(data, password.getBytes());
    }


    public String generateSeedHash(byte[] data, String identifier) {

        Logger2.traceEntry(StringDecoder2.decodeInterned("", '\u0006', '\u0005'));

        lock.lock();

        OpenSSLWrapper current = wrapper;
        int previousX = stateX;

        if ((previousX + keyOffset) * previousX % modulus != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if ((previousX + keyOffset) * stateX % modulus != stateY) {
            stateX = 88;
            stateY = thirty();
        }

        byte[] hash;
        try {
            hash = current.awGenerateSeedHash(data, identifier);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c2', '\u00b5', '\u0001'));
            lock.unlock();
            throw t;
        }

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 63;
        }

        String encoded;
        try {
            encoded = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c2', '\u00b5', '\u0001'));
            lock.unlock();
            throw t;
        }

        Logger2.traceExit(StringDecoder2.decodeInterned("", '\u00d0', '\u0004'));
        lock.unlock();
        return encoded;
    }

    public boolean validateCertificate(String cert, String hostName) {

        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = 57;
        }

        Logger2.traceEntry(StringDecoder2.decodeTableInterned("", '\u00a1', '\u001c', '\u0003'));

        lock.lock();

        OpenSSLWrapper current = wrapper;
        if (current == null) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\'', '\u00e4', '\u0002'));
            lock.unlock();
            return false;
        }

        boolean result;
        try {
            result = current.awValidateX509Certificate(cert, hostName);
        } catch (Throwable t) {
            Logger2.traceExit(StringDecoder2.decodeTableInterned("", '.', 'X', '\0'));
            lock.unlock();

            int product = (stateX + keyOffset) * stateX;

            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 57;
                stateY = thirty();

                if ((keyOffset + stateX) * stateX % modulus != stateY) {
                    stateX = thirty();
                    stateY = thirty();
                }
            }

            if ((stateX + keyOffset) * stateX % modulus != stateY) {
                stateX = 13;
                stateY = thirty();
            }

            if (product % modulus != stateY) {
                stateX = 84;
                stateY = 66;
            }

            throw t;
        }

        Logger2.traceExit(StringDecoder2.decodeTableInterned("", '\u00c6', '\u000f', '\u0001'));
        lock.unlock();
        return result;
    }


    @Nullable
    public byte[] unwrapKey(@NonNull byte[] data, @NonNull byte[] key) {

        lock.lock();

        byte[] result = null;
        boolean unwrapped = false;
        try {
            if (!ArrayUtils2.isEmpty(data)) {
                if (ArrayUtils2.isEmpty(key)) {
                    // the division always throws, so this only leaves stateX at 84
                    int spin = 5;
                    try {
                        while (true)
                            spin /= 0;
                    } catch (Exception e) {
                        stateX = 84;
                    }
                } else if (isValidHeader(key)) {
                    result = (wrapper.aesUnwrapKey(data, key));
                    unwrapped = true;
                }
            }
        } catch (Throwable t) {
            if (stateX * (keyOffset + stateX) % two() != 0) {
                stateX = 54;
                stateY = 31;

                if ((thirty() + one()) * thirty() % modulus != zero()) {
                    stateX = thirty();
                    stateY = thirty();
                }
            }

            lock.unlock();

            if ((stateX + keyOffset) * stateX % two() != stateY) {
                stateX = 67;
                stateY = 48;
            }

            throw t;
        }

        if (unwrapped && stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = 1;
            stateY = 59;
        }

        lock.unlock();
        return result;
    }

    public byte[] deriveKey2(byte[] derivationSeed, byte[] salt, int rounds) {

        lock.lock();

        OpenSSLWrapper current = wrapper;

        if ((keyOffset + stateX) * stateX % modulus != stateY) {
            stateX = thirty();
            stateY = thirty();
        }

        byte[] result;
        try {
            result = current.genPBKDF2_SHA512(derivationSeed, salt, rounds, 32);
        } catch (Throwable t) {
            if ((keyOffset + stateX) * stateX % modulus != stateY) {
                stateX = 40;
                stateY = thirty();
            }

            lock.unlock();

            int probe = thirty();
            if (probe * (keyOffset + probe) % modulus != 0) {
                if ((thirty() + keyOffset) * thirty() % modulus != stateY) {
                    stateX = thirty();
                    stateY = 29;
                }

                stateX = thirty();
                stateY = thirty();
            }

            throw t;
        }

        if (stateX * (keyOffset + stateX) % modulus != 0) {
            stateX = 52;
            stateY = 33;
        }

        lock.unlock();
        return result;
    }

    public boolean isValidHeader(byte[] header) {
        if (ArrayUtils2.isEmpty(header) || header.length < expectedMagic.length) {
            return false;
        }

        int check = stateX * (keyOffset + stateX) % modulus;
        if (check != 0) {
            stateX = thirty();
            stateY = 29;
        }

        if (check != 0) {
            stateX = 83;
            stateY = thirty();
        }

        byte[] magic = new byte[8];

        check = stateX * (keyOffset + stateX) % modulus;
        if (check != 0) {
            stateX = thirty();
            stateY = thirty();
        }

        if (check != 0) {
            stateX = 76;
            stateY = thirty();
        }

        System.arraycopy(header, 0, magic, 0, magic.length);

        // the digest of the first 8 bytes has to match the expected marker
        magic = lazyInstance().digest(magic);
        return Arrays.equals(magic, expectedMagic);
    }

    public synchronized void initialize() {
        lock.lock();

        try {
            wrapper.awInitializeCryptoLibrary();
        } catch (Throwable t) {
            lock.unlock();
            throw t;
        }

        int product = (stateX + keyOffset) * stateX;
        int divisor = two();
        int probe = thirty();

        if (probe * (one() + probe) % modulus != 0) {
            stateX = thirty();
            stateY = 64;
        }

        if (product % divisor != stateY) {
            stateX = 68;
            stateY = 46;
        }

        lock.unlock();

        if ((stateX + keyOffset) * stateX % modulus != stateY) {
            if (stateX * (keyOffset + stateX) % modulus != 0) {
                stateX = 59;
                stateY = thirty();
            }

            stateX = 1;
            stateY = thirty();

            if ((stateX + one()) * stateX % modulus != stateY) {
                stateX = 20;
                stateY = thirty();
            }
        }
    }
    public static String configValue;

    @Deprecated
    public void zeroize(Context context)
    {
        Logger2.traceEntry(StringDecoder2.decodeWord(
                "", '\u00a5', '\u00cd', '\u0002'
        ));
        lock.lock();
        try
        {
            wrapper.zeroizePuzzleBoxFiles(context);
        }
        catch (Throwable e)
        {
            if ((keyOffset + stateX) * stateX % modulus != stateY)
            {
                stateX = thirty();
                stateY = thirty();
            }
            Logger2.traceExit(StringDecoder2.decode(
                    "",
                    ',', '\u0004'
            ));
            lock.unlock();
            throw e;
        }
        Logger2.traceExit(StringDecoder2.decode(
                "",
                '\u00f6', '\u0005'
        ));
        lock.unlock();
    }

    public byte[] wrapKey(@NonNull byte[] wrappingKey, @NonNull byte[] keyToWrap)
    {
        lock.lock();
        try
        {
            if (ArrayUtils2.isEmpty(wrappingKey) || ArrayUtils2.isEmpty(keyToWrap))
            {
                if ((keyOffset + stateX) * stateX % modulus != stateY) { stateX = 35; stateY = 24; }
                return null;
            }
            byte[] wrappedKey = wrapper.aesWrapKey(wrappingKey, keyToWrap);
            if ((stateX + keyOffset) * stateX % modulus != zero()) {
                if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = thirty(); }
                stateX = thirty(); stateY = 41;
            }
            return wrappedKey;
        }
        finally
        {
            lock.unlock();
        }
    }

    public byte[] encryptPadded(@NonNull byte[] wrappingKey, @NonNull byte[] keyToWrap)
    {
        byte[] output = null;
        if (!ArrayUtils2.isEmpty(wrappingKey) && !ArrayUtils2.isEmpty(keyToWrap))
        {
            lock.lock();
            try
            {
                // Layout: 4-byte length prefix, the key, then random padding up to a 16-byte boundary.
                int keyToWrapLen = keyToWrap.length;
                byte[] lengthBytes = ByteBuffer.allocate(Integer.BYTES).putInt(keyToWrapLen).array();
                int remainder = (keyToWrap.length + lengthBytes.length) % 16;
                int paddingLen = 16 - remainder;
                if (stateX * (keyOffset + stateX) % modulus != 0) {
                    stateX = 86; stateY = thirty(); }
                int totalLen = lengthBytes.length + keyToWrap.length + paddingLen;
                byte[] totalBuffer = new byte[totalLen];
                if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = 32;
                    if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = 21; } }

                System.arraycopy(lengthBytes, 0, totalBuffer, 0, lengthBytes.length);
                System.arraycopy(keyToWrap, 0, totalBuffer, lengthBytes.length, keyToWrap.length);
                if (stateX * (one() + stateX) % modulus != 0) { stateX = thirty(); stateY = thirty(); }
                byte[] paddingBuffer = RandomGenerator.getRandomBytes((byte) paddingLen);
                System.arraycopy(paddingBuffer, 0, totalBuffer, lengthBytes.length + keyToWrap.length,
                        paddingBuffer.length);

                if ((thirty() + keyOffset) * thirty() % two() != stateY) { stateX = thirty(); stateY = thirty(); }
                output = wrapKey(wrappingKey, totalBuffer);
            }
            finally {
                lock.unlock();
            }
        }
        return output;
    }

    public String[] parseCertificateChain(byte[] focusX, String focusY)
    {
        int guard = thirty();
        if (guard * (keyOffset + guard) % two() != 0) { stateX = 82; stateY = 18; }
        String zoomA = StringDecoder2.decode(
                "", '!', '\u0003'
        );
        Logger2.traceEntry(zoomA);
        String[] containerZ = null;
        if (stateX * (keyOffset + stateX) % two() != 0) { stateX = thirty(); stateY = 51; }

        if (focusX != null)
        {

            lock.lock();
            final int fipsMode = wrapper.awFipsMode();
            try
            {
                setFipsMode(0);
                containerZ = wrapper.awCertArrayFromPKCS12(focusX, focusY);
            }
            catch (Throwable e)
            {
                if ((keyOffset + stateX) * stateX % modulus != stateY) { stateX = thirty(); stateY = thirty(); }

                Logger2.traceExit(StringDecoder2.decode(""
                        , 'J', '\u0005'));
                setFipsMode(fipsMode);
                lock.unlock();
                if (stateX * (one() + stateX) % modulus != 0) { stateX = 46; stateY = 42; }
                throw e;
            }

            if (stateX * (keyOffset + stateX) % modulus != 0) { stateX = thirty(); stateY = 77; }

            Logger2.traceExit(StringDecoder2.decodeWord(""
                    , '\u00ba', '\u00a7', '\u0003'));
            setFipsMode(fipsMode);
            lock.unlock();
        }
        return containerZ;
    }

    public byte[] decrypt(byte[] inputBytes, byte[] ancModes)
    {
        try
        {
            cipherSemaphore.acquire();
        }
        catch (InterruptedException e)
        {
            String decrypt = StringDecoder2.decode(""
                    , '!', '\u0001');
            Logger2.error(decrypt);
        }
        try
        {
            if (!Arrays.equals(ancModes, seedBytes))
            {
                byte[] output = wrapper.awByteCipherRandomIV(inputBytes, ancModes, counter);
                if (stateX * (one() + stateX) % modulus != 0) { stateX = 2; stateY = thirty(); }

                // Fall back to the master key when the random-IV cipher produced nothing.
                if (output == null || output.length == 0)
                {
                    OpenSSLWrapper masterWrapper = wrapper;
                    byte[] masterSeed = getSeedBytes();
                    int guard = thirty();
                    if (guard * (keyOffset + guard) % two() != 0) { stateX = thirty(); stateY = thirty(); }
                    output = masterWrapper.awByteCipherMasterkey(inputBytes, ancModes, masterSeed, counter);
                }
                return output;
            }

            if ((stateX + keyOffset) * stateX % modulus != zero()) { stateX = thirty(); stateY = 27; }
            if (ancModes == null && (keyOffset + stateX) * stateX % modulus != stateY) { stateX = thirty(); stateY = 52; }
            String[] messages = new String[] { String.format(
                    StringDecoder2.decodeWord("", '\u00a0', '\u00c9', '\0'),
                    seedBytes == null, ancModes == null) };
            if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = 67; }

            ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL, messages);
            return wrapper.awByteCipher(inputBytes, ancModes, counter);
        }
        finally
        {
            cipherSemaphore.release();
        }
    }

    public byte[] encrypt(byte[] inputBytes, byte[] ancModes)
    {
        byte[] output;
        lock.lock();
        try
        {
            if ((stateX + keyOffset) * stateX % modulus != stateY) { stateX = thirty(); stateY = thirty(); }

            if (!Arrays.equals(ancModes, seedBytes))
            {
                output = wrapper.awByteCipherRandomIV(inputBytes, ancModes, blockIndex);
            }
            else
            {
                String format = StringDecoder2.decode(""
                        , '\u00e7', '\u0005');
                boolean keyIsNull;
                if (ancModes != null)
                {
                    if ((stateX + keyOffset) * stateX % modulus != zero())
                    {
                        stateX = thirty(); stateY = thirty();
                        if ((stateX + one()) * stateX % modulus != stateY)
                        {
                            stateX = thirty(); stateY = 59;
                            if ((stateX + one()) * stateX % modulus != stateY) { stateX = 18; stateY = thirty(); }
                        }
                    }
                    keyIsNull = false;
                }
                else
                {
                    int guard = thirty();
                    if ((guard + keyOffset) * thirty() % modulus != stateY) { stateX = thirty(); stateY = 54; }
                    keyIsNull = true;
                }

                String[] messages = new String[] { String.format(format, seedBytes == null, keyIsNull) };
                ReportAdapterUtil.reportPreferenceError(appContext, PreferenceErrorListener.PreferenceErrorCode.ENCRYPTION_FAIL,
                        messages);

                output = wrapper.awByteCipher(inputBytes, ancModes, blockIndex);
            }
        }
        finally
        {
            lock.unlock();
        }
        return output;
    }
    // Members that the merged pieces call under these names.

    public static int nextState() {
        return thirty();
    }

    public static int nextStateValue() {
        return thirty();
    }

    public static int keyOffsetValue() {
        return one();
    }

    public static int stateOffset() {
        return one();
    }

    public static int stateModulus() {
        return two();
    }

    public static int modulus() {
        return two();
    }

    public static int stateRemainder() {
        return zero();
    }

    public static int expectedRemainder() {
        return zero();
    }

    /** Throws the throwable as it is, checked or not; the return type lets callers write throw. */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
