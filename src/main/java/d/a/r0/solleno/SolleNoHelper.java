package d.a.r0.solleno;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.solleno.SSLPinningContext;

import app.config.ConfigurationManager;
import agent.client.secure.ClientCrypto;
import app.util2.Logger2;
import app.appwrapper2.AppMetaData;
import app.sdk.context.SdkContextHolder;
import app.solleno.SslPinningManager;
import d.a.i.net.ServerAddress;

import org.koin.java.KoinJavaComponent;

public final class SolleNoHelper {
    /**
     * When DS is configured, this first runs the pin fetch and then returns the strict flag.
     * Otherwise it returns the strict flag alone.
     */
    public static boolean isPinningRequired() {
        if (isDsConfigured()) {
            ConfigurationManager configurationManager = ConfigurationManager.getInstance();
            // The certificate bytes are turned into text with the platform default charset.
            return fetchPinCerts(AfwApp.getAppContext(), configurationManager.getEnrollHostName(), new String(configurationManager.getCertificate()));
        }
        // The argument f() is handed to isStrictPinning as its Context.
        return isStrictPinning(SdkContextHolder.getContext().getContext());
    }

    public static boolean isStrictPinning(@NonNull Context context) {
        // Reads a manifest meta-data flag, and a missing flag counts as false.
        return AppMetaData.getAppMetaData(context).getBoolean("com.lanrilor.solleno.strict", false);
    }

    public static boolean isDsCertPinned(Context context, String enrollmentSoapUrl) {
        SslPinningManager sslPinningManager = SdkContextHolder.getContext().getSslPinningManager();
        if (!isDsConfigured()) {
            return false;
        }
        try {
            Boolean dsCertPinned = sslPinningManager.fetchFromDS();
            Logger2.verbose("SolleNo", "pinCertForDs from cert pinningManager = " + dsCertPinned);
            // This unboxes the result, so a null from fetchFromDS throws and ends up in the catch.
            ConfigurationManager.getInstance().setSolleNoSuccess(dsCertPinned.booleanValue());
            // Under strict pinning the DS result decides the outcome; otherwise any fetch that did
            // not throw counts as pinned. Any exception gives false in both modes.
            return isStrictPinning(context) ? dsCertPinned.booleanValue() : true;
        } catch (Exception ex) {
            Logger2.error("SolleNo", "exception while fetching the DS cert from AD/TS", ex);
            return false;
        }
    }

    public static boolean isDsConfigured() {
        SDKContext sdkContext = SdkContextHolder.getContext();
        // When the context is IDLE, the client crypto instance is obtained before the device
        // services address is read.
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            ClientCrypto.getClientInstance();
        }
        // DS counts as configured only when the device services address exists and its host is
        // non-empty: the address the pinning reads (the SDK's stored host, which enrollment sets).
        ServerAddress deviceServices = KoinJavaComponent.get(SSLPinningContext.class).getDeviceServiceUri();
        return (deviceServices == null || TextUtils.isEmpty(deviceServices.getHost())) ? false : true;
    }

    /**
     * The fetch from AD only runs for its side effect and logging, and its failures are swallowed.
     * The return value depends only on the strict flag.
     */
    public static boolean fetchPinCerts(Context context, String enrollmentSoapUrl, String dsCertificateStr) {
        SslPinningManager sslPinningManager = SdkContextHolder.getContext().getSslPinningManager();
        if (isDsConfigured()) {
            try {
                if (sslPinningManager.isConsolePinningConfigured()) {
                    Logger2.verbose("SolleNo", "fetchFromDS from cert pinningManager = " + sslPinningManager.fetchFromAD());
                }
            } catch (Exception ex) {
                Logger2.error("SolleNo", "exception while fetching pin certs from AD/TS", ex);
            }
        }
        return isStrictPinning(context);
    }
}
