/*
 * Persists passcode lock state in a private SharedPreferences file: the numeric flag, a
 * hex-encoded salt, the failed-attempt count, the penalty end time, the last activity time and a
 * locally derived passcode hash. It decides whether any passcode exists by also asking the SSO
 * utility. Every write goes through a store* helper that commits synchronously, so the value is on
 * disk before the caller continues. Time values come from the clock field, and activity updates
 * are also passed to the application's InteractionTracker so the two stay in step.
 */
package app.passcode.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.sdk.sso.SSOConstants.SSOAuthenticationType;
import com.lanrilor.workspace.WorkspaceApplication;

import app.codec.HexUtil;
import app.sdkinfo.WsLog;
import app.sso.SSOUtility;
import app.util.time.Clock;
import app.util.time.SystemClock2;

import java.util.concurrent.TimeUnit;

public class PasscodePreferences implements PasscodeStore {
    private static final String PASSCODE_PREFERENCES = "passcodeState";
    private static final String ATTEMPTS_SINCE_SUCCESS = "passcode.attempts_since_success";
    private static final String END_OF_PENALTY_TIME = "passcode.end_of_penalty_time";
    private static final String LAST_WORKSPACE_ACTIVITY_TIME = "passcode.last_workspace_activity_time";
    private static final String PASSCODE_NUMERIC = "passcode.numeric";
    private static final String PASSCODE_SALT = "passcode.salt";
    public static final String TAG = "d.a.e1.o1.r.f";

    public final SharedPreferences prefs;
    /**
     * Public and non-final, so it can be replaced after construction; the constructor sets a
     * SystemClock2, whose now() feeds the penalty and activity timestamps.
     */
    public Clock clock;
    public Context appContext;

    public PasscodePreferences(Context context) {
        prefs = context.getSharedPreferences(PASSCODE_PREFERENCES, Context.MODE_PRIVATE);
        clock = new SystemClock2();
        // Keeps the application context rather than the one passed in, so the store does not hold
        // on to an activity.
        appContext = context.getApplicationContext();
    }

    @Override
    public void setNumeric(boolean numeric) {
        storeBoolean(PASSCODE_NUMERIC, numeric);
    }

    @Override
    public boolean isNumeric() {
        return prefs.getBoolean(PASSCODE_NUMERIC, false);
    }

    @Override
    public void setSalt(byte[] value) {
        // A null salt is ignored and leaves any earlier salt in place; otherwise the bytes are
        // stored as a hex string, since SharedPreferences has no byte-array type.
        if (value == null) return;
        String hex = HexUtil.toHex(value);
        storeString(PASSCODE_SALT, hex);
    }

    @Override
    public byte[] getSalt() {
        String saltHex = prefs.getString(PASSCODE_SALT, NO_SALT);
        // A null lookup returns null, which getOrCreateSalt in PasscodeVerifier takes as a cue to
        // generate and store a new salt.
        return saltHex != null ? HexUtil.fromHex(saltHex) : null;
    }

    public long getLastWorkspaceActivityTime() {
        return prefs.getLong(LAST_WORKSPACE_ACTIVITY_TIME, 0);
    }

    @Override
    public boolean hasPasscodeSet() {
        // The checks short-circuit, so when SSO reports username/password authentication the hash
        // lookups are skipped entirely.
        return usesUsernamePasswordAuth() ||
            !TextUtils.isEmpty(getSsoHash()) ||
            !TextUtils.isEmpty(getWs1OnlyPasscodeHash());
    }

    @Override
    public void setAttemptsSinceSuccess(int value) {
        storeInt(ATTEMPTS_SINCE_SUCCESS, value);
    }

    @Override
    public int getAttemptsSinceSuccess() {
        return prefs.getInt(ATTEMPTS_SINCE_SUCCESS, 0);
    }

    @Override
    public void startPenalty() {
        // The penalty lasts 30 seconds from now: at now = 1,000 ms the stored end is 31,000 ms.
        // Calling it again restarts the window rather than extending it.
        storeLong(END_OF_PENALTY_TIME, clock.now() + TimeUnit.SECONDS.toMillis(30));
    }

    @Override
    public long getPenaltyRemaining() {
        // The remaining time is end minus now, clamped at zero. With end 31,000 and now 21,000 it
        // returns 10,000; after the end, or with no penalty stored (end 0), it returns 0.
        long delta = prefs.getLong(END_OF_PENALTY_TIME, 0) - clock.now();
        return delta >= 0 ? delta : 0;
    }

    public String getSsoHash() {
        return SSOUtility.getInstanceForContext(appContext).getStoredPasscodeHash(appContext.getPackageName());
    }

    public String getWs1OnlyPasscodeHash() {
        // The key literal must match the one in setWs1OnlyHash. The empty default makes
        // TextUtils.isEmpty treat a missing hash as no passcode.
        return prefs.getString("WS1OnlyPasscodeHash", "");
    }

    public void markUserActivity() {
        // Stores 0, not the current time, so getLastWorkspaceActivityTime reads as if no activity
        // were recorded, and the tracker is reset instead of notified.
        storeLong(LAST_WORKSPACE_ACTIVITY_TIME, 0);
        getInteractionTracker().reset();
    }

    public void clearAll() {
        // Removes every key in this file, including the salt and the local hash, with a
        // synchronous commit; the hash held by SSO is not touched here.
        prefs.edit().clear().commit();
    }

    public void setWs1OnlyHash(String suppliedPasscodeHash) {
        storeString("WS1OnlyPasscodeHash", suppliedPasscodeHash);
    }

    @Override
    public void recordActivity() {
        // Unlike markUserActivity, this records the real current time and tells the tracker about
        // activity.
        storeLong(LAST_WORKSPACE_ACTIVITY_TIME, clock.now());
        getInteractionTracker().recordActivity();
    }

    public void setLastActivityTime(long tsInMillis) {
        // Writes a caller-supplied timestamp and leaves the interaction tracker untouched.
        storeLong(LAST_WORKSPACE_ACTIVITY_TIME, tsInMillis);
        WsLog.logVerbose(TAG, "user activity updated");
    }

    /**
     * Each helper opens its own editor and commits one key, blocking on disk I/O, so several
     * writes are never batched together.
     */
    public final void storeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void storeString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @SuppressWarnings("SameParameterValue")
    public final void storeInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final void storeLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public final boolean usesUsernamePasswordAuth() {
        SSOUtility ssoUtility = SSOUtility.getInstance(appContext);
        // Compares the mode SSO reports for this package with the username/password mode value.
        return ssoUtility.getAuthenticationType(appContext.getPackageName()) == SSOAuthenticationType.USERNAME_PASSWORD.mode;
    }

    public final InteractionTracker getInteractionTracker() {
        return WorkspaceApplication.getApplication(appContext).getInteractionTracker();
    }
}
