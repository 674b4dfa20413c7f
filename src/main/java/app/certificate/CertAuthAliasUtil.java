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
            // Only checks validity of the aliased entry; the result is discarded and the stored
            // alias is kept.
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
