/*
 * Stands in for a device policy when no enterprise manager is in charge. Almost every method is an
 * empty body or returns false, 0, null or an empty list. Three methods do real work:
 * getApplicationHub builds a new DeviceStateStore, isDeviceOwner asks the platform
 * DevicePolicyManager, and getContext returns the application context. The default methods in
 * DevicePolicy forward to these same members under other names. Those forwarded calls therefore
 * get the same inert answers; for example, isRestricted reaches wipeWorkProfile and reads false.
 */
package app.devicepolicy;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ProxyInfo;
import android.os.UserHandle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.deviceadmin.DeviceAdmin;
import app.imagedownloader.ApplicationHub;
import app.profile.datetime.DateTimeSettings;
import app.settings2.TaskFuture;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorEnum;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Default implementation of {@link DevicePolicy}, returned by {@link PolicyFactory} for LanriLor and Unknown
 * enrollment targets.
 */
public class DefaultDevicePolicy implements DevicePolicy
{

    @Override
    public ApplicationHub getApplicationHub()
    {
        // Each call constructs a new store with its own database adapter, and createHandler
        // forwards here, so callers must not expect one shared instance.
        return new DeviceStateStore();
    }

    @Override
    public boolean isDeviceOwner()
    {
        // This is the only policy check here that reflects real device state; every other query in
        // this class returns a fixed value.
        Context context = AfwApp.getAppContext();
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Device ownership is judged by this app's own package name, so the answer is true only
        // when this package was provisioned as device owner.
        return devicePolicyManager.isDeviceOwnerApp(context.getPackageName());
    }

    @Override
    public boolean isProfileOwner()
    {
        return false;
    }

    @Override
    public boolean registerDeviceCallback()
    {
        return false;
    }

    @Override
    public boolean isPolicyActive()
    {
        // isSyncRequired forwards here, so under this policy the device state is never reported as
        // needing a sync.
        return false;
    }

    @Override
    public ComponentName getAdminComponent()
    {
        // No admin component exists, so callers passing this result to platform admin APIs must
        // handle null.
        return null;
    }

    @Override
    public boolean setRestriction(String restriction, String application, int policyFlag)
    {
        return false;
    }

    @Override
    public boolean setUninstallBlocked(String appName, boolean hidden)
    {
        return false;
    }

    @Override
    public boolean setAppRestrictions(AppInfo appInfo)
    {
        return false;
    }

    @Override
    public List<String> getPackageNames()
    {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    @Override
    public boolean setBooleanSetting(String settingName, boolean value)
    {
        return false;
    }

    @Override
    public boolean setRestrictedFlag(@NonNull String key, boolean value)
    {
        return false;
    }

    @Override
    public boolean wipeWorkProfile(String key)
    {
        // isRestricted forwards here, so every restriction reads as unset.
        return false;
    }

    @Override
    public boolean applyPasscodePolicy(GooglePasscodePolicy passcodePolicy)
    {
        return false;
    }

    @Override
    public boolean setPasscodePolicy(GooglePasscodePolicy passcodePolicy)
    {
        return false;
    }

    @Override
    public boolean setAccessibilityServices(List<String> whitelistPackageNames)
    {
        return false;
    }

    @Override
    public boolean setPermittedInputMethods(List<String> whitelistPackageNames)
    {
        return false;
    }

    @Override
    public boolean setResetPasswordToken(byte[] payload)
    {
        return false;
    }

    @Override
    public boolean enableSystemApp(String packageName)
    {
        // isPackageInstalled forwards here, so every package reads as not installed under this
        // policy.
        return false;
    }

    @Override
    public boolean isLockTaskPermitted(String packageName)
    {
        return false;
    }

    @Override
    public boolean isPackageBlocked(String packageId)
    {
        return false;
    }

    @Override
    public boolean isKioskMode()
    {
        return false;
    }

    @Override
    public boolean isLocked()
    {
        return false;
    }

    @Override
    public boolean setAllowedPackages(String[] packages)
    {
        return false;
    }

    @Override
    public boolean addCrossProfileWidgetProvider(String packageName)
    {
        return false;
    }

    @Override
    public boolean removeCrossProfileWidgetProvider(String packageName)
    {
        return false;
    }

    @Override
    public boolean hideApplication(String packageName)
    {
        return false;
    }

    @Override
    @NonNull
    public List<UserHandle> getUserHandles()
    {
        // An empty list, not null, keeps the interface's NonNull promise for callers that iterate.
        return Collections.emptyList();
    }

    @Override
    public void registerReceiver(IntentFilter filter, int permission)
    {

    }

    @Override
    public boolean isPasscodeExpired()
    {
        return false;
    }

    @Override
    public void setPersonalAppsSuspended(boolean val)
    {

    }

    @Override
    public int getPersonalAppsSuspendedReasons()
    {
        // getRetryCount forwards here and so reports zero.
        return 0;
    }

    /**
     * setFailCount and notifyListener forward here; notifyListener casts its message to Integer
     * first, so a non-Integer message throws ClassCastException and null throws
     * NullPointerException before this empty body runs.
     */
    @Override
    public void setPermissionPolicy(int val)
    {

    }

    @Override
    public boolean clearRestrictions()
    {
        return false;
    }

    @Override
    public boolean applyDateTimeSettings(DateTimeSettings dateTimeSettings)
    {
        return false;
    }

    @Override
    public boolean isPasscodeExpiring()
    {
        return false;
    }

    @Override
    public void setLockTaskFeatures(int state)
    {

    }

    @Override
    public int getAdminType()
    {
        // getEnrollmentState and getDeviceType both forward here and report 0.
        return 0;
    }

    @Override
    public long getManagedProfileMaximumTimeOff()
    {
        // getTimestamp forwards here and therefore reports 0.
        return 0;
    }

    @Override
    public void setAppConfig(String appPackageName, String bundleName, String configXml)
    {

    }

    @Override
    public void setAppsHidden(String[] appsHiddenList, boolean hidden)
    {

    }

    @Override
    public void applyAlwaysOnVpn(boolean on, boolean mandatory, String restriction)
    {

    }

    @Override
    public void applyAlwaysOnVpnWithWhitelist(boolean on, boolean mandatory, String mapKey, Set<String> subKey)
    {

    }

    /**
     * handleEvent forwards here, so events passed through it are dropped.
     */
    @Override
    public void setSystemUpdatePolicy(@Nullable Object event)
    {

    }

    @Override
    public LanriLorEnum.InstallStatus installApp(CertificateDefinitionAnchorApp app)
    {
        // Callers get no install status at all, not a failure value, and must check for null.
        return null;
    }

    @Override
    public TaskFuture<Boolean> wipeEnterpriseData(@NonNull String packageId)
    {
        // checkAppInstalled and requestWipe forward here, so both return null; the interface
        // already notes that the future may be null.
        return null;
    }

    @Override
    @Nullable
    public String getDeviceId()
    {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled)
    {

    }

    @Override
    public void resetState()
    {

    }

    @Override
    public void applyOrganizationColor()
    {

    }

    @Override
    public void setAppCatalogEnabled(boolean isDebug)
    {

    }

    @Override
    public boolean isOrganizationOwned()
    {
        return false;
    }

    @Override
    public boolean isResetPasswordTokenActive()
    {
        return false;
    }

    @Override
    public boolean clearResetPasswordToken()
    {
        return false;
    }

    @Override
    public DeviceAdmin getSettings()
    {
        // getDeviceAdmin and getPasscodePolicy forward here, so calling isEnabled on their result
        // throws NullPointerException.
        return null;
    }

    @Override
    public boolean applyProxy(ProxyInfo proxyInfo)
    {
        return false;
    }

    @Override
    public boolean addDeviceCallback(DeviceCallback callback)
    {
        return false;
    }

    @Override
    public boolean setParentRestrictions(ProfileCallback callback)
    {
        return false;
    }

    @Override
    public boolean setRestrictions(ProfileCallback callback)
    {
        return false;
    }

    @Override
    public DeviceCallback getDeviceCallback()
    {
        // No device callback exists; addDeviceCallback above also reports false, so nothing can be
        // registered.
        return null;
    }

    @Override
    public ProfileCallback createRestrictionPolicy()
    {
        // getProfileCallback forwards here and returns null.
        return null;
    }

    @Override
    public DevicePolicy.StatusListener getListener()
    {
        // Callers must null-check before calling onStart, onStop or onError.
        return null;
    }

    @Override
    @Nullable
    public Object getPendingSystemUpdate()
    {
        return null;
    }

    @Override
    public void setFactoryResetProtectionPolicy(Object message)
    {

    }

    @Override
    public boolean isReady()
    {
        // Reports not ready, so callers that wait on readiness will not proceed with this policy.
        return false;
    }

    @Override
    public Context getContext()
    {
        // Same context that isDeviceOwner uses.
        return AfwApp.getAppContext();
    }

    @Override
    public int getPolicyVersion()
    {
        // getFeatureLevel forwards here and reports 0.
        return 0;
    }

    @Override
    public String getAlwaysOnVpnPackage()
    {
        // Allowed by the interface's Nullable mark on this member: no always-on VPN package is
        // known.
        return null;
    }
}
