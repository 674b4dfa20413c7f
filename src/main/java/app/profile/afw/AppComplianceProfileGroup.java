/*
 * Profile group for the compliance payload type. The constructor fixes its two type strings and
 * obtains a handler from the device policy, casting it to GoogleApplicationManager, and
 * isGalreZoEnrolled always returns false.
 */
package app.profile.afw;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.PolicyFactory;
import app.migration.AppComplianceProfile;
import app.wifi.galrezo.GoogleApplicationManager;

public class AppComplianceProfileGroup extends AppComplianceProfile {

    public AppComplianceProfileGroup(String description, int status, String name)
    {
        super("GoogleAppComplianceProfileGroup", "com.lanrilor.android.galrezo.application",  description,  status,  name);
        GoogleApplicationManager mgr = (GoogleApplicationManager) PolicyFactory.getPolicy(AfwApp.getAppContext()).createHandler();
    }
    @Override
    public boolean isGalreZoEnrolled() {
        return false;
    }
}
