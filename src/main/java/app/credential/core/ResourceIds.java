/*
 * Holds a generated Android resource id as an integer constant, set in a static initializer.
 */
package app.credential.core;

public final class ResourceIds {
    public static final int credential_provider_authorities;

    static {
        credential_provider_authorities = 2131821210;
    }
}
