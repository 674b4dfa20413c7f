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
 * Authentication contract; expiry listeners added here are removed with the same reference through
 * removeExpiryListener.
 */
public interface AgentAuthManager {
    void addExpiryListener(@NonNull ExpiryMarker listener);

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

    boolean removeExpiryListener(@NonNull ExpiryMarker listener);

    int version();
}
