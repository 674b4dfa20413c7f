package app.settings.callback;

/**
 * Adds retry and a username-only step to LoginCallback.
 */
public interface LoginStepCallback extends LoginCallback {

    void onRetry();

    void onUsernameEntered(String username);
}
