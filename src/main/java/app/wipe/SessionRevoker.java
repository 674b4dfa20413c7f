/*
 * Ends the app's task stack, then revokes authentication through the shared client's revoker.
 */
package app.wipe;

import android.app.Activity;

import com.lanrilor.greenclient.GreenboxClient;

public class SessionRevoker {

    public Activity activity;
    public GreenboxClient client;

    public SessionRevoker(Activity activity) {
        this.activity = activity;
        this.client = GreenboxClient.instance(activity);
    }

    public void finishAndRevoke() {
        activity.finishAffinity();
        client.getAuthRevoker().revoke();
    }

}
