package app.health.auth;

import com.lanrilor.afw.lib.AfwApp;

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

    /** The agent's user agent ("Agent/<version>/Android/<release>"), so the login page knows the app. */
    @Override
    public String getToken() {
        // The token is the user agent string, not a credential; the validator is not consulted.
        return AfwApp.getUserAgentString();
    }
}
