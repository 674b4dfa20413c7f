package app.elritor.login;

/**
 * Receives the parameters taken from the OAuth redirect; either argument may be null.
 */
public interface VidmAuthResponseHandler {
    void onAuthResult(String code, String activationCode);
}
