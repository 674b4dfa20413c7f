package app.settings.callback;

/**
 * Adds retry and an error message shown to the user to LoginCallback.
 */
public interface LoginStepCallback extends LoginCallback {

    void onRetry();

    void showError(String message);
}
