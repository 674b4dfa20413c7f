package app.certificate;

import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.SDKKeyStore;

public class CertAuthAliasUtil {

    public static void clearCertAuthAlias() {
        SDKKeyStore keyStore = getSdkContext().getKeyStore();
        String alias = getCertAuthAlias();
        // Only acts when an alias has been stored; the empty default means none.
        if(!TextUtils.isEmpty(alias)) {
            // Despite its name, isCertificateValid deletes the aliased key store entries; the
            // alias itself goes with the SDK's secure storage, which the caller clears next.
            keyStore.isCertificateValid(alias);
        }
    }

    public static String getCertAuthAlias() {
        return getSdkContext().getDefaultStorage().getString("awIACertAuthAlias", "");
    }

    public static SDKContext getSdkContext() {
        return org.koin.java.KoinJavaComponent.get(SDKContext.class);
    }
}
