/*
 * Reconciles the app's stored HMAC certificate with the secret held in the SDK credential store.
 * This happens only while the SDK initializer reports busy. If the SDK secret is non-empty and
 * differs from a non-empty app value, it replaces the app's auth token, and the auth group is set
 * to the non-branded package name. If the two already match ignoring case, only an auth group that
 * differs from that package name is corrected.
 */
package app.startup;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.config.ConfigurationManager;
import app.context.handlers.HandlerChain;
import app.sdk.SdkContextWrapper;
import app.util2.Logger2;

public class HmacCopyHandler extends HandlerChain {
    @Override public void process(SDKDataModel sdkDataModel) {
        begin(sdkDataModel);

        applyHmacFromSdk();

        complete(sdkDataModel);
    }

    public final void applyHmacFromSdk(){
        SdkContextWrapper sdkContextWrapper = SdkContextWrapper.getInstance();
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Both values are byte arrays turned into Strings with the platform default charset, so
        // they can be compared as text.
        String appHmac = new String(configurationManager.getCertificate());
        if (GreenboxClient.instance(sdkContextWrapper.getContext()).getLanriLorSdkInitializer().isSdkBusy()) {
            String sdkHmac = new String(sdkContextWrapper.getCredentialStore().getSecret());
            String appPackageName = AfwApp.getAppContext().getNonBrandedAppPackageName();
            // The copy needs both values non-empty and not exactly equal. For example, app "abc"
            // and SDK "xyz" copy "xyz" as the token, while an empty SDK secret leaves the app
            // token unchanged.
            if (!TextUtils.isEmpty(sdkHmac) && !TextUtils.isEmpty(appHmac) && !sdkHmac.equals(appHmac)) {
                Logger2.verbose("HmacCopyHandler",
                                "setting app hmac from sdk");
                configurationManager.setAuthToken(sdkHmac);
                configurationManager.setAuthGroup(appPackageName);
            }

            // This branch covers tokens that already agree ignoring case but whose auth group is
            // not the package name; it only rewrites the group.
            if (sdkHmac.equalsIgnoreCase(appHmac) && !configurationManager.getAuthGroup()
                    .equalsIgnoreCase(appPackageName)) {
                Logger2.verbose("HmacCopyHandler",
                                "setting app hmac auth group");
                configurationManager.setAuthGroup(appPackageName);
            }

        }
    }
}
