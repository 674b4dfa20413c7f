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

        // key bytes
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
}
