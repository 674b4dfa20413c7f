/*
 * Shares the stored username and password with peer apps over a P2P channel whose id is derived
 * from the host preference. waitForToken reads both through a lazily created CredentialStore.
 * handleData always stores an incoming username, but stores the password only when the SDK context
 * is not idle, and also passes it to KeyGuard. The password travels under the "awsdk_key_version"
 * key.
 */
package app.p2p;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;

import d.a.keyguard.KeyGuard;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;

import java.util.concurrent.TimeUnit;

public class ValidateCredentialChannel extends DataChannel {


    /**
     * Last id computed by getValidateChannelId; it is overwritten on each call.
     */
    public static String cachedChannelId = "";
    public CredentialStore credentialStore;

    public ValidateCredentialChannel(Context context) {
        super(context, Looper.getMainLooper());
    }

    public static final String getValidateChannelId(Context context) {
        String host = getPreferences(context).getString("host", "");
        // Example: host "h1" gives "validate_credential_channelh1", while an empty host gives ""
        // and P2PChannelManager then skips registration.
        cachedChannelId = TextUtils.isEmpty(host) ? "" :  "validate_credential_channel" + host;
        return cachedChannelId;
    }

    @Override
    public Bundle waitForToken(int timeoutSeconds, TimeUnit timeUnit) throws InterruptedException {
        CredentialStore credentialStore = getCredentialStore();
        String username = credentialStore.getUsername();
        char[] value = credentialStore.getPassword();

        // Returns null only when both username and password are empty; with one of them present,
        // the username is sent as it is and an empty password is sent as null.
        if (TextUtils.isEmpty(username) && ArrayUtils2.isEmpty(value)) {
            return null;
        }

        Bundle bundle = new Bundle(2);
        bundle.putString("username", username);
        String password = ArrayUtils2.isEmpty(value) ? null : new String(value);
        bundle.putString("awsdk_key_version", password);
        return bundle;
    }

    @Override
    public boolean handleData(Bundle response) {
        String username = response.getString("username");
        if (TextUtils.isEmpty(username)) {
            return false;
        }
        getCredentialStore().setUsername(username);

        // While the SDK context is idle only the username is taken; the password is neither passed
        // to KeyGuard nor stored.
        if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
            String passwordStr = response.getString("awsdk_key_version");
            if (!TextUtils.isEmpty(passwordStr)) {
                char[] passwordArr = passwordStr.toCharArray();
                // The same char array goes to KeyGuard and to the credential store.
                KeyGuard.storeCharKey(passwordArr, 101);
                getCredentialStore().setPassword(passwordArr);
            }
        }

        return true;
    }

    @Override
    public boolean isMergeable(Bundle sourceBundle, Bundle receiverBundle) {
        return true;
    }

    @Override
    public boolean isLocked() {
        return true;
    }

    @Override
    public String getId() {
        return getValidateChannelId(appContext);
    }

    @Override
    public String getName() {
        return "ValidateCredentialP2PChannel";
    }

    public final CredentialStore getCredentialStore() {
        // Created on first use and then reused, as a CredentialAdapter over appContext.
        if (credentialStore == null) {
            credentialStore = new CredentialAdapter(appContext);
        }
        return credentialStore;
    }

    /**
     * Storage the channel reads and writes credentials through; the only implementation created
     * here is CredentialAdapter.
     */
    public interface CredentialStore {
        void setUsername(String val);

        void setPassword(char[] value);

        String getUsername();

        char[] getPassword();
    }
}
