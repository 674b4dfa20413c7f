/*
 * Reinstalls every Wi-Fi profile group held in the profile manager's store, as a recovery step.
 * The action takes no listener and reports nothing, so the caller learns of completion only when
 * process returns.
 */
package agent.migration.action;

import app.profile.AgentProfileManager;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ReapplyWifiProfiles implements MigrationAction {


    public final AgentProfileManager profileManager;

    @Override
    public void process() {
        Logger.verbose(TAG, "Reapplying DA Wifi profiles", (Throwable)null, 4, (Object)null);
        // The groups are read straight from the manager's store field, filtered by the Wi-Fi
        // profile type string.
        Iterator<ProfileGroup> iterator = this.profileManager.store.getProfilesOfType("com.lanrilor.android.wifi").iterator();

        while(iterator.hasNext()) {
            ProfileGroup group = iterator.next();
            // The install result is ignored, so a failing group neither stops the loop nor changes
            // any outcome.
            group.install();
        }

    }

    @Override
    public String getActionDescription() {
        return "Reapply Legacy Wifi Profiles to recover from failure";
    }

    @Override
    public int getAction() {
        return 10;
    }

    private static final String TAG = "ReapplyWifiProfiles";

    public ReapplyWifiProfiles(AgentProfileManager profileManager) {
        Intrinsics.checkParameterIsNotNull(profileManager, "profileManager");
        this.profileManager = profileManager;
    }
}
