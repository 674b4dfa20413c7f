/*
 * Contract for passcode compliance checks and password-change handling, implemented by
 * DefaultPasscodeCompliance.
 */
package app.passcode;

import app.wifi.policy.WifiConfigurer;

public interface PasscodeCompliance {
    boolean isCompliant(WifiConfigurer wifiConfigurer);
    boolean onPasswordChanged(boolean forceCheck);
}
