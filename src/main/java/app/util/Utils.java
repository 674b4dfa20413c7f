package app.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PersistableBundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.onboardingv2.EntryPoint;
import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;
import com.google.common.primitives.Ints;

import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.beacon.BeaconManager;
import app.beacon2.BeaconCommunicationProcessor;
import app.agent.command.CommandProcessor;
import app.diagnostics.CrittercismWrapper;
import app.agent.settings.AgentSettings;
import app.store.StoreHelperFactory;
import ae.valnotra.AfwMigrationManager;
import app.onboarding.OnboardingData;
import app.onboarding.OnboardingManager;
import app.onboarding.OnboardingSettingsKt;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.server.config.DiscoveryConfig;
import app.server.config.EnrollmentCredentials;
import app.util3.BizLibHelperKt;
import app.db2.AbstractSqlDbHelper;
import app.util2.IsolationUtils;
import app.util2.Logger2;
import app.util2.RandomGenerator;
import app.util2.StringUtils2;
import app.core.common.SignatureVerifier;
import app.init.KeyStoreClient;
import app.settings2.TaskQueueManager;
import app.res.strings.StringResources;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class Utils {

  public static String findLauncherActivity(Context context, boolean ignoreEnabledState) {
    final String targetPackage = context.getPackageName();
    PackageManager pm = context.getPackageManager();

    // The package's own APK is read first. Only when that read succeeds are the installed launcher
    // activities queried; otherwise the client info default is returned.
    String appSourceDir = new File(context.getApplicationInfo().sourceDir).getAbsolutePath();
    PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(appSourceDir, PackageManager.GET_RECEIVERS);
    if (packageArchiveInfo != null) {
      // Create the launcher intent to query for this package's activities
      Intent metaDataIntent =
          new Intent(Intent.ACTION_MAIN).
              addCategory(Intent.CATEGORY_LAUNCHER).
              setPackage(targetPackage);
      // Run the intent query for this package
      List<ResolveInfo> activityArchiveList =
          pm.queryIntentActivities(metaDataIntent, PackageManager.GET_ACTIVITIES);
      for (ResolveInfo info : activityArchiveList) {
        ActivityInfo activityInfo = info.activityInfo;
        // Activities named ...EnableAgentActivity or ...AppCatalogActivity are never chosen. A
        // disabled activity is only chosen when ignoreEnabledState is true.
        if(!isExcludedActivity(activityInfo) && (activityInfo.isEnabled() || ignoreEnabledState)) {
          Logger2.info("Utils-> getLauncherActivity " + activityInfo.name);
          return activityInfo.name;
        }
      }
    }
    Logger2.info("Utils-> getLauncherActivity not found , returning default Activity defined by Client Info");
    // The client info holds its default activity (the start activity) under getSignature.
    return AfwApp.getAppContext().getClientInfo().getSignature();
  }

  public static boolean isExcludedActivity(ActivityInfo activityInfo) {
    return activityInfo.name.endsWith("EnableAgentActivity")
           || activityInfo.name.endsWith("AppCatalogActivity");
  }

  /**
   * Clean up everything for provisioning.
   */
  public static void cleanUpAfterProvisioning() {
    Logger2.verbose("Utils",
        "cleaning up after provisioning started", new Throwable());

    // The configuration write lock and the database lock are held while the preferences and app
    // data are cleared. The finally block releases both locks even if a step throws. It also
    // releases them if the exception comes before they were taken.
    try {
      CrittercismWrapper crittercismWrapper
          = new CrittercismWrapper(AfwApp.getAppContext());
      crittercismWrapper.reportWithGroupInfo("Utils.clearData()");

      // When the migration state is 3, MDM is broken before any lock is taken or any data is
      // cleared.
      if (AfwMigrationManager.getInstance().getMigrationState() == 3) {
        CommandProcessor.create().handle(CommandType.BREAK_MDM, "");
      }

      Logger2.info("Utils", "doInBackground  started");
      ConfigurationManager.lockWrite();
      Logger2.info("Utils", "ConfigurationManager locked ");
      AbstractSqlDbHelper.lockDb();
      Logger2.info("Utils", "AgentSQLCipherDbHelper locked ");
      ConfigurationManager configurationManager = ConfigurationManager.getInstance();
      DevicePolicy.StatusListener debugListener = PolicyFactory.getPolicy(AfwApp.getAppContext())
              .getListener();
      // Preferences are cleared before the policy listener is told about the error and before the
      // files under the data directory are deleted.
      configurationManager.clearAllPreferences();
      if (debugListener != null) {
        debugListener.onError();
      }
      Logger2.info("Clearing data ");
      Utils.clearAppData(AfwApp.getAppContext());
    } finally {
      Logger2.info("Utils", " finally block");
      Logger2.info("Utils", " ConfigurationManager.unlock ");
      ConfigurationManager.unlockWrite();
      AbstractSqlDbHelper.unlockDb();
      Logger2.info("Utils", " AgentSQLCipherDbHelper.releaseAccess ");
    }

  }

  /**
   * Blank entries are dropped and the rest are trimmed, so " a,,b " gives [a, b]. A null argument
   * throws NullPointerException; it is not caught here.
   */
  public static List<String> splitCommaSeparated(String commaSeparatedString) {
    List<String> flags = new ArrayList<>();
    try {
      String[] allFlags = commaSeparatedString.split(",");
      for (String flag : allFlags) {
        if (!flag.trim().isEmpty()) {
          flags.add(flag.trim());
        }
      }
    } catch (PatternSyntaxException e) {
      Logger2.error("Utils.getListFromCommaSep", "value sent not as per syntax", e);
    }
    return flags;
  }

  public static String getDeviceAdminReceiverName(Context context) {
    PackageManager pm = context.getPackageManager();

    // Run the query to find the device admin component
    String appSourceDir = new File(context.getApplicationInfo().sourceDir).getAbsolutePath();
    PackageInfo packageArchiveInfo = pm.getPackageArchiveInfo(appSourceDir, PackageManager.GET_RECEIVERS);
    if (packageArchiveInfo != null)
    {
      pm.queryBroadcastReceivers(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED), PackageManager.GET_RECEIVERS);

      // The receiver is picked because it is protected by BIND_DEVICE_ADMIN, not because of the
      // result of the query above, which is not used. The method returns null when no receiver
      // matches.
      for (ActivityInfo info : packageArchiveInfo.receivers)
      {
        String permission = info.permission;
        if (permission != null && Manifest.permission.BIND_DEVICE_ADMIN.equals(permission)) {
          return info.name;
        }
      }
    }
    return null;
  }
  
  public static ComponentName getDeviceAdminComponent(Context context) {
    // This gives a ComponentName with a null class whenever getDeviceAdminReceiverName finds no
    // receiver.
    return new ComponentName(context.getPackageName(), Utils.getDeviceAdminReceiverName(context));
  }

  public static String getLauncherActivity(Context context) {
    return findLauncherActivity(context, false);
  }

  /**
   * Checks if the application is device admin enabled or not
   *
   * @deprecated
   *
   * @return true if the application is device admin enabled else false
   */
  @Deprecated
  public static boolean isDeviceAdminEnabled(Context context) {
    return AfwUtils.isManagedUserSupported(context);
  }

  @Nullable
  public static String getWifiMacAddress() {
    try {
      Logger2.info("Utils", "getMacAddressFromNetworkInterface() ");
      List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());

      for (NetworkInterface networkInterface : networkInterfaceList) {
        if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
          byte[] macAddressBytes = networkInterface.getHardwareAddress();

          if (ArrayUtils.isEmpty(macAddressBytes)) {
            Logger2.info("Utils", "getMacAddressFromNetworkInterface() mac address for wlan0 network interface is empty.");
            return null;
          }
          StringBuilder mac = new StringBuilder();
          // Each byte is written as two uppercase hex digits followed by a colon, and the last
          // colon is then removed, giving for example "AA:BB:CC:DD:EE:FF". Any failure, including
          // having no network interfaces, is logged and gives null.
          for (final byte macAddressByte : macAddressBytes) {
            mac.append(String.format("%02X:", macAddressByte));
          }
          if (mac.length() > 0) {
            mac.deleteCharAt(mac.length() - 1);
          }
          Logger2.info("Utils", "getMacAddressFromNetworkInterface() returning " + mac.toString());
          return mac.toString();
        }
      }
    } catch (Exception ex) {
      Logger2.error("Utils", "getMacAddressFromNetworkInterface() ", ex);
    }
    Logger2.info("Utils", "getMacAddressFromNetworkInterface() couldn't find out wlan0 interface , returning null.");
    return null;
  }

  @Nullable
  @Deprecated //Use getWifiMacAddress() for API level>=M
  public static String getWifiMacFromFile()
  {
    File macFile = new File("/sys/class/net/wlan0/address");
    if (!macFile.canRead()) {
      Logger2.info("Utils", "wlan mac address file can't be read returning ");
      return null;
    }
    FileReader fileReader = null;
    BufferedReader bufferedReader = null;
    String mac = null;
    try {
      fileReader = new FileReader(macFile);
      bufferedReader = new BufferedReader(fileReader);

      mac = bufferedReader.readLine();
    } catch(FileNotFoundException ex) {
      Logger2.info("Utils", "File not found exception for wifi mac address");
    } catch (IOException ex) {
      Logger2.info("Utils", "IO exception for wifi mac address");
    } finally {
      // The FileReader is closed first, so closing the BufferedReader afterwards only releases its
      // own buffer. On any read failure the method returns null.
      IOUtils.closeQuietly(fileReader);
      IOUtils.closeQuietly(bufferedReader);
    }
    Logger2.info("Utils", "getMacAddressFromFile() returning " + mac);
    return mac;
  }

  public static boolean isSdCardStateValid(String state)
  {
    switch (state) {
      case Environment.MEDIA_MOUNTED:
      case Environment.MEDIA_MOUNTED_READ_ONLY:
        Logger2.verbose("Utils", "SD card current state " + state);
        return true;
    }
    Logger2.warn("Utils", "SD card state is not valid, current state " + state);
    return false;
  }

  /**
   * Returns the truststore  key stored.
   */
  public static synchronized String getTrustStoreKey() {
    Logger2.info("Utils", "getTrustStoreKey() ");
    final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
    // A stored key that decrypts to a blank value is treated as absent. In that case a new key is
    // made from 8 random bytes, stored encrypted, and returned. The method is synchronized
    // together with saveTrustStoreKey, so two callers do not each generate a different key.
    final String key = configurationManager.getStringPref("trsps_key", null);
    final String trsPassword = AfwApp.getAppContext().getClient().getCertificateStore().decrypt(key);

    if (!StringUtils2.isBlank(trsPassword)) {
      Logger2.info("Utils", "getTrustStoreKey() returning cached one");
      return trsPassword;
    }
    else {
      String randomString = StringUtils2.toAlphanumericString(RandomGenerator.getRandomBytes((byte) 8));
      saveTrustStoreKey(randomString);
      Logger2.info("Utils", "getTrustStoreKey() generated a new random key");
      return randomString;
    }
  }

  public static synchronized void saveTrustStoreKey(String trustStoreKey) {
    final ConfigurationManager configurationManager = ConfigurationManager.getInstance();
    final String encrypt = AfwApp.getAppContext().getClient().getCertificateStore().encrypt(trustStoreKey);
    configurationManager.saveString("trsps_key", encrypt);
  }

  public static boolean isNougatOrAbove() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }

  /**
   * @return True if a direct enrollment orchestrator is stored, false otherwise.
   */
  public static boolean hasStoredConfigValue() {
    return !StringUtils2.isBlank(ConfigurationManager.getInstance().getDirectEnrollmentOrchestrator());
  }


  /**
   * Checks if the sdcard is present or not
   */
  public static boolean isSdCardPresent() {
    final String[] mountPoints = AfwApp.getAppContext().getClient().getConfigStore().getMountPoints();
    if (mountPoints == null) {
      return false;
    }
    // From API 24 on, the result depends only on the storage volumes: a removable, non-primary
    // volume that is mounted, read-only or not. The config mount points only decide the result on
    // older releases, but a null list still gives false on every release.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      final Context appContext = AWApp.getAppContext();
      StorageManager sm = (StorageManager) appContext.getSystemService(Context.STORAGE_SERVICE);
      for (StorageVolume sv : sm.getStorageVolumes()) {
        if (isSdCardStateValid(sv.getState()) && sv.isRemovable() && !sv.isPrimary()) {
          return true;
        }
      }
      return false;
    } else {
      return isMountPointPresent(mountPoints);
    }
  }

  public static boolean shouldSkipAccountRegistration() {
    Logger2.info("Utils", "shouldSkipAccountRegistration called");

    ConfigurationManager configManager = ConfigurationManager.getInstance();

    // The order matters: the QR code AOSP flag wins first, then AOSP on a migration of type 2,
    // then the console ClosedNetworkEnrollment value. Only when none of these applies does the GMS
    // check decide.
    if (configManager.getBooleanPref("aospEnrollment", false)) {
      // if the AOSP enrollment flag is set to true, which is enforced by QR Code,
      // we need to skip registration.
      Logger2.verbose("Utils", "AOSP enrollment flag is enabled in QR Code");
      return true;
    } else {
      Logger2.info("Utils", "check if AOSPFlagEnabled for DA->DO Migartion");
      if (configManager.getBooleanPref("isAospEnabled", false)
              && configManager.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1) == 2) {
        return true;
      } else if (configManager.getBooleanPref("ConsoleFlagAOSP", false)) {
          boolean ClosedNetworkEnrollmentFlag = configManager.getBooleanPref("ClosedNetworkEnrollment", false);
          Logger2.info("Utils", "ClosedNetworkEnrollment Console Flag Exist and AOSP Flag Value: " + ClosedNetworkEnrollmentFlag);
          return ClosedNetworkEnrollmentFlag;
      } else {
          boolean isDeviceGms = StoreHelperFactory.createStoreHelper().isGmsDevice();

          Logger2.info("Utils", "ClosedNetworkEnrollment Console Flag NOT Exist and isDeviceGMS: " + isDeviceGms);

          // if on-premise ClosedNetworkEnrollment flag does not exist, rely on GMS check, i.e., if the device is GMS, don't skip registration otherwise skip.
          return !isDeviceGms;
      }
    }
  }

  public static Future<?> sendUserAgentRequest() {
    return submitUserAgent(AfwApp.getUserAgentString(), false);
  }

  /**
   * @return True on Android N or later when the app is not the device owner
   */
  public static boolean needsCredentialStoreWorkaround() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !PolicyFactory.getPolicy
            (AfwApp.getAppContext()).isDeviceOwner();
  }

  /**
   * Verifies the signature of this package and breaks MDM if it is invalid.
   * @return True if the signature is valid, false otherwise
   */
  public static boolean validateAgentSignature() {
    if (!new SignatureVerifier().isSignatureValid(AfwApp.getAppContext().getPackageName(),
            AfwApp.getAppContext().getPackageManager())) {
      try {
        CommandProcessor.create().handle(CommandType.BREAK_MDM, "invalid_signature_agent");
      } catch (Exception e) {
        Logger2.error("Error breaking MDM", e);
      }
      return false;
    }
    return true;
  }

  public static Intent getLauncherIntent(Context context) {
    Intent intent = new Intent();
    intent.setClassName(context, getLauncherActivity(context));
    intent.setAction(Intent.ACTION_MAIN);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    return intent;
  }


 /**
  * The UUID is reset from API 23 on for every OEM except MotorolaMXMC40.
  */
 public static void resetDeviceUuidIfNeeded(Context appContext) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !AfwApp.getAppContext().getClient().getOemId().equals(LanriLorEnum.OemId.MotorolaMXMC40)){
      LanriLorDevice.resetDeviceUuid(appContext);
    }
  }

  /**
   * Returns the reported wifi address for Android M or greater having a default value for Android
   * less than M.
   * @return Mac address or {@code defaultMacAddress} value
   */
  public static String getMacAddressOrDefault(String defaultMacAddress) {
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
      return defaultMacAddress;
    }
    String macAddress = getWifiMacAddress();
    if(macAddress == null){
      macAddress = getWifiMacFromFile();
    }
    Logger2.info("Utils", "getMacAddressForAndroidM() " + macAddress);

    return macAddress != null ? macAddress : defaultMacAddress;
  }

  /**
   * Determine if we need to wait for a user unlock.
   */
  public static boolean needsUnlockWait() {
    IClient client = AfwApp.getAppContext().getClient();
    // Managed: the session is protected by a passcode; active: the app state is unlocked.
    boolean isManaged = client.getDeviceInfo().isPasscodeSet();
    boolean isActive = client.getApplicationState().isUnlocked();
    // A wait is needed when the device is managed and the application state is not active.
    return isManaged && !isActive;
  }

  /**
   * Checks whether the system's release version is greater than or equal to the specified version.
   * @param version Required version
   * @return True if release version matches requested version, false otherwise
   */
  public static boolean isReleaseVersionAtLeast(String version) {
      // Each pair of parts is read with Integer.decode, so a part such as "0x10" is taken as hex
      // and a leading zero as octal; a part that is not a number throws NumberFormatException to
      // the caller. Parts are compared from left to right and the first difference decides, so
      // "9.1" is at least "9" and "10.0" is above "9.9".
      String[] releaseVersion = LanriLorDevice.getReleaseVersion().split("\\.");
      String[] requiredVersion = version.split("\\.");

      for(int i = 0; i < releaseVersion.length; i++) {
          // When the release has more parts than the required version and every shared part is
          // equal, the extra release parts are not looked at, so "9.0.1" counts as at least "9.0".
          if(i >= requiredVersion.length) {
              return true;
          }

          Integer reqPart = Integer.decode(releaseVersion[i]);
          Integer okPart = Integer.decode(requiredVersion[i]);

          if(reqPart > okPart) {
              return true;
          }

          if(okPart > reqPart) {
              return false;
          }
      }

      // This is also reached when the required version has more parts than the release, whatever
      // those parts are, so "9" counts as at least "9.5".
      return true;
  }

  public static boolean isVersion19Point3OrLater() {
    final String requiredVersionString = "19.3";
    return Utils.compareConsoleVersion(requiredVersionString) >= 0;
  }

  /**
   * Query the Credential Store state from the system
   * @return The credential storage state
   * @throws Exception in cases when calling to the keystore fails
   */
  public static LanriLorEnum.CredStoreState getCredStoreState() throws Exception {
    LanriLorEnum.CredStoreState credentialStoreState;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      credentialStoreState = KeyStoreClient.getKeyStoreState();
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      credentialStoreState = KeyStoreClient.queryCredStoreStateViaService();
    } else {
      credentialStoreState = KeyStoreClient.queryCredStoreState();
    }
    return credentialStoreState;
  }

  /**
   * <p>Check to see if we have the required phone permission.</p>
   */
  public static boolean hasPhonePermission(Context context) {
    // First check if we've got API support. If not, we can't actually get the permission
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }

    PackageManager pm = context.getPackageManager();
    if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
      try {
        // A SecurityException is treated as the permission being granted. Devices without
        // telephony, and releases before M, also report true.
        return AfwApp.getAppContext().getPermissionWrapper().hasPermission(context, "phone");
      } catch (SecurityException e) {
        Logger2.error("Utils", "Security Exception during checking permission for phone");
        return true;
      }
    } else {
      return true;
    }
  }

  /**
   * There can be many variations of OEM Ids like "motorolamx" or "motorola" or "amazon" or "amazonservice" so making the code
   * more generic , defaulting the return value to the same if no variation matches.
   * @param oemId
   * @return normalized Oem Id, or null if the given Oem Id is empty
   */
  public static String normalizeOemId(String oemId) {
    if (StringUtils.isEmpty(oemId)) {
      return null;
    }
    String normalizedOemId = oemId;
    // This matches on "contains", so any id holding "motorolamx" or "amazon" is mapped. An id that
    // matches neither is returned as given.
    if (oemId.contains("motorolamx")) {
        normalizedOemId = "motorolamx";
    } else if (oemId.contains("amazon")) {
        normalizedOemId = "amazonservice";
    }
    return normalizedOemId;
  }

  /**
   * This method can be used to check if the current process is the Direct Boot Process.
   *
   * @param applicationContext : context used to look up the process
   * @return false if the process is direct boot , true otherwise (also true for an isolated process)
   */
  public static boolean isDirectBootProcess(final Context applicationContext) {

    // The return value is reversed from what the name suggests: false means this is the direct
    // boot process. An isolated process, a missing ActivityManager and a null process list all
    // give true.
    if (IsolationUtils.isIsolatedProcess()) {
      Logger2.info("Utils", "process is isolated");
      return true;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      int pid = android.os.Process.myPid();
      ActivityManager manager = (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
      if (manager == null) {
        return true;
      }
      List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
      if (procInfos == null) {
        return true;
      }
      for (ActivityManager.RunningAppProcessInfo processInfo : procInfos) {
        if (processInfo.pid == pid && processInfo.processName.equals(applicationContext.getString(StringResources.direct_boot_process))) {
          Logger2.info("Utils", "process is direct boot");
          return false;
        }
      }
    } else {
      String processName = Application.getProcessName();
      if (applicationContext.getString(StringResources.direct_boot_process).equalsIgnoreCase(processName)) {
        Logger2.info("Utils", "process is direct boot");
        return false;
      }
    }
    return true;
  }

  public static boolean isLegacyDeviceId(String deviceId) {
    // The check is case-sensitive, and a null deviceId throws NullPointerException.
    return deviceId.startsWith("jt-")
           || deviceId.startsWith("fz-")
           || deviceId.startsWith("p-");
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Exception ignore) {
    }
    return pi != null;
  }

  public static float getDeviceServiceVersion() {
    ConfigurationManager c = ConfigurationManager.getInstance();
    String dsVersion = c.getDeviceServiceVersion();

    String consoleVersion = ConfigurationManager.getInstance().getConsoleVersion();
    // A non-empty console version always takes the place of the device service version.
    if (consoleVersion != null && !consoleVersion.equalsIgnoreCase("")){
      dsVersion = consoleVersion;
    }

    float result = 0;
    if (dsVersion != null && !dsVersion.equalsIgnoreCase("")) {
      try {
        // Letters, whitespace and hyphens are removed first, then only the first dot is kept and
        // later dots are dropped. For example "20.11.0-beta" becomes "20.110", and "9.5.1" becomes
        // 9.51. A value with no dot gives indexOfDecimal 0, so the whole digit string is parsed as
        // a whole number.
        dsVersion = dsVersion.trim().replaceAll("[a-zA-Z\\s-]", "");
        int indexOfDecimal = dsVersion.indexOf('.') + 1;
        result = Float.parseFloat(
                dsVersion.substring(0, indexOfDecimal).trim()
                        + dsVersion.substring(indexOfDecimal).trim().replaceAll("[a-zA-Z\\s-.]", "")
        );
      } catch (NumberFormatException e) {
        Logger2.error("Device Service Version '" + dsVersion + "' cannot be formatted to a number. Returning 0.");
      }
    }
    return result;
  }

  /**
   * Returns the serial number of a Samsung device, preferring the cached value.
   * Uses Build.getSerial() on API level 29 and above, and on API level 28 for
   * the models in {@link #restrictedSerialModels}.
   *
   * @param sdkInt API level of the device.
   * @param samsungModel Samsung device model.
   * @param systemPropertiesClass Class to load ril SystemProperties.
   * @return Serial number of an Android device.
   */
  @VisibleForTesting
  public static String getSamsungSerialNumber(int sdkInt, String samsungModel, Class systemPropertiesClass) {
    // A cached serial that is not blank is returned without any lookup. Any failure is logged, and
    // the cached value is returned, which may be blank or null.
    String serialNumber = AgentSettings.getInstance().getCachedSerialNumber();
    try {
      if (StringUtils2.isBlank(serialNumber)) {
        Method getSystemPropertiesMethod = systemPropertiesClass.getMethod("get", String.class);
        List<String> restrictedList = Arrays.asList(restrictedSerialModels);
        // From API 29 on, and on API 28 only for the models in restrictedSerialModels, the serial
        // is read through Build.getSerial(). All other cases read the system properties by
        // reflection.
        if (sdkInt >= Build.VERSION_CODES.Q || (sdkInt == Build.VERSION_CODES.P && restrictedList.contains(samsungModel))) {
          serialNumber = Build.getSerial();
        } else {
          serialNumber = (String) getSystemPropertiesMethod.invoke(systemPropertiesClass, "ril.serialnumber");
          // A ril serial that is null or made only of zeros, such as "00000000", counts as
          // missing, so ro.serialno is read instead.
          if (serialNumber == null || serialNumber.replace("0", "").length() == 0) {
            serialNumber = (String) getSystemPropertiesMethod.invoke(systemPropertiesClass, "ro.serialno");
          }
        }
      }
    } catch (Exception e) {
      Logger2.error("Exception occurred while obtaining samsung serial id", e);
    }
    return serialNumber;
  }

  /**
   * This method returns the device serial
   * @return String device serial
   */
  public static String getDeviceSerialNumber() {
    String serialNumber = "";
    // With the EWP enrollment feature on, a stored "Serial" preference is used first. The device
    // is only queried when that preference is empty.
    if(AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment")) {
      serialNumber = ConfigurationManager.getInstance().getStringPref("Serial", "");
    }
    if(TextUtils.isEmpty(serialNumber)) {
      int apiLevel = Build.VERSION.SDK_INT;
      String deviceManufacturer = Build.MANUFACTURER;
      try {
        Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
        String manufacturer = deviceManufacturer.toLowerCase();
        if(manufacturer.contains("samsung")){
          serialNumber = getSamsungSerialNumber(apiLevel, Build.MODEL, systemPropertiesClass);
        } else if(apiLevel <= 8) {
          serialNumber = (String) systemPropertiesClass.getMethod("get", String.class, String.class)
              .invoke(systemPropertiesClass, "ro.serialno", "unknown");
        } else if (serialNumber == null || serialNumber.length() == 0) {
          serialNumber = Build.getSerial();
        }
      } catch (Exception e) {
        Logger2.error("Exception occurred while obtaining device serial id");
      }
      // The string "unknown", in any case, is turned into an empty string. The method never
      // returns null.
      if (null != serialNumber && ("unknown").equalsIgnoreCase(serialNumber)) {
        serialNumber = "";
      }
    }
    if(serialNumber == null) {
      serialNumber = "";
    }
    return  serialNumber;
  }
  /**
   * Appends the check digit to a 14 digit IMEI; other values are returned unchanged.
   */
  public static String appendImeiCheckDigit(@NonNull final String imei) {
    // This is the Luhn check digit. Starting from the rightmost of the 14 digits, every other
    // digit is doubled, the two digits of any product of 10 or more are added together, and the
    // check digit is whatever brings the total up to a multiple of 10. For example, a total of 52
    // gives 8, and a total of 60 gives 0. Any input that is not exactly 14 characters long is
    // returned unchanged, and so is a 14-character input that contains a character which is not a
    // digit.
    try {
      if (imei.length() == 14) {
        int sum = 0;
        boolean isMultiplyByTwo = true;
        for (int digitIndex = imei.length() - 1; digitIndex >= 0; digitIndex--) {
          int multiplyBy = isMultiplyByTwo ? 2 : 1; // alternate between 2 and 1
          isMultiplyByTwo = !isMultiplyByTwo;

          if ((Integer.parseInt("" + imei.charAt(digitIndex)) * multiplyBy) >= 10) {
            int digitToTwoDigits = Integer.parseInt("" + imei.charAt(digitIndex)) * multiplyBy;
            int firstDig = digitToTwoDigits / 10;
            int secondDigit = digitToTwoDigits % 10;
            sum += firstDig + secondDigit;
          } else {
            sum += Integer.parseInt("" + imei.charAt(digitIndex)) * multiplyBy;
          }
        }
        int remainder = sum % 10;
        int correctionNeeded = (remainder != 0) ? 10 - remainder : 0;
        String correctedImei = imei + correctionNeeded;
        return correctedImei;
      }
    } catch (Exception e) {
      Logger2.error("Exception occurred while performing IMEI correction", e);
      return imei;
    }

    return imei;
  }

  /**
   * Send User Agent request with the given string
   *
   * @param userAgent
   * @param isFromCompliance
   * @return Future object
   */
  @Nullable
  public static Future<?> submitUserAgent(String userAgent, boolean isFromCompliance) {
    final ConfigurationManager configurationManager = ConfigurationManager.getInstance();

    BeaconCommunicationProcessor beaconCommunicationProcessor;

    beaconCommunicationProcessor = new BeaconCommunicationProcessor(AfwApp.getAppContext());

    Future<?> userAgentTask = BeaconManager.getSharedInstance()
        .submitBeacon(userAgent, isFromCompliance, configurationManager, beaconCommunicationProcessor);

    return userAgentTask;
  }


  /**
   * Join a collection of strings into a comma separated String.
   *
   * @param argsCollection Collection of input strings.
   * @return The string with all input args comma separated.
   */
  public static String joinWithCommas(@NonNull final Collection<String> argsCollection) {
    // An empty collection gives an empty string, and a null element is added as the text "null".
    final int size = argsCollection.size();
    String commaSeparatedValues = "";
    int counter = 0;
    for (String eachArg : argsCollection) {
      commaSeparatedValues += eachArg;
      if (++counter < size) {
        commaSeparatedValues += ",";
      }
    }

    Logger2.info("Utils", "->toCommaSeparated() returning : " + commaSeparatedValues);

    return commaSeparatedValues;
  }

  /**
   * Generic actions for providing credential store password and obtaining a state of the keystore.
   * The {@link Activity} that starts this action should override onActivityResult
   * @param activity The context to use when obtaining the result
   * @param requestCode The requestCode sent along to startActivityForResult
   */
  public static LanriLorEnum.CredStoreState requestCredStoreUnlock(Activity activity, int requestCode) {
    try {
      LanriLorEnum.CredStoreState state = getCredStoreState();
      // Only UNLOCKED is returned directly. Any other state, or a failure while reading the state,
      // opens the system unlock screen. If that screen cannot be started, the result is LOCKED.
      if (state == LanriLorEnum.CredStoreState.UNLOCKED) {
        return state;
      }
    } catch (Exception e) {
      Logger2.verbose("Utils", "Credential Storage state is unknown", e);
    }

    try {
      Intent i = new Intent("com.android.credentials.UNLOCK").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivityForResult(i, requestCode);
      return LanriLorEnum.CredStoreState.UNLOCK_STARTED;
    } catch (Exception ne) {
      Logger2.error("Utils", "No UNLOCK activity: " + ne.getMessage(), ne);
      return LanriLorEnum.CredStoreState.LOCKED;
    }
  }

  /**
   * process the intent sent either from provisioning app or from DPC extras b/w NFC
   * @param intent : intent in case of provisioning it will from DPC extras while in case of Managed Provisioning app it will be form ManagedProvisioning Action
   * @param point : entry point for the intent params can be managed provision or android downloaded
   * @return returns the status true/false
   */
  @TargetApi(21)
  public static boolean processProvisioningIntent(Intent intent, EntryPoint point) {
    // The stored provisioning flag is removed before parsing. A missing or empty bundle leaves
    // every value at its default, and enrollment is still queued. Counts that are not numbers
    // throw NumberFormatException before anything is queued.
    boolean isEnterpriseEnrollment = false;
    ConfigurationManager.getInstance().removePref("com.lanrilor.provisioning_intent_DO");
    PersistableBundle bundle = intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_ADMIN_EXTRAS_BUNDLE);
    String locktaskWhitelistValues = "";
    EnrollmentCredentials enrollmentCredentials;

    String server = "", discoveryUrl = "", groupID = "", userName = "", password = "";
    int retryCount = 0, discoveryRetryCount = 0, discoveryIntervalInSeconds = 0;
    boolean aospEnrollment = false;
    boolean allowUnpinning = false;
    boolean isUemAuthRequested = false;


    if (bundle == null || bundle.isEmpty()) {
    } else {
      Logger2.info("Utils", "bundle is not empty. Preparing enrollment params from bundle.");
      discoveryUrl = bundle.getString("localAutoDiscoveryUrl", "");
      discoveryRetryCount = Integer.parseInt(bundle.getString("discoveryRetryCount", "0"));
      discoveryIntervalInSeconds = Integer.parseInt(bundle.getString("discoveryIntervalInSeconds", "0"));
      allowUnpinning = Boolean.parseBoolean(bundle.getString("allowUnpinning", "false"));
      // When "gid" is blank, the group id is read from "groupid" instead.
      String groupIDKey = StringUtils2.isBlank(bundle.getString("gid", "")) ? "groupid" : "gid";
      groupID = bundle.getString(groupIDKey, "");
      server = bundle.getString("serverurl", "");
      userName = bundle.getString("un", "");
      password = bundle.getString("pw", "");
      retryCount = Integer.parseInt(bundle.getString("retryCount", "0"));
      aospEnrollment = Boolean.parseBoolean(bundle.getString("aospEnrollment", "false"));
      isUemAuthRequested = Boolean.parseBoolean(bundle.getString("useUEMAuthentication", "false"));

      if (BizLibHelperKt.isClientEnabled("LocktaskWhitelist")) {
        locktaskWhitelistValues = bundle.getString("locktaskWhitelist", "");
        ConfigurationManager.getInstance().saveString("locktaskWhitelist", locktaskWhitelistValues);
      }

      if (BizLibHelperKt.isClientEnabled("enableEnrollmentRestrictionsExtras")) {
        ConfigurationManager.getInstance().saveBooleanPref("disableSafeBoot",
                Boolean.parseBoolean(bundle.getString("disableSafeBoot", "false")));

        ConfigurationManager.getInstance().saveBooleanPref("disableUsbDebugging",
                Boolean.parseBoolean(bundle.getString("disableUsbDebugging", "false")));

        ConfigurationManager.getInstance().saveBooleanPref("disableInstallUnknownSources",
                Boolean.parseBoolean(bundle.getString("disableInstallUnknownSources", "false")));
      }
    }

    // aospEnrollment is always written, so a missing bundle resets it to false.
    // shouldSkipAccountRegistration reads this value.
    ConfigurationManager.getInstance().saveBooleanPref("aospEnrollment", aospEnrollment);

    applyEnrollmentRestrictions(point, ConfigurationManager.getInstance());

    /* perform the registration using the enrollment restrictions provided */
    enrollmentCredentials = new EnrollmentCredentials(server, groupID, userName, password);
    DiscoveryConfig discoveryConfig =
            new DiscoveryConfig(discoveryUrl, discoveryRetryCount, discoveryIntervalInSeconds, allowUnpinning);
    OnboardingManager onboardingManager = AfwApp.getAppContext().getAfwLibraryComponent().getOnboardingManager();
    Runnable enrollmentTask = createEnrollmentTask(
            onboardingManager, enrollmentCredentials, retryCount, discoveryConfig, isUemAuthRequested, point);
    TaskQueueManager.getInstance().post("AgentDeviceAdminReceiver", enrollmentTask);
    ConfigurationManager.getInstance().setCancellableOnboarding(false);

    isEnterpriseEnrollment = true;
    return isEnterpriseEnrollment;
  }

  public static void applyEnrollmentRestrictions(EntryPoint point, ConfigurationManager configurationManager) {
    if (BizLibHelperKt.isClientEnabled("enableEnrollmentRestrictionsExtras")) {
      /* not applied for the managed device provisioning flow */
      if (point != EntryPoint.ManagedDeviceProvision) {
        EnrollmentRestrictionsEnforcer enrollmentRestrictionsEnforcer = new EnrollmentRestrictionsEnforcer(AfwApp.getAppContext(), configurationManager);
        enrollmentRestrictionsEnforcer.applyRestrictions();
      }
    }
  }

  /**
   * this method can be used to create a task to be performed on the queue.
   * @param onboardingManager
   * @param enrollmentCredentials
   * @param retryCount
   * @param discoveryConfig
   * @param isUemAuthRequested
   * @param point
   * @return Runnable
   */
  public static Runnable createEnrollmentTask(OnboardingManager onboardingManager, EnrollmentCredentials enrollmentCredentials,
                                              int retryCount, DiscoveryConfig discoveryConfig, boolean isUemAuthRequested, EntryPoint point) {

    // The discovery settings for this entry point are saved right away, when the task is created.
    // Onboarding only starts later, when the returned task runs on the queue.
    OnboardingSettingsKt.setLocalEnrollmentDiscoveryUrl(point, discoveryConfig.getDiscoveryUrl());
    OnboardingSettingsKt.setDiscoveryRetryCount(point, discoveryConfig.getRetryCount());
    OnboardingSettingsKt.setDiscoveryInterval(point, discoveryConfig.getDiscoveryInterval());
    OnboardingSettingsKt.setAllowUnpinning(point, discoveryConfig.isAllowUnpinning());
    OnboardingSettingsKt.setExplicitUEMAuthRequest(point, isUemAuthRequested);

    if(!StringUtils2.isBlank(discoveryConfig.getDiscoveryUrl())){
      AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).
              reportEvent2(new AnalyticsEvent2("local.auto.discovery.url.received", 0));
    }
    return () -> {
      OnboardingData onboardingData = new OnboardingData(
              enrollmentCredentials.getServer(),
              enrollmentCredentials.getGroupId(),
              enrollmentCredentials.getUserName(),
              enrollmentCredentials.getPassword(),
              retryCount, point);
      onboardingManager.startOnboarding(onboardingData);
    };
  }

  /**
   * Compares Console version with a given version.
   * @param versionToCompare Version to compare the console version with
   * @return If Console version is equal to requested version, returns 0;
   * if Console version is less than requested version, returns -1;
   * else returns 1.
   */
  public static int compareConsoleVersion(String versionToCompare) {
    final ConfigurationManager configurationManager =  ConfigurationManager.getInstance();
    String consoleVersion = configurationManager.getConsoleVersion();
    int comparisonResult;

    if (StringUtils2.isBlank(consoleVersion)) {
      consoleVersion = configurationManager.getDeviceServiceVersion();
    }
    if (StringUtils2.isBlank(consoleVersion)) {
      Logger2.error("Utils", "Console/DeviceService version empty/null");
      // When no console or device service version is stored, the result is -1, so version gates
      // such as isVersion19Point3OrLater report false.
      comparisonResult = -1;
    } else {
      try {
        // Letters, whitespace and hyphens are removed before the split, so a console version like
        // "19.3 build" is compared as "19.3".
        consoleVersion = consoleVersion.trim().replaceAll("[a-zA-Z\\s-]", "");
        String[] consoleVersionArray = consoleVersion.split("\\.");
        String[] versionToCompareArray = versionToCompare.split("\\.");
        // Only the parts that both versions have are compared one by one. Below that, any leftover
        // part greater than zero on either side decides the result, so "19.3.0" equals "19.3" and
        // "19.3.1" is greater than "19.3".
        int maxSize = Ints.min(consoleVersionArray.length, versionToCompareArray.length);
        int i = 0;
        for (; i < maxSize; i++) {
          int part1 = Integer.parseInt(consoleVersionArray[i]);
          int part2 = Integer.parseInt(versionToCompareArray[i]);
          if (part1 > part2) {
            return 1;
          } else if (part1 < part2) {
            return -1;
          }
        }
        for (; i < consoleVersionArray.length; i++) {
          if (Integer.parseInt(consoleVersionArray[i]) > 0) {
            return 1;
          }
        }
        for (; i < versionToCompareArray.length; i++) {
          if (Integer.parseInt(versionToCompareArray[i]) > 0) {
            return -1;
          }
        }
        comparisonResult = 0;
      } catch (NumberFormatException e) {
        Logger2.error("Either Device Service Version '" + consoleVersion + "' or provided version '" + versionToCompare + "' is in invalid format.");
        comparisonResult = -1;
      }
    }
    return comparisonResult;
  }

  /**
   * Checks a certificate definition has a nonempty password
   * @param certificateDefinitionAnchorApp The certificate definition to check
   * @return {@code true} if the password is nonempty, otherwise {@code false}
   */
  public static boolean hasCertPassword(CertificateDefinitionAnchorApp certificateDefinitionAnchorApp) {
    if(certificateDefinitionAnchorApp == null || TextUtils.isEmpty(certificateDefinitionAnchorApp.getPassword())) {
      Logger2.verbose("Utils", "CertDefContainPassword: cert does not contain password");
      return false;
    }
    Logger2.verbose("Utils", "CertDefContainPassword: cert contains password");
    return true;
  }

  /**
   * Reads /proc/mounts and checks whether any line contains one of the given mount points.
   *
   * @param configStoreMountPoints
   *            - configStoreMountPoints to be looked for
   */
  public static boolean isMountPointPresent(final String[] configStoreMountPoints) {
    FileInputStream is = null;
    DataInputStream dis = null;
    BufferedReader mountPoints = null;
    final String PROC_MOUNT_INFO_FILE = "/proc/mounts";

    int mountFound = 0;

    try {
      is = new FileInputStream(PROC_MOUNT_INFO_FILE);
      dis = new DataInputStream(is);

      mountPoints = new BufferedReader(new InputStreamReader(dis));
      String currentLine;
      mountReader:
      while ((currentLine = mountPoints.readLine()) != null) {
        // Each line is lowercased before the check, so mount points in the config store must be
        // lowercase to match. The loop stops at the first line that matches.
        for (String mountPoint : configStoreMountPoints) {
          if (currentLine.toLowerCase(Locale.ENGLISH).contains(mountPoint)) {
            // mount found
            mountFound++;
            break mountReader; // no need to read further
          }
        }
      }

    } catch (final Exception ex) {
      Logger2.error("Exception while checking mounts for SD card existence", ex);
    } finally {
      IOUtils.closeQuietly(mountPoints);
      IOUtils.closeQuietly(dis); // will close "is" as well
      IOUtils.closeQuietly(is); // in case, above close fails somehow.
    }

    // A missing or unreadable /proc/mounts is logged and gives false.
    return mountFound > 0 ? true : false;
  }

  public static final String[] restrictedSerialModels = new String[]{"SM-G973U","SM-G973U1"};

  public static boolean isEnrollmentRestricted() {
    // Enrollment counts as restricted above API 27 whether or not a user is present.
    return ConfigurationManager.getInstance().isUserPresent() || android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O_MR1;
  }

  public static boolean isT40Device(String device) {
    return device.contains("t40");
  }

  public static void clearAppData(Context context) {
    if (context == null) {
      return;
    }

    try {
      // HACK-ish way to get the data directory path, by assuming the cache directory's
      // parent is the app data directory.
      File cacheDirectory = context.getCacheDir();
      if (cacheDirectory == null) {
        return;
      }

      // Every entry in the parent of the cache directory is deleted except "lib". deleteFileTree
      // also skips any file or folder whose name starts with "lib", at any depth.
      File appDataDirectory = new File(cacheDirectory.getParent());
      if (appDataDirectory.exists()) {
        String[] children = appDataDirectory.list();
        if (children == null) {
          return;
        }

        for (String child : children) {
          if (!child.equals("lib")) {
            deleteFileTree(new File(appDataDirectory, child));
          }
        }
      }
    } catch (Exception ex) {
      Logger2.error("An unexpected exception occurred while clearing application data.", ex);
    }
  }

  //NOTE : The file will not be deleted if the file name starts with lib
  public static boolean deleteFileTree(File file) {
    if (file == null) {
      return true;
    }
    // Children are deleted before the folder itself. The first child that fails to delete stops
    // the walk and makes the result false. A directory whose listing returns null is left in place
    // and reported as deleted.
    if (file.isDirectory()) {
      String[] otherDirectories = file.list();
      if (otherDirectories == null) {
        return true;
      }
      for (int i = 0; i < otherDirectories.length; i++) {
        boolean success = deleteFileTree(new File(file, otherDirectories[i]));
        if (!success) {
          return false;
        }
      }
    }
    // A directory named "lib..." is kept, but its contents are still removed first, because the
    // name check happens after the children have been walked.
    if (file.getName().startsWith("lib")) {
      Logger2.info("Utils", "Deletion skipped  : " + file.getAbsolutePath());
      return true;
    }
    Logger2.info("Utils", "Deleting : " + file.getAbsolutePath());
    return file.delete();
  }

  public static boolean isNetworkConnected(Context context) {
      final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      return (activeNetInfo != null) && activeNetInfo.isConnected();
  }
}
