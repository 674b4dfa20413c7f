/*
 * Handles an invalid cookie in three steps: it revokes authorization, tells the listener to clear,
 * and then restarts the auth flow through the inherited revokeAuth. A valid cookie goes on to the
 * base cleanup chain.
 */
package app.auth.postauth;

import android.app.Activity;

import com.lanrilor.greenclient.GreenboxClient;

import app.auth.ui.OnClearListener;

public class LogoutPostAuthActions extends BasePostAuthActions {

    public OnClearListener nextAction;

    public LogoutPostAuthActions(Activity activity, OnClearListener nextAction) {
        super(activity);
        this.nextAction = nextAction;
    }

    @Override
    public void onSessionInvalid() {
        revokeAuthorization();
        nextAction.onClear();
        revokeAuth();
    }

    public final void revokeAuthorization() {
        GreenboxClient
                .instance(activity)
                .getAuthRevoker()
                .revoke();
    }

}
