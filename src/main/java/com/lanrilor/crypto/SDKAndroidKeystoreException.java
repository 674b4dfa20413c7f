package com.lanrilor.crypto;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {""}, d2 = {"Lcom/lanrilor/crypto/SDKAndroidKeystoreException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "message", "", "e", "(Ljava/lang/String;Ljava/lang/Exception;)V", "(Ljava/lang/String;)V", "AWFramework_release"}, k = 1, mv = {1, 1, 16})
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
