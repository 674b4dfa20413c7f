/*
 * Checked exception for keystore failures. Both constructors reject a null message, and the
 * two-argument form also rejects a null cause.
 */
package com.lanrilor.crypto;

import kotlin.jvm.internal.Intrinsics;

public final class SDKAndroidKeystoreException extends Exception {
    public SDKAndroidKeystoreException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }

    public SDKAndroidKeystoreException(String message, Exception e) {
        super(message, e);
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(e, "");
    }
}
