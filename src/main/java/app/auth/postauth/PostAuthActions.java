package app.auth.postauth;

/**
 * Interface class for post authentication actions
 */
public interface PostAuthActions {

    /**
     * Validate session
     */
    void validateSession();

    /**
     * Invoke actions that are required to be run for invalid session
     */
    void onSessionInvalid();
}
