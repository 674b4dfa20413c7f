package com.lanrilor.agent.google.mdm.android.work.passcode;

/**
 * How a device passcode reset runs: CHANGE sets a new passcode, CLEAR removes it and relaxes the
 * passcode policy first.
 */
public enum PasscodeResetMode {
    CHANGE,
    CLEAR
}
