/*
 * Callable that sends a signed check message and, when the parsed reply carries a certificate
 * chain, stores that chain and validates it. call returns 1 when validation succeeds, 0 when the
 * reply has no certificate, and -1 for an unparsed reply, failed validation or a malformed URL.
 * The HMAC header is built from the SDK secret together with the package name and device id kept
 * in default storage.
 */
package app.rensalia;

import android.content.SharedPreferences;

import com.lanrilor.bizlib.rensalia.RensaLiaCheckMessage;
import com.lanrilor.bizlib.rensalia.RensaLiaResult;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.sdk.context.SdkContextHolder;
import app.util2.Reporter;

import java.net.MalformedURLException;
import java.util.concurrent.Callable;

import org.koin.java.KoinJavaComponent;

public class RensaLiaStateChecker implements Callable {

    private static final String TAG = "RensaLiaStateChecker";

    public final SDKDataModel sdkDataModel = KoinJavaComponent.get(SDKDataModel.class);
    /**
     * Holds the parsed reply and is set only when a reply parses.
     */
    public RensaLiaCertInfo profileRegistry;

    public final HMACHeader createHmacHeader() {
        // A missing package_name or device_uid falls back to an empty string.
        SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
        return new HMACHeader(
                sdkDataModel.getSecret(),
                sharedPreferences.getString("package_name", ""),
                sharedPreferences.getString("device_uid", ""));
    }


    @Override
    public Object call() throws Exception {
        RensaLiaCheckMessage rensaLiaCheckMessage = new RensaLiaCheckMessage();

        try {
            rensaLiaCheckMessage.setHMACHeader(createHmacHeader());
            rensaLiaCheckMessage.send();
            if (rensaLiaCheckMessage.isParsed()) {
                profileRegistry = rensaLiaCheckMessage.getRensaLia();
                if (profileRegistry.getContainsCertificate()) {
                    Reporter.info(TAG, "RensaLia supported.");
                    // The chain is stored before validation, and nothing here removes it when
                    // validation fails.
                    RensaLiaHelper.storeCertificateChain(profileRegistry.getChain(), profileRegistry.getContentType(), profileRegistry.getCertificateEncoding());
                    if(RensaLiaHelper.validateStoredChain() == RensaLiaResult.SUCCESS){
                        Reporter.info(TAG, "Policy Signing certificate validation success.");
                        return Integer.valueOf(1);
                    }else{
                        Reporter.info(TAG, "Policy signing certificate validation failed");
                        return Integer.valueOf(-1);
                    }
                } else {
                    Reporter.info(TAG, "RensaLia not supported.");
                    return Integer.valueOf(0);
                }
            } else {
                Reporter.info(TAG, "RensaLia endpoint error.");
                return Integer.valueOf(-1);
            }
        } catch (MalformedURLException exception) {
            Reporter.error(TAG + ": There was an exception in RensaLiaStateChecker ", exception);
            return Integer.valueOf(-1);
        }
    }
}
