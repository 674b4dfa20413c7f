/*
 * Applies and checks the baseline restriction set of an AfWRestrictionPolicy through
 * GalreZoDeviceAdmin and the platform DevicePolicyManager. applyRestrictions toggles camera
 * packages, screen capture, account management, Chrome and Play, the accessibility and
 * input-method allow lists and one secure setting. checkRestrictions sets user restriction flags
 * gated by SDK level and folds each result into one boolean. applyAccountManagementWhitelist
 * clears earlier account-type flags, seeds the support library's preferences and picks an allow
 * list from two policy flags. applyGooglePlayRestriction writes Play's allowed-accounts
 * configuration and finds the managed account through getManagedAccountAddress.
 */
package app.restriction.policy;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;
import com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer;

import afw.devicepolicy.AccessibilityServicesRestrictionPolicy;
import afw.devicepolicy.GalreZoDeviceAdmin;
import afw.devicepolicy.KeyboardInputRestrictionPolicy;
import app.appwrapper2.ApplicationUtility;
import app.config.ConfigurationManager;
import app.util.AccountManagerWrapper;
import app.util2.StringUtils2;
import app.util.Utils;
import app.util2.Logger2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@TargetApi(21)
public class DefaultRestrictions extends RestrictionsBase {
  /**
   * Account types that are put on every allow list applyAccountManagementWhitelist enforces.
   */
  public static final String[] boxerPackages =
      new String[] {"com.boxer.email", "com.boxer.exchange", "com.boxer.email.pop3"};

  public DefaultRestrictions(
      ComponentName componentName,
      DevicePolicyManager devicePolicyManager,
      GalreZoDeviceAdmin galreZoDeviceAdmin) {
    super(componentName, devicePolicyManager, galreZoDeviceAdmin);
  }

  @Override
  public boolean applyRestrictions(AfWRestrictionPolicy policy) {
    // status is never changed below, so applyRestrictions returns true whatever the individual
    // calls do.
    boolean status = true;

    /* apply Camera allowed or not */
    for (String packageName : this.getPackageNames()) {
      // Each package name from getPackageNames is enabled or disabled together with allowCamera.
      galreZoDeviceAdmin.setPackageAllowed(packageName, policy.allowCamera);
    }

    /* apply Screen Capture allowed or not */
    galreZoDeviceAdmin.setScreenCaptureFlag(!policy.allowScreenCapture);

    /* apply whitelist of account types allowed to be added from Settings app . allowAccountChanges*/
    applyAccountManagementWhitelist(policy);

    /* apply deny account removal by adding restriction .allowRemoveWorkAccount*/
    galreZoDeviceAdmin.setRestrictionFlag("com.google.work", !policy.allowRemoveWorkAccount);

    /* apply Chrome Browser allowed or not */
    if (AfwApp.getAppContext().getClient().isChromeRestrictionSupported()) {
      // Chrome is only touched when the client reports support; otherwise its current state is
      // left as it is.
      galreZoDeviceAdmin.setPackageAllowed("com.android.chrome", policy.allowChrome);
    }

    /* apply Google Play allowed or not */
    galreZoDeviceAdmin.setPackageAllowed("com.android.vending", policy.allowGooglePlay);

    /* apply policy for accessibility services */
    (new AccessibilityServicesRestrictionPolicy())
        .applyPolicy(
            policy.whitelistPermittedAccessibilityServices,
            policy.accessibilityServicesPermittedAppIds);

    /* apply keyboard input policy */
    (new KeyboardInputRestrictionPolicy())
        .applyPolicy(policy.restrictKeyboardOrInputPackages, policy.permittedKeyboardInputPackageIds);

    /* apply skipFirstUseHints as a secure setting */
    galreZoDeviceAdmin.setSecureSettingValue("skip_first_use_hints", (policy.skipFirstUseHints) ? "1" : "0");

    return status;
  }

  @Override
  public boolean checkRestrictions(AfWRestrictionPolicy policy) {
    boolean isValue = true;
    // Each flag is combined with &=, so every call still runs after a false result, and any false
    // makes the whole result false.
    isValue &=
        galreZoDeviceAdmin.checkRestriction("ensure_verify_apps", !policy.allowDisableAppVerify);

    boolean notAllowed = false;
    // allowNonMarketAppInstall is read as three states: 0 restricts (restricted = true), -1 forces
    // no restriction, and any other value, such as 1, gives notAllowed = false and so no
    // restriction.
    if (policy.allowNonMarketAppInstall == 0) {
      notAllowed = true;
    }

    boolean restricted = notAllowed;
    if (policy.allowNonMarketAppInstall == -1) {
      restricted = false;
    }

    isValue &= galreZoDeviceAdmin.checkRestriction("no_install_unknown_sources", restricted);
    isValue &= galreZoDeviceAdmin.checkRestriction("no_install_apps", !policy.allowInstallingApps);
    isValue &= galreZoDeviceAdmin.checkRestriction("no_uninstall_apps", !policy.allowUninstallingApps);
    isValue &= galreZoDeviceAdmin.checkRestriction("no_debugging_features", !policy.allowUSBDebugging);

    // The keys below are gated by API level; on older devices they are skipped and cannot affect
    // the result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      isValue &= galreZoDeviceAdmin.checkRestriction("no_outgoing_beam", !policy.allowNFC);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      isValue &= galreZoDeviceAdmin.checkRestriction("no_set_wallpaper", !policy.allowSetWallpaper);
      isValue &= galreZoDeviceAdmin.checkRestriction("no_set_user_icon", !policy.allowSetUserIcon);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      isValue &= galreZoDeviceAdmin.checkRestriction("no_bluetooth_sharing", !policy.allowOutgoingBluetoothConnections);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      isValue &= galreZoDeviceAdmin.checkRestriction("no_system_error_dialogs", !policy.allowSystemErrorDialogs);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // Same three-state mapping as above, now taken from workAllowInstallFromUnknownSources, for
      // the global unknown-sources key on Q and later.
      notAllowed = false;
      if (policy.workAllowInstallFromUnknownSources == 0) {
        notAllowed = true;
      }

      restricted = notAllowed;
      if (policy.workAllowInstallFromUnknownSources == -1) {
        restricted = false;
      }

      isValue &= galreZoDeviceAdmin.checkRestriction("no_install_unknown_sources_globally", restricted);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      isValue &= galreZoDeviceAdmin.checkRestriction("no_autofill", !policy.allowAutofill);
    }

    return isValue;
  }

  public AccountManagementWhitelistEnforcer createWhitelistEnforcer() {
    return new AccountManagementWhitelistEnforcer(AfwApp.getAppContext(),
        Utils.getDeviceAdminComponent(AfwApp.getAppContext()));
  }

  /**
   * Returns the first com.google account whose name equals the configured address, ignoring case;
   * a blank name or a blank configured address never matches. Without a match it falls back to the
   * first com.google.work account, and it returns an empty string if there is none.
   */
  public final String getManagedAccountAddress() {

    AccountManagerWrapper accountManager = AccountManagerWrapper.getInstance(AfwApp.getAppContext());
    Account[] googleAccounts = accountManager.getAccountsByType("com.google");
    String configuredAccount = ConfigurationManager.getInstance().getGalreZoEmailAddress();
    String managedAccountName = "";

    for (Account googleAccountName : googleAccounts) {
      if (!StringUtils2.isBlank(googleAccountName.name) &&
          !StringUtils2.isBlank(configuredAccount) &&
          googleAccountName.name.equalsIgnoreCase(configuredAccount)) {
        managedAccountName = googleAccountName.name;
        break;
      }
    }

    if (managedAccountName.isEmpty()) {
      // fall back to the first work account
      Account[] googleAccountWork = accountManager.getAccountsByType("com.google.work");
      if (googleAccountWork.length > 0) {
        managedAccountName = googleAccountWork[0].name;
      }
    }
    return managedAccountName;
  }

  public void applyAccountManagementWhitelist(AfWRestrictionPolicy policy) {
    AccountManagementWhitelistEnforcer enforcer = this.createWhitelistEnforcer();
    // Each account type that currently has management disabled gets its flag cleared before the
    // new choice is applied; a null array means there is nothing to clear.
    String[] disabledAccountManagers = this.devicePolicyManager.getAccountTypesWithManagementDisabled();
    if (disabledAccountManagers != null) {
      String[] accountTypes = disabledAccountManagers;
      int count = disabledAccountManagers.length;

      for(int index = 0; index < count; ++index) {
        String disabledAccountManager = accountTypes[index];
        this.galreZoDeviceAdmin.setRestrictionFlag(disabledAccountManager, false);
      }
    }

    // The admin component and a null allow list are written straight into the enforcer's
    // preferences with commit, so they are stored synchronously before the branches below call the
    // enforcer.
    AfwApp.getAppContext().getSharedPreferences("com.google.android.apps.work.dpcsupport.AccountManagementWhitelistEnforcer", Context.MODE_PRIVATE).edit().putString("key_admin_component", this.adminComponent.flattenToString()).putStringSet("key_account_management_whitelist", (Set)null).commit();
    Logger2.verbose("DefaultRestrictions", "allowAccountChanges is " + policy.allowAccountChanges + " and non google is " + policy.allowNonGoogleAccounts);
    // With neither flag set, only the boxerPackages types are allowed. Allowing account changes
    // but not non-Google accounts adds com.google. Allowing non-Google accounts but not account
    // changes restricts com.google. With both set, only the reset above applies.
    if (!policy.allowAccountChanges && !policy.allowNonGoogleAccounts) {
      Set<String> accountManagers = new HashSet();
      accountManagers.addAll(Arrays.asList(boxerPackages));
      enforcer.updateAndEnforceAccountManagementWhitelist(accountManagers);
    } else if (policy.allowAccountChanges && !policy.allowNonGoogleAccounts) {
      Set<String> accountManagers = new HashSet();
      accountManagers.addAll(Arrays.asList(boxerPackages));
      accountManagers.add("com.google");
      enforcer.updateAndEnforceAccountManagementWhitelist(accountManagers);
    } else if (!policy.allowAccountChanges && policy.allowNonGoogleAccounts) {
      // !policy.allowAccountChanges is always true in this branch, so com.google is flagged as
      // restricted.
      this.galreZoDeviceAdmin.setRestrictionFlag("com.google", !policy.allowAccountChanges);
    }
  }

  @Override
  @VisibleForTesting
  public boolean applyGooglePlayRestriction(boolean allowGooglePlay, int allowedAccounts, String encryptedEmailAddress) {
    boolean status = true;
    int version = ApplicationUtility.getPackageVersionCode(AfwApp.getAppContext(), "com.android.vending");
    Logger2.verbose("DefaultRestrictions", "Google play version code " + version);
    // Nothing is written when Play is disallowed or its version code is below 80970100, and status
    // stays true either way.
    if (allowGooglePlay && version >= 80970100) {
      Bundle restrictions = new Bundle();
      String managedEmailAddress = this.getManagedAccountAddress();
      // 0 leaves the bundle empty; 1 allows only the managed account; 2 appends the passed
      // addresses, so managed address M and passed E give "M,E"; any other value also leaves the
      // bundle empty.
      switch(allowedAccounts) {
        case 0:
          Logger2.verbose("DefaultRestrictions", "All accounts will be whitelisted to switch on google play");
          break;
        case 1:
          Logger2.info("DefaultRestrictions", "applyWorkGooglePlayRestriction managedAccountAddress " + managedEmailAddress);
          restrictions.putString("allowed_accounts", managedEmailAddress);
          break;
        case 2:
          Logger2.info("DefaultRestrictions", "applyWorkGooglePlayRestriction managedAccountAddress " + managedEmailAddress + " allowed email addresses " + encryptedEmailAddress);
          restrictions.putString("allowed_accounts", managedEmailAddress + "," + encryptedEmailAddress);
          break;
        default:
          Logger2.verbose("DefaultRestrictions", "Received unmapped value for Allow Accounts in Google Play for work side" + encryptedEmailAddress);
      }

      // The bundle is written even when it is empty, replacing this admin's earlier configuration
      // for Play.
      this.devicePolicyManager.setApplicationRestrictions(this.adminComponent, "com.android.vending", restrictions);
    }

    return status;
  }
}
