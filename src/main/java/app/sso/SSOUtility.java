/*
 * Reads and writes per-package single sign-on and passcode state held in the app wrapper content
 * provider, where each row is keyed by the packageId column, and uses that state to decide whether
 * an app may skip authentication. Session checks combine the stored lastAuthTime and timeoutPeriod
 * with, when unified PIN is on, the auth metadata held in app state. Offline checks compare the
 * last-online time against a per-package maximum offline period. Passcodes are checked against a
 * PasscodePolicy2 read from the database or from the client, and each failed check also sets the
 * shared static lastErrorMessage. The static context must be set through getInstance or
 * getInstanceForContext before the Wi-Fi methods run, and certificates come from the local
 * certificate database or else from a signed request posted on the network queue.
 */
package app.sso;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.agent.ui.activity.securepin.SecurePinInterface;
import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.certificate.SDKCertRequestMessage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.profile.IntegratedAuthenticationProfile;
import com.lanrilor.sdk.profile.LoggingProfile;
import com.lanrilor.sdk.sso.SSOConstants;

import app.appwrapper.AppWrapperUtility;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.preferences.PreferenceStore;
import app.util.HmacManager;
import app.util2.StringUtils2;
import app.util2.AppAccessPolicy;
import app.util2.ArrayUtils2;
import app.util2.ByteConverter;
import app.credential.logging.Logger;
import app.util2.NetworkUtility;
import app.util2.TimeUtils;
import app.sdk.settings.SettingsProvider;
import app.sdk.context.SdkContextHolder;
import app.appwrapper2.ApplicationUtility;
import app.appwrapper2.ICertificateReceiver;
import app.activity.LoginSettingsHelper;
import app.res.strings.StringResources;
import app.login.passcode.PasscodeHandler;
import app.db2.CertificateDbAdapter;
import app.certificate.ProfileCertificateResponseHandler;
import app.imagedownloader.ApplicationHub;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.settings2.NetworkQueue;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.crypto.CryptoStore;
import app.crypto.openssl.OpenSslCrypto;
import agent.client.secure.ClientCrypto;
import d.a.i.net.ServerAddress;
import d.a.i.net.SignedMessageTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields are static, so every SSOUtility object shares one context, one error message and one
 * cached package name; instance methods mostly query or update the content provider row of the
 * package they are given.
 */
public class SSOUtility {

  /**
   * Overwritten on every getInstance and getInstanceForContext call, even when the singleton
   * already exists; isConnectedToWifi and isWifiAllowed read it for system services, so it stays
   * null until one of those setters has run.
   */
  public static Context context                 = null;
  public static SSOUtility instance               = null;
  /**
   * Written by setErrorMessage whenever a validation step fails, and filled by ensureInstance with
   * the required-field string while it is empty; getLastErrorMessage returns the latest value.
   */
  public static String lastErrorMessage        = "";
  public static PasscodePolicy2 passcodePolicy     = null;
  public static SsoPreferences sessionTimer         = null;
  public static String cachedPackageName  = "";

  /**
   * A stored "<appId>_sso" boolean wins; with no such key the app-wide isSSOEnabled setting
   * decides. For example, with "x_sso" stored as false, appId "x" returns false even when SSO is
   * enabled app-wide.
   */
  public static boolean isSsoPreferenceEnabled(String appId) {
    PreferenceStore preferenceStore = new PreferenceStore(AfwApp.getAppContext());
    if (!preferenceStore.contains(appId + "_sso")) {
      return AfwApp.getAppContext().isSSOEnabled();
    } else {
      return preferenceStore.getBoolean(appId + "_sso", false);
    }
  }

  /**
   * The first remove reads the value stored under "<appId>_sso" and removes that value plus
   * "_sso", which is the key setSsoPreference wrote for newAppId; it has to run before the second
   * remove deletes the key it reads.
   */
  public static void clearSsoPreference(String appId) {
    PreferenceStore preferenceStore = new PreferenceStore(AfwApp.getAppContext());
    preferenceStore.remove(preferenceStore.getString(appId + "_sso", null) + "_sso");
    preferenceStore.remove(appId + "_sso");
  }

  /**
   * Synchronized so that the three lazily created statics are built at most once across threads;
   * unlike ensureInstance, it never fills lastErrorMessage.
   */
  public static synchronized SSOUtility getInstance(Context _context) {
    context = _context;

    if (instance == null) instance = new SSOUtility();
    if (passcodePolicy == null) passcodePolicy = new PasscodePolicy2();
    if (sessionTimer == null) sessionTimer = new SsoPreferences();

    return instance;
  }

  /**
   * The context is assigned before the synchronized ensureInstance call, so it also replaces any
   * earlier context.
   */
  public static SSOUtility getInstanceForContext(Context context) {
    SSOUtility.context = context;
    return ensureInstance();
  }

  /**
   * Wall-clock milliseconds, on the same scale as System.currentTimeMillis; used for the passcode
   * set time and the offline-access window, not for lastAuthTime.
   */
  public static long getCurrentTimeMillis() {
    return Calendar.getInstance().getTimeInMillis();
  }

  /**
   * Same lazy setup as getInstance without touching context; it also makes sure lastErrorMessage
   * holds a readable default before any validation has run.
   */
  public static synchronized SSOUtility ensureInstance() {
    if (instance == null) instance = new SSOUtility();
    if (passcodePolicy == null) passcodePolicy = new PasscodePolicy2();
    if (sessionTimer == null) sessionTimer = new SsoPreferences();

    if (TextUtils.isEmpty(lastErrorMessage))
      lastErrorMessage = AfwApp.getAppContext().getResources().getString(StringResources.sso_field_required);

    return instance;
  }

  /**
   * Milliseconds since boot, the clock lastAuthTime is stored in; it restarts at reboot, so a
   * stored value can then be larger than the current time, and getRemainingSsoTime treats that
   * negative gap as no session.
   */
  public static long getElapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

  public void updateLastAuthTime(final String packageName) {
    setLastAuthTime(packageName, getElapsedRealtime());
  }

  /**
   * Two clocks are used: the wall-clock time taken first goes to the passcode set time, while
   * updateLastAuthTime stores elapsed realtime for the session check.
   */
  public void recordAuthentication(String packageName) {
    long realtimeOnUserInteraction = getCurrentTimeMillis();
    updateLastAuthTime(packageName);
    AppWrapperUtility.setPasscodeSetTime(AfwApp.getAppContext(), packageName, realtimeOnUserInteraction);
  }

  /**
   * The field is static, so the name written here is visible to every caller; the net effect is a
   * plain assignment of the given value, null included.
   */
  public void setCachedPackageName(String cachedPackageName) {
    if (SSOUtility.cachedPackageName != null) {
      SSOUtility.cachedPackageName = null;
    }
    SSOUtility.cachedPackageName = cachedPackageName;
  }

  /**
   * A timeout of 0, which includes a missing or empty timeoutPeriod column, means sessions never
   * expire; otherwise the session holds while any milliseconds remain.
   */
  public boolean isSessionValid(String packageName) {
    long timeoutPeriod = getTimeoutPeriod(packageName);

    return (timeoutPeriod == 0) ? true : getRemainingSsoTime(packageName) > 0;
  }

  /**
   * After a successful sign-in: the failed-attempt count of the app signed in to (the package
   * that SsoPasscodeState holds) starts again at 0.
   */
  public void resetState() {
    // setCurrentFailedAttempts writes the content provider column and, when the value equals this
    // app's package name, the preference store as well.
    setCurrentFailedAttempts(SsoPasscodeState.getInstance().getPasscodeText(), 0);
  }

  /**
   * 0 is the value getRemainingSsoTime treats as never authenticated, so the session ends at once
   * unless the package's timeout is 0.
   */
  public void clearLastAuthTime(String packagename) {
    setLastAuthTime(packagename, 0);
  }
  
  /**
   * All three checks use this app's own package, and && stops at the first false, so the mode and
   * type queries only run when agent SSO is on.
   */
  public boolean isPasscodeSsoEnabled(){
      return isSingleSignOnEnabled()
              && SSOConstants.SSOPasscodeMode.DISABLED != getPasscodeMode(AfwApp.getAppContext().getPackageName())
              && SSOConstants.SSOAuthenticationType.PASSCODE.mode == getAuthenticationType(AfwApp.getAppContext().getPackageName());
  }

  /**
   * An empty column value counts as 0; any other text goes to Integer.parseInt, which throws
   * NumberFormatException if it is not numeric.
   */
  public int getCurrentFailedAttempts(String packageId) {
    String attempts = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri,
        "currentFailedAttempts", "packageId", packageId);

    if (attempts.length() == 0)
      return 0;
    else
      return Integer.parseInt(attempts);
  }

  /**
   * Reports enrollment through the configuration's SAML enrollment flag only.
   */
  public boolean isDeviceEnrolled() {
    return ConfigurationManager.getInstance().isSamlEnrollment();
  }

  public boolean isNotSupported() {
    return false;
  }

  /**
   * 1 is the same success code that savePasscode, clearPasscode, verifyPasscodeHash and
   * validatePasscode return.
   */
  public int getSuccessResult () {
    return 1;
  }

  /**
   * Two lookups: the package's profile_id column, then the CustomSettingsV2 profiles of that
   * group; only the first group's CustomSettings value is used, and null comes back when no group
   * exists.
   */
  public String getCustomSettings(String packageName) {
    String profileId = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri,
        "profile_id", "packageId", packageName);
    List<ProfileGroup> profileGroup = ProfileDbAdapter.getInstance().getProfilesByTypeAndGroup(
        "CustomSettingsV2", profileId);

    String customSettings = null;
    if (profileGroup != null && !profileGroup.isEmpty()) {
      customSettings = profileGroup.get(0).getSettingValue("CustomSettings");
    }

    return customSettings;
  }

  /**
   * Gets the current timeout period for the given package name.
   *
   * @param packageId - package name of the package for which the timeout period has to be found.
   */
  public int getTimeoutPeriod(String packageId) {
    // The stored value is in minutes, as getRemainingSsoTime converts it with minutesToMillis; an
    // empty column gives 0, which isSessionValid treats as no expiry.
    int timeoutPeriod = 0;

    String timeout = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri,
        "timeoutPeriod", "packageId", packageId);

    if (timeout.length() == 0)
      timeoutPeriod = 0;
    else
      timeoutPeriod = Integer.parseInt(timeout);

    return timeoutPeriod;
  }

  public void setTimeoutPeriod(String packageId, int timeoutPeriod) {
    // Stored as decimal text, which getTimeoutPeriod parses back.
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri,
        "packageId", packageId, "timeoutPeriod", Integer.toString(timeoutPeriod));
  }
  
  /**
   * Builds a map from package id to that group's comma-terminated certificate list from every
   * AppTunnelingPoliciesV2 group, then looks up the requested package. For example, a group with
   * packageid=a.b, MAGSslCertificate1=c1 and MAGSslCertificate2=c2 ends with the entry a.b ->
   * "c1,c2,".
   */
  public String getSslCertificateForPackage(String packageName) {
      Map<String, String> sslCertificates = new HashMap<String, String>();
      ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
      List<ProfileGroup> profileGroupList = adapter.getProfilesByType("AppTunnelingPoliciesV2");
      String sslCertificate = "";
      String identifier = null;
      String sslIdentifier = "";
      for (ProfileGroup group : profileGroupList) {
          List<ProfileSetting> profileSettings = group.getSettings();
          identifier = null;
          sslIdentifier = "";
                    
          for (ProfileSetting setting : profileSettings) {
            if (setting.getName().equalsIgnoreCase("packageid")) {
                identifier = setting.getValue();                
            }
            if (setting.getName().contains("MAGSslCertificate")) {
                sslIdentifier += setting.getValue() + ",";
            }
            // A missing or blank packageid puts the entry under the non-branded package name, so
            // several groups without one share that key and the last group processed wins.
            if (identifier == null || identifier.trim().length() == 0) {
                identifier = AfwApp.getAppContext().getNonBrandedAppPackageName();
            }
            // Each setting iteration overwrites the map entry, and sslIdentifier accumulates
            // within the current group only. An entry holds that group's certificates,
            // each followed by a trailing comma.
            sslCertificates.put(identifier, sslIdentifier);
        }
      }
      // Lookup order is the exact package, then the non-branded package's entry, and otherwise the
      // empty string set at the start.
      if (sslCertificates.containsKey(packageName)) {
          sslCertificate = sslCertificates.get(packageName);
      } else {
            if (sslCertificates.containsKey(AfwApp.getAppContext().getNonBrandedAppPackageName())) {
                sslCertificate = sslCertificates
                        .get(AfwApp.getAppContext().getNonBrandedAppPackageName());
            }
        }        
        return sslCertificate;
  }

  /**
   * Empty column gives 0; getGlobalMaxFailedAttempts uses this value for the app's own package
   * when unified PIN is off.
   */
  public int getMaxFailedAttempts(String packageId) {
    String maxFailedAttempts = AppWrapperUtility.queryStringColumn(
        AppWrapperContentProvider.appWrapperUri, "maxFailedAttempts", "packageId", packageId);

    if (maxFailedAttempts.length() == 0)
      return 0;
    else
      return Integer.parseInt(maxFailedAttempts);
  }

  /**
   * Returns -1 both when no row exists and when enableOfflineAccess is not 1, so callers cannot
   * tell these apart; otherwise it returns the stored period, which isOfflineAccessValid
   * multiplies by 1000, so it is in seconds.
   */
  public int getMaximumOfflinePeriod(String packageName) {
    int maximumOfflinePeriod = -1;
    boolean isOfflineAccessEnabled = false;

    final ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
    final String[] columns = new String[] { "packageId", "enableOfflineAccess",
        "maximumPeriodAllowedOffline" };

    Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
        "packageId" + " = ? ", new String[] { packageName }, null);

    if (cursor.moveToFirst()) {
      final int enableIndex = cursor.getColumnIndex("enableOfflineAccess");
      final int maximumPeriodAllowed = cursor.getColumnIndex("maximumPeriodAllowedOffline");

      // Only the exact value 1 enables offline access; any other integer counts as disabled.
      isOfflineAccessEnabled = (1 == cursor.getInt(enableIndex)) ? true : false;
      
      maximumOfflinePeriod = cursor.getInt(maximumPeriodAllowed);
      
      cursor.close();
    } else {
      cursor.close();
    }
    
    if (!isOfflineAccessEnabled)
        return -1;
    
    return maximumOfflinePeriod;
  }

  @SuppressLint("StringFormatInvalid")
  public String getPasscodeGuideline(String packageName) {
    try {
      Context context = AfwApp.getAppContext();
      StringBuilder guideline = new StringBuilder(context.getString(StringResources.passcode_heading)).append(" ");

      // SSO-enabled packages resolve to this app's package, so they share its guideline.
      packageName = resolvePackageName(packageName);
      PasscodePolicy2 policy = getPasscodePolicyForPackage(packageName);
      if (policy == null) {
        return "";
      }
      // Numeric policies show only the minimum length and, when simple values are not allowed, the
      // not-simple notice.
      if (policy.getType() == SSOConstants.SSOPasscodeMode.NUMERIC.mode) {
        int length = policy.getMinLength();
        guideline.append(context.getString(StringResources.passcode_numeric, length));
        if (!policy.isEnabled()) {
          guideline.append(" ".concat(context.getString(StringResources.passcode_numeric_notsimple)));
        }
      } else {
        /* Alphanumeric */
        int length = policy.getMinLength();
        // The count shown in the characters string is the policy's getMaxLength value, the same
        // value validatePasscode passes as the symbol minimum; zero or less selects the
        // zero-symbols wording instead.
        int minSymbols = policy.getMaxLength();

        guideline.append(" ".concat(context.getString(StringResources.passcode_alphanumeric, length)));

        if (minSymbols > 0) {
          guideline.append(" ".concat(context.getString(StringResources.passcode_characters, minSymbols)));
        } else { //0
          guideline.append(" ".concat(context.getString(StringResources.passcode_characters_zero_symbols)));
        }

        if (!policy.isEnabled()) {
          guideline.append(" ".concat(context.getString(StringResources.passcode_alphanumeric_notsimple)));
        }
      }

      int history = policy.getMinSymbols(); //Gets the passcode history value
      // A history value of 0 or less adds nothing to the guideline.
      if (history > 0) {
        guideline.append(" ".concat(context.getString(StringResources.passcode_history, history)));
      }

      return guideline.toString();
    } catch (Exception e) {
      Logger.error("Error occurred getting passcode guideline:", e);
    }
    return "";
  }

  /**
   * Gets the hash value of the stored passcode for the given package
   *
   * @param packageId - The package for which to get the passcode
   */
  public String getStoredPasscodeHash(String packageId) {
    // verifyPasscodeHash compares this stored string directly with the hash a caller supplies.
    return AppWrapperUtility.getPasscodeHash(packageId);
  }

  /**
   * Gets the last authenticated time for the given package name.
   *
   * @param packageId - The package whose last authenticated time is to be found.
   */
  public long getLastAuthTime(String packageId) {
    // Values are written by setLastAuthTime, normally in elapsed-realtime milliseconds; an empty
    // column gives 0, the never-authenticated value.
    long lastAuthenticatedTime;

    String time = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri,
        "lastAuthTime", "packageId", packageId);

    if (time.length() == 0)
      lastAuthenticatedTime = 0;
    else
      lastAuthenticatedTime = Long.parseLong(time);

    return lastAuthenticatedTime;
  }

  /**
   * Gets the PasscodePolicy of the stored passcode of the Given packageName
   *
   * @param packageId - The package whose PasscodePolicy has to be retrieved from the
   * database.
   */
  public PasscodePolicy2 getStoredPasscodePolicy(String packageId) {
    // Reads one row and maps it into a PasscodePolicy2; the cursor is closed on both paths before
    // returning, and null means the package has no row.
    ContentResolver resolver = AfwApp.getAppContext().getContentResolver();
    String[] columns = new String[] {
        "packageId", "column_authentication_passcode_type",
        "allowSimpleValue", "column_authentication_passcode_length",
        "column_auth_pcode_min_clex", "auth_max_passcode_age",
        "auth_passcode_history", "maxFailedAttempts", "timeoutPeriod"
    };

    Cursor cursor = resolver.query(AppWrapperContentProvider.appWrapperUri, columns,
        "packageId" + " = ? ", new String[] { packageId }, null);

    if (cursor.moveToFirst()) {
      final int typeIndex = cursor.getColumnIndex("column_authentication_passcode_type");
      final int lengthIndex = cursor.getColumnIndex("column_authentication_passcode_length");
      final int minClexIndex = cursor.getColumnIndex("column_auth_pcode_min_clex");
      final int allowSimpleIndex = cursor.getColumnIndex("allowSimpleValue");
      final int maxAgeIndex = cursor.getColumnIndex("auth_max_passcode_age");
      final int historyIndex = cursor.getColumnIndex("auth_passcode_history");
      final int maxFailedAttemptIndex = cursor.getColumnIndex("maxFailedAttempts");
      final int timeoutIndex = cursor.getColumnIndex("timeoutPeriod");

      int type = cursor.getInt(typeIndex);
      int length = cursor.getInt(lengthIndex);
      int minClex = cursor.getInt(minClexIndex);
      int simpleValue = cursor.getInt(allowSimpleIndex);
      int maxAge = cursor.getInt(maxAgeIndex);
      int history = cursor.getInt(historyIndex);
      int maxFailedAttempt = cursor.getInt(maxFailedAttemptIndex);
      int timeout = cursor.getInt(timeoutIndex);
      cursor.close();

      PasscodePolicy2 storedPolicy;
      // allowSimpleValue 0 gives false; any other stored integer gives true.
      if (simpleValue == 0) {
        storedPolicy = new PasscodePolicy2(type, false, length, minClex, maxAge,
            history, maxFailedAttempt, timeout);
      } else {
        storedPolicy = new PasscodePolicy2(type, true, length, minClex, maxAge, history,
            maxFailedAttempt, timeout);
      }

      return storedPolicy;
    } else {
      cursor.close();
      return null;
    }
  }

  /**
   * Gets the PasscodePolicy for the given packageName: from the database when enrolled,
   * otherwise from the client.
   *
   * @param packageId - The package whose PasscodePolicy has to be retrieved
   */
  public PasscodePolicy2 getPasscodePolicyForPackage(String packageId) {
    // When enrolled, the package first passes through resolvePackageName, so an SSO-enabled
    // package reads this app's row; when not enrolled, the client passcode manager's policy is
    // used and the package is ignored.
    AfwApp context = AfwApp.getAppContext();
    PasscodePolicy2 psp;
    if (context.getClient().isEnrolled()) {
      psp = getStoredPasscodePolicy(resolvePackageName(packageId));
    } else {
      psp = context.getClient().getPasscodeManager().getPasscodePolicy();
    }
    return psp;
  }

  public SSOConstants.SSOPasscodeMode getPasscodeMode(String packageId) {
    // Getting passcode mode
    SSOConstants.SSOPasscodeMode passcodeMode = SSOConstants.SSOPasscodeMode.DISABLED;
    ContentResolver resolver = AfwApp.getAppContext().getContentResolver();

    String[] columns = new String[] { "packageId",
      "column_authentication_passcode_type" };

    Cursor cursor = resolver.query(AppWrapperContentProvider.appWrapperUri, columns,
            "packageId" + " = ? ", new String[] { packageId }, null);

    if (cursor.moveToFirst()) {
      final int passcodeTypeIndex = cursor
          .getColumnIndex("column_authentication_passcode_type");
      int passcodeType = cursor.getInt(passcodeTypeIndex);
      passcodeMode = SSOConstants.SSOPasscodeMode.getModeByValue(passcodeType);
    }

    cursor.close();
    return passcodeMode;
  }

  public int getAuthenticationType(String packageId) {
    // An empty column means SSO authentication is OFF; any other text is parsed, so a non-numeric
    // value throws.
    String sso = AppWrapperUtility.queryStringColumn(AppWrapperContentProvider.appWrapperUri,
        "authentication", "packageId", packageId);

    if (sso.length() == 0)
      return SSOConstants.SSOAuthenticationType.OFF.mode;

    int ssoAuthentication = Integer.parseInt(sso);
    return ssoAuthentication;
  }


  /**
   * Null and SSO-enabled packages both map to this app's package, so they share one set of
   * passcode data; any other package keeps its own name. For example, an SSO-enabled "a.b"
   * resolves to this app's package, and a non-SSO "a.b" stays "a.b".
   */
  public String resolvePackageName(String packagename) {
    String resolvedPackageName;
    if (packagename == null) {
      resolvedPackageName = AfwApp.getAppContext().getPackageName();
    } else {
      resolvedPackageName = isSsoEnabled(packagename) ? AfwApp.getAppContext().getPackageName() : packagename;
    }
    return resolvedPackageName;
  }

  /**
   * Returns the time (in milliseconds) remaining in the SSO session for this package,
   * or zero if there is no valid session.
   *
   * @param packageId - Return time (in milliseconds) remaining for this package
   * @return time in milliseconds
   */
  public long getRemainingSsoTime(String packageId) {
    // Worked example: timeout 5 minutes gives 300000 ms; with lastAuthTime 1000000 and current
    // time 1120000 the gap is 120000, so 180000 ms remain. A lastAuthTime of 0, a negative gap, or
    // a gap of at least the timeout gives 0.
    long currentTime = getElapsedRealtime();
    long lastAuthTime = getLastAuthTime(packageId);
    long timeOutPeriodMilli = TimeUtils.minutesToMillis(getTimeoutPeriod(packageId));
    
    // With unified PIN, the metadata's authenticated flag and wall-clock last auth time replace
    // the database values, and an unauthenticated user gets 0 at once; when the metadata is null,
    // the database values and elapsed clock stay in use.
    if (AfwApp.getAppContext().getClient().getPasscodeManager().isUnifiedPinEnabled()) {
      AuthMetaData authMetaData = AfwApp.getAppContext().getState().getAuthMetaData();
      if (authMetaData != null) {
        if (authMetaData.isUserAuthenticated) {
          currentTime = System.currentTimeMillis();
          lastAuthTime = authMetaData.lastUserAuthTime;
        } else {
          return 0;
        }
      }
    }

    Logger.info("SSOUtility!! Validating SSO Session. Last Authenticated at (millisecond value) " + lastAuthTime);
    Logger.info("SSOUtility!! Validating SSO Session. Current Time  (millisecond value) " + currentTime);
    Logger.info("SSOUtility!! Validating SSO Session. Time (in milliseconds) remaining " + timeOutPeriodMilli);

    long remainingTime = 0;
    Long durationFromLastUserInteraction = Long.valueOf(currentTime - lastAuthTime);

    // The gap must fall in [0, timeout): a gap equal to the timeout already counts as expired.
    if (lastAuthTime != 0 && durationFromLastUserInteraction < timeOutPeriodMilli && durationFromLastUserInteraction >= 0) {
      remainingTime = timeOutPeriodMilli - durationFromLastUserInteraction;
    }

    return remainingTime;
  }

  /**
   * A null or empty package is never SSO-enabled; a package with a row follows its own
   * enableSingleSignOn flag, while a package without a row qualifies only when it is managed or
   * signature-trusted and the agent's own SSO flag is on.
   */
  public boolean isSsoEnabled(String packageName) {
    boolean ssoEnabled = false;
    if (StringUtils2.isNullOrEmpty(packageName)) {
      Logger.info("SSOUtility", "getSSOEnabled() packageName is null so returning false..");
      return false;
    }

    Cursor cursor = null;
    try {
      final ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
      final String[] columns = new String[] { "packageId", "enableSingleSignOn" };

      cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
          "packageId" + " = ? ", new String[] { packageName }, null);

      // The else-if relies on moveToFirst in this condition having already put the cursor on the
      // row before getInt reads it; a null cursor leaves ssoEnabled false.
      if (cursor != null && !cursor.moveToFirst()) {
        // No row for this package: follow the agent's SSO setting if the app qualifies
        AppAccessPolicy accessPolicy = new AppAccessPolicy();
        if ((ApplicationHub.isManagedApp(packageName)
            || accessPolicy.isSignatureTrusted(packageName, ApplicationUtility.getPublicKey(packageName),
                AfwApp.getAppContext().getPackageManager()))
            && isSingleSignOnEnabled()) {
          ssoEnabled = true;
        }
      } else if (cursor != null && cursor.getInt(cursor.getColumnIndex("enableSingleSignOn")) == 1) {
        ssoEnabled = true;
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Logger.info("SSOUtility", "getSSOEnabled() " + packageName + " ssoEnabled " + ssoEnabled);
    return ssoEnabled;
  }

  /**
   * Decides whether the current Wi-Fi network may be used by the package; not being on Wi-Fi
   * always allows it. Settings come from the package's row, or from this app's row when the
   * package has none.
   */
  public boolean isWifiAllowed(String packageName) {
    if (!isConnectedToWifi()) {
      return true;
    }

    String appPackageName = AfwApp.getAppContext().getPackageName();
    String current_SSID;
    int enableNetworkRestriction = -1;
    int wifiType = -1;
    String wifiList = null;
    final ContentResolver contentResolver;

    WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    current_SSID = wifiInfo.getSSID();

    // The SSID is stripped of its surrounding double quotes so that it compares with the plain
    // names stored in allowedSSIDs.
    if (current_SSID.endsWith("\"") && current_SSID.startsWith("\"")) {
      current_SSID = current_SSID.substring(1, current_SSID.length() - 1);
    }

    contentResolver = AfwApp.getAppContext().getContentResolver();
    final String[] columns = new String[] { "packageId", "enableNetworkAccess",
        "wifirestriction", "allowedSSIDs" };

    Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
        "packageId" + " = ? ", new String[] { packageName }, null);

    if (cursor.moveToFirst()) {

      final int restrictionIndex = cursor.getColumnIndex("enableNetworkAccess");
      final int wifiTypeIndex = cursor.getColumnIndex("wifirestriction");
      final int wifiListIndex = cursor.getColumnIndex("allowedSSIDs");

      enableNetworkRestriction = cursor.getInt(restrictionIndex);
      wifiType = cursor.getInt(wifiTypeIndex);

      // The SSID list is read only for wifirestriction 1; any other nonzero type leaves wifiList
      // null, so the method returns false.
      if (1 == wifiType) {
        wifiList = cursor.getString(wifiListIndex);
      }

      cursor.close();

    } else {
      cursor.close();
    }

    // -1 survives only when the package has no row; a row holding 0 does not fall back to this
    // app's row.
    if (-1 == enableNetworkRestriction) {
      cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
          "packageId" + " = ? ",
          new String[] { appPackageName }, null);

      if (cursor.moveToFirst()) {

        final int restrictionIndex = cursor.getColumnIndex("enableNetworkAccess");
        final int wifiTypeIndex = cursor.getColumnIndex("wifirestriction");
        final int wifiListIndex = cursor.getColumnIndex("allowedSSIDs");

        enableNetworkRestriction = cursor.getInt(restrictionIndex);
        wifiType = cursor.getInt(wifiTypeIndex);

        if (1 == wifiType) {
          wifiList = cursor.getString(wifiListIndex);
        }

        cursor.close();

      } else {
        cursor.close();
      }
    }

    // A restriction flag below 1 or a wifi type of 0 allows any network.
    if (enableNetworkRestriction < 1) {
      return true;
    }

    if (wifiType == 0) {
      return true;
    }

    List<String> allowedSites = wifiList != null ? Arrays.asList(wifiList.split(",")) : new ArrayList<String>();

    Logger.verbose("Allowed sites from DB for the app : " + packageName + " are : " + wifiList);

    Logger.verbose("Checking against current SSID : " + current_SSID + " for the app");

    // Both sides are trimmed before comparing, so an allowedSSIDs value of "Office, Lab" matches a
    // connected SSID of "Lab"; an empty or missing list denies access.
    if (wifiList != null && wifiList.length() > 0) {
      for (String site : allowedSites) {
        if (current_SSID.trim().equals(site.trim())) {
          return true;
        }
      }
    }

    return false;
  }

  public boolean canSkipAuthentication(String packageName) {
    // The package is resolved first, so an SSO-enabled app is checked against this app's row for
    // every rule below.
    packageName = resolvePackageName(packageName);
    // We still need to lock down with passcode when offline
    if (!NetworkUtility.isNetworkConnected(AfwApp.getAppContext()) && !isOfflineAccessValid(packageName)) {
      // Being offline only forces the passcode when the offline window has also lapsed; inside the
      // window the remaining checks still apply.
      return false;
    }

    if (SSOConstants.SSOAuthenticationType.OFF.mode == getAuthenticationType(packageName)) {
      return true;
    }

    // A passcode type with DISABLED mode needs no prompt; every other case falls to the session
    // check, so a timeout of 0 also skips authentication.
    if (SSOConstants.SSOAuthenticationType.PASSCODE.mode == getAuthenticationType(packageName)
        && SSOConstants.SSOPasscodeMode.DISABLED == getPasscodeMode(packageName)) {
      return true;
    }

    return isSessionValid(packageName);
  }

  public boolean isOfflineAccessValid(String packageName) {
    // Not enrolled while unified PIN is in use: offline access is treated as valid
    if (AfwApp.getAppContext().getClient().getPasscodeManager().isUnifiedPinEnabled()
        && !AfwApp.getAppContext().getClient().isEnrolled()) {
      return true;
    }
    boolean isOfflineAccessValid = false;
    SsoPreferences fileManager = new SsoPreferences();
    long offlinePeriod = getMaximumOfflinePeriod(packageName);

    // -1 covers both no row and offline access disabled, and both give false.
    if (-1 == offlinePeriod) {
      return isOfflineAccessValid;
    }

    long lastConnectedTime = fileManager.getDeviceLastOnlineTime();
    long currentTime = getCurrentTimeMillis();

    // The period is seconds widened to long before the multiply, so large values do not overflow
    // int. Example: period 3600 allows up to 3600000 ms since the last online time; a period of 0
    // means no limit.
    if ((currentTime - lastConnectedTime) < (offlinePeriod * 1000) || offlinePeriod == 0) {
      isOfflineAccessValid = true;
    }

    return isOfflineAccessValid;
  }

  /**
   * Gets the last passcode error message
   *
   * @return String - The last error message
   */
  public String getLastErrorMessage() {
    return lastErrorMessage;
  }

  /**
   * Returns the maximum timeout period for the given package name.
   *
   * @param packageName - package name of the package for which the maximum timeout period has to
   * be found.
   */
  public int getMaxTimeoutPeriod(String packageName) {
    // Returns 0 when the package has no row.
    int maxTimeoutPeriod = 0;
    final ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
    final String[] columns = new String[] { "packageId", "maxTimeoutPeriod" };

    Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
        "packageId" + " = ? ", new String[] { packageName }, null);

    if (cursor.moveToFirst()) {
      final int timeoutPeriodIndex = cursor.getColumnIndex("maxTimeoutPeriod");
      maxTimeoutPeriod = cursor.getInt(timeoutPeriodIndex);
      cursor.close();
    } else {
      cursor.close();
    }

    return maxTimeoutPeriod;
  }

  @VisibleForTesting
  public static void initSdkContext(Context context) {

    // Any non-idle SDK context is reset before its data is cleared and it is reinitialized with
    // the client's key store (IClient.getCertificateStore, its one CryptoStore).
    if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE) {
      SdkContextHolder.reset();
    }
    // The context is fetched again after the possible reset, so the clear and the initialization
    // act on the one the holder now returns.
    SDKContext sdkContext = SdkContextHolder.getContext();
    sdkContext.clearData(context.getApplicationContext());
    sdkContext.initializeWithConfig(context, AfwApp.getAppContext().getClient().getCertificateStore());
  }

  public void storePasscodeHash(String packageName, byte[] passcode) {
    // The stored value is the SHA-256 seed hash from the OpenSSL provider; verifyPasscodeHash only
    // matches a caller hash produced the same way.
    OpenSslCrypto cryptoTools = CryptoStore.getProvider();
    String passcodeHash = cryptoTools.generateSeedHash(passcode, "SHA-256");
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, "packageId",
            packageName, "column_authentication_passcode_hash", passcodeHash);
  }

  public int getOfflineAttempts(String packageId) {
    // With unified PIN and metadata present, the metadata's offline attempt count wins; otherwise
    // the package's currentFailedAttempts column is used.
    AfwApp state = AfwApp.getAppContext();
    if (state.getClient().getPasscodeManager().isUnifiedPinEnabled()) {
      AuthMetaData authMetaData = state.getState().getAuthMetaData();
      if (authMetaData != null) {
        return authMetaData.currentOfflineAttempts;
      }
    }
    return getCurrentFailedAttempts(packageId);
  }

  /**
   * Gets the Integrated Authentication profile settings
   *
   * @param packageId - The package for which to get the login settings
   * @return - Integrated Authentication Profile object containing the settings
   */
  public IntegratedAuthenticationProfile getIntegratedAuthenticationProfile(String packageId) {
    // Uses the same fallback as isWifiAllowed: the package's row first, then this app's row when
    // the package has none. Domains are read only when the flag is 1, and -1 reaches the profile
    // when neither row exists.
    String appPackageName = AfwApp.getAppContext().getPackageName();
    int isIntegratedAuthEnabled = -1;
    String allowedSitesForIntegratedAuth = null;
    IntegratedAuthenticationProfile profile = new IntegratedAuthenticationProfile();

    final ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
    final String[] columns = new String[] { "packageId", "enableIntegratedAuthentication", "allowedSitesForIntegratedAuthentication" };

    Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
            "packageId" + " = ? ", new String[] { packageId }, null);

    if (cursor.moveToFirst()) {
      final int enableIndex = cursor.getColumnIndex("enableIntegratedAuthentication");
      final int domainsIndex = cursor.getColumnIndex("allowedSitesForIntegratedAuthentication");

      isIntegratedAuthEnabled = cursor.getInt(enableIndex);

      if (1 == isIntegratedAuthEnabled) {
        allowedSitesForIntegratedAuth = cursor.getString(domainsIndex);
      }

      cursor.close();

    } else {
      cursor.close();
    }

    if (-1 == isIntegratedAuthEnabled) {
      cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
              "packageId" + " = ? ", new String[] { appPackageName }, null);

      if (cursor.moveToFirst()) {

        final int enableIndex = cursor.getColumnIndex("enableIntegratedAuthentication");
        final int domainsIndex = cursor.getColumnIndex("allowedSitesForIntegratedAuthentication");

        isIntegratedAuthEnabled = cursor.getInt(enableIndex);

        if (1 == isIntegratedAuthEnabled) {
          allowedSitesForIntegratedAuth = cursor.getString(domainsIndex);
        }

        cursor.close();

      } else {
        cursor.close();
      }
    }

    profile.setIsIntegratedAuthenticationEnabled(isIntegratedAuthEnabled);
    profile.setDomains(allowedSitesForIntegratedAuth);

    return profile;
  }

  /**
   * Gets the SDK profile settings
   *
   */
  public static SettingsProvider getSdkProfile() {

    // Any exception from the holder or the context is turned into null, so callers must handle a
    // null provider.
    SettingsProvider sdkProfile = null;
    try {
      sdkProfile = SdkContextHolder.getContext().getPreferencesProvider();

    } catch (Exception e) {
      return null;
    }
    return sdkProfile;
  }

  public void updateTokenTimestamp() {
    // The time is wall-clock, matching the metadata lastUserAuthTime that getRemainingSsoTime
    // compares with System.currentTimeMillis; the push does nothing unless unified PIN is on.
    pushUpdatedToken(System.currentTimeMillis(), true);
  }

  public void clearPasscodeHash(String packageName) {
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, 
        "packageId",packageName, "column_authentication_passcode_hash", "");
  }

  /**
   * Counts every character that is not a letter or digit and returns as soon as the count reaches
   * minSymbols. Example: "ab#1!" with 2 reaches 2 at '!'. A minSymbols of 0 or less is met at the
   * first character, but an empty array always returns false.
   */
  public final boolean hasMinimumSymbols(char[] passcode, int minSymbols) {
    int specialCharacterCount = 0;

    for (int index = 0; index < passcode.length; index++) {
      if (!Character.isLetterOrDigit(passcode[index])) {
        specialCharacterCount++;
      }
      if (specialCharacterCount >= minSymbols) {
        return true;
      }
    }
    return false;
  }

  /**
   * To verify whether Phone is connected to Wifi or not
   */
  public boolean isConnectedToWifi() {
    // Uses the static context, so getInstance or getInstanceForContext must have set it; only an
    // active, connected network of TYPE_WIFI counts.
    ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Reads only this app's own row; no row or a null cursor gives false, and only the value 1
   * counts as enabled.
   */
  public boolean isSingleSignOnEnabled() {
    String packageName = AfwApp.getAppContext().getPackageName();
    boolean ssoEnabled = false;

    final ContentResolver contentResolver = AfwApp.getAppContext().getContentResolver();
    final String[] columns = new String[] { "packageId", "enableSingleSignOn" };

    Cursor cursor = contentResolver.query(AppWrapperContentProvider.appWrapperUri, columns,
        "packageId" + " = ? ", new String[] { packageName }, null);

    if (cursor != null && cursor.moveToFirst()) {
      final int ssoIndex = cursor.getColumnIndex("enableSingleSignOn");
      final int ssoEnabledCheck = cursor.getInt(ssoIndex);
      cursor.close();
      ssoEnabled = (1 == ssoEnabledCheck) ? true : false;
    } else if (cursor != null) {
      cursor.close();
    }
    return ssoEnabled;
  }

  /**
   * Steps run in order: the hash is stored, then the string from the client CryptoStore's
   * decodeString goes into the passcode column, then lastAuthTime is refreshed so a new session
   * starts; the result is always 1.
   */
  public int savePasscode(String packageName, byte[] passcode) {
    CryptoStore cryptoTools = ClientCrypto.getClientInstance();

    //Storing Passcode Hash
    storePasscodeHash(packageName, passcode);

    //Storing encrypted passcode
    String encryptedPasscode = cryptoTools.decodeString(passcode);
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri,
            "packageId", packageName, "column_authentication_passcode", encryptedPasscode);
    updateLastAuthTime(packageName);

    return 1;
  }

  /**
   * Gets the LoggingProfile from the database.
   *
   * @param packageName - The package whose LoggingProfile is to be found.
   */
  public LoggingProfile getLoggingProfile(String packageName) {
    // Three separate queries read the same row; a loggingLevel of 0, which includes an unset
    // column, becomes level 3.
    LoggingProfile loggingProfile = new LoggingProfile();

    boolean enableLogging = AppWrapperUtility.queryIntColumn(AppWrapperContentProvider.appWrapperUri, 
            "enableLogging", "packageId", packageName) != 0;
    boolean sendLogsOverWifi = AppWrapperUtility.queryIntColumn(AppWrapperContentProvider.appWrapperUri, 
            "sendLogsOverWifi", "packageId", packageName) != 0;
    int loggingLevel = AppWrapperUtility.queryIntColumn(AppWrapperContentProvider.appWrapperUri, 
            "loggingLevel", "packageId", packageName);

    if (loggingLevel == 0) {
      loggingLevel = 3;
    }

    loggingProfile.setLoggingEnabled(enableLogging);
    loggingProfile.setSendOverWifiOnly(sendLogsOverWifi);
    loggingProfile.setLoggingLevel(loggingLevel);

    return loggingProfile;
  }

  /**
   * Clears the stored passcode and its hash for the given package.
   *
   * @param packageName - The package whose passcode is to be cleared.
   * @return int - 1 on successful clearing.
   */
  public int clearPasscode(String packageName) {
    //Clearing the Passcode Hash
    clearPasscodeHash(packageName);

    //Clearing the passcode
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, 
            "packageId", packageName, "column_authentication_passcode", "");

    // Only the hash and passcode columns are blanked; lastAuthTime and the failed-attempt count
    // keep their values.
    Logger.info("SSO Passcode cleared successfully");

    return 1;
  }

  /**
   * Gets the global max failed passcode attempts.
   */
  public static int getGlobalMaxFailedAttempts() {
    // With unified PIN, the limit comes from the metadata's passcode policy, and a missing
    // metadata or policy yields 0; otherwise it is this app's maxFailedAttempts column, read
    // through ensureInstance.
    if (AfwApp.getAppContext().getClient().getPasscodeManager().isUnifiedPinEnabled()) {
      AuthMetaData authMetaData = AfwApp.getAppContext().getState().getAuthMetaData();
      if (authMetaData == null) {
        return 0;
      }
      PasscodeSettingMetadata passcodeMetadata = authMetaData.passcodePolicy;
      if (passcodeMetadata == null) {
        return 0;
      }
      return passcodeMetadata.mMaxFailedAttempts;
    } else {
      return ensureInstance().getMaxFailedAttempts(AfwApp.getAppContext().getPackageName());
    }
  }

  /**
   * This function is used to validate the Passcode. This function validates the Passcode entry
   * according to the Passcode Policy. Examples of such validations are Minimum Length of Passcode,
   * Alphanumeric, etc.
   *
   * @param passcode - Passcode which is to be validated.
   * @return int - 1 if passcode matches policy. -1 if passcode is present in history. -2 if
   * passcode was a simple value. -3 if passcode is empty or less than minimum length. -4 if incorrectly
   * alphanumeric. -5 if less than min no. of symbols.
   */
  public int validatePasscode(byte[] passcode, boolean skipHistoryCheck, String packageName) {
    // Checks run in order: empty, policy lookup, history, simple value, minimum length, then
    // complexity for alphanumeric policies only. A missing policy accepts any non-empty passcode
    // without the history check, and the empty case returns -3 without setting an error message.
    PasscodePolicy2 psp = null;
    if (ArrayUtils2.isEmpty(passcode)) {
      return -3;
    }
    if (isSsoEnabled(packageName)) {
      Logger.info("SSO enabled for package:"+packageName+". Fetching PasscodePolicy for Agent");
      // SSO-enabled packages are checked against the non-branded package's policy rather than
      // their own.
      psp = getPasscodePolicyForPackage(AfwApp.getAppContext().getNonBrandedAppPackageName());
    } else {
      Logger.info("SSO not enabled for package:"+packageName+". Fetching PasscodePolicy for the same");
      psp = getPasscodePolicyForPackage(packageName);
    }
    if (psp == null) {
      return 1;
    }
    //Checking if passcode is in history
    if (!skipHistoryCheck && (AppWrapperUtility.isPasscodeInHistory(AfwApp.getAppContext(), packageName, passcode)
        || AfwApp.getAppContext().getClient().getPasscodeManager().isPasscodeInHistory(AfwApp.getAppContext(), passcode))) {
      // History is checked both in the package's stored history and in the client passcode
      // manager's history; either match rejects the passcode.
      setErrorMessage(-1, 0);
      return -1;
    }
    
    //Checking if the passcode is simple
    char[] passcodeChar = ByteConverter.bytesToChars(passcode);
    try {
      if (!psp.isEnabled() && PasscodeHandler.isCommonPasscode(passcodeChar)) {
          setErrorMessage(-2, 0);
          return -2;
      }
      
      //Checks if Passcode length complies with the Policies
      if (passcodeChar.length < psp.getMinLength()) {
          setErrorMessage(-3, psp.getMinLength());
          return -3;
      }
      
      //Checks if Passcode is alphanumeric if the policies need it to be
      if (psp.getType() != SSOConstants.SSOPasscodeMode.ALPHANUMERIC.mode) {
          return 1;
      }
      // Non-alphanumeric policies stop after the length check; alphanumeric ones pass getMaxLength
      // as the symbol minimum.
      return checkPasscodeComplexity(passcodeChar, psp.getMaxLength());
    } finally {
        Arrays.fill(passcodeChar, (char) 0);
    }
  }

  /**
   * This method sets the received error code to output the appropriate error message
   */
  public final void setErrorMessage(int errorCode, int minLength) {
    // Only -5 and -3 use minLength in the message; every code not listed, 1 included, selects the
    // meets-criteria message.
    Context context = AfwApp.getAppContext();

    switch (errorCode) {
      case -5:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_complex_chars, Integer.toString(minLength));
        break;
      case -4:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_alphanumeric);
        break;
      case -3:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_minimum_length, Integer.toString(minLength));
        break;
      case -2:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_simple);
        break;
      case -1:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_present_in_history);
        break;
      case 0:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_error_policy_not_found);
        break;
      default:
        lastErrorMessage = context.getResources().getString(StringResources.toast_msg_passcode_meets_criteria);
    }
  }

  /**
   * Checks if the passcode passed meets the criteria of being alphanumeric complex. Also, checks if
   * the passcode is complex enough.
   *
   * @param passcode - The passcode which is to be validated for alphanumeric complexity
   * @param symbolDifference - The minimum number of symbols required
   * @return int - Error code signifying if complexity is satisfied or not. 1 if success. -4 if it
   * lacks a letter or a digit. -5 if it has fewer symbols than required.
   */
  public final int checkPasscodeComplexity(char[] passcode, int symbolDifference) {
    // The letter-and-digit check runs first, so a passcode failing both rules reports -4, not -5.
    if (!containsLetterAndDigit(passcode)) {
        setErrorMessage(-4, 0);
        return -4;
    }
    if (!hasMinimumSymbols(passcode, symbolDifference)) {
        setErrorMessage(-5, symbolDifference);
        return -5;
    } else {
        return 1;
    }
  }

  /**
   * Uses Unicode letter and digit categories, so non-Latin letters and digits also count; the
   * whole array is always scanned.
   */
  public final boolean containsLetterAndDigit(char[] passcode) {
    boolean isLetterPresent = false;
    boolean isDigitPresent = false;
    for (int index = 0; index < passcode.length; index++) {
        if (Character.isLetter(passcode[index])) {
            isLetterPresent = true;
        }
        if (Character.isDigit(passcode[index])) {
            isDigitPresent = true;
        }
    }
    return (isLetterPresent && isDigitPresent);
  }
  /**
   * Checks whether the entered passcode is correct by comparing the hashes.
   *
   * <p>If the passcode is correct, the last authenticated time of the package is also updated.
   *
   * @param packageName - Package for which the authentication is required.
   * @param passcode - hash of the entered passcode
   * @return integer 1 if authentication was successful. 0 if failed.
   */
  public int verifyPasscodeHash(String packageName, String passcode) {
    // A plain string comparison of hashes; success restarts the session window through
    // updateLastAuthTime, while failure leaves the failed-attempt count to the caller.
    String originalHash = getStoredPasscodeHash(packageName);

    if (originalHash != null && originalHash.equals(passcode)) {
      updateLastAuthTime(packageName);
      return 1;
    }

    return 0;
  }

  /**
   * Sets the current incorrect attempts at authentication for the given package name.
   * (a failure count of 0 resets the current failed attempts).
   *
   * @param packageName - packageName for which the failed attempts has to be set.
   * @param failureCount - the failure count.
   */
  public void setCurrentFailedAttempts(String packageName, int failureCount) {
    // For this app's own package the count is also mirrored into the preference store; the content
    // provider column is written for every package.
    if (AfwApp.getAppContext().getPackageName().equals(packageName)) {
      PreferenceStore store = new PreferenceStore(AfwApp.getAppContext());
      store.setPasscodeFailAttempts(failureCount);
    }
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri, 
            "packageId", packageName, "currentFailedAttempts", Integer.toString(failureCount));
  }

  /**
   * Sets the last authenticated time of the given package name.
   *
   * @param packageId - The package whose last authenticated time has to be set to the database.
   * @param lastAuthTime - The time at which the user was last authenticated.
   */
  public void setLastAuthTime(String packageId, long lastAuthTime) {   
    // Stored as decimal text; 0 is the never-authenticated value that getRemainingSsoTime checks
    // for.
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri,
        "packageId", packageId, "lastAuthTime", Long.toString(lastAuthTime));
  }

  /**
   * Sets the Authentication type for this application's package
   * 
   * @param authenticationValue
   */
  public void setAuthenticationType(int authenticationValue) {
    // Always writes this app's own row, never another package's.
    AppWrapperUtility.updateColumn(AppWrapperContentProvider.appWrapperUri,
        "packageId", AfwApp.getAppContext().getPackageName(),
        "authentication", String.valueOf(authenticationValue));
  }

  /**
   * Tries, in order, certificates stored for the package, then those stored under the empty
   * package name, then a network request to the issuer configured for the package or the
   * non-branded package. True means the receiver already has local certificates; false means a
   * request was posted or null was delivered.
   */
  public boolean fetchCertificates(String packageId, String certProfileId, String ssoPasscode,
                                   ICertificateReceiver certificateReceiver) throws RemoteException {
    // A null or empty packageId skips both local lookups; it then falls through to the non-branded
    // issuer, since no issuer map key equals it.
    if (packageId != null && packageId.length() > 0) {
      CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());

      //check for package specific cert first
      List<CertificateDefinition> certificateList = new ArrayList<>();

      for (CertificateDefinition certificateDefinition : certificateDbAdapter.getCertsByPackage(packageId)) {
        certificateList.add(certificateDefinition);
      }

      if (certificateList.size() > 0) {
        certificateReceiver.onCertificates(certificateList);
        return true;
      }

      // then certs stored under the empty package name
      List<CertificateDefinition> certList = new ArrayList<>();
      for (CertificateDefinition certificateDefinition : certificateDbAdapter.getCertsByPackage("")) {
        certList.add(certificateDefinition);
      }

      if (certList.size() > 0) {
        certificateReceiver.onCertificates(certList);
        return true;
      }
    }

    Map<String, String> issuerDetails = new HashMap<String, String>();
    Map<String, String> tokenDetails = new HashMap<String, String>();
    ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
    List<ProfileGroup> profileGroupList = adapter.getProfilesByType("CertificatesV2");
    String issuer = "";
    String issuerToken = "";
    String issuerName = "";
    String issuerTok = "";
    String issuerPackages = null;
    for (ProfileGroup group : profileGroupList) {
      List<ProfileSetting> profileSettings = group.getSettings();
      issuer = "";
      issuerToken = "";
      issuerPackages = null;
      for (ProfileSetting setting : profileSettings) {
        if (setting.getName().equalsIgnoreCase("packageid")) {
          issuerPackages = setting.getValue();
        }
        if (setting.getName().equalsIgnoreCase("CertificateIssuer")) {
          issuer = setting.getValue();
        }
        if (setting.getName().equalsIgnoreCase("IssuerToken")) {
          issuerToken = setting.getValue();
        }

        // A missing or blank packageid files the issuer under the non-branded package name, and a
        // later group with the same key overwrites the earlier one.
        if (issuerPackages == null || issuerPackages.trim().length() == 0) {
          issuerPackages = AfwApp.getAppContext().getNonBrandedAppPackageName();
        }
        issuerDetails.put(issuerPackages, issuer);
        tokenDetails.put(issuerPackages, issuerToken);
      }
    }

    if (issuerDetails.containsKey(packageId)) {
      issuerName = issuerDetails.get(packageId);
      issuerTok = tokenDetails.get(packageId);
    } else {
      if (issuerDetails.containsKey(AfwApp.getAppContext().getNonBrandedAppPackageName())) {
        issuerTok = tokenDetails.get(AfwApp.getAppContext().getNonBrandedAppPackageName());
        issuerName = issuerDetails.get(AfwApp.getAppContext().getNonBrandedAppPackageName());
        // The request made for the non-branded issuer's certificates is given an empty packageId
        // instead of the caller's.
        packageId = "";
      }
    }

    if (issuerName != null && issuerName.length() > 0) {
      Logger.verbose("No Certificates found for the given issuer! " + "Requesting the Console for the certificates!!");
      AfwApp context = AfwApp.getAppContext();

      ProfileCertificateResponseHandler certReqHandler = new ProfileCertificateResponseHandler(context,
          issuerName, packageId, certificateReceiver);

      String userAgent = AfwApp.getAppContext().getUserAgentString();
      ServerAddress serverAddress = ConfigurationManager.getInstance().getPendingToken();
      SDKCertRequestMessage certReqMessage = new SDKCertRequestMessage(userAgent, issuerName, issuerTok, serverAddress);
      HMACHeader header = HmacManager.getInstance().buildDefaultHeader();
      // The response goes to ProfileCertificateResponseHandler, which holds the receiver, so
      // delivery happens after this method has returned false.
      NetworkQueue.post(new SignedMessageTask(certReqMessage, certReqHandler, header));

    } else {
      //pass null object to receiver
      certificateReceiver.onCertificates(null);
    }

    return false;
  }

  /**
   * Does nothing unless unified PIN is on; each call re-initializes the SDK context, clearing its
   * data, before writing the authenticated flag and time. Any exception is logged and swallowed.
   */
  public void pushUpdatedToken(long lastAuthenticatedTime, boolean authenticated) {
    if (!AfwApp.getAppContext().getClient().getPasscodeManager().isUnifiedPinEnabled())
      return;
    Logger.info("pushUpdatedToken.");
    LoginSettingsHelper helper;
    try {
        initSdkContext(AfwApp.getAppContext());
        SettingsProvider sdkProfile = SdkContextHolder.getContext().getPreferencesProvider();
        TokenData tenantCode = null;
        // The tenant token is read only when the application object implements UnifiedPinProvider;
        // otherwise null is passed to getOrCreate.
        if(AfwApp.getAppContext()!=null &&
                AfwApp.getAppContext() instanceof UnifiedPinProvider)
        {
            tenantCode = AfwApp.getAppContext().getTokenStorage().getToken();
        }
        helper = LoginSettingsHelper.getOrCreate(tenantCode, sdkProfile, AfwApp.getAppContext());
        helper.setUserAuthenticated(authenticated);
        helper.setLastUserAuthTime(lastAuthenticatedTime, true);
    } catch (Exception e) {
        Logger.info("Clear Data pushUpdatedToken.", e);
    }
  }

  /**
   * Unlike pushUpdatedToken, the SDK context is re-initialized only when the device is enrolled,
   * and the provider comes from getSdkProfile, which can be null; exceptions are logged and
   * swallowed.
   */
  public static void pushUpdatedFailAttempts(int failedAttempts) {
    LoginSettingsHelper helper;
    AfwApp context = AfwApp.getAppContext();
    if (!context.getClient().getPasscodeManager().isUnifiedPinEnabled())
      return;
    Logger.info("pushUpdatedFailAttempts.");
    try {
        if (context.getClient().isEnrolled()) {
        initSdkContext(context);
        }
        SettingsProvider sdkProfile = getSdkProfile();
        TokenData tenantCode = context.getTokenStorage().getToken();
        helper = LoginSettingsHelper.getOrCreate(tenantCode, sdkProfile, context);
        Logger.info("SSOUtility", "pushUpdatedFailAttempts: calling setCurrentOfflineAttemps!! ");
        helper.setOfflineAttempts(failedAttempts);
        Logger.info("SSOUtility", "pushUpdatedFailAttempts: completed!! ");
    } catch (Exception e) {
        Logger.info("Clear Data pushUpdatedFailAttempts.", e);
    }

  }

  /**
   * Writes two keys: "<appId>_sso" holds newAppId as a string and "<newAppId>_sso" holds the flag.
   * Example: ("a", "b", true) stores a_sso="b" and b_sso=true, and clearSsoPreference("a") removes
   * both.
   */
  public static void setSsoPreference(String appId, String newAppId, boolean enableSsoAgent) {
    PreferenceStore preferenceStore = new PreferenceStore(AfwApp.getAppContext());
    preferenceStore.putString(appId + "_sso", newAppId);
    preferenceStore.putBoolean(newAppId + "_sso", enableSsoAgent);
  }

  /**
   * A null activity is ignored; any activity other than a SecurePinInterface is cast to
   * SsoNavigator, so callers must pass one of these two types.
   */
  public static void showErrorMessage(FragmentActivity activity, String errorMessage) {
    if (activity == null) {
      return;
    }
    if (activity instanceof SecurePinInterface) {
      ((SecurePinInterface)activity).showMessage(errorMessage);
    } else {
      ((SsoNavigator)activity).showMessage(errorMessage);
    }
  }

  /**
   * Maps the attempts left to a warning string. Example: 5 allowed and 3 failed leave 2, giving
   * the alert formatted with "2". Only the unlimited case (0 allowed) also shows the message; the
   * other cases just return it.
   */
  @NonNull
  public String getInvalidCredentialsMessage(@NonNull FragmentActivity activity, int failedAttemptsAllowed,
                                             int currentAttemptsFailed) {
    Resources resources = activity.getResources();
    String errorMessageInvalidCredentials = resources.getString(StringResources.toast_msg_invalid_credentials);
    if (failedAttemptsAllowed == 0) {
      showErrorMessage(activity, errorMessageInvalidCredentials);
      return resources.getString(StringResources.toast_msg_invalid_credentials);
    } else {
      int attemptsLeft = failedAttemptsAllowed - currentAttemptsFailed;
      // More than 2 attempts are left to retry for logging in. So return incorrect credential message
      if (attemptsLeft > 2) {
        return errorMessageInvalidCredentials;
      } else if (attemptsLeft == 2) {
        return resources.getString(StringResources.toast_msg_invalid_credentials_alert, Integer.toString(2));
      } else if (attemptsLeft == 1) {
        return resources.getString(StringResources.toast_msg_invalid_credentials_alert_unenroll);
      } else if (attemptsLeft == 0) {
        // This branch only logs and returns the max-attempts message; any unenrollment happens
        // elsewhere.
        Logger.info(SSOUtility.class.getSimpleName(), "Device is unenrolled as it reached the max. allowed attempts for logging in.");
        return resources.getString(StringResources.unenroll_after_reaching_max_failed_attempts);
      } else {
        return resources.getString(StringResources.toast_msg_invalid_credentials);
      }
    }
  }
}
