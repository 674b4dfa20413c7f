package shared.core.agent.sdk.callback;

/**
 * Handed to SDKAuthenticator.authenticate with the entered passcode; the SSO passcode screen passes
 * one with no members of its own, as SessionListener is.
 */
public interface AuthenticationCallback {
}
