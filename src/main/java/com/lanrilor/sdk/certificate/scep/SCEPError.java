package com.lanrilor.sdk.certificate.scep;

/**
 * An error of a SCEP enrollment: its code and description. The two errors that the enrollment
 * itself reports are the constants.
 */
public class SCEPError {

    /**
     * equals isn't overridden, so compare by getErrorCode(): a new SCEPError(1, ...) isn't equal
     * to NETWORK_ERROR.
     */
    public static final SCEPError NETWORK_ERROR = new SCEPError(1, "Network error: ");
    public static final SCEPError KEYSTORE_ERROR = new SCEPError(2, "Error reading the PKCS12 key store of the enrolled certificate");

    private final int errorCode;
    private final String errorDescription;

    public SCEPError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String toString() {
        // E.g. NETWORK_ERROR prints as "SCEPError(1, Network error: )".
        return "SCEPError(" + errorCode + ", " + errorDescription + ")";
    }
}
