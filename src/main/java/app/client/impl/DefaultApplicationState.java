/*
 * Supplies the agent's auth state from the SDK context and a password from token storage. The SDK
 * context counts as enabled, and so authenticated, whenever its state isn't IDLE; status 1 means
 * enabled and 2 means not. The password comes first from the stored token or an escrowed init key.
 * When neither yields one, a token-channel task is awaited and the cache is read again.
 * getStatusWithForceInit ties these together: without a password it returns 2, and otherwise it
 * initialises the SDK context with the app before reading the state.
 */
package app.client.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;

import app.auth.AgentAuthManager;
import app.auth.channel.UnifiedPinProvider;
import app.auth.expiry.ExpiryMarker;
import app.auth.token.TokenData;
import app.res.strings.LayoutIds;
import app.sdk.context.SdkContextHolder;
import app.settings2.TaskFuture;
import app.util.Utils;
import app.util2.Logger2;
import d.a.c.v0.d.o.splash.SplashLifecycleDelegate;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.commons.lang3.ArrayUtils;

public class DefaultApplicationState implements AgentAuthManager {

    @Override
    public boolean checkExpiry(@NonNull ExpiryMarker expiryMarker) {
        // Runs the forced init only for its side effect and discards the status; the marker is
        // ignored and every marker gets false. This can block on the token-channel task through
        // getPassword.
        getStatusWithForceInit(AfwApp.getAppContext());
        return false;
    }

    @Override
    public void clearExpiry(@NonNull ExpiryMarker expiryMarker) {
    }

    public TaskFuture<byte[]> requestUnlock(AfwApp app) {
        return null;
    }

    @Override
    public TaskFuture<byte[]> loadCertificate(AfwApp app, boolean repeated) {
        // No unlock future is produced, so this also returns null whatever repeated is.
        return requestUnlock(app);
    }

    @Override
    public boolean isAuthenticated() {
        // Mirrors isEnabled, so an active SDK context reads as authenticated.
        return isEnabled();
    }

    @Override
    public int getVersion() {
        return LayoutIds.loading_progress;
    }

    @Override
    public boolean isEnabled() {
        // getContext() is called on each check, so the answer follows the current SDK state; any
        // state other than IDLE counts as enabled.
        return SdkContextHolder.getContext().getState() != SDKContext.State.IDLE;
    }

    @Override
    public SplashLifecycleDelegate processIntent(Activity activity, SplashLifecycleDelegate delegate, Intent intent) {
        return delegate;
    }

    @Override
    public void launchLogin(Activity activity, Intent intent, boolean isReset) {
        // Ignores the given intent and isReset and starts the app's launcher activity with the
        // MAIN action; CLEAR_TOP closes any activities above an existing instance of it.
        activity.startActivity(new Intent().setClassName(activity, Utils.getLauncherActivity(activity.getApplicationContext())).setAction("android.intent.action.MAIN").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public byte[] getPassword(AfwApp afw) {
        Logger2.info("DefaultApplicationState", "getPassword()");
        // The cast throws ClassCastException unless the app also implements UnifiedPinProvider.
        // The cached path is tried first because the fallback blocks until the token-channel task
        // finishes.
        byte[] password = getCachedPassword((UnifiedPinProvider) afw);
        if (password == null) {
            Logger2.info("DefaultApplicationState", "getPassword() cached password is null , trying to init and get");
            password = initAndGetPassword((UnifiedPinProvider) afw);
        }
        return password;
    }

    @Override
    public int getStatus() {
        // Same mapping as the last step of getStatusWithForceInit but without forcing init: 1 when
        // enabled, 2 otherwise.
        return isEnabled() ? 1 : 2;
    }

    /**
     * Returns locked when no password is available. Otherwise it gives the SDK context the app
     * context and initialises it before reading its state.
     */
    public final int getStatusWithForceInit(AfwApp afw) {
        Logger2.info("DefaultApplicationState", "getStatusWithForceSDKInit() ");
        // May block inside initAndGetPassword; an empty array is treated the same as null.
        byte[] password = getPassword(afw);
        if (ArrayUtils.isEmpty(password)) {
            Logger2.info("DefaultApplicationState", "getStatusWithForceSDKInit() password is not available , returning LOCKED");
            return 2;
        }
        Logger2.info("DefaultApplicationState", "getStatusWithForceSDKInit() password is  available , trying to init SDK ");
        // The password is not passed on; it only decides whether the SDK context gets initialised.
        SDKContext context = SdkContextHolder.getContext();
        // clearData only hands the SDK context the app context; no stored data is erased.
        context.clearData(afw);
        context.initialize(afw);
        Logger2.info("DefaultApplicationState", "getStatusWithForceSDKInit() returning based on isUnlocked() ");
        // A context that is still IDLE after initialisation still yields 2.
        return isEnabled() ? 1 : 2;
    }

    public final byte[] getCachedPassword(UnifiedPinProvider provider) {
        // A stored token wins: the token factory's encrypted form of it is the password, and the
        // escrowed init key is not read.
        TokenData tokenData = provider.getTokenStorage().getToken();
        if (tokenData != null) {
            Logger2.info("DefaultApplicationState", "getCachedPassword token not null ");
            return provider.getTokenFactory().encryptToken(tokenData);
        }
        Logger2.info("DefaultApplicationState", "getCachedPassword token IS NULL ");
        // Fallback is the init_escrow_key string in the SDK default storage, as Base64 text; a
        // missing or empty value gives null.
        String initPasscode = SdkContextHolder.getContext().getDefaultStorage().getString("init_escrow_key", null);
        if (TextUtils.isEmpty(initPasscode)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed text, and nothing here
        // catches it; the decoded bytes are unwrapped by the token factory.
        return provider.getTokenFactory().unwrapKey(Base64.decode(initPasscode, Base64.DEFAULT));
    }

    public final byte[] initAndGetPassword(UnifiedPinProvider provider) {
        Logger2.info("DefaultApplicationState", "initAndGetPassword entered ");
        // A null task leaves nothing to wait for, so there is no password.
        FutureTask<Boolean> task = provider.getTokenChannel().isExpired();
        if (task == null) {
            return null;
        }
        byte[] password = null;
        try {
            Logger2.info("DefaultApplicationState", "initAndGetPassword waiting for init ");
            // get() blocks the calling thread until the task ends.
            boolean status = task.get();
            Logger2.info("DefaultApplicationState", "initAndGetPassword init completed, status: " + status);
            // Only a true result leads to a second cache read, and false leaves null. A true
            // result with still no token and no escrow key also gives null.
            if (status) {
                password = getCachedPassword(provider);
                Logger2.info("DefaultApplicationState", "initAndGetPassword init completed, is cached passcode present ? " + ArrayUtils.isNotEmpty(password));
            }
        } catch (InterruptedException | ExecutionException e) {
            // Interruption or a failed task is logged and yields null.
            Logger2.error("DefaultApplicationState", "initAndGetPassword|ExecutionException  InterruptedException", e);
        }
        return password;
    }

    @Override
    public AuthMetaData getAuthMetaData() {
        return null;
    }
}
