package app.crypto.openssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.revocationcheck.CertificateChainAsList;
import com.lanrilor.revocationcheck.RevocationCheckResponse;

import app.util2.RandomGenerator;
import app.util2.Logger2;

import app.init.Preconditions;

import app.codec2.StringDecoder2;

import java.io.File;
import java.util.concurrent.locks.Lock;

public class OpenSslCrypto implements Digester {

    public static final Lock lock;
    public static volatile OpenSslCrypto instance;
    public static OpenSSLWrapper wrapper;
    public static Context appContext;

    public static String keyAlias;
    public static String deviceUidCache;
    // Counters that the arithmetic checks spread through the methods read and overwrite
    public static int modulus, stateX, stateY, keyOffset, counter, blockIndex;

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
}
