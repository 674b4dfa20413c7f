package com.vmware.xsw.settings;

import androidx.annotation.Keep;

/**
 * The error that the settings store hands to a callback when an operation fails: its code and
 * message. Kept so that native code finds it by name.
 */
@Keep
public final class ASMError {

    public final int code;
    public final String message;

    public ASMError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // A null message prints as "null".
        return "ASMError(" + code + ": " + message + ")";
    }
}
