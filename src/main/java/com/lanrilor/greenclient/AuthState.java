/*
 * Tracks the app's authorization and enrollment state for subclasses that decide the flow through
 * startFlow, isReady and getNextState. State changes go through updateState, which stores the new
 * value right away and posts the listener notification to the main looper. Listeners live in a
 * static list shared by every instance, and adding, removing and notifying must all happen on the
 * UI thread. Several getters create their preference, client or store objects on first call and
 * cache them in fields. The two stores share the DatabaseAvailability passed to the constructor.
 */
package com.lanrilor.greenclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.UnrecoverableException;

import app.config.ConfigurationManager;
import app.sdkinfo.WsLog;
import app.security.UiThreadGuard;
import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.device.registration.DeviceRegistrar;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.GroupPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of authorization and enrollment state. And provides operations to act on them.
 * Registered listeners are notified on the main thread whenever the state changes.
 */
public abstract class AuthState
{
    public static final String className = AuthState.class.getName();
    public Context context;
    public boolean authorized;
    public State state;
    public GarnetPrefs preferences;
    public GroupPreferences deviceState;
    public GreenboxClient greenboxClient;
    public CredentialsStore tokenStore;
    public ServerConfigStore credentialStore;
    /**
     * Static, so setting it on any instance affects all of them.
     */
    public static boolean suspended = false;
    public final DatabaseAvailability storage;
    public final Handler handler;
    /**
     * Shared across all AuthState instances. The initial capacity of 4 is only a sizing hint.
     */
    public static final List<StateListener> listeners = new ArrayList<StateListener>(4);

    public AuthState(final Context context, final DatabaseAvailability storage)
    {
        this.context = context;
        this.state = State.LAUNCHING;
        this.storage = storage;
        // Bound to the main looper, so posted notifications run on the UI thread whichever thread
        // called updateState.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setSuspended(boolean val)
    {
        suspended = val;
    }

    /**
     * Only notifies when the state actually changes, so calling it twice with the same state
     * notifies once. The field is updated on the caller's thread before listeners run.
     */
    public void updateState(final State state)
    {
        WsLog.logInfo(className, "update state");
        if(state != this.state)
        {
            this.state = state;

            // Posting is needed because notifyListeners rejects calls made off the UI thread.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    forwardState(AuthState.this, state);
                }
            });
        }
    }


    /**
     * Created on first use and then reused. The same lazy pattern applies to the client, device
     * state and both stores below.
     */
    public GarnetPrefs getPreferences()
    {
        if(preferences == null)
        {
            preferences = new GarnetPrefs(context);
        }
        return preferences;
    }

    public abstract void startFlow();

    public abstract boolean isReady();

    public GreenboxClient getGreenboxClient()
    {
        if(greenboxClient == null)
        {
            greenboxClient = GreenboxClient.instance(context);
        }
        return greenboxClient;
    }

    public GroupPreferences getDeviceState()
    {
        if(deviceState == null)
        {
            deviceState = new GroupPreferences(context);
        }
        return deviceState;
    }

    @NonNull public CredentialsStore getTokenStore()
    {
        if(tokenStore == null)
        {
            tokenStore = new SqlCredentialsStore(storage);
        }
        return tokenStore;
    }

    public ServerConfigStore getCredentialStore()
    {
        if(credentialStore == null)
        {
            credentialStore = new SqlServerConfigStore(storage);
        }
        return credentialStore;
    }

    /**
     * A registration time of 0 is treated as never having registered.
     */
    public boolean hasTimestamp()
    {
        return DeviceRegistrar.getRegistrationTime(context) != 0L;
    }

    public boolean isConfigured()
    {
        return getDefaultSession().isEnrollmentConfigured();
    }

    public abstract State getNextState();

    /**
     * True only while the Android for Work library is running and the congratulations screen has
     * not yet been acknowledged.
     */
    public boolean isAndroidForWorkReady()
    {
        boolean ready = getGreenboxClient().getAndroidForWorkLibrary().isRunning();
        boolean notDismissed = !getPreferences().isCongratulationsAcknowledged();
        return ready && notDismissed;
    }

    public boolean isPreferenceSet()
    {
        return getPreferences().isDisplayPrivacyDialog();
    }

    public boolean isDeviceManaged()
    {
        return getDeviceState().isChildSelectionRequired();
    }

    public boolean isDeviceLocked()
    {
        return getDeviceState().needsParentGroupSelection();
    }

    public void setAuthorized(final boolean authorized)
    {
        this.authorized = authorized;
    }

    /**
     * Sets the state without notifying listeners, unlike updateState.
     */
    public void setCurrentState(State mCurrentState)
    {
        this.state = mCurrentState;
    }

    public void addListener(final StateListener listener)
    {
        UiThreadGuard.ensureOnUiThread();
        listeners.add(listener);
    }

    /**
     * Removing a listener that was never added throws UnrecoverableException instead of being
     * ignored.
     */
    public void removeListener(final StateListener listener)
    {
        UiThreadGuard.ensureOnUiThread();
        boolean removed = listeners.remove(listener);
        if(!removed)
        {
            throw new UnrecoverableException("Could not remove Listener; was not in list.");
        }

    }

    public static void forwardState(final AuthState authState, final State state)
    {
        authState.notifyListeners(state);
    }

    public final void notifyListeners(final State state)
    {
        UiThreadGuard.ensureOnUiThread();
        // Listeners must not add or remove themselves inside onStateChanged, because the ArrayList
        // iterator would then throw ConcurrentModificationException.
        for(StateListener listener : listeners)
        {
            listener.onStateChanged(state);
        }
    }

    /**
     * Refresh needs non-null credentials with a non-empty refresh token and valid cookies in the
     * client's cookie manager. If any of these is missing, the result is false.
     */
    public boolean canRefresh(final SecurityCredentials securityCredentials)
    {
        WsLog.logVerbose(className, "securityCredentials" + securityCredentials);
        WsLog.logVerbose(className, "refresh" + (securityCredentials != null && !TextUtils.isEmpty(securityCredentials.getRefreshToken())));
        return securityCredentials != null && !TextUtils.isEmpty(securityCredentials.getRefreshToken())
                && getGreenboxClient().getWorkspaceCookieManager().hasValidCookies();
    }

    /**
     * isConfigured reads the configuration through this method, so a test can override it to
     * supply a different ConfigurationManager.
     */
    @VisibleForTesting
    public ConfigurationManager getDefaultSession()
    {
        return ConfigurationManager.getInstance();
    }

    public enum State
    {
        LAUNCHING,
        PENDING_CONNECT,
        AUTH_REQUIRED,
        WAITING_FOR_SERVER,
        PARENT_GROUP_REQUIRED,
        CHILD_GROUP_REQUIRED,
        AUTH_OK,
        PENDING_CONGRATULATIONS,
        DIRECT_ENROLLMENT_PENDING,
        TUNNEL_PERMISSION_RESPONSE_REQUIRED,
        SDK_REGISTRATION_REQUIRED,
        PENDING_PRIVACY_ACCEPTANCE
    }

    public interface StateListener
    {
        void onStateChanged(final State state);
    }
}
