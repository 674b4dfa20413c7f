package app.restriction.policy;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

import afw.devicepolicy.GalreZoDeviceAdmin;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of restrictions of an AfWRestrictionPolicy that an owner applies through its admin.
 * applyRestrictions sets what the policy asks for; checkRestrictions brings the user restrictions
 * to the policy's values and tells whether all of them took.
 */
@TargetApi(21)
public abstract class RestrictionsBase {

    public final ComponentName adminComponent;
    public final DevicePolicyManager devicePolicyManager;
    public final GalreZoDeviceAdmin galreZoDeviceAdmin;

    public RestrictionsBase(Context context, ComponentName adminComponent) {
        // Resolves the policy manager from the context and makes a new admin helper; the other
        // constructor takes both as given.
        this(adminComponent, (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE),
                new GalreZoDeviceAdmin(adminComponent, context));
    }

    public RestrictionsBase(ComponentName adminComponent, DevicePolicyManager devicePolicyManager,
                            GalreZoDeviceAdmin galreZoDeviceAdmin) {
        this.adminComponent = adminComponent;
        this.devicePolicyManager = devicePolicyManager;
        this.galreZoDeviceAdmin = galreZoDeviceAdmin;
    }

    public abstract boolean applyRestrictions(AfWRestrictionPolicy policy);

    public abstract boolean checkRestrictions(AfWRestrictionPolicy policy);

    /**
     * Managed configuration of Google Play: which accounts it may use. Only the owners that manage
     * Google Play write it.
     */
    public boolean applyGooglePlayRestriction(boolean allowGooglePlay, int allowedAccounts, String emailAddresses) {
        // Returns true so that, folded into a status with &=, it never fails it.
        return true;
    }

    /** Called once the owner's setup is complete; only a work profile has something to turn on. */
    public void setEnabled(boolean enabled) {
    }

    /** The packages of the camera applications: the ones that take pictures or videos. */
    public Set<String> getPackageNames() {
        // A set, so an app that answers both actions appears once, in the order it was first
        // found.
        Set<String> packages = new LinkedHashSet<>();
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            // Queries through the app context, not the context given to the constructor.
            for (ResolveInfo info : AfwApp.getAppContext().getPackageManager().queryIntentActivities(new Intent(action), 0)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }

    /** The lock screen features that the policy turns off (DevicePolicyManager.KEYGUARD_DISABLE_*). */
    public int getKeyguardDisabledFeatures(AfWRestrictionPolicy policy) {
        if (!policy.allowKeyguardFeatures) {
            // Returned alone: the single feature flags below are not read when keyguard features
            // are off.
            return DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_ALL;
        }
        // Starts at zero and adds one bit per feature denied. Example: camera (2) and fingerprint
        // (32) denied give 34.
        int features = DevicePolicyManager.KEYGUARD_DISABLE_FEATURES_NONE;
        if (!policy.allowKeyguardCamera) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_SECURE_CAMERA;
        }
        if (!policy.allowKeyguardNotifications) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_SECURE_NOTIFICATIONS;
        }
        if (!policy.allowKeyguardUnredacted) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_UNREDACTED_NOTIFICATIONS;
        }
        if (!policy.allowKeyguardTrustAgent) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_TRUST_AGENTS;
        }
        if (!policy.allowKeyguardFingerprint) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;
        }
        if (!policy.allowKeyguardRemoteInput) {
            features |= DevicePolicyManager.KEYGUARD_DISABLE_REMOTE_INPUT;
        }
        return features;
    }
}
