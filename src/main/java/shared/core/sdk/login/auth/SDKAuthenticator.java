package shared.core.sdk.login.auth;

import android.content.Context;

import shared.core.agent.sdk.callback.AuthenticationCallback;

/**
 * The client's authenticator as the SSO passcode screen uses it (IClient.getAuthenticator()):
 * whether the session is secured, whether it may authenticate offline, and the passcode check,
 * which answers false when it could not be run.
 */
public interface SDKAuthenticator {

    boolean isSecured();

    boolean canAuthenticateOffline(boolean secured);

    /**
     * The passcode is passed as bytes. False also covers a check that could not be run, not only a
     * wrong passcode.
     */
    boolean authenticate(Context context, byte[] passcode, boolean lockOnBackground, boolean secured, AuthenticationCallback callback);
}
