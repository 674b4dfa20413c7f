/*
 * Callback that VidmWebViewClient invokes when a navigation reaches a catalog URL.
 */
package app.elritor.login;

public interface InvalidRedirectCallback {
    void onInvalidRedirect();
}
