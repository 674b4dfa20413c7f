package d.a.ui;

import app.command.contract.ConnectionStatus;

/**
 * A client's compliance state: the checks that decide whether the app may be used, and the screen
 * that asks the user to become compliant; its connection view (reset, refresh, isReady, ...) is
 * what the command thread reads through getClock(). DefaultComplianceState implements it; the client hands
 * it out through getClock() / getScreenController().
 */
public interface ScreenController extends ConnectionStatus {
    /** Runs the checks again (each checker is told the passcode may have changed). */
    void show();

    /**
     * The meaning of tabId depends on the caller; 1 is the passcode check.
     */
    boolean isEnabledFor(int tabId);

    void hide();

    void update();

    void finish();

    boolean isActive();

    /** The activity that asks the user to become compliant, or null for none. */
    Class getActivityClass();

    void cancel();

    void dismiss();

    boolean isCompliant();

    /** Runs the passcode check again after an update. */
    void displayOnUpdate();

    boolean isActive2();

    boolean isAvailable();

    boolean isBlocking();

    boolean isSupported();
}
