package app.restriction.policy;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

/**
 * Restrictions of a work profile: the shared set, Google Play's accounts on the work side, and what
 * may cross between the work profile and the personal side.
 */
@TargetApi(21)
public class ProfileRestrictionsBase extends RestrictionsBase {
    public final DefaultRestrictions defaultRestrictions;

    public ProfileRestrictionsBase(Context context, ComponentName adminComponent) {
        super(context, adminComponent);
        // Built after super, so it shares this object's admin component, policy manager and admin
        // helper.
        defaultRestrictions = new DefaultRestrictions(this.adminComponent, devicePolicyManager, galreZoDeviceAdmin);
    }

    @Override
    public boolean applyRestrictions(AfWRestrictionPolicy policy) {
        // With &=, every later step still runs after a failure; the result is false if any step
        // failed.
        boolean status = defaultRestrictions.applyRestrictions(policy);
        status &= defaultRestrictions.applyGooglePlayRestriction(policy.allowGooglePlay, policy.workAllowedAccounts,
                policy.workAllowedEmailAddress);
        // These manager calls return nothing here, so they do not change status.
        devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, getKeyguardDisabledFeatures(policy));
        devicePolicyManager.setCrossProfileCallerIdDisabled(adminComponent, !policy.allowWorkContactsInPhone);
        // The contacts search switch exists from API 24; below that it is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            devicePolicyManager.setCrossProfileContactsSearchDisabled(adminComponent, !policy.allowCrossProfileContactsSearch);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Bluetooth contact sharing can be set from API 23.
            devicePolicyManager.setBluetoothContactSharingDisabled(adminComponent, !policy.allowBluetoothContactSharing);
        }
        // Runs last so it sees the state the calls above left.
        status &= checkRestrictions(policy);
        return status;
    }

    @Override
    public boolean checkRestrictions(AfWRestrictionPolicy policy) {
        boolean result = defaultRestrictions.checkRestrictions(policy);
        // The restriction is set when the policy disallows the action.
        result &= galreZoDeviceAdmin.checkRestriction("no_cross_profile_copy_paste", !policy.allowWorkPersonalPaste);
        // This restriction is checked only from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result &= galreZoDeviceAdmin.checkRestriction("no_sharing_into_profile", !policy.allowPersonalShareWithWork);
        }
        result &= galreZoDeviceAdmin.checkRestriction("no_config_credentials", !policy.allowCredentialsChanges);
        return result;
    }

    /** Turns the work profile on once its setup is complete. */
    @Override
    public void setEnabled(boolean enabled) {
        // false does nothing: the profile is never turned off here.
        if (enabled) {
            devicePolicyManager.setProfileEnabled(adminComponent);
        }
    }
}
