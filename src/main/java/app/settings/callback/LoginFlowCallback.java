/*
 * Adds back, next, a completion check and password entry to the login step callback.
 */
package app.settings.callback;

public interface LoginFlowCallback extends LoginStepCallback {

    void onBack();

    boolean isComplete();

    void onNext();

    void onPasswordEntered(String access);
}
