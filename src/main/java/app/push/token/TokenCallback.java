/*
 * Receives a push token or a failure message, tagged 1 for FCM and 2 for GCM.
 */
package app.push.token;

public interface TokenCallback {

    void onToken(int tokenType, String token);

    void onFailure(int tokenType, String message);
}
