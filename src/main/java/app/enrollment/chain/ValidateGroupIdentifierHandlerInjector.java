/*
 * Static setter that stores a session callback in a ValidateGroupIdentifierHandler's
 * certificatePinStore field.
 */
package app.enrollment.chain;

import app.enrollment.callback.SessionCallback;

public final class ValidateGroupIdentifierHandlerInjector {
    public static void injectCertificatePinStore(ValidateGroupIdentifierHandler instance, SessionCallback certificatePinStore) {
        instance.certificatePinStore = certificatePinStore;
    }
}
