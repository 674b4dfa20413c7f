package app.sso;

public interface SsoCallback
{

    /**
     * Callback method indicating that SSO action was successfully completed.
     */
    void onSuccess();


    /**
     * Callback method indicating that SSO action failed.
     */
    void onFailure();
}
