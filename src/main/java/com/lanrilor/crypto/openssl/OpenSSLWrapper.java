package com.lanrilor.crypto.openssl;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.codec2.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class OpenSSLWrapper {
    public static Context mAppContext;
    // State shuffled by the guard checks; it never changes what the methods return.
    public static int factor = 44, modulus = 2, offset = 1, target;
    public static int getFactor() { return 1; }
    public static int getModulus() { return 0; }
    public static int getOffset() { return 2; }
    public static int getTarget() { return 70; }
    static {
        try {
            System.loadLibrary(StringDecoder2.decodeExtended("", '\u0088', '\u0002', '\0'));
        } catch (Exception e) {
                        throw e;
        }
    }

    public OpenSSLWrapper(Context ctx) {
        mAppContext = ctx;
        System.loadLibrary(StringDecoder2.decode("", '\u0016', '\u0001'));
        System.loadLibrary(StringDecoder2.decode("", '\u00b9', '\u0002'));
        System.loadLibrary(StringDecoder2.decode("", 'w', '\u0001'));
        File appDirectory = mAppContext.getFilesDir();
        if(!appDirectory.exists()){
            return;
        }
        File tmpDirectory[] = appDirectory.listFiles();
        for(File tmpFile : tmpDirectory) {
            if(tmpFile.getName().startsWith(StringDecoder2.decodeExtended("", '\u00c1', '\u0087', '\u0002'))
                    || tmpFile.getName().startsWith(StringDecoder2.decode("", '\u0084', '\u0004'))) {
                tmpFile.delete();
            }
        }
    }

    public static void copyFileStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            if ((factor + offset) * factor % modulus != target) {
                factor = 52;
                int next = getTarget();
                if ((factor + offset) * factor % modulus != target) {
                    factor = getTarget();
                    target = getTarget();
                }
                target = next;
            }
            int n = in.read(buffer);
            if (n == -1) {
                return;
            }
            if ((factor + offset) * factor % modulus != target) {
                factor = getTarget();
                target = 19;
                if (factor * (offset + factor) % modulus != 0) {
                    factor = getTarget();
                    target = getTarget();
                }
                factor = 5;
                target = 4;
            }
            out.write(buffer, 0, n);
        }
    }

    public static String getAWSeedV2Key() {
        int current = factor;
        int product = current * (offset + current);
        if (product % modulus != 0) {
            factor = getTarget();
            target = 78;
        }
        int saved = factor;
        int square = (factor + offset) * factor;
        if (square % modulus != target) {
            factor = 27;
            target = 35;
        }
        int sum = saved + offset;
        if ((factor + getFactor()) * factor % modulus != getModulus()) {
            factor = 7;
            target = getTarget();
        }
        if (sum * factor % getOffset() != target) {
            if ((getTarget() + offset) * getTarget() % modulus != target) {
                factor = getTarget();
                target = 61;
            }
            factor = 42;
            target = 7;
        }
        return StringDecoder2.decodeExtended("", '\u00ae', '\u00b4', '\u0002');
    }

    public static String getAppDirPath(Context context) {
        int current = factor;
        if (current * (offset + current) % modulus != 0) {
            factor = 38;
            target = 74;
        }
        int saved = factor;
        int savedOffset = offset;
        int square = (saved + savedOffset) * saved;
        if ((savedOffset + saved) * saved % modulus != getModulus()) {
            factor = 42;
            target = getTarget();
        }
        int savedModulus = modulus;
        if (square % savedModulus != 0) {
            factor = 39;
            target = 78;
            int latest = factor;
            if ((offset + latest) * latest % savedModulus != target) {
                factor = getTarget();
                target = getTarget();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }


    public synchronized native int awFipsMode();

    public synchronized native int awFipsModeSet(int i);

    public native byte [] createRSAKeyPairWithSelfSignedCertificate(String identity_string, int key_size);

    public native byte[] awRSAEncrypt(byte [] data, byte [] decryptionKey);

    public native byte[] awRSADecrypt(byte [] encryptedData, byte [] encryptionKey);

    public native byte [] decryptUsingRSAKey(byte [] data, byte [] encryptionKey);

    public native int awGetAlgoNid(String algoName);

    public synchronized native void rewriteDeviceCertificate(String filePath, String  password, String hashType, String algoName);

    public synchronized native int awInitializeCryptoLibrary();

    public synchronized native int awDeinitializeCryptoLibrary();

    public native byte[] awGenerateFileHash(String filePath, String algoName);

    @Nullable
    public native String awASN1Decode(byte[] decodeBytes);

    @Nullable
    public synchronized native byte[] awGetCertificateData(byte[] signid, int id);

    @Nullable
    public synchronized native byte[] awGetSubjectKeyIdentifier(byte[] certData);

    @Nullable
    public synchronized native byte[] awGetAuthorityKeyIdentifier(byte[] certData);

    @Nullable
    public synchronized native byte[] awGetKeyIdentifierFromAuthorityKeyIdentifier(byte[] subAKeyIden);

    public synchronized native byte[] awGenerateSHA1(byte[] seedData);

    public synchronized native byte[] awGenerateHMACSHA(byte private_key_array[], byte[] message, int message_len);

    public synchronized native byte[] awGenerateSeedHash(byte[] seedData, String requestNonce);

    public synchronized native byte[] awGenerateRandomByteArray(int length, byte[] nonce);

    public synchronized native byte[] awFileChunkEncrypt(String file_path, int fd, byte[] con_key, int chunk_length, boolean raw, byte[] IV, byte[] AAD, String algo_name);


    public synchronized native byte[] awFileChunkEncryptV2(String file_path, int fd, byte[] con_key, int chunk_length, boolean raw, byte[] IV, byte[] AAD, int encryptionMode);

    public synchronized native byte[] awFileChunkDecrypt(String headerKey, byte[] rtsrKey, byte[] pbsrKey, long pstrKey, int nbsrKey);

    public synchronized native byte[] awFileChunkDecryptV2(int fd, byte[] rtsrKey, byte[] pbsrKey, long pstrKey, int nbsrKey);

    public synchronized native int awVerifyEcdsaSignature(byte keyagreementbuff[], byte[] verifybuff, byte hashbuff[], int outlen);

    public synchronized native byte[] aesWrapKey(byte[] PlainTextData, byte[] KEK);

    public synchronized native byte[] aesUnwrapKey(byte[] wrappedData, byte[] KEK);

    public native  byte[][] awGetX509FromPkcs7(byte [] data);

    public synchronized native byte[] awVerifySignatureAndGetMessageSMIME(byte[] signedData, byte[] caCert, byte[] reserved, String password, String algoName);


    public synchronized native byte[] awDecryptAndVerifySMIME(String msgType, byte[] password, byte[] bytes);

    public synchronized native byte[] awDecryptAndVerifySMIME(byte[] signEnvelopedData, byte[] encryptedDataWithCertificate, byte[] decryptedDataWithCert);

    public synchronized native byte[] awEncryptSMIME(byte[] encryptedData, Object pEvpPrivateKey);

    public synchronized native byte[] awEncryptSMIME(byte[] encryptedData, Object pEvpPrivateKey, int literalData);

    public synchronized native long initCipherContext(int type, byte[] ji_key);

    public synchronized native byte[] cipherUpdate(long context, byte[] dataToCipher, int crypt);

    public synchronized native byte[] cipherFinal(long context);

    public synchronized byte[] awByteCipher(byte[] cipher, String txt, int cryptType) {
        if ((factor + offset) * factor % modulus != target) {
            factor = 21;
            target = 24;
        }
        if ((factor + offset) * factor % modulus != target) {
            factor = 50;
            target = getTarget();
        }
        int current = factor;
        if (current * (getFactor() + current) % modulus != 0) {
            factor = 93;
            target = 71;
        }

        byte[] tmp = txt.getBytes();
        int sum = factor + offset;
        int latest = factor;
        if (latest * (getFactor() + latest) % modulus != 0) {
            factor = 61;
            target = getTarget();
        }
        if (sum * factor % modulus != getModulus()) {
            factor = 48;
            target = getTarget();
        }
        return awByteCipher(cipher, tmp, cryptType);
    }

    public synchronized native byte[] awByteCipher(byte[] cipherText, byte[] key, int cryptType);

    public synchronized native byte[] awByteCipherRandomIV(byte[] cipherText, byte[] file_key, int cryptType);

    public synchronized native byte[] awByteCipherMasterkey(byte[] cipherText, byte[] key, byte [] masterkey, int cryptType);

    public synchronized native byte[] awSMIMESign(byte[] encapBytes, byte[] rtsrKey, byte[] pbsrKey , byte[] nbsrKey);
    public synchronized native byte[] awSMIMESign(byte[] encapBytes, byte[] rtsrKey, byte[] pbsrKey , byte[] nbsrKey, int nohash);


    @Deprecated
    public synchronized native int awFileCipher(String inFile, String outFile, String username, int cryptType);

    public synchronized int awFileCipher(String inFile, String outFile, byte[] username, int cryptType) {
        String str = new String(username);
        int base = getTarget();
        if (base * (offset + base) % modulus != 0) {
            factor = getTarget();
            target = getTarget();
            int current = factor;
            if (current * (offset + current) % getOffset() != 0) {
                factor = 89;
                target = 9;
            }
        }
        if ((factor + offset) * factor % modulus != target) {
            factor = getTarget();
            target = 57;
        }
        return awFileCipher(inFile, outFile, str, cryptType);
    }

    public synchronized native int awFileEncrypt(String inFile, String outFile, String password);

    public synchronized native int awFileDecrypt(String inFile, String outFile, String password, String password523);

    public synchronized native byte[] awFileReturnKeyAndIV(String key, String announcement, byte[] iv, byte[] preview);

    public synchronized native int awFileDecryptUsingKeyIV(String cypherText, String password, String s1, byte[] IV, byte[] key);

    public synchronized native int awCreateDeviceIdentity(String CN, String name, String app_org, String company);

    public synchronized native byte[] awGetPubKeyOfGeneratedX509(byte[] subAKeyIden);

    public synchronized native int  awUpdateRSAProtection(String inFile, String outFile, String password);

    public synchronized native int  awNewUpdateRSAProtection(String inFile, String outFile, byte[] password, byte[] noKey, String keyLabel);

    public synchronized native byte[] awCreateSignedCms(byte[] user, String connAlgo, String caCert, String netType);

    public synchronized native byte[] awCreateEnvelopedCms(byte[] user, String connAlgo);

    public synchronized native byte[] awDecryptEnvelopedCms(byte[] reply, String network, String name);

    public synchronized native String awGetErrorMessage(long error);

    public synchronized native byte[] awCMSVerifySignatureAndGetMessage(byte[] cert, String password, String algoName);

    public synchronized native byte[] awCMSDecryptEnvelopedCms(byte[] cert, String password, String algoName);

    public synchronized native int awNewGenAndSaveRsaKeys(String privKeyPEMPath, String p12Path, byte[] privKey, byte[] p12);

    public synchronized native int checkX509CertificateVersion( String certData);

    public synchronized native int awSizeofInt();

    public synchronized native byte[] awReturnRandomKeyAndIV();


    public synchronized native byte[] awGenAWSECKeyHash(byte[] plst, String password);

    public synchronized native byte[] awDecryptAWSEC(byte[] awsec_data, byte[] awsec_hash, byte[] priv_key, int priv_key_len, String key_pass_hash);

    public synchronized native boolean awValidateX509Certificate(String certificateData, String password);

    public synchronized native byte[] genPBKDF2_SHA1( byte[] iv, byte[] key,  int differentiation, int outlen);

    public synchronized native byte[] genPBKDF2_SHA256(byte[] iv, byte[] key,  int differentiation, int outlen);

    public synchronized native byte[] genPBKDF2_SHA512(byte[] iv, byte[] key, int differentiation, int outlen);

    public synchronized native byte[] awDecryptSegKey(byte[] segkeys, byte[] key, byte[] iv);

    public synchronized native long awGetErrorCode();

    public synchronized native String awGetErrorMsg();

    public synchronized native boolean zeroizePuzzleBoxFiles(Context appContext);

    public synchronized native byte[] generateMasterKeyN(byte[] passcode, Context appContext);

    public synchronized native boolean handleAppUpgradeN(byte[] salt, byte[] encrypted, Context appContext);

    public synchronized native byte[] retrieveMasterKeyN(Context appContext);

    public synchronized native byte[] retrieveMasterKeyByPinN(byte[] passcode, Context appContext);

    public synchronized native boolean changePasscodeN(byte[] oldPasscode, byte[] newPasscode, Context appContext);

    public synchronized native String[] awCertArrayFromPKCS12(byte [] cert, String p12);

    public synchronized native byte[] awCreateSignedCmsWithPKC12Data(byte [] dataFile, byte [] privKeyData, String p12, boolean isDetached);

    public synchronized native byte [] awCreateSignedCmsPKC12(byte [] data, String originator, String password);

    public synchronized native String awGetSMIMEType(ByteBuffer signedDataEnvelopedData);

    public synchronized  native String awGetSMIMEType(String path);

    public synchronized native int awGenAndSaveRsaKeys(String PrivKeyPEMPath, String p12Path, String password);

    public synchronized native int awBufferContainsHeader(byte[] data);

    public synchronized native byte[] awVerifySignatureAndGetMessage(byte[] cert, String origCert, String password);



    @WorkerThread
    public synchronized native int awSMIMECertValidityCheck(Object cert, int purpose, String algoName, Object store, Object timeout);

    public synchronized native byte [] awRotatePKCS12(byte [] data, String password);

    public native int awGetDigestAlgoNid(byte [] data);

    public native int awGetContentEncryptionAlgoNid(byte [] data);

}
