/*
 * Contract implemented here by PasscodeProtectedDelegate, which does the work, and
 * PasscodeDelegateAdapter, which mostly ignores it: input dispatch, SSO and login hooks, input
 * blocking, activity results and lifecycle callbacks.
 */
package app.passcode.lock;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface PasscodeScreen {
    void finishIfAuthenticated();
    void dispatchGenericMotionEvent(MotionEvent event);
    void dispatchKeyEvent(KeyEvent event);
    void dispatchKeyShortcutEvent(KeyEvent event);
    void dispatchTouchEvent(MotionEvent event);
    void dispatchTrackballEvent(MotionEvent event);
    void disableSso();
    void startSdkLogin();
    void setInputBlocked(boolean blocked);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onStart();
    void onStop();
    void onDestroy();
    void onResume();
}
