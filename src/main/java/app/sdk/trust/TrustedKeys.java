package app.sdk.trust;

/**
 * Public keys (Base64 X.509) that an anchor app must be signed with
 * (PackageSignatureCheckUtility.isAnchorAppValid). This build ships none, so no anchor app is
 * taken as valid.
 */
public final class TrustedKeys {

    /**
     * Empty, so any search of the trusted keys finds no match.
     */
    public static final String[] TRUSTED_KEY = {};

    private TrustedKeys() {
    }
}
