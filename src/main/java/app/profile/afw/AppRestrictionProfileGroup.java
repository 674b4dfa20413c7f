/*
 * Turns a managed app's configuration into Android app restrictions and pushes them through the
 * DevicePolicy from PolicyFactory. applyPolicy calls apply() on the anonymous AppConfigProfile,
 * whose applyBundle callback lands in applyRestrictions. That method consumes the always-on VPN
 * keys, sends the rest of the bundle to the app, then applies factory reset protection for the
 * com.google.android.gms type. conflictsWith, isDuplicateOf and conflictsWithProfile all lead to
 * applyProfileGroup. It re-pushes or rebuilds restrictions for the group being dropped and then
 * recalculates the VPN lockdown whitelist. The package handled throughout is
 * restrictionHandler.getProfileType().
 */
package app.profile.afw;

import android.app.admin.FactoryResetProtectionPolicy;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.appwrapper2.ApplicationUtility;
import app.device.easclient.EasClientInfo;
import app.device.easclient.GoogleEasClientInfo;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.AppInfo;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.frp.settings.FrpParser;
import app.frp.settings.FrpSettings;
import app.profile.settings.AgentProfileSettingsBundle;
import app.profile.settings.AppConfigProfile;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util.AppManagerUtility;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

public class AppRestrictionProfileGroup extends GoogleProfileGroup {

  private static final String TAG = "GalreZoAppRestrictionProfileGroup";

  /**
   * Its applyBundle override routes each bundle the handler produces into applyRestrictions, so
   * calling apply() on it is what changes device state.
   */
  public final AppConfigProfile restrictionHandler;
  public static final String[] vpnPackages = {"com.lanrilor.tunnel", "net.pulsesecure.pulsesecure"};

  static {
    Arrays.asList(vpnPackages);
  }

  public AppRestrictionProfileGroup(
      String type, String groupPackageName, int status, String profileUuid) {

    super("Android for Work Application Restrictions", type, groupPackageName, status, profileUuid);

    restrictionHandler =
        new AppConfigProfile(type) {

          @Override
          public boolean applyBundle(String packageName, Bundle bundle) {
            return applyRestrictions(packageName, bundle);
          }
        };
  }

  @Override
  public int applyPolicy() {
    // Suspends instead of applying when all of these hold: the group depends on a login
    // certificate (isOptional), credential storage is not ready, and either an unlock is still
    // required or the linked certificate group is hidden; nothing is pushed and 2 is returned.
    if (isOptional()
        && !AfwApp.getAppContext().getClient().getWifiConfigurer().isCredentialStorageReady()
        && (AfwApp.getAppContext().getClient().getWifiConfigurer().isCredStoreUnlockRequired() || isHidden())) {

      Logger2.info(
          TAG, "applyProfile: setting state to suspended as associated cert is not yet installed!");
      return 2;
    }

    boolean applyResult = restrictionHandler.apply();
    String packageName = restrictionHandler.getProfileType();
    // Arrays.binarySearch only answers correctly if GoogleEasClientInfo.PACKAGE_NAMES is sorted in
    // natural String order; the notification is sent only after a successful apply.
    if (applyResult && Arrays.binarySearch(GoogleEasClientInfo.PACKAGE_NAMES, packageName) >= 0) {

      Logger2.info(TAG, "notifying EAS id to device services for package " + packageName);
      EasClientInfo.notifyDeviceServicesAsync(
          new GoogleEasClientInfo(AfwApp.getAppContext(), packageName));
    }
    // 1 on success, 7 when the handler's apply failed.
    return applyResult ? 1 : 7;
  }

  @VisibleForTesting
  public void configureAlwaysOnVpn(String packageName, Bundle bundle) {
    // Either key is enough, so a bundle holding only EnableLockDownWhitelist still takes this
    // branch.
    if (bundle.containsKey("EnableAlwaysOnVPN")
        || bundle.containsKey("EnableLockDownWhitelist")) {

      // With the flag on, the whitelist is rebuilt from every stored group of this app's composite
      // type and the keys stay in the bundle, so they reach the app with its other restrictions.
      if (AfwApp.getAppContext().getClient().isFeatureFlagEnabled("VpnLockdownWhitelist")) {
        ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
        // The key is "com.lanrilor.android.galrezo.app:" followed by the package. For
        // "com.lanrilor.tunnel" that gives
        // "com.lanrilor.android.galrezo.app:com.lanrilor.tunnel".
        String vpnCompositeKey = "com.lanrilor.android.galrezo.app" + ':' + packageName;
        Vector<ProfileGroup> allPackages = profileDbAdapter.getProfilesOfType(vpnCompositeKey);
        ApplicationUtility.applyVpnLockdownWhitelist(packageName, null, allPackages);
      } else {
        // Bundle.getBoolean gives false for a missing key, so a bundle with only
        // EnableLockDownWhitelist passes alwaysOnVpn false and whatever LockDown holds.
        boolean alwaysOnVpn = bundle.getBoolean("EnableAlwaysOnVPN");
        boolean lockDown = bundle.getBoolean("LockDown");
        DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        policy.applyRestriction(alwaysOnVpn, lockDown, packageName);

        // The keys must go before applyRestrictions hands this same bundle to setAppRestrictions;
        // otherwise the app would receive them as restrictions.
        bundle.remove("EnableAlwaysOnVPN");
        bundle.remove("LockDown");
      }
    }
  }

  @Override
  public boolean conflictsWith(ProfileGroup other) {
    // Conflict and duplicate checks both run applyProfileGroup, which always returns true; the
    // flag only decides whether a push may happen during a database transaction.
    return applyProfileGroup(other, true);
  }

  @Override
  public boolean isDuplicateOf(ProfileGroup other) {
    return applyProfileGroup(other, false);
  }

  @Override
  public String getDescription() {
    Context context = AfwApp.getAppContext();
    return context.getString(StringResources.android_work_app_restriction_name);
  }

  @Override
  public CharSequence getDisplayName() {
    Context context = AfwApp.getAppContext();
    return context.getString(
        StringResources.android_work_app_restriction_desc, restrictionHandler.getProfileType());
  }

  @VisibleForTesting
  public void handleExceptionalCases(ProfileGroup profileGroup) {
    try {
      AgentProfileSettingsBundle builder = new AgentProfileSettingsBundle(profileGroup);
      Bundle bundle = builder.buildBundle();
      switch (restrictionHandler.getProfileType()) {
        case "net.pulsesecure.pulsesecure":
          bundle.putString("action", "1");
          break;
        case "com.google.android.gms":
          Logger2.info(
              TAG, "handleExceptionalCases: " + this.restrictionHandler.getProfileType());
          // The FRP keys are neutralised, not removed. Because they stay in the bundle,
          // applyFactoryResetProtection below does not return early. On an EWP-enabled device both
          // getters then give null, so the FRP policy is reset to null, and the broadcast is sent.
          if (bundle.containsKey("factoryResetProtectionAdmin")) {
            Logger2.info(TAG, "bundle contains FACTORY_RESET_PROTECTION_ADMIN");
            bundle.putString("factoryResetProtectionAdmin", null);
          }
          if (bundle.containsKey("disableFactoryResetProtectionAdmin")) {
            Logger2.info(TAG, "bundle contains DISABLE_FACTORY_RESET_PROTECTION_ADMIN");
            bundle.putBoolean("disableFactoryResetProtectionAdmin", false);
          }
          break;
      }
      DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
      devicePolicy.setAppRestrictions(
          new AppRestrictionPolicy(this.restrictionHandler.getProfileType(), bundle));
      applyFactoryResetProtection(bundle);
    } catch (SAXException e) {
      Logger2.error(TAG, "handleExceptionalCases -- ", e);
    }
  }

  /**
   * Order matters. VPN keys must be consumed before setAppRestrictions so they are not sent to the app,
   * and FRP is applied from the same bundle afterwards.
   */
  public final boolean applyRestrictions(String packageName, Bundle bundle) {
    DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
    configureAlwaysOnVpn(packageName, bundle);
    devicePolicy.setBooleanSetting(packageName, true);
    // The result reflects only setAppRestrictions; the FRP step that follows cannot change it.
    boolean ret = devicePolicy.setAppRestrictions(new AppRestrictionPolicy(packageName, bundle));

    applyFactoryResetProtection(bundle);
    return ret;
  }

  @Override
  public boolean isOptional() {
    // Any non-empty exchange_login_certificate_alias makes the group optional, which lets
    // applyPolicy defer it until credential storage is ready.
    String certAlias = getSettingValue("exchange_login_certificate_alias");

    if (certAlias != null && !certAlias.isEmpty()) {
      Logger2.info(TAG, "isCredStorageProfileGroup: certAlias:[" + certAlias + "]");
      return true;
    }
    return false;
  }

  @Override
  public boolean isHidden() {
    // The same setting value is used to look up the linked CertificateProfileGroup. Hidden state
    // is inherited from that group, and false results when the setting is empty or nothing
    // matches.
    String appCertUuid = getSettingValue("exchange_login_certificate_alias");
    if (!TextUtils.isEmpty(appCertUuid)) {
      ProfileGroup linkedCert = CertificateProfileGroup.getCertByUuid(appCertUuid);
      if (linkedCert != null) {
        return linkedCert.isHidden();
      }
    }
    return false;
  }

  @VisibleForTesting
  public void clearVpnPackage(ProfileGroup currentGroup) {
    DevicePolicy vpnAdmin = PolicyFactory.getPolicy(AfwApp.getAppContext());
    // The value from getDeviceId is compared with this group's package; the cleanup runs only when
    // they are equal.
    String appPackage = vpnAdmin.getDeviceId();
    if (restrictionHandler.getProfileType().equals(appPackage)) {
      ProfileDbAdapter profileDbAdapter = ProfileDbAdapter.getInstance();
      String vpnCompositeKey = "com.lanrilor.android.galrezo.app" + ':' + appPackage;
      // Groups of the composite type other than currentGroup's key are fetched. Any sharing
      // currentGroup's profile UUID, compared case-insensitively, are dropped as well, so the
      // departing profile cannot keep the whitelist in place.
      List<ProfileGroup> allPackages =
          profileDbAdapter.getOtherProfiles(vpnCompositeKey, currentGroup.toKey());
      List<ProfileGroup> filteredProfileGroups = new ArrayList<>();

      for (ProfileGroup profileGroup : allPackages) {
        if (!profileGroup
            .getProfileUuid()
            .equalsIgnoreCase(currentGroup.getProfileUuid())) {
          filteredProfileGroups.add(profileGroup);
        }
      }
      Logger2.verbose(TAG,
          "clearVPNPackage filteredProfileGroups " + filteredProfileGroups.size());

      // With no remaining groups, false, false and an empty set are passed for the package;
      // otherwise the whitelist is recomputed from the remaining groups only.
      if (filteredProfileGroups.isEmpty()) {
        PolicyFactory.getPolicy(AfwApp.getAppContext())
            .applyRestrictions(false, false, appPackage, Collections.emptySet());
      } else {
        ApplicationUtility.applyVpnLockdownWhitelist(appPackage, null, filteredProfileGroups);
      }
    }
  }

  @VisibleForTesting
  public void applyFactoryResetProtection(Bundle bundle) {
    // Only the com.google.android.gms type, and only bundles carrying one of the two FRP keys, go
    // further.
    if (!restrictionHandler.getProfileType().equals("com.google.android.gms")) {
      return;
    }
    if (!bundle.containsKey("factoryResetProtectionAdmin")
        && !bundle.containsKey("disableFactoryResetProtectionAdmin")) {
      return;
    }
    // The policy changes only on an EWP-enabled device, yet the broadcast below goes out whenever
    // the checks above passed.
    if (isEwpEnrollmentEnabled()) {
      // Each getter returns null both for a missing key and for a value of another type. The
      // policy is therefore reset when the admin entry is absent, null, or neither a String nor a
      // String array; a bundle with only disableFactoryResetProtectionAdmin resets it.
      if (bundle.getStringArray("factoryResetProtectionAdmin") == null
          && bundle.getString("factoryResetProtectionAdmin") == null) {
        Logger2.info(TAG, "Re-setting FRP value");
        PolicyFactory.getPolicy(AfwApp.getAppContext()).setFactoryResetProtectionPolicy((Object) null);
      } else {
        // Otherwise FrpParser reads the accounts and the enabled flag from the whole bundle, and
        // they are built into a platform FactoryResetProtectionPolicy.
        FrpParser frpParser = new FrpParser();
        FrpSettings frpSettings = frpParser.parseFrpSettings(bundle);
        FactoryResetProtectionPolicy frpPolicy =
            new FactoryResetProtectionPolicy.Builder()
                .setFactoryResetProtectionAccounts(frpSettings.getFrpAccounts())
                .setFactoryResetProtectionEnabled(frpSettings.getFrpEnabled())
                .build();
        Logger2.info(TAG, "Setting FRP value");
        PolicyFactory.getPolicy(AfwApp.getAppContext()).setFactoryResetProtectionPolicy(frpPolicy);
      }
    }
    // Notify GMS that our FRP config has changed
    AfwApp.getAppContext().sendBroadcast(new Intent("com.google.android.gms.auth.FRP_CONFIG_CHANGED"));
  }

  public final boolean isEwpEnrollmentEnabled() {
    // Needs API 30 (R) or newer, the enableEWPEnrollment feature and profile owner mode;
    // short-circuiting skips the feature lookup on older devices.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment")
        && AfwUtils.isProfileOwnerMode();
  }

  public final boolean isExceptionalPackage() {
    // These two types skip the normal push in applyProfileGroup and go through
    // handleExceptionalCases instead.
    return "net.pulsesecure.pulsesecure".equals(restrictionHandler.getProfileType())
        || "com.google.android.gms".equals(restrictionHandler.getProfileType());
  }

  public final boolean applyProfileGroup(ProfileGroup group, boolean updateApps) {
    ProfileDbAdapter profileDatabase = ProfileDbAdapter.getInstance();
    // All stored groups of this type are loaded and handed, together with group, to
    // removeMatchingRestriction before the list is checked for emptiness.
    Vector<ProfileGroup> restrictionProfiles =
        profileDatabase.getProfilesOfType(getType());
    AppManagerUtility.removeMatchingRestriction(restrictionProfiles, group);

    if (isExceptionalPackage()) {
      handleExceptionalCases(group);
    } else {
      // Other packages are pushed only when updateApps is set or no ProfileDbAdapter transaction
      // is open, and only when the list is empty; the bundle is the one restrictionHandler builds
      // for group. For example, isDuplicateOf inside a transaction pushes nothing.
      if (updateApps || !app.db2.ProfileDbAdapter.isInTransaction()) {
        if (restrictionProfiles.isEmpty()) {
          DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
          devicePolicy.setAppRestrictions(
              new AppRestrictionPolicy(
                  restrictionHandler.getProfileType(),
                  restrictionHandler.getBundleFor(group)));
        }
      }
    }
    // Runs on every path, exceptional packages included, and true is returned whatever was pushed.
    clearVpnPackage(group);
    return true;
  }

  @Override
  public boolean conflictsWithProfile(Profile parent, ProfileGroup group) {
    boolean groupMatch = false;

    // Any payload whose type equals group's type, ignoring case, sends the check to the
    // superclass; otherwise the group is handled through applyProfileGroup with updateApps set.
    for (ProfileGroup profileGroup : parent.getPayloads()) {
      if (group.getType().equalsIgnoreCase(profileGroup.getType())) {
        groupMatch = true;
      }
    }
    return groupMatch
        ? super.conflictsWithProfile(parent, group)
        : applyProfileGroup(group, true);
  }

  /**
   * Pairs a package with the bundle to push, both stored as given and exposed through AppInfo.
   */
  public static class AppRestrictionPolicy implements AppInfo {

    public final String mPackageName;
    public final Bundle mBundle;

    public AppRestrictionPolicy(String packageName, Bundle bundle) {
      mPackageName = packageName;
      mBundle = bundle;
    }

    @Override
    public String getPackageName() {
      return mPackageName;
    }

    @Override
    public Bundle getExtras() {
      return mBundle;
    }

    @Override
    public String toString() {
      // Only the bundle's key set is printed, not the restriction values.
      return "AppRestrictionPolicy{"
          + "mPackageName='"
          + mPackageName
          + '\''
          + ", mBundle="
          + mBundle.keySet()
          + '}';
    }
  }
}
