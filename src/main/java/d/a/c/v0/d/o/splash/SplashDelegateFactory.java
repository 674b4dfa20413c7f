/*
 * Picks the splash delegate from the saved token's lock state. resolveLockState asks the app state
 * in order: uninitialized first, then unlocked, and otherwise reports locked. selectDelegate
 * passes a newly built SplashWaitDelegate as the marker for that check.
 */
package d.a.c.v0.d.o.splash;

import android.app.Activity;

import com.lanrilor.afw.lib.AfwApp;

import app.auth.expiry.ExpiryMarker;
import app.util2.Logger2;

public class SplashDelegateFactory {

    // determines which state of saved token is there: 0 uninitialized, 1 unlocked, 2 locked
    public static int resolveLockState(ExpiryMarker marker) {
        if (AfwApp.getAppContext().getState().isUninitialized(marker)) {
            return 0;
        } else if (AfwApp.getAppContext().getState().isUnlocked()) {
            return 1;
        }
        return 2;
    }

    public static SplashLifecycleDelegate selectDelegate(Activity activity, SplashLifecycleDelegate defaultDelegate, boolean cleartTask) {
        SplashWaitDelegate splashDelegate = new SplashWaitDelegate(activity, cleartTask);
        SplashLifecycleDelegate selectedDelegate = null;
        // Uninitialized keeps the probing delegate, which does not fetch a token. Locked builds a
        // delegate that fetches the token first. Unlocked leaves the selection null, so the given
        // default is returned.
        switch (resolveLockState(splashDelegate)) {
            case 0:
                Logger2.info("DelegateUtils", "UN_INIT");
                selectedDelegate = splashDelegate;

                break;
            case 1:
                Logger2.info("DelegateUtils", "UNLOCK");

                break;
            case 2:
                Logger2.info("DelegateUtils", "LOCKED");
                selectedDelegate = new SplashWaitDelegate(activity, cleartTask, true);
                break;
            default:
                Logger2.info("DelegateUtils", "DEFAULT");
        }

        return selectedDelegate != null ? selectedDelegate : defaultDelegate;
    }
}
