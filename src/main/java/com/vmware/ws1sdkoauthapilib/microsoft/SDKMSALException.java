package com.vmware.ws1sdkoauthapilib.microsoft;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(
    mv = {1, 1, 16},
    bv = {1, 0, 3},
    k = 1,
    d1 = {"\u0000\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\b\u0018\u0000 \u000b2\u00060\u0001j\u0002`\u0002:\u0001\u000bB\u001f\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0010\b\u0002\u0010\u0005\u001a\n\u0018\u00010\u0001j\u0004\u0018\u0001`\u0002\u00a2\u0006\u0002\u0010\u0006R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\u0000\u001a\u0004\b\u0007\u0010\bR\u0019\u0010\u0005\u001a\n\u0018\u00010\u0001j\u0004\u0018\u0001`\u0002\u00a2\u0006\b\n\u0000\u001a\u0004\b\t\u0010\n\u00a8\u0006\f"},
    d2 = {"Lcom/vmware/ws1sdkoauthapilib/microsoft/SDKMSALException;", "Ljava/lang/Exception;", "Lkotlin/Exception;", "errorCode", "", "exception", "(ILjava/lang/Exception;)V", "getErrorCode", "()I", "getException", "()Ljava/lang/Exception;", "Companion", "ws1-sdk-oauth-api-lib_release"}
)
public final class SDKMSALException extends java.lang.Exception {
    static {
        new Companion(null);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
