/*
 * Holds one passcode-compliance checker, under key 1, and answers compliance and update calls
 * through it, using the Wi-Fi configurer from the app client's config store. Show and
 * display-on-update both tell the checker the password changed; show stops at the first refusal
 * and logs exceptions. The visibility flags are fixed, and the hide, cancel, finish and dismiss
 * hooks do nothing. The ConnectionStatus names forward to the matching methods.
 */
package app.client.impl;

import android.util.SparseArray;

import com.lanrilor.afw.lib.AfwApp;

import app.passcode.DefaultPasscodeCompliance;
import app.passcode.PasscodeCompliance;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;
import d.a.ui.ScreenController;

public class DefaultComplianceState implements ScreenController {
    /**
     * Keyed by compliance flag; the constructor fills only key 1.
     */
    public final SparseArray<PasscodeCompliance> checkers = new SparseArray<>(1);

    @Override
    public boolean isActive2() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public Class<?> getActivityClass() {
        return null;
    }

    @Override
    public void hide() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void finish() {

    }

    public DefaultComplianceState() {
        this.checkers.put(1, new DefaultPasscodeCompliance());
    }

    @Override
    public boolean isEnabledFor(int flags) {
        // Fetched from the app's client on every call, before the flag is looked at.
        WifiConfigurer configurer = AfwApp.getAppContext().getClient().getConfigStore();
        // Only flag 1 is checked; any other flag, such as 2, is true without a check.
        if (flags == 1) {
            return this.checkers.get(flags).isCompliant(configurer);
        }
        return true;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public boolean isCompliant() {
        WifiConfigurer configurer = AfwApp.getAppContext().getClient().getConfigStore();
        // Key 1 is filled by the constructor, so this lookup finds the passcode checker.
        return this.checkers.get(1).isCompliant(configurer);
    }

    @Override
    public void show() {
        try {
            // Stops at the first checker that does not accept the update
            for (int i = 0; i < this.checkers.size(); i++) {
                // keyAt walks the keys in index order, and a null entry is skipped.
                PasscodeCompliance checker = this.checkers.get(this.checkers.keyAt(i));
                if (checker != null && !checker.onPasswordChanged(false)) {
                    return;
                }
            }
        } catch (Exception e) {
            // An exception stops the loop and is logged, not rethrown.
            Logger2.error("Unexpected exception occurred while updating compliance.", e);
        }
    }

    @Override
    public void displayOnUpdate() {
        // The checker's answer is ignored here, unlike in show.
        this.checkers.get(1).onPasswordChanged(false);
    }

    // ConnectionStatus, which ScreenController extends: the same state under the names that the
    // command thread and the profile manager read (getClock() / getConnectionStatus()).
    public void reset() {
        cancel();
    }

    public void refresh() {
        dismiss();
    }

    public boolean isReady() {
        return isAvailable();
    }

    public boolean isConnected() {
        return isSupported();
    }

    /**
     * Runs the passcode check on each call, the same as isCompliant.
     */
    public boolean isEnabled() {
        return isCompliant();
    }

    public boolean isActive() {
        return isActive2();
    }

    public boolean isContainerReady() {
        // No container is kept by the default state, so container profiles are never held back here.
        return true;
    }

    public void update() {
        displayOnUpdate();
    }
}
