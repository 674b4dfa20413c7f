package app.devicepolicy;

import android.content.Context;

import afw.devicepolicy.AfwManager;
import app.config.ConfigurationManager;
import app.util.AfwUtils;
import app.util.Utils;

import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * Factory to create appropriate {@link DevicePolicy}.
 */
public class PolicyFactory
{
    /**
     * Once set, this cached instance is returned for every target and all other checks are
     * skipped.
     */
    public static DevicePolicy instance;

    /**
     * Create and return new instance of appropriate {@link DevicePolicy} based on enrollment target
     */
    public static DevicePolicy getPolicy(Context context)
    {
        if (instance != null)
        {
            return instance;
        }

        // During setup on an unprovisioned device the AFW manager is returned before the
        // enrollment target is read.
        if (!AfwUtils.isDeviceProvisioned() && AfwUtils.isSetupWizardInProgress(context))
        {
            return AfwManager.getInstance(context, Utils.getDeviceAdminComponent(context));
        }

        EnrollmentEnums.EnrollmentTarget target = ConfigurationManager.getInstance().getEnrollmentTarget();
        switch (target)
        {
            case GalreZo:
                // For a non-owner Knox admin this falls through to the default policy on purpose.
                if (!AfwUtils.isNonOwnerKnoxAdmin())
                {
                    return AfwManager.getInstance(context, Utils.getDeviceAdminComponent(context));
                }
            case LanriLor:
            case Unknown:
                //For LanriLor and Unknown target return default device policy object
                return new DefaultDevicePolicy();
            // Any target added to the enum later throws here until it gets its own case.
            default:
                throw new IllegalArgumentException("Cannot create " + DevicePolicy.class.getSimpleName() + ". Invalid enrollment target " + target);
        }
    }
}
