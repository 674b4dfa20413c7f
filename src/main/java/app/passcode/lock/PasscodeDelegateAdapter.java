/*
 * A minimal PasscodeScreen whose only real behaviour is finishing the whole activity task once the
 * Greenbox auth state reports AUTH_OK. Every other callback is an empty no-op, so input events,
 * lifecycle calls, activity results and SSO or login requests are all ignored.
 */
package app.passcode.lock;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;

public class PasscodeDelegateAdapter implements PasscodeScreen {
    public final Activity activity;
    public AuthState authState;

    public PasscodeDelegateAdapter(Activity activity) {
        this.activity = activity;
        // The auth state object is fetched once here and queried again on each
        // finishIfAuthenticated call.
        authState = GreenboxClient.instance(activity).getAuthState();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void finishIfAuthenticated() {
        // Unlike PasscodeProtectedDelegate, PENDING_CONGRATULATIONS does not count as
        // authenticated here.
        if(authState.getNextState() == AuthState.State.AUTH_OK) {
            activity.finishAffinity();
        }
    }

    @Override
    public void dispatchGenericMotionEvent(MotionEvent event) {

    }

    @Override
    public void dispatchKeyEvent(KeyEvent event) {

    }

    @Override
    public void dispatchKeyShortcutEvent(KeyEvent event) {

    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {

    }

    @Override
    public void dispatchTrackballEvent(MotionEvent event) {

    }

    @Override
    public void disableSso() {

    }

    @Override
    public void startSdkLogin() {

    }

    @Override
    public void setInputBlocked(boolean blocked) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
