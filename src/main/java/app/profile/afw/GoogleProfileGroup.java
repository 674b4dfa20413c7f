/*
 * Base for policy groups installed through isApplicable. When the device policy reports ready, it
 * runs the subclass's applyPolicy, then stores the resulting status for this group's UUID and
 * returns whether that status is 1.
 */
package app.profile.afw;

import androidx.annotation.IntRange;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import org.json.JSONException;

public abstract class GoogleProfileGroup extends ProfileGroup {

    public GoogleProfileGroup(String description, String type, String uuid, int status, String name)
    {
        super(description, type, uuid, status, name);
    }

    @Override
    public final boolean isApplicable()
    {
        boolean success = false;
        // Status stays 4 when the device policy is not ready or an IllegalArgumentException is
        // thrown, and any other exception sets it to 7.
        int status = 4;

        try {
            DevicePolicy mdm = PolicyFactory.getPolicy(AfwApp.getAppContext());
            if (mdm.isReady()) {
                status = applyPolicy();
            }

        } catch (IllegalArgumentException e) {
            Logger2.error("GoogleProfileGroup: Google MDM manager creation failed !!", e);
        } catch (Exception e) {
            status = 7;
            Logger2.error("GoogleProfileGroup: Could not apply profile " + getName() + ":" +
                    getType() + ":" + getGroupUuid(), e);
        }
        finally {
            // Being in finally, the status is written even after an exception is caught.
            ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), status);
            success = (status == 1);
        }


        return success;


    }

    @IntRange(from = -1, to = 7)
    public abstract int applyPolicy() throws JSONException;

    @Override
    public boolean canInstall() {
        return true;
    }

}
