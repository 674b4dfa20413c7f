/*
 * Runs an enrollment-status fetch and relays its outcome to a weakly held PasscodeCallback. start
 * turns loading on and registers this presenter as the result callback. onResult records
 * completion or a token from the status code, then forwards the status as progress and turns
 * loading off. Errors turn loading off before they are forwarded. If the callback has been
 * collected, start fetches nothing and results are dropped.
 */
package d.a.e0.u.presenter;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;

import d.a.e0.u.callbacks.PasscodeCallback;

import app.activity.LoginSettingsHelper;
import app.framework.activity.ui.passcode.PasscodeDetailsHelper;
import app.login.passcode.SdkContextManager;
import d.a.e0.u.passcode.PasscodeManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PasscodePresenter extends AuthBasePresenter implements SdkContextManager.ResultCallback {

    public WeakReference<PasscodeCallback> listener;
    public boolean done = false;
    public String token;

    public PasscodePresenter(Context context, PasscodeCallback listener) {
        super(context);
        this.listener = new WeakReference<>(listener);
    }

    public final void notifyProgress(int progress) {
        PasscodeCallback listener = this.listener.get();
        if (listener != null) {
            listener.onProgress(progress);
            listener.setLoading(false);
        }
    }

    @Override
    public void onResult(int code, Object details) {
        // details must be a Pair of Integer and String or the cast throws; the code argument is
        // not read.
        Pair<Integer, String> progress = (Pair<Integer, String>) details;
        int percent = progress.first;

        // status 3 marks the flow as done
        if (percent == 3) {
            done = true;
        }

        // status 4 carries the token
        if (percent == 4) {
            token = progress.second;
        }

        //notify listener
        notifyProgress(percent);
    }

    @Override
    public void onError(LanriLorSDKException error) {
        PasscodeCallback listener = this.listener.get();
        if (listener != null) {
            listener.setLoading(false);
            listener.onError(error);
        }
    }

    public void start() {
        PasscodeCallback listener = this.listener.get();
        if (listener != null) {
            listener.setLoading(true);
            SdkContextManager manager = new SdkContextManager();
            // The 1 is passed to the fetch as given; results arrive through onResult and onError.
            manager.fetchEnrollmentStatus(1, this);
        }
    }

    public String getToken() {
        return token;
    }

    public boolean isPasscodeExpired() {
        // Expired: the passcode that is set is older than the policy's maximum age in days (0: no limit).
        LoginSettingsHelper settings = new PasscodeManager(getContext()).getSettings();
        PasscodeDetailsHelper details = settings.getPasscodeDetails();
        long maxAgeDays = settings.getPasscodePolicy().getMaxPasscodeAge();
        // For example, with a 90-day limit a passcode set 91 days ago is expired; with no stored
        // details it is never reported as expired.
        return details != null && maxAgeDays > 0
                && System.currentTimeMillis() - details.getMetadata().setTime > TimeUnit.DAYS.toMillis(maxAgeDays);
    }

    public boolean isDone() {
        return done;
    }
}
