/*
 * Callback contract for cancelling login or receiving the entered username and password.
 */
package app.settings.callback;

public interface LoginCallback {

    void onCancel();

    void onCredentialsEntered(String username, String password);
}
