/*
 * Checks whether the caller runs on the main looper's thread; ensureOnUiThread throws
 * UnrecoverableException when it does not.
 */
package app.security;

import android.os.Looper;

import com.lanrilor.UnrecoverableException;

public class UiThreadGuard {

    public static void ensureOnUiThread() {
        if (!isOnUiThread()) {
            throw new UnrecoverableException("Must be called on Ui thread");
        }
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
