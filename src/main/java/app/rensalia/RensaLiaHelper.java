/*
 * Verifies server responses against a stored ECDSA signing certificate chain, keeping the settings
 * for that check in the SDK context's default SharedPreferences. validateNetworkResponse first
 * asks shouldSkipValidation whether to check at all. It then validates the stored chain and its
 * revocation status, and then the header signature through verifySignature, which converts the raw
 * r and s values to DER before native verification. Any failure leads to retryValidation, which
 * refreshes the enabled state through updateSigningState and checks the signature once more.
 * storeCertificateChain, storeSdkInfo and setRensaLiaEnabled must have stored the chain, host,
 * console version and enabled flag beforehand; failures are broadcast asynchronously to registered
 * listeners.
 */
package app.rensalia;

import static com.lanrilor.bizlib.rensalia.RensaLiaResult.SUCCESS;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.bizlib.rensalia.RensaLiaCheckMessage;
import com.lanrilor.bizlib.rensalia.RensaLiaResult;
import com.lanrilor.revocationcheck.RevocationCheckResponse;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;
import app.util2.CertificateUtils;
import app.util2.Logger2;
import app.appwrapper2.AppMetaData;
import app.version.ConsoleVersion;
import app.settings2.DefaultQueue;
import app.crypto.openssl.OpenSslCrypto;

import org.koin.java.KoinJavaComponent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for Policy Signing.
 * <p>The main method is {@link #validateNetworkResponse(byte[], Map, String, int, String, Object)}
 * which will verify the signature in headers which is used to verify response body or request path
 * and verify certificate chain which is used to sign response body or request path.
 *
 */
public class RensaLiaHelper {
    /**
     * Shared by all callers. notifyListeners iterates it while holding its monitor, so additions
     * or removals made under the same lock cannot interleave with a delivery.
     */
    public static final List<RensaLiaListener> listeners = new ArrayList<>();

    /**
     * Verifies the signature of the response body, or of the request path when the response has
     * no body signature header. Listeners are notified when the verification fails.
     *
     * @param response    the response body.
     * @param requestPath for the network request.
     * @param headers     the response headers carrying the signature and its OID.
     * @return A {@link RensaLiaResult}. {@link RensaLiaResult#SUCCESS} means the
     * response/request path has a valid signature.
     * If there is unexpected error encountered RensaLiaResult will not be equal to SUCCESS.
     *
     */
    public static RensaLiaResult validateResponse(byte[] response, String requestPath, Map<String, List<String>> headers) {
        // verifySignature never notifies, so this wrapper is where signature failures reach
        // listeners. Every non-SUCCESS value is reported, including missing headers.
        RensaLiaResult verificationResult = verifySignature(response, requestPath, headers);
        if (verificationResult != SUCCESS) {
            notifyListeners(verificationResult);
        }
        return verificationResult;
    }

    public static RensaLiaResult validateNetworkResponse(byte[] resBody, Map<String, List<String>> headers, String hostName, int port, String path, Object request) {
        // A skipped check counts as SUCCESS. Disabled signing, a RensaLiaCheckMessage request or a
        // non-matching host all pass without any verification.
        if (shouldSkipValidation(hostName, port, request)) {
            Logger2.info(RensaLiaHelper.class.getSimpleName(), "checkNetworkResponse: skipping response validation.");
        } else {
            // The || short-circuits, so a bad chain skips the signature check entirely. Either
            // failure leads to one retry in which only the signature is checked again.
            if (validateStoredChain() != SUCCESS || validateResponse(resBody, path, headers) != SUCCESS) {
                return retryValidation(resBody, path, headers);
            }
            Logger2.info(RensaLiaHelper.class.getSimpleName(), "Validation success.");
        }
        return SUCCESS;
    }

    /**
     * Validate certificate chain.
     *
     * @param chain - Certificate chain to validate.
     * @return {@link RensaLiaResult#SUCCESS} for valid chain.
     * Otherwise one of the following values will be returned.
     * <ul>
     * <li>{@link RensaLiaResult#CERT_CHAIN_INVALID}</li>
     * <li>{@link RensaLiaResult#CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE}</li>
     * <li>{@link RensaLiaResult#INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT}</li>
     * </ul>
     * */
    @VisibleForTesting
    public static RensaLiaResult validateCertChain(X509Certificate[] chain) {
        CertificateUtils certificateUtils = new CertificateUtils();
        if (!certificateUtils.isChainValid(chain)) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy signing certificate validation failed due to invalid chain");
            return RensaLiaResult.CERT_CHAIN_INVALID;
        }

        // Index 0 is the leaf and is exempt; every later certificate must be a CA. A 3-element
        // chain, for example, checks indexes 1 and 2.
        for (int index = 1; index <= chain.length - 1; index++) {
            if (!certificateUtils.isCaCertificate(chain[index])) {
                Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy signing certificate validation failed as one of the certificate in chain is not a valid CA certificate");
                return RensaLiaResult.CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE;
            }
        }

        // getKeyUsage returns null when the leaf has no key usage extension, which fails here.
        // Index 0 is the digitalSignature bit, the usage needed to sign responses.
        boolean[] keyUsage = chain[0].getKeyUsage();
        if (keyUsage != null && keyUsage[0]) {
            return SUCCESS;
        }
        Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy signing certificate validation failed as key usage is not valid");
        return RensaLiaResult.INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT;
    }

    /**
     * <p>writes an integer to {@link ByteArrayOutputStream} according to DER Encoding standard.
     * INTEGER-TAG LENGTH INTEGER-VALUE where INTEGER-TAG = 2.</p>
     *
     * @param stream will be used to to write integer value according to DER encoding.
     * @param value  byte array representing the integer value.
     */
    public static void writeDerInteger(ByteArrayOutputStream stream, byte[] value) {
        // The length is written as one short-form byte, so it only encodes values up to 127 bytes.
        // For example, value {01, 00} produces 02 02 01 00.
        stream.write(2);
        stream.write((byte) value.length);
        stream.write(value, 0, value.length);
    }

    /**
     * Store all the information related to SDK which will be used by {@link RensaLiaHelper#validateNetworkResponse(byte[], Map, String, int, String, Object)}.
     *
     * @param deviceSalt    passed to the SDK data model.
     * @param userAgent     user agent from the header.
     * @param deviceUid     the deviceUid
     * @param packageName   the packageName
     * @param consoleVersion the console version
     * @param host          the console host, optionally followed by ':' and a port
     */
    public static void storeSdkInfo(String deviceSalt, String userAgent, String deviceUid, String packageName, String consoleVersion, String host) {
        SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();

        // The salt goes to the SDK data model, not to preferences; getBytes uses the platform
        // default charset.
        KoinJavaComponent.get(SDKDataModel.class).setSecret(deviceSalt.getBytes());

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userAgent", userAgent);
        editor.putString("device_uid", deviceUid);
        editor.putString("package_name", packageName);
        editor.putString("console_version", consoleVersion);
        // Stored as host or host:port; shouldSkipValidation splits it on ':' to match incoming
        // requests.
        editor.putString("host", host);
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so
        // later reads in this process already see the values.
        editor.apply();
    }

    /**
     * Store if policy signing is enabled.
     *
     * @param isRensaLiaEnabled true to validate network responses; false to skip policy signing
     *                               validation for all network requests.
     */
    public static void setRensaLiaEnabled(boolean isRensaLiaEnabled) {
        // This is only the stored half of the switch. isRensaLiaEnabled also requires
        // isFeatureEnabled, so storing true changes nothing while the feature flag is off.
        SdkContextHolder.getContext().getDefaultStorage().edit().putBoolean("policy_signing_enabled", isRensaLiaEnabled).apply();
    }

    /**
     * Refreshes whether policy signing is enabled.
     *
     * @return 0 if the state could not be determined, 1 otherwise.
     */
    public static int updateSigningState() {
        // With the feature off there is nothing to refresh, and that counts as a known state.
        // retryValidation then finds isRensaLiaEnabled false and reports SUCCESS.
        if (!isFeatureEnabled()) {
            return 1;
        }
        try {
            SDKContext sdkContext = SdkContextHolder.getContext();
            SharedPreferences sharedPreferences = sdkContext.getDefaultStorage();
            // console_version comes from storeSdkInfo. Consoles older than VERSION_8_5 get signing
            // turned off without consulting the checker.
            String savedConsoleVersionString = sharedPreferences.getString("console_version", "");
            ConsoleVersion consoleVersion = new ConsoleVersion(savedConsoleVersionString);
            if (consoleVersion.compareTo(ConsoleVersion.VERSION_8_5) < 0) {
                setRensaLiaEnabled(false);
                return 1;
            }

            // The result is cast to Integer, so a null or another type throws and is rethrown
            // below as RuntimeException. Any value other than 1 or 0 leaves the stored flag
            // untouched and reports 0.
            int enabled = (Integer) new RensaLiaStateChecker().call();
            if (enabled == 1) {
                setRensaLiaEnabled(true);
            } else if (enabled == 0) {
                setRensaLiaEnabled(false);
            } else {
                return 0;
            }
            return 1;
        } catch (SDKContextException exception) {
            // Only a missing SDK context maps to 0; every other exception reaches the caller
            // wrapped.
            Logger2.error(RensaLiaHelper.class.getSimpleName(), exception);
            return 0;
        } catch (Exception exception) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Store the certificate chain that will be used during signature verification.
     *
     * @param chain          Array of base64 encoded strings representing each certificate in chain.
     * @param certType       Leaf certificate content type.
     * @param certEncoding   Leaf certificate encoding.
     */
    public static void storeCertificateChain(String[] chain, String certType, String certEncoding) {
        SharedPreferences.Editor editor = SdkContextHolder.getContext().getDefaultStorage().edit();
        // The leaf is taken to be the first entry. It is also kept on its own because
        // getStoredCertificate reads only this key for signature checks.
        editor.putString("policy_signing_certificate", chain[0]);

        int chainLength = chain.length;
        StringBuilder chainBuilder = new StringBuilder();
        // Each entry is followed by a comma, so {A, B} is stored as "A,B," with length 2. Base64
        // text never contains a comma, and String.split later drops the trailing empty piece.
        for (String aChain : chain) {
            chainBuilder.append(aChain).append(",");
        }

        String certChain = chainBuilder.toString();

        // The length is what validateStoredChain tests for emptiness; the chain itself is rebuilt
        // from the joined string.
        editor.putInt("policy_signing_cert_chain_length", chainLength);
        editor.putString("policy_signing_cert_chain", certChain);

        editor.putString("policy_signing_cert_type", certType);

        // getStoredCertificate decodes the leaf only when this value equals Base64, ignoring case;
        // any other value makes it report no certificate.
        editor.putString("policy_signing_cert_encoding", certEncoding);

        editor.apply();
    }

    /**
     * Determine whether to skip response validation.
     *
     * @param hostName       incoming request host name.
     * @param port           incoming request port.
     * @param request        incoming request data
     * @return if {@code true} then skip response validation; otherwise validates the response.
     */
    public static boolean shouldSkipValidation(String hostName, int port, Object request) {
        // The checks run in order: the enabled flag, then the request type, then the host
        // comparison, which is the only one that reads stored host data.
        if (!isRensaLiaEnabled()) {
            return true;
        }

        // Requests of type RensaLiaCheckMessage always skip validation, whatever their host.
        if (request instanceof RensaLiaCheckMessage) {
            Logger2.info(RensaLiaHelper.class.getSimpleName(), "Skipping validation for RensaLiaCheckMessage");
            return true;
        }

        SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
        String consoleUrl = sharedPreferences.getString("host", "");

        // Stored h:443 with hostName H and port 443 matches, so validation runs; stored h compares
        // only the host. An empty stored value splits to one empty piece that no real host
        // matches, so validation is skipped. With more than one colon the port is not compared.
        String[] splitHost = consoleUrl.split(":");

        //Skip response validation if it does not contain expected hostname and port.
        return !hostName.equalsIgnoreCase(splitHost[0]) || splitHost.length == 2 && !splitHost[1].equalsIgnoreCase(String.valueOf(port));
    }

    /**
     * <p>Converts the signature to its DER encoding.</p>
     * <pre>
     * {@code
     * ECDSA-Sig-Value  ::=  SEQUENCE  
     * {   r   INTEGER,   
     * s   INTEGER  
     * }
     * }
     * </pre>
     * ECDSA-Sig-Value is converted to its DER encoding as follows.
     * <ul>
     *     <li>SEQUENCE-Tag = 0x30</li>
     *     <li>Length = Length of INTEGERS r and s</li>
     *     <li>r,s = {@link #writeDerInteger(ByteArrayOutputStream, byte[])}
     * </ul>
     *
     * @param signature The signature used to encode
     * @return The DER encoding of the signature.
     */
    public static byte[] convertSignatureToDer(byte[] signature) {
        // The raw signature is r followed by s, each half of it. 64 bytes give a 32-byte r and s,
        // and an odd final byte is ignored.
        int consideredSignatureLength = signature.length >> 1;
        final byte[] r = extractIntegerBytes(signature, 0, consideredSignatureLength);
        final byte[] s = extractIntegerBytes(signature, consideredSignatureLength, consideredSignatureLength);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        baos.write(48);

        // Each INTEGER adds a tag and a length byte. With 64 input bytes and high bits set in both
        // halves, r and s grow to 33 bytes: 2+33+2+33 = 70, a single short-form byte after 0x30.
        int length = 2 + r.length + 2 + s.length;
        // Above 127 the long form writes 0x81 and then one length byte. 132 input bytes with high
        // bits set give 67-byte integers and a total of 138, written as 81 8A.
        if (length > 127) {
            baos.write(0x81);
        }

        baos.write((byte) length);
        writeDerInteger(baos, r);
        writeDerInteger(baos, s);
        return baos.toByteArray();
    }

    /**
     * <p>Copy the source  {@code source[offset, offset + length - 1]}, without redundant leading zero bytes, to {@code integerMagnitude[0, length - 1]}
     * if the source's first bit is 0. If the source's first bit is 1,
     * it is copied to {@code integerMagnitude[1, length].}</p>
     * <p>{@code integerMagnitude[0]} is set to {@code 0}in the latter case.</p>
     *
     * @param source the source to copy.
     * @param offset 0 based offset for the copy.
     * @param length the allocated length for the magnitude.
     * @return a magnitude as described above.
     */
    public static byte[] extractIntegerBytes(byte[] source, int offset, int length) {
        // Leading zeros are dropped only while the next byte's high bit is clear, so the sign is
        // kept. 00 00 7F becomes 7F, 00 80 stays 00 80, and all-zero input keeps a single 00.
        while (length > 1 && source[offset] == 0 && (source[offset + 1] & 128) == 0) {
            offset++;
            length--;
        }
        // A set high bit would read as negative in DER, so a 00 byte is prepended: 80 01 becomes
        // 00 80 01.
        final boolean firstBitIsOne = (source[offset] & 128) != 0;

        byte[] integerMagnitude;
        int baseOffset = 0;
        if (firstBitIsOne) {
            integerMagnitude = new byte[length + 1];
            integerMagnitude[0] = 0;
            baseOffset = 1;
        } else {
            integerMagnitude = new byte[length];
        }

        // length was already reduced by the skipped zeros, so exactly the remaining bytes are
        // copied behind the optional 00 prefix.
        System.arraycopy(source, offset, integerMagnitude, baseOffset, length);

        return integerMagnitude;
    }

    /**
     * <p>This method performs two validations.</p>
     * <ol>
     * <li>Checks if all certificates are in valid state and returns one
     * of following CERT validation result.
     * <ul>
     * <li>{@link RensaLiaResult#BAD_CERTIFICATE}</li>
     * <li>{@link RensaLiaResult#CERT_CHAIN_EMPTY}</li>
     * <li>{@link RensaLiaResult#CERT_CHAIN_INVALID}</li>
     * <li>{@link RensaLiaResult#CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE}</li>
     * <li>{@link RensaLiaResult#INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT}</li>
     * </ul>
     * </li>
     * <li>If all certificates are in valid state then check the revocation status of the chain.</li>
     * </ol>
     * <p>
     * Certificate Revocation check will be performed only when chain is marked as VALID.
     * On any failure the stored certificate chain is cleared.
     * </p>
     * @return {@link RensaLiaResult#SUCCESS} for valid certificates and valid Revocation Check.
     * Otherwise one of following value will be returned.
     * <ul>
     *     <li>{@link RensaLiaResult#BAD_CERTIFICATE}</li>
     *     <li>{@link RensaLiaResult#CERT_CHAIN_EMPTY}</li>
     *     <li>{@link RensaLiaResult#CERT_CHAIN_INVALID}</li>
     *     <li>{@link RensaLiaResult#CERT_CHAIN_CONTAINS_NON_CA_CERTIFICATE}</li>
     *     <li>{@link RensaLiaResult#INVALID_KEY_USAGE_FOR_POLICY_SIGNING_CERT}</li>
     *     <li>{@link RensaLiaResult#CERT_CHAIN_FAILED_REVOCATION_CHECK}</li>
     * </ul>
     *
     */
    @WorkerThread
    public static RensaLiaResult validateStoredChain() {
        RensaLiaResult result = SUCCESS;
        try {
            // storment is the same default storage written by storeCertificateChain and cleared by
            // clearStoredCertificate.
            SharedPreferences storment = SdkContextHolder.getContext().getDefaultStorage();
            int certChainLength = storment.getInt("policy_signing_cert_chain_length", 0);
            // This return leaves result at SUCCESS, so the finally block neither notifies again
            // nor clears; the empty chain is reported once, here.
            if (certChainLength < 1) {
                Logger2.error(RensaLiaHelper.class.getSimpleName(), "Certificate chain is empty");
                notifyListeners(RensaLiaResult.CERT_CHAIN_EMPTY);
                return RensaLiaResult.CERT_CHAIN_EMPTY;
            }

            String certificateChain = storment.getString("policy_signing_cert_chain", "");
            // The trailing comma written by storeCertificateChain yields no extra element, so the
            // array holds exactly the stored certificates. The stored count is only tested for
            // being at least 1.
            String[] chainStringArray = certificateChain.split(",");

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate[] chain = new X509Certificate[chainStringArray.length];
            for (int i = 0; i < chainStringArray.length; i++) {
                // Each entry is Base64 DER; a piece that does not parse as a certificate raises
                // CertificateException, handled below.
                byte[] decodedByte = Base64.decode(chainStringArray[i], Base64.DEFAULT);
                chain[i] = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(decodedByte));
            }

            result = validateCertChain(chain);
            // The finally block still runs after this return with result holding the failure. It
            // notifies listeners a second time and clears the stored chain.
            if (result != SUCCESS) {
                notifyListeners(result);
                return result;
            }

            // Revocation is checked only after the structural checks pass. A null response means
            // the check is off, which leaves result at SUCCESS.
            RevocationCheckResponse ocspValidationResponse = SdkContextHolder.getContext().getRevocationCheckManager().checkForRevocation(2, chain);
            if (ocspValidationResponse != null) {
                // A revoked chain is not notified here; the finally block notifies and clears.
                if (!ocspValidationResponse.getStatus().isValid()) {
                    Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy signing certs are revoked and cannot be used");
                    result = RensaLiaResult.CERT_CHAIN_FAILED_REVOCATION_CHECK;
                }
            } else {
                Logger2.error(RensaLiaHelper.class.getSimpleName(), "Certificate Revocation Check is not enabled in the config");
            }
        } catch (CertificateException exception) {
            // Any parse failure becomes BAD_CERTIFICATE. As with the chain checks, the finally
            // block then notifies again and clears.
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy signing certificate is not valid: ", exception);
            notifyListeners(RensaLiaResult.BAD_CERTIFICATE);
            result = RensaLiaResult.BAD_CERTIFICATE;
        } finally {
            // Any non-SUCCESS result wipes the stored chain, so later calls report
            // CERT_CHAIN_EMPTY until storeCertificateChain runs again.
            if (result != SUCCESS) {
                notifyListeners(result);
                clearStoredCertificate();
            }
        }
        return result;
    }

    /**
     * <p>If the first validation attempt fails, the policy signing state is refreshed
     * and the validation is retried.</p>
     * <p>If policy signing is disabled; mark the second validation as success.
     * Otherwise perform Signature validation again.
     *
     * @param response       Response body byte array.
     * @param requestPath    the path of the request.
     * @param headers        Response header containing the signature.
     * @return {@link RensaLiaResult#SUCCESS} for request path / response with valid signature.
     */
    @VisibleForTesting
    public static RensaLiaResult retryValidation(byte[] response, String requestPath, Map<String, List<String>> headers) {
        RensaLiaResult verificationResult;
        Logger2.warn(RensaLiaHelper.class.getSimpleName(), "Validation failed, re-fetching certificate.");
        // 0 means the enabled state could not be refreshed, which fails outright without another
        // signature check.
        if (updateSigningState() == 0) {
            verificationResult = RensaLiaResult.FAILED;
        } else if (!isRensaLiaEnabled()) {
            verificationResult = SUCCESS;
        } else {
            Logger2.verbose(RensaLiaHelper.class.getSimpleName(), "Retrying validation");
            // Only the signature is checked again, not the stored chain; a second failure notifies
            // listeners again through validateResponse.
            verificationResult = validateResponse(response, requestPath, headers);
        }
        return verificationResult;
    }

    public static void notifyListeners(@NonNull final RensaLiaResult result) {
        // Delivery goes through DefaultQueue.post rather than running on the caller's thread. The
        // lock on listeners is taken inside the posted task.
        DefaultQueue.post(() -> {
            synchronized (listeners) {
                for (RensaLiaListener listener : listeners) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * <p>Verifies the signature of the response body or the request path using the stored
     * policy signing certificate.</p>
     *
     * @param response       Response body byte array.
     * @param requestPath    the path of the request.
     * @param headers        Response header containing the signature.
     * @return {@link RensaLiaResult#SUCCESS} for request path / response with valid signature.
     */
    public static RensaLiaResult verifySignature(byte[] response, String requestPath, Map<String, List<String>> headers) {
        String oid;
        try {
            // A missing header makes headers.get return null, and get(0) then throws the
            // NullPointerException caught below. The lookup uses the exact lowercase key.
            oid = headers.get("x-aw-policy-signature-oid").get(0);
        } catch (NullPointerException exception) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy Signing Signature OID header missing.", exception);
            return RensaLiaResult.POLICY_SIGNING_OID_HEADER_MISSING;
        }

        int oidValue = -1;
        // Only this OID, compared ignoring case, is passed on as 0; any other OID is passed as -1.
        if (oid.equalsIgnoreCase("1.2.840.10045.4.3.4")) {
            oidValue = 0;
        }

        // The certificate is checked before the signature headers. With no usable stored leaf,
        // even a response missing both headers reports POLICY_SIGNING_CERT_EMPTY.
        byte[] localCertificate = getStoredCertificate();
        if (localCertificate == null) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Certificate is null");
            return RensaLiaResult.POLICY_SIGNING_CERT_EMPTY;
        }

        byte[] signature;
        byte[] message;
        // A body signature wins when both headers are present; the path signature is used only
        // without it.
        if (headers.containsKey("x-aw-policy-signature")) {
            String encodedSignature = headers.get("x-aw-policy-signature").get(0);
            Logger2.info(RensaLiaHelper.class.getSimpleName(), "Validating response");
            signature = Base64.decode(encodedSignature, Base64.DEFAULT);
            message = response;
        } else if (headers.containsKey("x-aw-policy-request-path-signature")) {
            String encodedSignature = headers.get("x-aw-policy-request-path-signature").get(0);
            signature = Base64.decode(encodedSignature, Base64.DEFAULT);
            // The path is lowercased before its bytes are taken, so the signed path must be
            // lowercase too. toLowerCase and getBytes use the default locale and charset.
            message = requestPath.toLowerCase().getBytes();
            Logger2.info(RensaLiaHelper.class.getSimpleName(), "Validating path");
        } else {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Policy Signing Signature header missing.");
            return RensaLiaResult.POLICY_SIGNING_HEADER_MISSING;
        }

        // The header carries the raw r and s form, which convertSignatureToDer turns into the DER
        // SEQUENCE the native verifier receives.
        signature = convertSignatureToDer(signature);
        int verificationStatus = OpenSslCrypto.lazyInstance().verifyEcdsaSignature(localCertificate, message, signature, oidValue);
        RensaLiaResult verificationResult;
        // 1 means a valid signature, 0 a mismatch and -1 an error; any other value is also treated
        // as FAILED.
        if (verificationStatus == 1) {
            verificationResult = SUCCESS;
        } else if (verificationStatus == 0) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Signature validation failed");
            verificationResult = RensaLiaResult.POLICY_SIGNING_SIGNATURE_VALIDATION_FAILED;
        } else if (verificationStatus == -1) {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "Signature validation returned error");
            verificationResult = RensaLiaResult.FAILED;
        } else {
            Logger2.error(RensaLiaHelper.class.getSimpleName(), "awVerifyEcdsaSignature returned unknown value");
            verificationResult = RensaLiaResult.FAILED;
        }
        return verificationResult;
    }

    /**
     * Resets the five chain keys to values the readers treat as empty: chain length 0 gives
     * CERT_CHAIN_EMPTY, and an empty leaf makes getStoredCertificate return null. The enabled flag
     * is left unchanged.
     */
    public static void clearStoredCertificate() {
        SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("policy_signing_certificate", "");

        editor.putInt("policy_signing_cert_chain_length", 0);

        editor.putString("policy_signing_cert_chain", "");

        editor.putString("policy_signing_cert_type", "");
        editor.putString("policy_signing_cert_encoding", "");
        editor.apply();
    }

    /**
     * Get the stored certificate from default storage.
     *
     * @return null if the stored certificate is in invalid format.
     * Otherwise will return the byte array of stored certificate.
     */
    public static byte[] getStoredCertificate() {
        SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
        String storedCertificate = sharedPreferences.getString("policy_signing_certificate", "");

        byte[] decodedCert = null;
        // An empty leaf, whether cleared by clearStoredCertificate or never stored, returns null.
        if (TextUtils.isEmpty(storedCertificate)) {
            return decodedCert;
        }
        String encoding = sharedPreferences.getString("policy_signing_cert_encoding", "");
        // Only Base64 is decoded. With any other stored encoding the leaf exists but null is still
        // returned, which verifySignature reports as POLICY_SIGNING_CERT_EMPTY.
        if ("Base64".equalsIgnoreCase(encoding)) {
            decodedCert = Base64.decode(storedCertificate, Base64.DEFAULT);
        }
        return decodedCert;
    }

    /**
     * Get the policy signing status.
     *
     * @return true if policy signing is enabled and false otherwise.
     */
    public static boolean isRensaLiaEnabled() {
        // The feature flag is checked first. Both it and the stored preference default to false,
        // so nothing is validated until both are set.
        return isFeatureEnabled() && SdkContextHolder.getContext().getDefaultStorage().getBoolean("policy_signing_enabled", false);
    }

    public static boolean isFeatureEnabled() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        // While the SDK context is IDLE the feature counts as off, whatever the metadata says.
        // Otherwise the rensaLia boolean from AppMetaData decides, defaulting to false.
        if (sdkContext.getState() != SDKContext.State.IDLE) {
            return AppMetaData.getAppMetaData(sdkContext.getContext()).getBoolean("rensaLia", false);
        } else {
            return false;
        }
    }
}
