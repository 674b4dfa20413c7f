/*
 * Holds four integer resource identifiers as public compile-time constants; the final class has no
 * methods, only these values.
 */
package app.init;

/**
 * Resource ids used internally by the SDK.
 */
public final class AwsdkResourceIds {

    public static final int crypto_fingerprint_fallback_vendors = 2130903042;
    public static final int awsdk_feedback_spinner_items = 2130903040;
    public static final int hide_fingerprint_instantly_prefixes = 2130903043;
    public static final int crypto_fingerprint_fallback_prefixes = 2130903041;
}
