/*
 * Revoker that only clears local tokens and then restarts the auth flow.
 */
package app.auth3;

import android.content.Context;

import app.greenbox.storage.DatabaseAvailability;

public class LocalAuthRevoker extends BaseAuthRevoker {

    public LocalAuthRevoker(Context context,  DatabaseAvailability dbAvailability) {
        super(context,  dbAvailability);
    }

    /**
     * Does no network work and always succeeds, so revoke() always reaches onRevoked().
     */
    @Override
    public boolean invalidateTokens() {
        clear();
        return true;
    }

    @Override
    void onRevoked() {
        client.getAuthState().startFlow();
    }
}
