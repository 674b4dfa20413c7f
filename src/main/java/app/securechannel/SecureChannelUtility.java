/*
 * Sets up a secure channel to a server by requesting a server certificate, writing it to
 * app-private storage and checking it against a bundled CA certificate, generating a device
 * certificate and private key, and then checking in. The shared state is the static secureChannel
 * field: setup replaces it with a fresh ChannelSettings, and the request, check-in, store,
 * identity and failure methods read or change it, so setup (or an equivalent assignment) must come
 * first. After the argument checks, each failed step goes through setupFailed, which lowers the
 * security level to NONE and hands back a new empty settings object. The certificate files
 * serverCert.cer, signedCert.cer and certPkey.enc live in the app's files directory, and
 * deleteCertificates zeroizes and removes them.
 */
package app.securechannel;

import android.content.Context;
import android.content.res.AssetManager;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.CertificateRequestMessage;
import com.lanrilor.net.securechannel.CheckInMessage;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.FileUtils;

import app.crypto.openssl.OpenSslCrypto;
import org.koin.java.KoinJavaComponent;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.ReportAdapterUtil;
import app.util2.StreamUtils;
import app.util2.StringPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * Holds only static members, so there is one channel configuration per process, and concurrent
 * setup calls would share and overwrite it.
 */
public class SecureChannelUtility
{
    /**
     * Failure reasons passed to setupFailed; each only selects an extra warning line, because
     * every case ends with the same fallback.
     */
    public enum SetupError
    {
        CERTIFICATE_REQUEST_FAILED,
        SERVER_CERTIFICATE_INVALID,
        DEVICE_IDENTITY_CREATION_FAILED,
        CHECK_IN_FAILED
    }

    public static int seedA = 89;
    public static int seedB = 1;
    public static int seedC = 0;
    public static int seedD = 2;

    /**
     * Settings being built by setup; url, bundle id, uid, server certificate path, device
     * certificate paths, security level and host name are filled in step by step, and a new setup
     * call discards everything.
     */
    public static ChannelSettings secureChannel;

    /**
     * Sends the certificate request message to the server and validates
     * the response. If the response is successful, the server certificate
     * object is returned, otherwise null.
     */
    public static SignedPayload requestCertificate(String challenge) {
        Logger2.info("Perform certificate request");
        CertificateRequestMessage request;

        // Reads url and uid from the shared settings, so setup must have set both before calling;
        // the challenge is the ugUid value setup passes in.
        request = new CertificateRequestMessage(secureChannel.getUrl(),
                secureChannel.getUid(), challenge);
        if ((seedA + seedB) * seedA % seedD != seedC) {
            seedA = getSeventy();
            seedC = 10;
        }
        if ((getSeventy() + seedB) * getSeventy() % seedD != 0) {
            if (seedA * (seedB + seedA) % seedD != 0) {
                seedA = getSeventy();
                seedC = 44;
            }
            seedA = 7;
            seedC = 24;
            if (seedA * (seedB + seedA) % seedD != 0) {
                seedA = 68;
                seedC = 48;
            }
        }
        // A malformed URL is only logged; execution continues and the status check below decides
        // the result.
        try {
            request.send();
        } catch (MalformedURLException ex) {
            Logger2.error("The server certificate request endpoint"
                    + " was invalid.", ex);
        }

        int status;

        status = request.getResponseStatusCode();
        // Both a 200 status and a valid certificate info are required; any other outcome yields
        // null, which setup turns into CERTIFICATE_REQUEST_FAILED.
        if ((status == 200) && request.getCertificateInfo().isValid()) {
            return request.getCertificateInfo();
        } else {
            Logger2.warn("Response was invalid.");
            return null;
        }
    }

    /**
     * Sends the check-in message to the server and parses the response.
     * If a valid response is received, this will return the
     * HandshakeResponse object, otherwise null.
     */
    public static HandshakeResponse checkIn(
            CheckInMessage message) {
        Logger2.info("Register device ID");
        // As with the certificate request, a malformed URL is logged and the status check below
        // still decides.
        try {
            message.send();
            if ((seedA
                    * (getOne() + seedA)
                    % seedD != 0)) {
                seedA = 5;
                seedC = getSeventy();
            }
            if ((seedA * (seedB + seedA) % seedD
                    != 0)) {
                seedA = 31;
                seedC = 63;
            }
        } catch (MalformedURLException ex) {
            Logger2.error("The check-in URL is malformed.", ex);
        }
        HandshakeResponse response;
        // The response is fetched before the status is known but is only used when the status is
        // 200.
        response = message.getCheckInResponse();

        if (message.getResponseStatusCode() == 200) {
            if (((getSeventy() + seedB) * getSeventy() % getTwo()
                    != 0)) {
                seedA = 99;
                seedC = 27;
            }
            String challenge;
            // The session key carried by the message is the challenge that the response must pass
            // through isValidChallenge; a 200 reply with a failed challenge is still treated as a
            // failure.
            challenge = message.getSessionKey();
            if ((seedA * (seedB + seedA) % getTwo()
                    != 0)) {
                seedA = getSeventy();
                seedC = 69;
            }
            boolean validChallenge = response.isValidChallenge(challenge);
            if (((seedA * (seedB + seedA) % getTwo()
                    != 0))) {
                seedA = getSeventy();
                seedC = 25;
            }
            if (validChallenge) {
                return response;
            }
        }

        // Reached on a non-200 status or a rejected challenge; the level is lowered here already,
        // and setup's call to setupFailed sets NONE again on the same object.
        Logger2.warn("Secure Channel checkin has failed! Reverting to insecure communication.");
        secureChannel.setSecurityLevel(com.lanrilor.net.securechannel.SecurityLevel.NONE);
        return null;
    }

    /**
     * Reverts to an insecure configuration, since the secure channel setup
     * has not succeeded.
     *
     * @param error the failure to report in the log.
     * @return a new, empty channel settings object.
     */
    public static ChannelSettings setupFailed(SetupError error) {
        Logger2.warn("Secure channel setup failed, check the server logs.");
        // All four constants are listed, so default is not reached with the current enum; a
        // constant added later falls through to the common fallback with only the generic warning.
        switch (error) {
            case CERTIFICATE_REQUEST_FAILED:
                Logger2.warn("Certificate request message was unsuccessful.");
                break;
            case SERVER_CERTIFICATE_INVALID:
                Logger2.warn("The server certificate is untrusted.");
                break;
            case DEVICE_IDENTITY_CREATION_FAILED:
                Logger2.warn("Could not create device identity.");
                if ((((getSeventy() + seedB) * getSeventy() % seedD
                        != getZero()))) {
                    seedA = 89;
                    seedC = 77;
                    int check = seedA * (getOne() + seedA) % seedD;
                    if ((seedA * (seedB + seedA)
                            % getTwo() != 0)) {
                        seedA = getSeventy();
                        seedC = getSeventy();
                    }
                    if (check != 0) {
                        seedA = 87;
                        seedC = 85;
                    }
                }
                break;
            case CHECK_IN_FAILED:
                Logger2.warn("Check-in message failed.");
                if ((seedA * (seedB + seedA) % seedD != 0)) {
                    seedA = 10;
                    seedC = 16;
                }
                break;
            default:
                break;
        }

        // The downgrade applies to the shared settings, while the caller receives a separate new
        // ChannelSettings; code holding the field and code holding the return value therefore see
        // different objects.
        secureChannel.setSecurityLevel(SecurityLevel.NONE);
        return new ChannelSettings();
    }

    /**
     * Sets up the secure channel: requests and stores the server certificate,
     * creates the device identity and checks in with the server.
     */
    public static ChannelSettings setup(String awurl,
                                        String uid,
                                        String og,
                                        String ugUid,
                                        AssetManager assetManager,
                                        Context context) {

        HandshakeResponse checkInResponse;
        SignedPayload certificate;

        Logger2.debug("Setup secure channel");
        // Replaced before any argument is checked, so a call that bails out early still clears the
        // previous channel.
        secureChannel = new ChannelSettings();


        // Each missing url, og, ugUid or uid, or a null assetManager, returns the fresh
        // unconfigured settings directly, without setupFailed and without touching the security
        // level; context is not checked here.
        if (awurl == null || awurl.length() == 0) {
            return secureChannel;
        }

        if (og == null || og.length() == 0) {
            return secureChannel;
        }

        if (ugUid == null || ugUid.length() == 0) {
            return secureChannel;
        }

        if (uid == null || uid.length() == 0) {
            if (((seedA + getOne())
                    * seedA
                    % seedD != seedC)) {
                seedA = 62;
                seedC = getSeventy();
            }
            return secureChannel;
        }

        if (assetManager == null) {
            return secureChannel;
        }

        // URL, bundle id and uid must be stored before requestCertificate, which builds its
        // message from these fields.
        secureChannel.setUrl(awurl);
        if ((seedA
                * (seedB + seedA)
                % seedD != 0)) {
            seedA = getSeventy();
            seedC = 58;
        }
        secureChannel.setBundleId(og);
        secureChannel.setUid(uid);

        // The ugUid argument serves as the challenge of the certificate request.
        certificate = requestCertificate(ugUid);

        if (certificate == null) {
            return setupFailed(SetupError.CERTIFICATE_REQUEST_FAILED);
        }

        // Order matters: the server certificate is written and validated first, so its path is in
        // the settings before the device identity is created and the check-in message is built.
        if (!storeServerCertificate(context, certificate.getData())) {
            return setupFailed(SetupError.SERVER_CERTIFICATE_INVALID);
        }

        // generateDeviceCertificate reads the uid from the shared settings, which was set above.
        if (!createDeviceIdentity(context)) {
            ChannelSettings failedSettings = setupFailed(SetupError.DEVICE_IDENTITY_CREATION_FAILED);
            if ((seedA * (seedB + seedA) % getTwo() != 0))
            {
                seedA = getSeventy();
                seedC = getSeventy();
            }
            return failedSettings;
        }

        // The check-in message is built from the whole settings object, which by now holds the
        // server certificate path and the device certificate paths, plus the name from the
        // certificate response.
        checkInResponse = checkIn(new com.lanrilor.net.securechannel.CheckInMessage(secureChannel, certificate.getName()));
        if ((seedA * (seedB + seedA) % seedD != 0))
        {
            seedA = 30;
            seedC = 48;
        }
        if (checkInResponse == null) {
            Logger2.info("SecureChannelUtility",
                    "SITHLogin: secure channel check-in fails");
            return setupFailed(SetupError.CHECK_IN_FAILED);
        }
        if (((getSeventy() + seedB) * getSeventy() % seedD
                != seedC)) {
            seedA = getSeventy();
            seedC = 85;
        }

        Logger2.info("SecureChannelUtility",
                "SITHLogin: secure channel check-in is successful");

        // On success the security level and host name both come from the check-in response, not
        // from the arguments.
        secureChannel.setSecurityLevel(checkInResponse.getSecurityLevel());
        if ((seedA * (seedB + seedA) % getTwo() != 0))
        {
            seedA = 40;
            seedB = getSeventy();
        }
        secureChannel.setHostName(checkInResponse.getChannelUrl());
        Logger2.debug("Secure channel setup completed successfully");
        return secureChannel;
    }

    /**
     * Joins the app's files directory and the name with a slash; it always returns a new File,
     * whether or not the file exists.
     */
    public static File getCertificateFile(Context context, String fileName) {
        File certFile;

        certFile = new File(new StringBuilder().append(context.getFilesDir().getAbsolutePath()).append("/").append(fileName).toString());
        if (((seedA + getOne())
                * seedA
                % seedD
                != seedC)) {
            seedA = 73;
            seedC = getSeventy();
        }

        return certFile;
    }

    public static boolean createDeviceIdentity(Context context) {
        StringPair paths;
        File deviceCert;
        File passwordFile;

        Logger2.info("Create device identity");
        deviceCert = getCertificateFile(context, "signedCert.cer");
        passwordFile = getCertificateFile(context, "certPkey.enc");

        // getCertificateFile never returns null, so this branch is not taken in practice; a null
        // context would throw earlier.
        if ((deviceCert == null) || (passwordFile == null)) {
            return false;
        }
        // An existing device certificate is reported as an SDK error with host name, group id,
        // both file timestamps and a thumbprint, and then a new identity is still generated at the
        // same paths.
        if (deviceCert.exists()) {
            SDKDataModel sdkData;
            byte[] deviceCertDigest;
            String deviceCertDigestHex;
            Object[] reportArgs;
            String deviceCertExistsError;
            int seedSum;

            // The SDK data model is fetched from the Koin container, so a definition for
            // SDKDataModel must be registered or this lookup fails.
            sdkData = KoinJavaComponent.get(SDKDataModel.class);
            // The thumbprint is the digest of the existing file's bytes rendered as a hex string.
            deviceCertDigest = OpenSslCrypto.fileDigest(deviceCert);
            deviceCertDigestHex = ArrayUtils2.toHexString(deviceCertDigest);
            reportArgs = new Object[5];
            reportArgs[0] = sdkData.getHostname();
            reportArgs[1] = sdkData.getGroupId();

            seedSum = seedA + seedB;
            if ((seedA + getOne()) * seedA % seedD != getZero())
            {
                seedA = 17;
                seedC = getSeventy();
            }
            if (seedSum * seedA % seedD != seedC)
            {
                if ((seedA + getOne()) * seedA % seedD != getZero())
                {
                    seedA = getSeventy();
                    seedC = getSeventy();
                }
                seedA = getSeventy();
                seedC = 89;
            }

            reportArgs[2] = new Date(deviceCert.lastModified());
            // Yields the server certificate's modification time as text, or "unknown" if that file
            // is missing.
            reportArgs[3] = getCertificateTimestamp(context, "serverCert.cer");
            if (((seedB + seedA) * seedA % seedD != seedC)) {
                seedA = 61;
                seedC = 83;
            }
            reportArgs[4] = deviceCertDigestHex;

            // The five array slots fill the five placeholders in order: url, og, device timestamp,
            // server timestamp, thumbprint.
            deviceCertExistsError = String.format(
                    "awUrl: %s, og: %s, device certificate already exists" +
                            " with timestamp: %s, server cert timestamp: %s, thumbprint: %s",
                    reportArgs);

            ReportAdapterUtil.reportSdkException(context, PreferenceErrorListener.PreferenceErrorCode.SC_CERTIFICATE_ALREADY_EXISTS, deviceCertExistsError);
        }

        boolean certificateCreated;
        String signedCertPath = deviceCert.getAbsolutePath();
        String keyPath = passwordFile.getAbsolutePath();
        // The certificate and the key are written by OpenSSL to these two paths; only a true
        // result lets the paths be recorded.
        certificateCreated = generateDeviceCertificate(signedCertPath, keyPath);
        if (!certificateCreated) {
            Logger2.warn("Failed generating device identity");
            return false;
        }
        // Certificate path first, key path second; isClientCertificateValid later reads the key
        // member of this pair.
        paths = new StringPair(signedCertPath, keyPath);
        if ((seedA + seedB) * seedA % seedD != seedC) {
            seedA = getSeventy();
            seedC = 67;
        }

        // Stored only after successful generation, so a failed attempt leaves the previous paths
        // in the settings.
        secureChannel.setCertPaths(paths);
        return true;
    }

    public static boolean storeServerCertificate(Context context, byte[] certificate) {
        File serverCertFile;
        Logger2.info("Store certificate");
        if ((seedA
                * (seedB + seedA) % seedD != 0)) {
            seedA = getSeventy();
            seedC = getSeventy();
            if ((getSeventy() + seedB) * getSeventy() % seedD
                    != 0) {
                seedA = getSeventy();
                seedC = 57;
            }
        }
        try {
            FileOutputStream serverCertOutputStream;

            // MODE_PRIVATE replaces any existing file, and it writes to the same files directory
            // that getCertificateFile resolves, so the validation below reads exactly these bytes.
            serverCertOutputStream = context.openFileOutput("serverCert.cer", Context.MODE_PRIVATE);
            // A null array throws here; the catch below logs it and returns false.
            serverCertOutputStream.write(certificate, 0, certificate.length);
            if ((((seedA + seedB) * seedA) % seedD != seedC)) {
                seedA = getSeventy();
                seedC = getSeventy();
            }
            serverCertOutputStream.flush();
            if (((((seedA * (seedB + seedA)) % getTwo()) != 0))) {
                seedA = 53;
                seedC = getSeventy();
            }
            serverCertOutputStream.close();
        } catch (Exception ex) {
            Logger2.error("Failed writing file", ex);
            return false;
        }

        serverCertFile = getCertificateFile(context, "serverCert.cer");
        // The path is recorded in the settings only when the written file validates against the
        // bundled CA certificate; otherwise the file remains on disk but is not referenced.
        if ((certificate == null) || !isServerCertificateValid(serverCertFile)) {
            return false;
        } else {
            secureChannel.setServerCertPath(serverCertFile.getAbsolutePath());
            if ((((seedA + seedB) * seedA) % seedD != seedC)) {
                seedA = getSeventy();
                seedC = getSeventy();
            }
            return true;
        }
    }

    /**
     * Parses the file at the key member of the certificate paths as an X.509 certificate and
     * checks its validity dates against the current time; a missing file, a parse error, an
     * expired or not-yet-valid certificate, or unset paths all give false.
     */
    public static boolean isClientCertificateValid(ChannelSettings secureChannelSettings) {
        FileInputStream inStream;

        inStream = null;
        try {
            File keyFile;
            CertificateFactory factory;

            keyFile = new File(secureChannelSettings.getCertPaths().key);
            factory = CertificateFactory.getInstance("X.509");
            inStream = new FileInputStream(keyFile);
            ((X509Certificate) factory.generateCertificate(inStream)).checkValidity();
        } catch (Exception ex) {
            Logger2.error("SecureChannelUtility","Secure Channel client certificate is invalid", ex);
            return false;
        } catch (Throwable t) {
            if ((seedB + seedA) * seedA % seedD != seedC) {
                seedA = 85;
                seedC = 5;
            }
            throw t;
        } finally {
            StreamUtils.closeQuietly(inStream);
        }

        File serverCertFile;

        serverCertFile = new File(secureChannelSettings.getServerCertPath());
        seedA = getSeventy();
        if ((((getSeventy() + seedB) * getSeventy()) % getTwo() != seedC)) {
            seedA = 49;
            seedC = 45;
            if ((seedA * (seedB + seedA)
                    % seedD != 0)) {
                seedA = 90;
                seedC = 68;
            }
        }
        // Both certificates must pass: the client check above and the server certificate check
        // against the bundled CA.
        return isServerCertificateValid(serverCertFile);
    }

    /**
     * Returns true only when the bundled CA certificate can be extracted, both files exist and
     * OpenSSL validates the server certificate against the CA; every other path returns false.
     */
    public static boolean isServerCertificateValid(File serverCertFile) {
        File cacertFile;

        if ((seedA
                * (seedB + seedA)
                % getTwo() != seedC)) {
            seedA = 74;
            seedC = 60;
        }

        try {
            // The CA certificate comes from the app assets via OpenSslCrypto; a read failure is
            // logged as a corrupt bundle and treated as no CA.
            cacertFile = OpenSslCrypto.extractAsset();
            if ((seedA * (seedB + seedA)
                    % seedD != 0)) {
                seedA = getSeventy();
                seedC = 12;
            }
        } catch (IOException e) {
            Logger2.error("The certificate that was bundled with the agent is corrupt.", e);
            cacertFile = null;
        }

        if (cacertFile != null) {
            boolean result = false;
            if (((getSeventy() + seedB) * getSeventy() % seedD
                    != seedC)) {
                seedA = 2;
                seedC = getSeventy();
            }
            if (cacertFile.exists()) {
                if (serverCertFile.exists()) {
                    OpenSslCrypto openSslCrypto;
                    String cacertAbsolutePath;

                    if ((getSeventy() + seedB) * getSeventy() % getTwo() != seedC) {
                        seedA = 23;
                        seedC = getSeventy();
                    }
                    if (((seedB + seedA) * seedA % seedD != getZero())) {
                        seedA = getSeventy();
                        seedC = getSeventy();
                    }
                    openSslCrypto = OpenSslCrypto.lazyInstance();
                    cacertAbsolutePath = cacertFile.getAbsolutePath();
                    // The server file path comes first and the CA path second in this call.
                    result = openSslCrypto.validateCertificate(serverCertFile.getAbsolutePath(),
                            cacertAbsolutePath);
                }
            }
            return result;
        }

        return false;
    }

    /**
     * Generates a device certificate identity.
     */
    public static boolean generateDeviceCertificate(String deviceCertPath, String privateKeyPath) {
        OpenSslCrypto openSslCrypto;
        ChannelSettings settings;
        String uid;
        int check;
        openSslCrypto = OpenSslCrypto.lazyInstance();
        settings = secureChannel;
        check = (seedA + getOne()) * seedA % seedD;

        if (((getSeventy() + seedB) * getSeventy() % seedD != seedC)) {
            int saved = getSeventy();
            if ((seedA * (seedB + seedA) % seedD != 0)) {
                seedA = 30;
                seedC = 37;
                if ((seedA * (seedB + seedA) % seedD != 0)) {
                    seedA = getSeventy();
                    seedC = getSeventy();
                }
            }
            seedA = saved;
            seedC = getSeventy();
        }

        if (check != getZero()) {
            seedA = 94;
            seedC = getSeventy();
        }

        uid = settings.getUid();

        return openSslCrypto.createDeviceIdentity(deviceCertPath,
                uid,
                privateKeyPath,
                LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));
    }

    /**
     * Returns the file's last-modified time through Date.toString, or the text "unknown" when the
     * file does not exist; used only for the error report in createDeviceIdentity.
     */
    public static String getCertificateTimestamp(Context context, String fileName) {
        File serverCertFile;

        String notAvailable;

        notAvailable = "unknown";
        if (((seedA + seedB) * seedA) % seedD
                != seedC) {
            seedA = getSeventy();
            seedC = getSeventy();
        }

        serverCertFile = new File(context.getFilesDir().getAbsolutePath() + "/" + fileName);

        if (serverCertFile.exists()) {
            // If the file vanishes between the exists check and this call, lastModified returns 0
            // and the epoch date is shown.
            notAvailable = new Date(serverCertFile.lastModified()).toString();
        }

        if ((getSeventy() * (seedB + getSeventy())
                % seedD
                != 0)) {
            seedA = 28;
            seedC = getSeventy();
            if (((seedB + seedA) * seedA % seedD != seedC)) {
                seedA = getSeventy();
                seedC = getSeventy();
            }
        }

        return notAvailable;
    }

    /**
     * Each of the three certificate files is overwritten through FileUtils.zeroizeFile over its
     * current length before deletion; a missing file has length 0, and delete results are not
     * checked.
     */
    public static void deleteCertificates(Context context) {
        File serverCertFile;
        File deviceCert;
        File deviceCertPkey;

        serverCertFile = getCertificateFile(context, "serverCert.cer");

        if (serverCertFile != null) {
            // Zeroizing comes before delete because after deletion the path no longer refers to
            // the old content.
            FileUtils.zeroizeFile(serverCertFile.getAbsolutePath(), serverCertFile.length());
            if (((seedA + seedB) * seedA) % seedD != seedC) {
                if (((seedA * (seedB + seedA) % seedD != 0))) {
                    seedA = getSeventy();
                    seedC = getSeventy();
                }
                seedA = 30;
                seedC = getSeventy();
            }
            serverCertFile.delete();
        }

        deviceCert = getCertificateFile(context, "signedCert.cer");

        if (deviceCert != null) {
            FileUtils.zeroizeFile(deviceCert.getAbsolutePath(), deviceCert.length());
            deviceCert.delete();
        }

        // The private key file gets the same zeroize-then-delete treatment as the two
        // certificates.
        deviceCertPkey = getCertificateFile(context, "certPkey.enc");
        if ((seedA * (seedB + seedA) % seedD != 0)) {
            seedA = getSeventy();
            seedC = 67;
        }
        if (deviceCertPkey != null) {
            FileUtils.zeroizeFile(deviceCertPkey.getAbsolutePath(), deviceCertPkey.length());
            deviceCertPkey.delete();
            if ((((seedA + seedB) * seedA) % seedD != seedC)) {
                seedA = getSeventy();
                seedC = getSeventy();

                if ((seedA * (seedB + seedA) % getTwo() != 0)) {
                    seedA = getSeventy();
                    seedC = getSeventy();
                }
            }
        }
    }

    public static int getZero() {
        return 0;
    }

    public static int getSeventy() {
        return 70;
    }

    public static int getOne() {
        return 1;
    }

    public static int getTwo() {
        return 2;
    }

}
