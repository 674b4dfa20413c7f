package app.health.auth;

import app.enrollment.callback.StatusCallback;
import app.enrollment.callback.TokenSupplier;

/**
 * Token supplier of the login screen, reporting to the given status sink.
 */
public class StatusTokenSupplier implements TokenSupplier {
    public final StatusCallback validator;

    public StatusTokenSupplier(StatusCallback validator) {
        this.validator = validator;
    }
}
