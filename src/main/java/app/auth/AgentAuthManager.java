package app.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.auth.expiry.ExpiryMarker;
import d.a.c.v0.d.o.splash.SplashLifecycleDelegate;
import app.settings2.TaskFuture;

/**
 * Authentication contract. The lock status is 0 uninitialized, 1 unlocked, 2 locked.
 */
public interface AgentAuthManager {
    void clearExpiry(@NonNull ExpiryMarker listener);

    AuthMetaData getAuthMetaData();

    int getStatus();

    boolean isAuthenticated();

    boolean isEnabled();

    void launchLogin(Activity activity, Intent intent, boolean flag);

    TaskFuture<byte[]> loadCertificate(AfwApp afwApp, boolean flag);

    /**
     * Takes and returns a splash delegate, so callers should use the returned one.
     */
    SplashLifecycleDelegate processIntent(Activity activity, SplashLifecycleDelegate splashLifecycleDelegate, Intent intent);

    /**
     * Brings the state up to date for the marker; true while the state is still uninitialized and
     * the marker has to wait for it.
     */
    boolean checkExpiry(@NonNull ExpiryMarker listener);

    /**
     * The layout shown while waiting for the state.
     */
    int getVersion();

    default boolean isUninitialized(@NonNull ExpiryMarker marker) {
        return checkExpiry(marker);
    }

    default boolean addStateListener(@NonNull ExpiryMarker listener) {
        return checkExpiry(listener);
    }

    /**
     * A splash registers itself on start to be told of the state; clearExpiry drops it again.
     */
    default boolean registerExpiryMarker(@NonNull ExpiryMarker marker) {
        return checkExpiry(marker);
    }

    default boolean isUnlocked() {
        return getStatus() == 1;
    }

    /**
     * Ready once the state is known, whether unlocked or locked.
     */
    default boolean isReady() {
        return getStatus() != 0;
    }
}
