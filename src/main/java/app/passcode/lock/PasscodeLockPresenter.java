/*
 * Ties a passcode-protected activity to the inactivity timer, input tracking and passcode checks.
 * Each input event passed in records activity on the shared interaction tracker unless input has
 * been blocked through setInputBlocked. When the auth flow's next state is AUTH_OK,
 * enforcePasscode does one of three things: it sends the user to create a passcode, asks the
 * application to show authentication, or unblocks input and arms the inactivity timer. The timer's
 * runnable runs that same check and re-arms itself, so it repeats while the tracker reports time
 * remaining. onStop cancels the pending runnable and updates the MDM lock manager, and
 * onActivityResult clears the lock requirement when request 12 returns OK.
 */
package app.passcode.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.passcode.PasscodeAttemptTracker;
import com.lanrilor.workspace.ui.passcode.PasscodeAuthenticateActivity;
import com.lanrilor.workspace.ui.passcode.PasscodeCreateActivity;
import com.lanrilor.workspace.ui.passcode.ScreenOffBroadcastReceiver;

import app.analytics3.UsageTracker;
import app.lock.MDMLockManager;
import app.sdkinfo.WsLog;
import app.wipe.SessionRevoker;

/**
 * Manage
 * 1. Inactive timer,
 * 2. Keyboard and motion events,
 * 3. Passcode authentication.
 */
public class PasscodeLockPresenter implements PasscodeScreen {

    public static final String TAG = "d.a.e1.o1.r.j";

    public final Context appContext;
    public final PasscodeProtectedActivity activity;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so the
     * inactivity runnable runs on that thread.
     */
    public Handler handler = new Handler();
    public Runnable inactivityRunnable;
    public final InteractionTracker interactionTracker;
    /**
     * When true, input events are not counted as activity. It is set through setInputBlocked and
     * cleared only on the enforcePasscode path that needs neither the create nor the authenticate
     * screen.
     */
    public boolean locked = false;
    public SessionRevoker sessionHelper;
    public PasscodePreferences passcodeHelper;
    public PasscodeAttemptTracker attemptTracker;
    public final WorkspaceApplication application;
    public final AuthState authState;
    public MDMLockManager lockManager;

    public UsageTracker usageTracker;

    public PasscodeLockPresenter(PasscodeProtectedActivity activity, WorkspaceApplication application)
    {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.interactionTracker = application.getInteractionTracker();
        this.application = application;
        this.attemptTracker = application.getPasscodeAttemptTracker();
        this.authState = GreenboxClient.instance(application).getAuthState();
        this.sessionHelper = new SessionRevoker(activity);
        this.passcodeHelper = new PasscodePreferences(activity);
        ScreenOffBroadcastReceiver.register(this.appContext);
        this.lockManager = new MDMLockManager(this.appContext);

        this.usageTracker = GreenboxClient.instance(application).getUsageTracker();
        // Checks the passcode and then re-arms itself. The chain stops once
        // scheduleInactivityTimer sees no remaining time, or when onStop removes it.
        inactivityRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                finishIfAuthenticated();
                scheduleInactivityTimer();
            }
        };
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 12 with RESULT_OK confirms the unlock and drops the lock requirement.
        // Any other code or a cancelled result leaves the lock manager unchanged.
        if(12 == requestCode && resultCode == Activity.RESULT_OK )
        {
            if (lockManager != null)
            {
                lockManager.onUnlockConfirmed();
                lockManager.setLockRequired(false);
            }
        }
    }

    @Override
    public void onResume()
    {
        lockManager.resume();
    }

    @Override
    public void onStop()
    {
        if (lockManager != null)
        {
            lockManager.setForeground(false);
            // The foreground flag is cleared before the lock requirement is computed and stored,
            // and release runs last.
            lockManager.setLockRequired(lockManager.checkLockRequired());
            lockManager.release();
        }

        // Removing the queued runnable stops the self-rescheduling chain while the activity is
        // stopped. Otherwise it could fire and start passcode screens from the background.
        handler.removeCallbacks(inactivityRunnable);
    }

    @Override
    public void dispatchGenericMotionEvent(MotionEvent ev)
    {
        if (!locked)
            interactionTracker.recordActivity();
    }

    @Override
    public void dispatchKeyEvent(KeyEvent event)
    {
        if (!locked)
            interactionTracker.recordActivity();
    }

    @Override
    public void dispatchKeyShortcutEvent(KeyEvent event)
    {
        if (!locked)
            interactionTracker.recordActivity();
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev)
    {
        // Only ACTION_DOWN counts, so a tap or drag records activity once rather than on every
        // move and up event.
        if (!locked && ev.getAction() == MotionEvent.ACTION_DOWN)
            interactionTracker.recordActivity();
    }

    @Override
    public void dispatchTrackballEvent(MotionEvent ev)
    {
        if (!locked)
            interactionTracker.recordActivity();
    }

    @Override
    public void disableSso()
    {
        // Enables the passcode authenticate component first, then disables the SSO activity
        // component.
        PasscodeLockPresenter.showAuthenticate(appContext, true);
        PasscodeProtectedDelegate.setSsoActivityEnabled(appContext, false);
    }

    @Override
    public void startSdkLogin()
    {
        // Stored passcode preferences are cleared before the session is revoked and the activity
        // finished.
        getPasscodeHelper().clearAll();
        getSessionHelper().finishAndRevoke();
    }

    @Override
    public void finishIfAuthenticated() {
        // In any other next state, the locked flag and the timer are left untouched.
        if (authState.getNextState() == AuthState.State.AUTH_OK)
            enforcePasscode();
    }

    public final void enforcePasscode() {
        // A missing passcode takes priority over authentication. The create screen is launched and
        // the method returns without arming the timer.
        if(!attemptTracker.isPasscodeSet())
        {
            usageTracker.trackEvent(Analytics.Type.Event, "Passcode Not Set", "App");
            activity.startActivity(new Intent(appContext, PasscodeCreateActivity.class));
            return;
        }
        if (attemptTracker.mustPasscodeAuthenticate())
        {
            WsLog.logInfo(TAG, "startActivity(new Intent(this, PasscodeAuthenticateActivity.class));");
            // Returning here leaves the locked flag as it was and the timer unarmed.
            application.displayPasscodeAuthenticationActivity();
            return;
        }
        locked = false;
        scheduleInactivityTimer();
    }

    public static void showAuthenticate(Context context, boolean passcodePrompt)
    {
        // The flag is passed straight through as the component's enabled state.
        PasscodeAuthenticateActivity.setComponentEnabled(context, passcodePrompt);
    }

    public PasscodePreferences getPasscodeHelper()
    {
        return passcodeHelper;
    }

    public SessionRevoker getSessionHelper()
    {
        return sessionHelper;
    }

    public void scheduleInactivityTimer() {
        // Example: with 30000 ms remaining, any queued runnable is removed and a new one is posted
        // for 30 s later, so at most one is pending. With zero or a negative value nothing is
        // posted, and a runnable that is already queued stays in place.
        long remainingTime = attemptTracker.getRemainingInactivityTime();
        if (remainingTime > 0)
        {
            handler.removeCallbacks(inactivityRunnable);
            handler.postDelayed(inactivityRunnable, remainingTime);
        }
    }

    @Override
    public void setInputBlocked(boolean inputBlocked)
    {
        locked = inputBlocked;
    }
}
