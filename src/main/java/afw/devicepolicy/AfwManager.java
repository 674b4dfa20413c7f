/*
 * Applies and reads Android Enterprise policy through the platform DevicePolicyManager, acting as
 * device owner, as work-profile owner, or on the parent of a work profile. Most calls go through
 * getDevicePolicyManager, which fetches the system service once and caches it, with componentName
 * as the admin; the parent-profile manager is cached the same way. Password, keyguard and
 * restriction requests are routed by ownership and by the mode handler's state to the primary
 * manager, the parent manager, a restrictions helper or a communicator. Many setters first check
 * isDisabled and return false without touching policy when the helper reports the admin is not
 * enabled. getInstance creates one shared instance lazily, and account removal during a wipe runs
 * on a named task queue.
 */
package afw.devicepolicy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.app.admin.FactoryResetProtectionPolicy;
import android.app.admin.SystemUpdatePolicy;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ProxyInfo;
import android.os.Build;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;
import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;
import com.lanrilor.agent.ui.enroll.wizard.WizardStage;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorEnum;

import app.imagedownloader.ApplicationHub;
import app.appwrapper2.ApplicationUtility;
import app.client.api.ApplicationInfo2;
import app.util2.Logger2;
import app.util2.StringUtils2;
import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.deviceadmin.DeviceAdmin;
import app.deviceadmin.DeviceAdminFactory;
import app.diagnostics.CrittercismWrapper;
import app.wifi.galrezo.GoogleApplicationManager;
import app.devicepolicy.AppInfo;
import app.devicepolicy.DeviceCallback;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.ProfileCallback;
import agent.core.hub.policy.admin.android.work.communication.PasscodeCommunicator;
import app.permission.policy.WorkPermissionPolicy;
import app.restriction.policy.EwpDeviceRestrictions;
import app.restriction.policy.EwpWorkProfileRestrictions;
import app.restriction.policy.ExtendedDeviceRestrictions;
import app.restriction.policy.ProfileRestrictionsBase;
import app.restriction.policy.RestrictionsBase;
import app.profile.afw.TunnelVpnProfileGroup;
import app.profile.datetime.DateTimeSettings;
import app.util.AfwUtils;
import app.util.AppManagerUtility;
import app.util.EnrollmentUtils;
import app.util.UiUtils;
import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class AfwManager implements DevicePolicy
{

    public final Context context;
    /**
     * Shared instance set by getInstance; it is public and not final, so it can also be read or
     * replaced directly.
     */
    public static AfwManager instance;
    /**
     * Field initialisers run before the constructor body, so AfwApp's app context must already be
     * available when this object is built, or construction throws.
     */
    public final ApplicationInfo2 clientInfo = AfwApp.getAppContext().getClientInfo();
    public final IClient client = AfwApp.getAppContext().getClient();
    /**
     * A separate DeviceAdmin from devicePolicyHelper: the passcode paths ask this one whether the
     * active password is sufficient, while getSettings returns devicePolicyHelper.
     */
    public final DeviceAdmin settings = DeviceAdminFactory.getAdmin();
    /**
     * Null until getDevicePolicyManager fills it on first use, so code should go through the
     * getter rather than read the field.
     */
    public DevicePolicyManager devicePolicyManager;
    /**
     * Manager whose calls act on the parent user of the work profile; cached by
     * getParentDevicePolicyManager.
     */
    public DevicePolicyManager parentDevicePolicyManager;
    /**
     * Built once in the constructor from the same admin component and application context;
     * isDisabled and many delegating methods rely on it.
     */
    public final GalreZoDeviceAdmin devicePolicyHelper;
    public StatusListener listener;
    public ComponentName componentName;

    public AfwManager(Context context, ComponentName mAdminComponent)
    {
        // The application context is kept, so the long-lived shared instance holds no Activity or
        // other short-lived context.
        this.context = context.getApplicationContext();
        this.componentName = mAdminComponent;
        devicePolicyHelper = new GalreZoDeviceAdmin(componentName, this.context);
    }

    public DevicePolicyManager getDevicePolicyManager()
    {
        // The first call fetches the system service; later calls return the cached reference.
        if (devicePolicyManager == null)
        {
            devicePolicyManager = (DevicePolicyManager) context.
                    getSystemService(Context.DEVICE_POLICY_SERVICE);
        }

        return devicePolicyManager;
    }

    @VisibleForTesting
    public DevicePolicyManager getParentDevicePolicyManager()
    {
        if (parentDevicePolicyManager == null)
        {
            getDevicePolicyManager();
            // getParentProfileInstance returns a manager whose setters apply to the parent user;
            // the platform throws SecurityException when componentName is not the profile owner of
            // a managed profile, and callers such as setUserRestriction catch that.
            parentDevicePolicyManager = getDevicePolicyManager().getParentProfileInstance(componentName);
        }

        return parentDevicePolicyManager;
    }

    @VisibleForTesting
    public RestrictionsBase getRestrictionsManager()
    {
        // Checks run in a fixed order: device owner first, then the feature flag together with
        // profile-owner mode, then plain profile owner. For example, a profile owner with the flag
        // on gets EwpWorkProfileRestrictions, and with the flag off gets ProfileRestrictionsBase.
        // Neither owner throws IllegalStateException, which setRestrictions and setEnabled pass on
        // to their callers.
        if (isDeviceOwner())
        {
            return new ExtendedDeviceRestrictions(this.context, componentName);
        }
        if (AfwApp.getAppContext().isFeatureEnabled("WorkProfileDisabledTimeout") && AfwUtils.isProfileOwnerMode())
            return new EwpWorkProfileRestrictions(context, componentName, AgentAnalyticsManager.getInstance(context));
        if (isProfileOwner())
        {
            return new ProfileRestrictionsBase(this.context, componentName);
        }
        else
        {
            throw new IllegalStateException("device owner or profile owner is required to set user restrictions");
        }
    }

    public boolean isUnifiedPassword()
    {
        // The platform is asked only on API 28 and above, for a work profile owner, when
        // AfwUtils.isNativeCicoEnabled returns false; every other case reports false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && AfwUtils.isWorkProfileOwner() && !AfwUtils.isNativeCicoEnabled())
            return getDevicePolicyManager().isUsingUnifiedPassword(componentName);
        return false;
    }

    @VisibleForTesting
    public boolean isOneLockDisabled()
    {
        boolean disableOnelock = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
        {
            // Only the presence of the key in this admin's restriction bundle is tested, not its
            // value.
            boolean noUnifiedRestrictionSet = getDevicePolicyManager().getUserRestrictions(componentName).
                    keySet().contains(UserManager.DISALLOW_UNIFIED_PASSWORD);
            Logger2.verbose("AfwManager", "Onelock disabled:" + noUnifiedRestrictionSet);
            // True only when unification is forbidden by this admin but the profile still uses a
            // unified password; applyPasscodePolicy treats this as non-compliance and locks the
            // work profile.
            if (noUnifiedRestrictionSet && getDevicePolicyManager().isUsingUnifiedPassword(componentName))
            {
                disableOnelock = true;
            }
        }
        return disableOnelock;
    }

    private final boolean isDisabled()
    {
        // Guard used by the setters: when the helper reports the admin is not enabled, they return
        // false or -1 before touching any policy.
        return !devicePolicyHelper.isEnabled();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setDelegatedScopes(@NonNull String packageName, @NonNull final List<String> scopes)
    {
        // A null or empty package name or a null scope list is ignored without error; an empty
        // list is still passed on to the platform.
        if (!StringUtils2.isNullOrEmpty(packageName) && scopes != null)
        {
            getDevicePolicyManager().setDelegatedScopes(componentName, packageName, scopes);
        }
    }

    @Override
    public boolean setRestrictions(ProfileCallback restrictions)
    {
        if (isDisabled())
        {
            return false;
        }
        Logger2.info("AfwManager", "setting restrictions: " + restrictions);
        // Throws IllegalStateException when the app is neither device nor profile owner.
        RestrictionsBase restrictionsManager = getRestrictionsManager();
        // The cast requires an AfWRestrictionPolicy, such as the one createRestrictionPolicy
        // builds; any other ProfileCallback throws ClassCastException.
        return restrictionsManager.applyRestrictions((AfWRestrictionPolicy) restrictions);
    }

    private final void enforcePasscodeLock(GooglePasscodePolicy mPolicy)
    {
        // The helper is called with the policy's passcode and mode 1; the device is only
        // considered for an immediate lock when that call returns true.
        if (devicePolicyHelper.
                checkPasscodeMode(mPolicy.passcode, 1))
        {
            Logger2.verbose("AfwManager", "Passcode sent by admin has been set on the device");
            // The immediate lock happens only after the post-enrollment wizard stage is Completed
            // and the lower-cased manufacturer string contains the tested name, so a device still
            // in its wizard is not locked here.
            if (ConfigurationManager.getInstance().getPostEnrollWizardStage().equals(WizardStage.Completed) &&
                    Build.MANUFACTURER.toLowerCase().contains("zebra"))
            {
                Logger2.info("AfwManager", "Lock device upon setting passcode in Zebra devices");
                getDevicePolicyManager().lockNow();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void applyPasscodeRequirement(final GooglePasscodePolicy policy)
    {
        // When the mode handler reports available, the policy goes to the communicator registered
        // under "passcode_communication", which must be a PasscodeCommunicator for the cast to
        // hold; otherwise it is written straight to the parent profile.
        if (AfwUtils.createModeHandler().isAvailable())
        {
            final PasscodeCommunicator passcodeCommunicator = (PasscodeCommunicator) client.getSampler().getCommunicator(context,
                    "passcode_communication");
            passcodeCommunicator.applyPasscodePolicy(policy);
        }
        else
            applyParentProfilePasscodePolicy(policy);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @VisibleForTesting
    public void applyParentProfilePasscodePolicy(@NonNull final GooglePasscodePolicy mPolicy)
    {
        // A fresh parent-profile manager is fetched here instead of the cached one. Each
        // constraint is then written in turn with the policy's values, with no range checks in
        // this method.
        DevicePolicyManager parentManager = getDevicePolicyManager().getParentProfileInstance(componentName);
        parentManager.setPasswordQuality(componentName, mPolicy.passQuality);
        parentManager.setPasswordMinimumLength(componentName, mPolicy.minPassLength);

        // The wipe threshold is set only when it is above 3; a value of 3 or lower, including 0,
        // leaves any threshold set earlier in place.
        if (mPolicy.maxFailedPassForWipe > 3)
            parentManager.setMaximumFailedPasswordsForWipe(componentName, mPolicy.maxFailedPassForWipe);
        parentManager.setMaximumTimeToLock(componentName, mPolicy.maxTimeForLock);
        parentManager.setPasswordExpirationTimeout(componentName, mPolicy.passExpires);
        Logger2.info("AWService.updateTimeout:" + mPolicy.passExpires);
        parentManager.setPasswordHistoryLength(componentName, mPolicy.passHistory);
        parentManager.setPasswordMinimumLetters(componentName, mPolicy.minimumLetters);
        parentManager.setPasswordMinimumLowerCase(componentName, mPolicy.minimumLowerCase);
        parentManager.setPasswordMinimumNonLetter(componentName, mPolicy.minimumNonLetter);
        parentManager.setPasswordMinimumNumeric(componentName, mPolicy.minimumNumeric);
        parentManager.setPasswordMinimumSymbols(componentName, mPolicy.minimumSymbols);
        parentManager.setPasswordMinimumUpperCase(componentName, mPolicy.minimumUpperCase);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            parentManager.setRequiredStrongAuthTimeout(componentName, TimeUnit.MINUTES.toMillis(mPolicy.strongAuthTimeout));//Sets the minutes to millis

        // Runs after every constraint above is written. Profile removal takes priority; otherwise
        // the device is locked only when settings reports the current password as not sufficient.
        if (mPolicy.profileRemoval)
            client.getAuthenticator().removeProfile();
        else if (!settings.isActivePasswordSufficient())
            client.getAuthenticator().lockDevice();
    }

    @Override
    public boolean isPasscodeExpired()
    {
        DeviceAdmin deviceAdmin = DeviceAdminFactory.getAdmin();
        long expireTimeoutMillis = deviceAdmin.getPasswordExpiration();
        // Expired only when an expiration timeout is configured (above 0), an expiration time
        // exists (non-zero), and that time is not in the future. Example: expiration = now − 5,000
        // ms gives −5,000 <= 0, so true; an expiration of 0 gives false whatever the timeout.
        return deviceAdmin.getPasswordExpirationTimeout() > 0 && expireTimeoutMillis != 0 && expireTimeoutMillis - System.currentTimeMillis() <= 0;
    }

    @Override
    public int getPersonalAppsSuspendedReasons()
    {
        // Before API 30 the platform has no suspension of personal apps, so 0, meaning no reasons,
        // is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            return 0;
        }
        // Goes through getDevicePolicyManager so the manager is fetched when needed.
        return getDevicePolicyManager().getPersonalAppsSuspendedReasons(componentName);
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setCertInstallerPackage(@Nullable String packageName)
    {
        getDevicePolicyManager().setCertInstallerPackage(componentName, packageName);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public
    @Nullable
    String getAlwaysOnVpnPackage()
    {
        return getDevicePolicyManager().getAlwaysOnVpnPackage(componentName);
    }

    @Override
    public void resetState() {
        // Starts asynchronous token processing and returns before it finishes; the outcome is
        // handled by the listener attached in processSetDevicePasscodeTokenRequest.
        processSetDevicePasscodeTokenRequest(new ResetPasswordProcessor(this));
    }

    @Override
    public void applyOrganizationColor()
    {
        try
        {
            // Applied only from API 24 up to but not including API 30; on API 30 and later the
            // colour is left unchanged. Any exception, including a missing branding value, is
            // logged and swallowed, so the caller never sees it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !UiUtils.isAndroidROrLater())
            {
                int color = ConfigurationManager.getInstance().getBrandingSecondaryColor();
                getDevicePolicyManager().setOrganizationColor(componentName, color);
            }

        }
        catch (Exception e)
        {
            Logger2.error("AfwManager", "Exception in setting Work Passcode Branding values", e);
        }
    }

    @Override
    public StatusListener getListener()
    {
        return listener;
    }

    @Nullable
    @Override
    public Object  getPendingSystemUpdate() {

        try {
            Logger2.info("AfwManager", "getPendingSystemUpdate() called");
            // Returns null below API 26 or when the platform throws SecurityException; other
            // runtime exceptions reach the caller.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return getDevicePolicyManager().getPendingSystemUpdate(getAdminComponent());
            }
        }catch(SecurityException e) {
            Logger2.error("AfwManager", "getPendingSystemUpdate: ",e);
        }
        return null;
    }

    @Override
    public boolean isOrganizationOwned() {
        // Before API 30 the platform has no organisation-owned work profile, so false is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return  getDevicePolicyManager().isOrganizationOwnedDeviceWithManagedProfile();
        else return false;
    }

    @Override
    public DeviceCallback getDeviceCallback()
    {
        // Each call builds a new PermissionPolicy; addDeviceCallback casts its argument back to
        // PermissionPolicy, so this pairing is what lets registerDeviceCallback work.
        return new PermissionPolicy();
    }

    @Override
    public boolean registerDeviceCallback() {
        // Returns false without applying anything when the admin is disabled.
        return addDeviceCallback(getDeviceCallback());
    }

    @Override
    public boolean isPasscodeExpiring()
    {
        DeviceAdmin deviceAdmin = DeviceAdminFactory.getAdmin();
        long expireTimeoutMillis = deviceAdmin.getLockTimeoutMillis();
        // Same shape as isPasscodeExpired but keyed on the expiration-warning setting and the
        // admin's lock timeout value: true only when the warning is positive, the timeout value is
        // non-zero, and that value is not later than now.
        return deviceAdmin.getPasswordExpirationWarning() > 0 && expireTimeoutMillis != 0 && expireTimeoutMillis - System.currentTimeMillis() <= 0;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public
    @NonNull
    List<UserHandle> getUserHandles()
    {

        // Below API 26 an empty list is returned. From API 26 the platform lists the other users
        // whose admin this admin may bind to.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return Collections.emptyList();
        else
            return getDevicePolicyManager().getBindDeviceAdminTargetUsers(getAdminComponent());
    }

    /**
     * The Android Enterprise policy is in force when this app owns the device or the work profile.
     */
    @Override
    public boolean isPolicyActive()
    {
        return isDeviceOwner() || isProfileOwner();
    }

    /**
     * The enrollment-specific id that the platform gives a managed device from S on; null before S.
     */
    @Override
    @Nullable
    public String getDeviceId()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return null;
        return getDevicePolicyManager().getEnrollmentSpecificId();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public List<String> getPackageNames()
    {
        // The list is the cross-profile widget-provider allowlist that
        // addCrossProfileWidgetProvider and removeCrossProfileWidgetProvider change.
        return getDevicePolicyManager().getCrossProfileWidgetProviders(componentName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public boolean clearResetPasswordToken()
    {
        // Needs API 26 or later and the secure-lock-screen feature; without either the result is
        // false. A SecurityException from clearing, for example when the app is not an owner, also
        // gives false.
        if(UiUtils.isAndroidOreoOrLater() && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SECURE_LOCK_SCREEN))
        {
            try {
                boolean flag = getDevicePolicyManager().clearResetPasswordToken(componentName);

                Logger2.verbose("AfwManager", "clearResetPasswordToken() to getDevicePolicyManager->clearResetPasswordToken() result : " + flag);
                return flag;
            }catch (SecurityException e) {
                Logger2.error("AfwManager", "clearResetPasswordToken() Exception ", e);
                return false;
            }
        }
        Logger2.info("AfwManager", "clearResetPasswordToken() either OS < O or FEATURE_SECURE_LOCK_SCREEN is not present, so returning false!!");
        return false;
    }

    @Override
    public boolean clearRestrictions()
    {
        // Clearing means applying a newly built policy with its default field values, under the
        // same isDisabled and ownership checks as setRestrictions.
        ProfileCallback clearPolicy = createRestrictionPolicy();
        return setRestrictions(clearPolicy);
    }

    @Override
    public ProfileCallback createRestrictionPolicy()
    {
        return new AfWRestrictionPolicy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public boolean isResetPasswordTokenActive() {
        // The token state is read only on API 26 or later and only when the app is device or
        // profile owner; failing either condition, or an IllegalStateException or
        // SecurityException from the platform, gives false.
        if (UiUtils.isAndroidOreoOrLater() && (isDeviceOwner() || isProfileOwner())) {
            try {
                Logger2.info("AfwManager", "isResetPasswordTokenActive() getDevicePolicyManager check");
                return getDevicePolicyManager().isResetPasswordTokenActive(componentName);
            }catch (IllegalStateException | SecurityException e) {
                Logger2.error("AfwManager", "isResetPasswordTokenActive() Exception ", e);
                return false;
            }
        }
        Logger2.info("AfwManager", "isResetPasswordTokenActive() Android OS < O , so returning false!!");
        return false;
    }

    @Override
    public DeviceAdmin getSettings()
    {
        // Returns the helper built in the constructor, not the settings field; the two are
        // different DeviceAdmin objects.
        return devicePolicyHelper;
    }

    @Override
    public int getAdminType()
    {
        // 1 for device owner, 0 otherwise
        int adminType = 1;
        // A profile owner and an unmanaged app both map to 0; only device ownership gives 1.
        if (!isDeviceOwner())
        {
            adminType = 0;
        }
        return adminType;
    }

    @Override
    public boolean isReady()
    {
        // The inverse of isDisabled, based on the helper's enabled state.
        return !isDisabled();
    }

    @Override
    public ComponentName getAdminComponent() { return  componentName;}

    static public synchronized AfwManager getInstance(Context context, ComponentName mAdminComponent)
    {
        // Synchronised on the class, so concurrent first calls create only one instance. After
        // that the arguments are ignored, so a later call with another component still gets the
        // first instance.
        if (instance == null)
        {
            instance = new AfwManager(context, mAdminComponent);
        }
        return instance;
    }

    /** A package is blocked when this admin has hidden it (hideApplication). */
    @Override
    public boolean isPackageBlocked(String packageId) {
        try {
            // Blocked here means hidden by this admin, not setUninstallBlocked. A
            // SecurityException when the app is not an owner is reported as not blocked.
            return getDevicePolicyManager().isApplicationHidden(componentName, packageId);
        } catch (SecurityException se) {
            Logger2.error("AfwManager", "isPackageBlocked: not an owner", se);
            return false;
        }
    }

    /** The device runs pinned in lock task (kiosk) mode. */
    @Override
    public boolean isKioskMode() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Any lock-task state other than NONE counts, so both the pinned state and the full
        // lock-task state give true.
        return activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    /** The device is locked behind its secure lock screen. */
    @Override
    public boolean isLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceLocked();
    }

    @Override
    public boolean isLockTaskPermitted(String packageName) {
        boolean result = false;
        try{
            // On API 21 and later this checks whether the package is on the lock-task allowlist
            // written by setAllowedPackages; below API 21, or on SecurityException, the result is
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger2.info("AfwManager", "isLockTaskPermitted: ");
                result = getDevicePolicyManager().isLockTaskPermitted(packageName);
            }
        }catch(SecurityException se) {
            Logger2.error("Error when trying to  get isLockTaskPermitted",se);
            result = false;
        }
        return result;
    }

    @Override
    public boolean setPasscodePolicy(GooglePasscodePolicy mPolicy)
    {
        if (isDisabled())
            return false;
        // When the mode handler reports active, the rules go to the parent profile through
        // applyPasscodeRequirement, and keyguard features are written on the parent manager. The
        // rest of this method is then skipped, including secure startup and the predefined
        // passcode.
        if (AfwUtils.createModeHandler().isActive())
        {
            Logger2.info("AfwManager", "setting device password policy: " + mPolicy);
            applyPasscodeRequirement(mPolicy);
            applyKeyguardFeatures(getParentDevicePolicyManager(), mPolicy);
            return true;
        }
        // Device owner only: secure startup may be turned off before the password rules are
        // applied.
        if (getDevicePolicyManager().isDeviceOwnerApp(context.getPackageName()))
            disableSecureStartup(mPolicy.allowSecureStartup);
        // The helper writes the rules on the primary manager; keyguard biometric bits are then
        // merged into the admin's current disabled-features mask.
        devicePolicyHelper.applyPasscodePolicy(mPolicy);
        applyKeyguardFeatures(getDevicePolicyManager(), mPolicy);

        if (getDevicePolicyManager().isDeviceOwnerApp(context.getPackageName()))
        {
            if (mPolicy.predefinePasscode && !TextUtils.isEmpty(mPolicy.passcode))
            {
                // The predefined passcode is skipped when the passcode was cleared on a
                // post-provisioned enrollment (provisioning modes 4 and 5).
                ConfigurationManager config = ConfigurationManager.getInstance();
                // Example: with the password-cleared flag true, mode 4 or 5 skips the predefined
                // passcode and resets the flag, while mode 3 still enforces it. With the flag
                // false the passcode is always enforced.
                int provisioningMode = EnrollmentUtils.getProvisioningMode();

                boolean isPostProvisionedWithClearPasscode = config.isPasswordCleared() &&
                        (provisioningMode == 4 ||
                                provisioningMode == 5);

                if (isPostProvisionedWithClearPasscode)
                {
                    Logger2.verbose("AfwManager", "Not setting predefined passcode, since the policy is being applied because of clear passcode");
                    // Resetting the flag limits the skip to the one policy push that follows a
                    // clear; the next push sets the predefined passcode again.
                    config.setPasswordClearedStatus(false);
                }
                else
                {
                    Logger2.verbose("AfwManager", "setting up predefined passcode");
                    enforcePasscodeLock(mPolicy);
                }
            }
        }

        // Same order as applyParentProfilePasscodePolicy: removal wins over locking.
        if (mPolicy.profileRemoval)
            client.getAuthenticator().removeProfile();
        else if (!settings.isActivePasswordSufficient())
            client.getAuthenticator().lockDevice();

        // The default path reports true whatever the helper did; false comes only from a disabled
        // admin.
        return true;
    }


    @Override
    public boolean isDeviceOwner()
    {
        // Checks only whether this app's own package is device owner.
        return getDevicePolicyManager().isDeviceOwnerApp(context.getPackageName());

    }

    @Override
    public boolean hideApplication(String packageString)
    {
        DevicePolicyManager devicePolicyManager = getDevicePolicyManager();
        // Only packages whose source type is 1 are hidden. For any other type, the package's
        // uninstall block is lifted instead and false is returned, so nothing is hidden.
        if (AppManagerUtility.getAppSourceType(packageString
                , AfwApp.getAppContext().getPackageManager()) == 1)
        {
            return devicePolicyManager.setApplicationHidden(componentName, packageString, true);
        }
        else
        {
            setUninstallBlocked(packageString, false);
            return false;
        }
    }

    @Override
    public int getPolicyVersion()
    {
        // Returns the device SDK level, for example 33 on an API 33 device, or -1 when the admin
        // is disabled.
        if (isDisabled())
        {
            return -1;
        }
        return Build.VERSION.SDK_INT;
    }

    @Override
    public boolean wipeWorkProfile(String packageString)
    {
        boolean deleted = false;
        // Acts only when asked for this app's own package while the app is profile owner; wipeData
        // called by a profile owner removes the work profile rather than wiping the whole device.
        // Otherwise false is returned and nothing is wiped.
        if (context.getPackageName().equals(packageString) && isProfileOwner())
        {
            Logger2.verbose("AfwManager", "Hub is removing work profile!", new Throwable());
            String reason = ConfigurationManager.getInstance().getBreakMdmReason();
            // The reason text is passed only on API 28 and above and only when non-empty.
            // getBreakMdmReason must not return null, since isEmpty is called on it.
            if (!reason.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                getDevicePolicyManager().wipeData(0, reason);
            else
                getDevicePolicyManager().wipeData(0);
            deleted = true;
        }

        return deleted;
    }

    @Override
    public boolean enableSystemApp(String packageName)
    {
        boolean enabled;
        enabled = false;
        try
        {
            DevicePolicyManager devicePolicyManager = getDevicePolicyManager();
            // The system package is first re-enabled for this user and then unhidden. The returned
            // value comes only from the unhide call; an exception leaves it false.
            devicePolicyManager.enableSystemApp(componentName, packageName);
            enabled = devicePolicyManager.setApplicationHidden(componentName, packageName, false);

        }
        catch (Exception e)
        {
            Logger2.error("Exception enabling system app", e);
        }

        // This runs after the try block, so the uninstall block is set even when enabling threw.
        setUninstallBlocked(packageName, true);
        return enabled;
    }

    @Override
    public boolean setAppRestrictions(AppInfo appInfo)
    {
        if (isDisabled())
        {
            return false;
        }
        String packageName = appInfo.getPackageName();
        // Only the keys of the extras are logged, not their values.
        Logger2.info("AfwManager", "setting app restrictions: " + packageName + "=" + new ArrayList<String>(appInfo.getExtras().keySet()));
        // The bundle replaces the package's earlier restrictions as a whole rather than merging
        // with them.
        getDevicePolicyManager().setApplicationRestrictions(componentName, packageName, appInfo.getExtras());
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public boolean setUserRestriction(@NonNull String key, boolean enabling)
    {
        boolean applied;
        try
        {
            // Writes on the parent manager; a SecurityException from getParentDevicePolicyManager
            // when the app is not a managed-profile owner is caught below as well and gives false.
            applied = devicePolicyHelper.setUserRestriction(getParentDevicePolicyManager(), key, enabling);
            Logger2.verbose("AfwManager", "enableUserRestriction Setting " + key + " to " + enabling + ". result:" + applied);
        }
        catch (SecurityException se)
        {
            applied = false;
            Logger2.error("AfwManager", "enableUserRestriction Admin is not device or profile owner.", se);
        }

        return applied;
    }

    @Override
    public void setAppCatalogEnabled(boolean isEnabled)
    {
        // Both branches change the same fixed activity component of this app. DONT_KILL_APP keeps
        // the running process alive when its state changes.
        if (isEnabled)
            this.context.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context.getApplicationContext(),
                                    "com.lanrilor.agent.ui.activity.AppCatalogActivity"),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        else
            this.context.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context.getApplicationContext(),
                                    "com.lanrilor.agent.ui.activity.AppCatalogActivity"),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

    }

    @Override
    public boolean setParentRestrictions(final ProfileCallback restrictions)
    {
        if (isDisabled())
        {
            return false;
        }

        Logger2.info("AfwManager", "setting parent restrictions: " + restrictions);
        {
            // A new EwpDeviceRestrictions is built on the parent manager for each call; the cast
            // requires an AfWRestrictionPolicy.
            return new EwpDeviceRestrictions(componentName, getParentDevicePolicyManager(), devicePolicyHelper).
                    applyRestrictions((AfWRestrictionPolicy) restrictions);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void disableSecureStartup(boolean isSecureStartupPolicyEnabled)
    {
        // Runs only while the stored "disableSecureStartup" preference is true (true by default
        // when never stored), the policy does not allow secure startup, and the API level is 23 or
        // above.
        if(ConfigurationManager.getInstance().getBooleanPref("disableSecureStartup", true) &&
                !isSecureStartupPolicyEnabled && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            Logger2.verbose("AfwManager", "Disabling Secure Startup on boot");
            if (devicePolicyHelper.checkPasscodeMode("", 2))
            {
                // Stored as false only when the helper call with an empty passcode and mode 2
                // succeeds, so later policies skip this step; a failed call leaves it true, and
                // the step runs again on the next policy.
                ConfigurationManager.getInstance().saveBooleanPref("disableSecureStartup", false);
            }
        }
    }

    @Override
    public boolean applyPasscodePolicy(final GooglePasscodePolicy mPolicy)
    {
        // Below API 24 nothing is applied and false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return false;
        // Requires both an enabled admin and the client reporting itself as a system app;
        // otherwise false is returned without any change.
        if (!isDisabled() && clientInfo.isSystemApp())
        {
            Logger2.info("AfwManager", "setting work app password policy: " + mPolicy);
            // On API 28 and above, enableOneLock decides DISALLOW_UNIFIED_PASSWORD: clearing it
            // lets the user share one lock between work and device, and adding it forbids that.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
            {
                if (mPolicy.enableOneLock)
                {
                    // Uses the lazy getter; the isDisabled check above does not populate the
                    // field.
                    getDevicePolicyManager().clearUserRestriction(componentName, UserManager.DISALLOW_UNIFIED_PASSWORD);
                }
                else
                {
                    getDevicePolicyManager().addUserRestriction(componentName, UserManager.DISALLOW_UNIFIED_PASSWORD);
                }
            }
            devicePolicyHelper.applyPasscodePolicy(mPolicy);
            applyKeyguardFeatures(getDevicePolicyManager(), mPolicy);
            if (mPolicy.profileRemoval)
            {
                client.getAuthenticator().removeWorkProfile();
            }
            else
            {
                Logger2.verbose("AfwManager", "Checking isOneLockNonCompliant while setting work app " +
                        "passcode policy");
                // Removal takes priority. Otherwise the work profile is locked when the helper
                // reports the password as not compliant, or when isOneLockDisabled finds
                // unification forbidden but still in use.
                if (!devicePolicyHelper.isPasswordCompliant() || isOneLockDisabled())
                {
                    client.getAuthenticator().lockWorkProfile();
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public ApplicationHub getApplicationHub()
    {
        return GoogleApplicationManager.getInstance();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean setRestrictedFlag(@NonNull String key, boolean value)
    {
        boolean applied;
        try
        {
            // A SecurityException from the helper, raised when the app is not an owner, is turned
            // into false.
            applied = devicePolicyHelper.setUserRestrictionFlag(key, value);
            Logger2.verbose("AfwManager.enableUserRestriction", "Setting " + key
                    + "restriction to " + value + ". result:" + applied);
        }
        catch (SecurityException se)
        {
            applied = false;
            Logger2.error("AfwManager.enableUserRestriction", "Admin is not device or profile owner.", se);
        }

        return applied;
    }

    @Override
    public long getManagedProfileMaximumTimeOff()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            return 0;
        }
        // Below API 30 the method reports 0, which the platform uses for no time-off limit.
        return getDevicePolicyManager().getManagedProfileMaximumTimeOff(componentName);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean removeCrossProfileWidgetProvider(String packageName)
    {
        boolean removed;
        try
        {
            // Returns the platform's answer, and false when the app is not profile owner.
            removed = getDevicePolicyManager().removeCrossProfileWidgetProvider(componentName, packageName);
        }
        catch (SecurityException se)
        {
            removed = false;
            Logger2.error("AfwManager.removeWidgetProvider", "Admin is not the profile owner!", se);
        }
        return removed;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setSystemUpdatePolicy(Object policy)
    {
        // Uses the lazy getter, and the argument must be a SystemUpdatePolicy or the
        // cast throws ClassCastException.
        getDevicePolicyManager().setSystemUpdatePolicy(componentName, (SystemUpdatePolicy) policy);
    }

    @Override
    public void setPermissionPolicy(int policy){
        // Below API 23 the request is ignored without error.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getDevicePolicyManager().setPermissionPolicy(componentName, policy);
    }

    @Override
    public boolean isProfileOwner()
    {
        // Below API 21 there is no profile owner, so false is reported without asking the
        // platform.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return false;
        }

        return getDevicePolicyManager().isProfileOwnerApp(context.getPackageName());
    }

    @Override
    public boolean setUninstallBlocked(String packageName, boolean blocked)
    {

        boolean result;
        getDevicePolicyManager().setUninstallBlocked(componentName, packageName, blocked);
        // True whenever the platform call returns; a SecurityException propagates to the caller
        // instead of becoming false.
        result = true;

        return result;
    }

    public void applyKeyguardFeatures(DevicePolicyManager manager, GooglePasscodePolicy googlePasscodePolicy)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            return;
        }
        // Starts from this admin's current mask, so bits for other keyguard features are kept;
        // only the fingerprint, face and iris bits change.
        int features = manager.getKeyguardDisabledFeatures(componentName);

        // Example: a mask of 0, biometrics allowed, fingerprint allowed and face not gives the
        // fingerprint bit cleared and the face bit set, with iris following its own flag. Between
        // API 21 and 23 only the fingerprint bit is touched on this branch.
        if (googlePasscodePolicy.allowBiometrics)
        {
            if (googlePasscodePolicy.allowFingerprintUnlock)
                features = features & ~DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;
            else
                features = features | DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if (googlePasscodePolicy.allowFaceUnlock)
                    features = features & ~DevicePolicyManager.KEYGUARD_DISABLE_FACE;
                else
                    features = features | DevicePolicyManager.KEYGUARD_DISABLE_FACE;

                if (googlePasscodePolicy.allowIrisUnlock)
                    features = features & ~DevicePolicyManager.KEYGUARD_DISABLE_IRIS;
                else
                    features = features | DevicePolicyManager.KEYGUARD_DISABLE_IRIS;
            }

        }
        else
        {
            // biometrics not allowed: disable fingerprint, face and iris unlock
            features = features | DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT
                    | DevicePolicyManager.KEYGUARD_DISABLE_FACE | DevicePolicyManager.KEYGUARD_DISABLE_IRIS;
        }
        manager.setKeyguardDisabledFeatures(componentName, features);
    }

    @Override
    public void setPersonalAppsSuspended(boolean suspended)
    {
        // Below API 30 the request is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        {
            return;
        }
        // The manager is fetched through getDevicePolicyManager.
        getDevicePolicyManager().setPersonalAppsSuspended(componentName, suspended);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean addCrossProfileWidgetProvider(String packageName)
    {
        boolean added;
        try
        {
            // Returns the platform's answer; a SecurityException when the app is not profile owner
            // gives false.
            added = getDevicePolicyManager().addCrossProfileWidgetProvider(componentName, packageName);
        }
        catch (SecurityException e)
        {
            added = false;
            Logger2.error("AfwManager.addPackageToWhitelistedWidgets", "Admin is not the profile owner!", e);
        }
        return added;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean setAccessibilityServices(List<String> packages)
    {
        try
        {
            // A null list lets every accessibility service run; a SecurityException when the app
            // is not an owner gives false.
            return getDevicePolicyManager().setPermittedAccessibilityServices(getAdminComponent(), packages);
        }
        catch (SecurityException e)
        {
            Logger2.error("AfwManager.setAccessibilityServiceToApps", "Admin is not device or profile owner.", e);
            return false;
        }
    }

    @Override
    public LanriLorEnum.InstallStatus installApp(CertificateDefinitionAnchorApp app)
    {
        String originalName = app.getOriginalName();
        String password = app.getPassword();
        byte[] certificateData = app.getCertificateData();

        // A null password would throw NullPointerException at toCharArray. The helper's boolean is
        // mapped to success or fail, and no other status comes from this method.
        boolean install = devicePolicyHelper.installCertificate(certificateData,
                password.toCharArray(),originalName);
        return install ? LanriLorEnum.InstallStatus.installSuccess : LanriLorEnum.InstallStatus.installFail;
    }


    @Override
    public void setAppConfig(String packageName, String key, String value)
    {
        devicePolicyHelper.setAppConfig(packageName, key, value);
    }

    @Override
    public boolean setBooleanSetting(String key, boolean value)
    {
        return devicePolicyHelper.setBooleanSetting(key, value);
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Propagates IllegalStateException from getRestrictionsManager when the app is neither
        // owner.
        getRestrictionsManager().setEnabled(enabled);
    }

    /**
     * Posts the runnable to the "EnterpriseManager" task queue.
     */
    public TaskFuture<Boolean> runOnEnterpriseThread(final Runnable runnable)
    {
        // Work runs on the queue named "EnterpriseManager", so tasks posted here run off the
        // caller's thread.
        return  TaskQueueManager.getInstance().post("EnterpriseManager", runnable);
    }

    @Override
    public TaskFuture<Boolean> wipeEnterpriseData(String packageString)
    {
            Logger2.verbose("AfwManager", "wipeEnterpriseData called on Afw Manager",new Throwable());
        {
            // The config-store wipe is started first. Without a stored work e-mail address its
            // future is returned directly; with one, a queued task removes the matching account
            // and then waits on that future.
            final TaskFuture<Boolean> future = AfwApp.getAppContext().getClient().getConfigStore().wipeData(packageString);
            final String galreZoEmail = ConfigurationManager.getInstance().getGalreZoEmailAddress();
            if(!TextUtils.isEmpty(galreZoEmail))
                return runOnEnterpriseThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Context context = AfwApp.getAppContext();
                        AccountManager manager = AccountManager.get(context);
                        Account[] accounts = manager.getAccounts();
                        for (Account account : accounts)
                        {
                            // only the account matching the work e-mail address is removed
                            if (galreZoEmail.equalsIgnoreCase(account.name))
                            {
                                try
                                {
                                    // removeAccount is given no callback or handler, so its
                                    // outcome is not awaited, and an exception here is only
                                    // logged.
                                    manager.removeAccount(account, null, null);
                                }
                                catch (Exception e)
                                {
                                    Logger2.error("afw account deletion failed ");
                                }
                                // Stops after the first match, so a second account with the same
                                // name is left in place.
                                break;
                            }
                        }
                        try
                        {
                            future.get();
                        }
                        catch (ExecutionException | InterruptedException e)
                        {
                            // A failed or interrupted wipe surfaces as a RuntimeException thrown
                            // inside the queued task.
                            throw new RuntimeException("could not remove work account", e);
                        }
                    }
                  });
           else return future;
        }
    }

    /**
     * Sets the always-on VPN package together with a lockdown allowlist that holds only installed packages.
     * Falls back to {@link #applyAlwaysOnVpn(boolean, boolean, String)} when the allowlist is not available.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void applyAlwaysOnVpnWithWhitelist(boolean vpnAlwaysOnFlag, boolean vpnlockdown, String packageName, Set<String> vpnlockdownWhitListPackages)
    {
        Logger2.info("AfwManager", "Always on VPN = " + vpnAlwaysOnFlag + " lockdown = " + vpnlockdown + " package = " + packageName);
        if(vpnlockdownWhitListPackages != null && !vpnlockdownWhitListPackages.isEmpty())
            Logger2.info("AfwManager", "vpn lockdown whitlisted packages = " + TextUtils.join(",", vpnlockdownWhitListPackages));
        // The allowlist path needs API 29 or later and client.isPackageAllowed returning true for
        // "VpnLockdownWhitelist"; otherwise applyAlwaysOnVpn is used, which takes no allowlist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && client.isPackageAllowed("VpnLockdownWhitelist"))
        {
            try
            {
                if (vpnAlwaysOnFlag)
                {
                    if (ApplicationUtility.isPackageInstalled(packageName))
                    {
                        Set<String> installedPackages =  new HashSet<>();
                        if (vpnlockdownWhitListPackages != null)
                        {
                            // Listed packages that are not installed are dropped with a log.
                            // Example: {a, b} with only a installed gives {a} before the agent
                            // package is added.
                            vpnlockdownWhitListPackages.forEach(vpnPackage -> {
                                if (!ApplicationUtility.isPackageInstalled(vpnPackage))
                                {
                                    Logger2.verbose("AfwManager", "setAlwaysOnVPN whitelisted app not installed = " + vpnPackage);
                                }
                                else
                                {
                                    installedPackages.add(vpnPackage);
                                }
                            });
                        }
                        // the agent package is always part of the allowlist
                        installedPackages.add("com.lanrilor.androidagent");
                        // Packages in the set may reach the network while lockdown blocks traffic
                        // outside the VPN; NameNotFoundException is thrown when a package in the
                        // call is missing.
                        getDevicePolicyManager().setAlwaysOnVpnPackage(componentName, packageName, vpnlockdown, installedPackages);
                        TunnelVpnProfileGroup.pushAlwaysOnVpnPackage(packageName, vpnlockdown, installedPackages.size());
                        Logger2.verbose("AfwManager", "setAlwaysOnVPN package set = " + packageName);

                    }
                    else
                    {
                        Logger2.verbose("AfwManager", "setAlwaysOnVPN VPN package not installed");
                    }
                }
                else
                {
                    // Clearing passes a null package and an empty allowlist.
                    getDevicePolicyManager().setAlwaysOnVpnPackage(componentName, null, vpnlockdown, Collections.emptySet());
                    Logger2.verbose("AfwManager", "setAlwaysOnVPN package cleared");
                }
            }
            catch (PackageManager.NameNotFoundException nameNotFound)
            {
                // The whole list as given, including packages that were filtered out, is recorded
                // as a breadcrumb before the error is logged.
                if(vpnlockdownWhitListPackages != null && !vpnlockdownWhitListPackages.isEmpty())
                {
                    String packages = TextUtils.join(",", vpnlockdownWhitListPackages);
                    CrittercismWrapper crittercismWrapper = new CrittercismWrapper(context);
                    crittercismWrapper.leaveBreadcrumb(new String[]{"setAlwaysOnVpnPackage " + packages});
                }
                Logger2.error("AfwManager", "setAlwaysOnVPN Application not installed", nameNotFound);
            }
        }
        else
        {
            Logger2.verbose("AfwManager", "using older version of setAlwaysOnVpnPackage");
            applyAlwaysOnVpn(vpnAlwaysOnFlag,vpnlockdown,packageName);
        }
    }

    /**
     * Sets or clears the always-on VPN package.
     */
    @Override
    public void applyAlwaysOnVpn(boolean vpnAlwaysOnFlag, boolean vpnlockdown, String vpnPackageStringName)
    {
        try
        {
            // Below API 24 nothing is set or cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                if (vpnAlwaysOnFlag)
                {
                    if (ApplicationUtility.isPackageInstalled(vpnPackageStringName))
                    {
                        // Uses the lazy getter, which initialises the manager when needed.
                        getDevicePolicyManager().setAlwaysOnVpnPackage(componentName, vpnPackageStringName, vpnlockdown);
                        // No allowlist exists on this path, so 0 is pushed as its size.
                        TunnelVpnProfileGroup.pushAlwaysOnVpnPackage(vpnPackageStringName, vpnlockdown, 0);
                        Logger2.verbose("AfwManager", "setAlwaysOnVPN package set = " + vpnPackageStringName);

                    }
                    else
                    {
                        Logger2.verbose("AfwManager", "setAlwaysOnVPN VPN package not installed");
                    }
                }
                else
                {
                    getDevicePolicyManager().setAlwaysOnVpnPackage(componentName, null, vpnlockdown);
                    Logger2.verbose("AfwManager", "setAlwaysOnVPN package cleared");
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger2.error("VPN app is not installed", e);
        }
        catch (Exception e)
        {
            // Any other exception is logged and swallowed, so the caller is never told the setting
            // did not apply.
            Logger2.error("Exception when trying to set Always On VPN", e);
        }


    }

    @Override
    public boolean setRestriction(final String key, final String propertyKey, final int value)
    {
        return devicePolicyHelper.setRestriction(key, propertyKey, value);
    }

    @Override
    public boolean addDeviceCallback(DeviceCallback deviceCallback)
    {
        if (isDisabled())
        {
            return false;
        }
        Logger2.info("AfwManager", "setting permission policy: " + deviceCallback);

        WorkPermissionPolicy galrezoPermissionPolicy = new WorkPermissionPolicy();
        // The cast requires a PermissionPolicy such as getDeviceCallback builds; a new
        // WorkPermissionPolicy applies it on each call.
        return galrezoPermissionPolicy.applyPermissionPolicy((PermissionPolicy) deviceCallback);
    }

    @Override
    public boolean setAllowedPackages(String[] allowedPackages)
    {
        try
        {
            // The array replaces the lock-task allowlist that isLockTaskPermitted reads; any
            // exception gives false.
            getDevicePolicyManager().setLockTaskPackages(componentName, allowedPackages);
        }
        catch (Exception e)
        {
            Logger2.error("Error when trying to setLockTaskPackages", e);
            return false;
        }

        return true;
    }

    @Override
    public void setAppsHidden(String[] packages, boolean setting)
    {
        devicePolicyHelper.setAppsHidden(packages, setting);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void registerReceiver(IntentFilter intentFilter, int flags)
    {
        try
        {
            // The flags pick which side, parent or managed profile, may resolve matching intents
            // from the other; a SecurityException when the app is not an owner is only logged.
            getDevicePolicyManager().addCrossProfileIntentFilter(componentName, intentFilter, flags);

        }
        catch (SecurityException e)
        {
            Logger2.error("SecurityException when trying to addCrossProfileIntentFilter", e);
        }

    }

    @Override
    @TargetApi(Build.VERSION_CODES.O)
    public boolean setResetPasswordToken(byte[] token) {
        boolean resetStatus = false;
        if(UiUtils.isAndroidOreoOrLater()) {
            try {
                Logger2.info("AfwManager", "setResetPasswordToken() to getDevicePolicyManager->setResetPasswordToken()");
                // The platform requires a token of at least 32 bytes and throws
                // IllegalArgumentException for a shorter one; that and SecurityException both give
                // false.
                resetStatus = getDevicePolicyManager().setResetPasswordToken(componentName, token);
            } catch (IllegalArgumentException | SecurityException e) {
                resetStatus = false;
                Logger2.error("AfwManager", "setResetPasswordToken() IllegalArgumentException ", e);
            }
        } else {
            Logger2.info("AfwManager", "setResetPasswordToken() Android OS < O , so returning false!!");
            resetStatus = false;
        }
        return resetStatus;
    }

    @VisibleForTesting
    public void processSetDevicePasscodeTokenRequest(ResetPasswordProcessor resetPasswordProcessor)
    {
        TaskFuture<Integer> taskFuture =
                resetPasswordProcessor.processAsync();
        // Result 2 triggers the confirm-credentials notification; any other result is only logged,
        // and a failure is logged without retry.
        taskFuture.addListener(new FutureListener<Integer>()
        {
            @Override
            public void onSuccess(Integer result)
            {
                // 2 asks the user to confirm credentials
                if (result != 2)
                {
                    Logger2.info("AfwManager", "processSetDevicePasscodeTokenRequest  callback result  "+result);
                }
                else{
                    ResetPasswordProcessor.notifyConfirmCredentials(AfwApp.getAppContext());
                }
            }

            @Override
            public void onFailure(Exception e)
            {
                Logger2.info("AfwManager", "processSetDevicePasscodeTokenRequest  failed");
            }
        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean setPermittedInputMethods(List<String> packages)
    {
        try
        {
            // A null list allows every input method; a SecurityException when the app is not an
            // owner gives false.
            return getDevicePolicyManager().setPermittedInputMethods(getAdminComponent(), packages);
        }
        catch (SecurityException e)
        {
            Logger2.error("AfwManager.setPermittedKeybrdIp", "Admin is not device or profile owner.", e);
            return false;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public void setLockTaskFeatures(int flags)
    {
        try
        {
            // Features are written only when AfwUtils.isAndroid11LockTask returns true for this
            // context; otherwise an error is logged and nothing is set.
            if (AfwUtils.isAndroid11LockTask(context)) {
                getDevicePolicyManager().setLockTaskFeatures(componentName, flags);
            } else {
                Logger2.error("AfwManager.setLockTaskFeature", "app is not pinned");
            }
        }
        catch (SecurityException e)
        {
            Logger2.error("AfwManager.setLockTaskFeatures", " Admin is not device or profile owner", e);
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean applyProxy(ProxyInfo proxyInfo)
    {
        try
        {
            // The proxy is only a recommendation that apps may ignore; a SecurityException when
            // the app is not device owner gives false.
            getDevicePolicyManager().setRecommendedGlobalProxy(componentName, proxyInfo);
            return true;
        }
        catch (SecurityException e)
        {
            Logger2.error("AfwManager",
                    "setGlobalProxy - Admin is not Device Owner", e);
            return false;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void setFactoryResetProtectionPolicy(@Nullable Object factoryResetProtectionPolicy) {
        try {
            Logger2.info("AfwManager", "Setting FRP policy to " + factoryResetProtectionPolicy);
            // The argument must be a FactoryResetProtectionPolicy or null; null clears any policy
            // already set. SecurityException and UnsupportedOperationException are logged and
            // swallowed.
            getDevicePolicyManager().setFactoryResetProtectionPolicy(componentName, (FactoryResetProtectionPolicy)
                    factoryResetProtectionPolicy);
        } catch (SecurityException | UnsupportedOperationException e) {
            Logger2.error("AfwManager", "Admin is not a device/enhanced work profile or FRP is not supported on this device ", e);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean applyDateTimeSettings(DateTimeSettings dateTimeSettings)
    {
        // A new DateTimeConfigurer is built on each call with this admin and the cached manager,
        // and its result is returned as is.
        return new DateTimeConfigurer(getAdminComponent(), getDevicePolicyManager()).applyDateTimeSettings(dateTimeSettings);
    }

}
