package app.lock;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Keeps the state of the device lock that a managed (MDM) device puts in front of the app: whether
 * the user must confirm the device credential again, and whether the app is in the foreground.
 * PasscodeLockPresenter arms it when the app goes to the background and clears it when the
 * confirmation (request 12) comes back.
 */
public class MDMLockManager {

    private final KeyguardManager keyguardManager;
    private boolean lockRequired;
    private boolean foreground;
    private boolean unlockConfirmed;

    public MDMLockManager(Context context) {
        // Null when the service is missing; checkLockRequired then never asks for a lock.
        this.keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /** A lock is needed only on a device that has a secure lock screen and no confirmation yet. */
    public boolean checkLockRequired() {
        return keyguardManager != null && keyguardManager.isDeviceSecure() && !unlockConfirmed;
    }

    /**
     * Holds until release; until then checkLockRequired answers false.
     */
    public void onUnlockConfirmed() {
        unlockConfirmed = true;
    }

    public void setLockRequired(boolean lockRequired) {
        this.lockRequired = lockRequired;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** Back in the foreground: a confirmation given before counts until the next release. */
    public void resume() {
        // unlockConfirmed is left as it is, so a confirmation given before still counts.
        foreground = true;
    }

    /** Leaving the foreground: the next return needs a new confirmation. */
    public void release() {
        // After this, checkLockRequired answers true again on a secure device. foreground is left
        // unchanged.
        unlockConfirmed = false;
    }
}
