/*
 * Checked exception with no fields and only the implicit constructor; its static initializer
 * builds one Companion and discards it.
 */
package com.vmware.ws1sdkoauthapilib.microsoft;

import kotlin.jvm.internal.DefaultConstructorMarker;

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
