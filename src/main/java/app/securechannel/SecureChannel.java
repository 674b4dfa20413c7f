/*
 * Implements the secure channel on top of ChannelSettings. buildRequest signs the app data with
 * the client certificate and key, envelopes the signature for the server certificate, and stores
 * it under the bundle id key of a plist that also carries identifying fields. parseResponse
 * reverses this: it decrypts with the client key and verifies the signature against the server and
 * root certificates. Both methods return an empty array until the settings report themselves
 * configured. A failed decryption is reported through the SDK exception reporter, with certificate
 * timestamps and the client certificate thumbprint.
 */
package app.securechannel;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.ISecureChannel;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.crypto.openssl.OpenSslCrypto;
import org.koin.java.KoinJavaComponent;
import app.init.ByteHolder;
import app.plist.PlistDict;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.ReportAdapterUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class SecureChannel
        implements ISecureChannel
{
    public final String TAG = SecureChannel.class.getSimpleName();
    public ChannelSettings settings;

    public SecureChannel(ChannelSettings settings)
    {
        // A null argument is replaced by default settings with an empty host name, so isConfigured
        // is false and both buildRequest and parseResponse return empty arrays.
        this.settings = (settings == null ? new ChannelSettings() : settings);
    }

    public boolean isSignAndEncryptReady()
    {
        // True only when the settings are configured and the security level is exactly
        // SIGN_AND_ENCRYPT.
        return (this.settings.isConfigured()) && (this.settings.getSecurityLevel() == SecurityLevel.SIGN_AND_ENCRYPT);
    }

    public byte[] buildRequest(String bundleID, byte[] compressedData)
    {
        if ((bundleID == null) || (bundleID.length() == 0)) {
            return new byte[0];
        }

        if (!this.settings.isConfigured()) {
            return new byte[0];
        }
        PlistDict dict = new PlistDict();

        // The "bundleId" entry comes from the settings, while the bundleID argument names the
        // payload entry. With settings id "a" and argument "b", the dictionary gets "bundleId"="a"
        // and "b" holds the data.
        dict.put("bundleId", this.settings.getBundleId());
        dict.put("uid", this.settings.getUid());
        dict.put("deviceType", String.valueOf(5));
        if (!TextUtils.isEmpty(this.settings.getVersion())) {
            dict.put("version", this.settings.getVersion());
        }

        if (this.settings.getConfigTypeId().length() > 0) {
            dict.put("configtypeid", this.settings.getConfigTypeId());
        }

        byte[] signedData = null;

        // Null or empty data stores "" under the bundle id key instead of encrypted bytes.
        if ((compressedData != null) && (compressedData.length > 0)) {

            File clientCert = new File(this.settings.getCertPaths().key);
            File clientKey = new File(this.settings.getCertPaths().value);

            if ((clientCert.exists()) && (clientKey.exists())) {
                // signedData stays null when either the certificate or the key file is missing,
                // and that leads to an empty entry below.
                signedData =  OpenSslCrypto.lazyInstance().createSignedCms(compressedData, this.settings.getCertPaths().key, this.settings.getCertPaths().value, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));
            }

                // isConfigured has already ensured a non-empty server certificate path, so this
                // File is never built from null.
                File serverCert = new File(this.settings.getServerCertPath());

                if ((signedData != null) && (serverCert.exists())) {
                    byte[] enveloped = OpenSslCrypto.lazyInstance().createEnvelopedCms(signedData, this.settings.getServerCertPath());
                    dict.put(bundleID, new ByteHolder(enveloped));
                }
                else {
                    dict.put(bundleID, "");
                }


        }
        else {
            dict.put(bundleID, "");
        }

        String payload = "<plist>" + dict.serialize() + "</plist>";
        return payload.getBytes();
    }

    @VisibleForTesting
    public byte[] decrypt(byte[] data)
    {
        // When the data is empty or the key file is missing, the input is logged and returned
        // unchanged, not decrypted.
        File keyFile = new File(this.settings.getCertPaths().value);
        if ((ArrayUtils2.isEmpty(data)) || (!keyFile.exists())) {
            Logger2.error(this.TAG, "Can't decrypt. Either the payload is empty or the key to decrypt is not found");
            return data;
        }

        data =  OpenSslCrypto.lazyInstance().decryptEnvelopedCms(data, this.settings.getCertPaths().value, LanriLorDevice.getSeedValue("VEVNUF9LRVkx"));

        if (data == null)
        {
            Logger2.error(this.TAG, "Decryption failed");

            Context context = SdkContextHolder.getContext().getContext();
            File file = new File(this.settings.getCertPaths().key);
            // The thumbprint is the hex form of a digest of the client certificate file.
            String thumbPrint = ArrayUtils2.toHexString( OpenSslCrypto.fileDigest(file));
            SDKDataModel sdkDataModel = KoinJavaComponent.get(SDKDataModel.class);
            String awUrl = sdkDataModel.getHostname();
            String groupId = sdkDataModel.getGroupId();
            // The report carries the SDK host name, group id, the client certificate's
            // modification time, the stored "serverCert.cer" timestamp and the thumbprint. The
            // method still returns null after reporting.
            ReportAdapterUtil.reportSdkException(context, PreferenceErrorListener.PreferenceErrorCode.SC_DECRYPTION_FAILED, String.format("awUrl: %s, og: %s, Decryption failed. device cert timestamp: %s, server cert timestamp: %s, thumbprint: %s", new Object[] { awUrl, groupId, new Date(file.lastModified()), SecureChannelUtility.getCertificateTimestamp(context, "serverCert.cer"), thumbPrint }));

        } else {
            Logger2.info(this.TAG, "Message decrypted.");
        }

        return data;
    }

    public byte[] parseResponse(byte[] data, ISecureChannel.Version version)
    {
        if (!this.settings.isConfigured()) {
            return new byte[0];
        }
        Logger2.info(this.TAG, "Secure Channel Response Version " + version);
        // In V3 the signature wraps the encrypted data, so it is verified first and decrypted
        // second. Other versions decrypt first and then verify the signed content.
        if (ISecureChannel.Version.V3 == version)
        {
            return decrypt(verifySignature(data));
        }
        return verifySignature(decrypt(data));
    }

    @VisibleForTesting
    public byte[] verifySignature(byte[] data)
    {
        byte[] decodedData = null;
        try
        {
            File rootCert = OpenSslCrypto.extractAsset();

            File serverCert = new File(this.settings.getServerCertPath());

            // Returns null when the data is empty or either certificate file is missing. An
            // IOException from extractAsset also ends with null.
            if ((ArrayUtils2.isEmpty(data)) || (!rootCert.exists()) || (!serverCert.exists())) {
                Logger2.error(this.TAG, "Signature verification failed.");
                return null;
            }

            decodedData =  OpenSslCrypto.lazyInstance().verifySignature(data, this.settings.getServerCertPath(), rootCert.getAbsolutePath());
            Logger2.info(this.TAG, "Signature verification done");

        }
        catch (IOException e)
        {
            Logger2.error(this.TAG, "Error fetching lanrilor root certificate", e);
        }

        return decodedData;
    }

}
