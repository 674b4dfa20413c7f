/*
 * Maps fixed integer codes to named outcomes, with zero for success and negative values for the
 * failure cases. getErrorCode turns a raw code back into its constant through the shared Companion
 * lookup, and a code that matches no constant yields null rather than UNKNOWN.
 */
package com.lanrilor.core.security.cdd;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum ErrorCode {
    SUCCESS(0),
    UNKNOWN(-8912897),
    INVALID_ENGINE_SETUP(-8912900),
    INVALID_ENGINE_CONFIG(-8916993),
    INVALID_VERIFICATION_ROOT_CERTIFICATE(-8921089),
    MISSING_VERIFICATION_ROOT_CERTIFICATE(-8921090),
    BAD_VERIFICATION_ROOT_CERTIFICATE(-8921091),
    MISSING_SIGNER_CERTIFICATE(-8921092),
    INVALID_SIGNER_CERTIFICATE(-8921093),
    INVALID_PAYLOAD_VERSION(-8921094),
    ENGINE_PAYLOAD_UNAVAILABLE_IN_STORAGE(-8921095),
    FAILED_TO_STORE_ENGINE_PAYLOAD_IN_STORAGE(-8921096),
    ENGINE_PAYLOAD_UNAVAILABLE_FROM_SERVER(-8921097),
    INVALID_BUNDLED_RULES(-8925185),
    FAILED_TO_PROCESS_RULES(-8925186),
    MISSING_BUNDLED_RULES(-8925187),
    ERROR_LOADING_BUNDLED_RULES(-8925188),
    ERROR_CONVERTING_CMS_INFO(-8925189),
    ERROR_PAYLOAD_VALIDATION(-8925190),
    ERROR_CERTIFICATE_REVOKED(-8925191),
    ERROR_CMS_NO_CONTENT(-8925192),
    ERROR_EMPTY_PAYLOAD_DATA(-8925193),
    ERROR_OCSP_SERVER_NOT_REACHABLE(-8925200),
    ERROR_VERIFICATION_PAYLOAD_LOAD(-8925201),
    ERROR_VERIFICATION_PAYLOAD_STORE(-8925202);
    
    /**
     * This is the only lookup instance. The null argument only selects the synthetic constructor,
     * which forwards to the no-argument one.
     */
    public static final CodeLookup Companion = new CodeLookup(null);
    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class CodeLookup {
        public CodeLookup() {
        }

        public /* synthetic */ CodeLookup(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Returns the constant with the given code, or null if none matches.
        public final ErrorCode find(int code) {
            ErrorCode errorCode;
            // Each call does a linear scan over a fresh copy of the constants, in declaration
            // order. The first constant whose code matches is returned, so every code must stay
            // unique to stay reachable.
            ErrorCode[] values = ErrorCode.values();
            int length = values.length;
            int i = 0;
            while (true) {
                // The scan ran past the last constant without a match, so null is returned.
                if (i >= length) {
                    errorCode = null;
                    break;
                }
                errorCode = values[i];
                if (errorCode.getCode() == code) {
                    break;
                }
                i++;
            }
            return errorCode;
        }
    }

    /**
     * For example, -8921090 returns MISSING_VERIFICATION_ROOT_CERTIFICATE, while 1 matches nothing
     * and returns null.
     */
    public static final ErrorCode getErrorCode(int code) {
        return Companion.find(code);
    }
}
