/*
 * Builds the device side of the agent's beacon by overriding the section hooks of BeaconEntity:
 * basic info, custom properties, optional fields, app identifiers, compromise status, extras,
 * location and whether to include the IP. The constructor reads the IMEI through the telephony
 * service into deviceId and derives friendlyName from it. buildPayload reads them again when an IP
 * refresh is pending and no id is known. deviceId then decides whether GSF ids are sent (through
 * shouldSkipImei) and, in BeaconManager, whether a beacon is invalidated. Privacy settings gate
 * the location and the IP, and a feature flag plus two preferences gate the secondary-user GSF id.
 */
package app.beacon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;
import com.lanrilor.agent.privacy.PrivacyManager;

import app.beacon3.BeaconEntity;
import app.command.contract.ProfileStatus2;
import app.config.ConfigurationManager;
import app.directboot.clearpasscode.FcmClearPasscodeTokenEligibility;
import app.valvazo.SampleAggregator;
import app.location.LocationManagerFactory;
import app.permission.PermissionedServiceLocator;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util.PhoneNumberUtils;
import app.util.UiUtils;
import app.util2.StringUtils2;
import app.util.Utils;
import app.util.WifiUtility;
import app.util2.Logger2;
import app.wifi.policy.WifiConfigurer;
import agent.harmfulapps.HarmfulAppsManager;
import enrollment.ipc.EnrollmentCommunicationProcessor;

import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentBeaconEntity extends BeaconEntity {

    private static final String TAG = "AgentBeaconEntity";

    public static AgentBeaconEntity instance;

    /**
     * Starts as the empty string, so hasNoDeviceId and shouldSkipImei treat the device as having
     * no IMEI until readDeviceIdentifiers finds a non-blank one.
     */
    public String deviceId = "";
    public AfwApp appContext;
    /**
     * Both addGsfAndroidId and addSecondaryGsfId ask this provider for a GSF id. It is built with
     * the ConfigurationManager singleton, not the settings argument.
     */
    public EnrollmentCommunicationProcessor gsfIdProvider;
    public ConfigurationManager configurationManager;

    @SuppressLint("MissingPermission")
    public AgentBeaconEntity(AfwApp context, ConfigurationManager settings, ProfileStatus2 installedProfiles, CommunicationManager cm) {
        super(context, settings, installedProfiles);
        appContext = context;
        gsfIdProvider = new EnrollmentCommunicationProcessor(context, ConfigurationManager.getInstance());
        configurationManager = settings;
        // Runs during construction, so deviceId and friendlyName are set before the first payload
        // is built. The method is final, so no subclass override runs here before the subclass's
        // own fields are set.
        readDeviceIdentifiers(context);
    }

    /**
     * Lazily creates one shared entity from the app context and configuration singletons. It is
     * synchronized so that concurrent first calls build only one object.
     */
    public static synchronized AgentBeaconEntity getInstance() {
        if (instance == null) {
            instance = new AgentBeaconEntity(AfwApp.getAppContext(), ConfigurationManager.getInstance(), AfwApp.getAppContext().getClient().getConfigStore(), CommunicationManager.getInstance());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public final void readDeviceIdentifiers(AfwApp context) {
        TelephonyManager tm = (TelephonyManager) PermissionedServiceLocator.getPermittedService(context, Context.TELEPHONY_SERVICE);
        // The fallback name has the form Android_<model>_NA. It is kept when no telephony service
        // is obtainable or when reading the IMEI throws.
        friendlyName = "Android_" + Build.MODEL + "_NA";
        if (tm != null) {
            try {
                deviceId = tm.getDeviceId();
                // A null or whitespace id is stored as the empty string, so every later blank
                // check sees the same value.
                if (StringUtils2.isBlank(deviceId)) {
                    deviceId = "";
                }
                // The name ends with the id after Utils.appendImeiCheckDigit has processed it,
                // even when that id is empty.
                friendlyName = "Android_" + Build.MODEL + "_" + Utils.appendImeiCheckDigit(deviceId);
            } catch (SecurityException e) {
                Logger2.error("AgentBeaconEntity", "IMEINumber exception ", e);
            }
        }
    }

    @Override
    public String getAppName() {
        // The app-name field carries the version string from ConfigurationManager.
        return ConfigurationManager.getAppVersion();
    }

    @Override
    public void addBasicInfo(JSONObject capabilitiesObj) throws JSONException {
        AfwApp context = AfwApp.getAppContext();
        TelephonyManager tm = (TelephonyManager) PermissionedServiceLocator.getPermittedService(context, Context.TELEPHONY_SERVICE);
        // The phone number is added only when the permitted telephony service is obtainable;
        // otherwise the key is left out.
        if (tm != null) {
            capabilitiesObj.put("PhoneNumber", PhoneNumberUtils.getPhoneNumber());
        }
    }

    @Override
    public void addCustomProperties(JSONObject customPropertiesObj) throws JSONException {
        String agentVersion = configurationManager.getAgentVersion();
        // The agent version is sent under the C2dmToken key, and only when it is non-empty. The
        // FCM key below follows the same rule.
        if (!TextUtils.isEmpty(agentVersion)) {
            customPropertiesObj.put("C2dmToken", agentVersion);
        }

        String fcmKey = ConfigurationManager.getInstance().getFcmKey();
        if (!TextUtils.isEmpty(fcmKey)) {
            customPropertiesObj.put("FCMKey", fcmKey);
        }
    }

    @Override
    public void addOptionalFields(JSONObject capabilitiesObject) throws JSONException {
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // The connection's MAC address goes through WifiUtility.getWlanMacAddress before
                // it is reported. If the Wi-Fi service or the connection info is null, no
                // MacAddress key is added.
                capabilitiesObject.put("MacAddress", WifiUtility.getWlanMacAddress(wifiInfo.getMacAddress()));
            }
        }
    }

    @Override
    public void addAppIdentifiers(JSONObject capabilitiesObject) throws JSONException {
        IClient client = AfwApp.getAppContext().getClient();
        WifiConfigurer store = client.getConfigStore();
        // GSF ids are sent only when the config store has one and shouldSkipImei is false. The
        // fields after this block are added in either case.
        if (store.isGsfAvailable() && !shouldSkipImei()) {
            String primaryGsfAndroidId = store.getGsfAndroidId();
            // provisioning mode 5 reports the primary id under the personal key
            if (EnrollmentUtils.getProvisioningMode() == 5 && AfwUtils.isDeviceOwnerMode()) {
                capabilitiesObject.put("GsfAndroidId_Personal", primaryGsfAndroidId);
                // Besides the personal key, this asks gsfIdProvider for a fresh id to send as
                // GsfAndroidId. If that id is empty, the GsfAndroidId key is absent from this
                // branch.
                addGsfAndroidId(capabilitiesObject);
            } else {
                capabilitiesObject.put("GsfAndroidId", primaryGsfAndroidId);
                // The secondary-user id needs all three conditions: the enableNativeCICO flag
                // allowed, shared_device_mode equal to Native in any letter case, and
                // SECONDARY_USER_CREATED true. The empty default means a missing mode never
                // matches.
                if(appContext.getClient().isPackageAllowed("enableNativeCICO") && configurationManager.getStringPref("shared_device_mode","").equalsIgnoreCase("Native")) {
                    if(configurationManager.getBooleanPref("SECONDARY_USER_CREATED", false)) {
                        addSecondaryGsfId(capabilitiesObject);
                    }
                }
            }
        }
        capabilitiesObject.put("affiliated_user_status", AfwUtils.getAffiliatedUserStatus());
        addSafetyNetInfo(capabilitiesObject);
        capabilitiesObject.put("AndroidHubVersionCode", getAppVersionCode());

        // The enrollment mode is sent only when the cope migration flag is allowed and the device
        // runs Android R or later.
        if (isCopeMigrationEnabled()) {
            capabilitiesObject.put("enhanced_work_profile_status", AfwUtils.getEnrollmentMode());
        }
        // Runs last and may add nothing, when the token is ineligible or absent.
        addClearPasscodeToken(capabilitiesObject, client, store);
    }

    public final void addSafetyNetInfo(JSONObject capabilitiesObj) throws JSONException {
        HarmfulAppsManager harmfulAppsManager = HarmfulAppsManager.getInstance();
        // SafetyNet is nested as {"HarmfulApps": [...]}. It is left out entirely when no harmful
        // apps are reported or the array is null.
        if (harmfulAppsManager.hasHarmfulApps()) {
            JSONArray harmfulAppsArray = harmfulAppsManager.getHarmfulAppsArray();
            if (harmfulAppsArray != null) {
                JSONObject finalObject = new JSONObject();
                finalObject.put("HarmfulApps", harmfulAppsArray);
                capabilitiesObj.put("SafetyNet", finalObject);
            }
        }
    }

    /**
     * True only when the device has the telephony feature but no IMEI was read, runs an API level
     * above P, and the app is the work profile owner. In that case addAppIdentifiers sends no GSF
     * ids.
     */
    public final boolean shouldSkipImei() {
        boolean telephonyAvailable = AfwApp.getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        return telephonyAvailable && StringUtils2.isBlank(deviceId) && Build.VERSION.SDK_INT > Build.VERSION_CODES.P && AfwUtils.isWorkProfileOwner();
    }

    /**
     * Adds the GSF id reported for the secondary user.
     *
     * @param capabilitiesObj
     */
    public final void addSecondaryGsfId(JSONObject capabilitiesObj) {
        try {
            String secondaryKey = gsfIdProvider.requestGSFID();
            if (!android.text.TextUtils.isEmpty(secondaryKey)) {
           capabilitiesObj.put("GsfAndroidId_Secondary", secondaryKey);
               // A non-empty secondary id also resumes SampleAggregator if it was paused. An empty
               // id leaves SampleAggregator as it is and only logs.
               if (SampleAggregator.isPaused()) {
                   SampleAggregator.setPaused(false);
               }
            } else {
                Logger2.info(TAG, "received an empty gsf id");
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, whereas addGsfAndroidId catches every Exception.
            Logger2.error(TAG, "secondaryKey: ", e);
        }
    }

    /**
     * BeaconManager.shouldInvalidateBeacon uses this to decide whether to request an IP refresh.
     */
    public boolean hasNoDeviceId() {
        return StringUtils2.isBlank(deviceId);
    }

    public final boolean isCopeMigrationEnabled() {
        return AfwApp.getAppContext().getClient().isPackageAllowed("cope_migration_feature_flag") &&
                UiUtils.isAndroidROrLater();
    }

    @Override
    public void addCompromisedStatus(JSONObject capabilitiesObject) throws JSONException {
        // isCompromised is recomputed from the device only while an IP refresh is pending.
        // Otherwise the value already held in the inherited field is sent again.
        if (isIpRefreshPending()) {
            isCompromised = AfwApp.getAppContext().getDevice().isCompromised() ? "true" : "false";
        }
        capabilitiesObject.put("IsCompromised", this.isCompromised);

        List<Integer> statusCodes = AfwApp.getAppContext().getDevice().getCompromiseReasons();
        // Reason codes are added as a JSON array only when there is at least one; a null or empty
        // list omits the key.
        if (statusCodes != null && !statusCodes.isEmpty()) {
            capabilitiesObject.put("CompromisedStatusCodes", new JSONArray(statusCodes));
        }

    }

    /**
     * Re-reads the device identifiers before building the payload when a refresh
     * is requested and no device id is known.
     */
    @Override
    public String buildPayload() {
        // Reading again here lets a refresh recover an IMEI that the constructor's read missed.
        // Once an id is known, it is not read again.
        if (isIpRefreshPending() && StringUtils2.isBlank(deviceId)) {
            readDeviceIdentifiers(appContext);
        }
        return super.buildPayload();
    }

    public final void addGsfAndroidId(JSONObject capabilitiesObj) throws JSONException {
        try {
            String gsfAndroidId = gsfIdProvider.requestGSFID();
            // An empty id adds nothing. Any exception from the provider is logged as a warning and
            // swallowed, so payload building continues.
            if (!android.text.TextUtils.isEmpty(gsfAndroidId)) {
                capabilitiesObj.put("GsfAndroidId", gsfAndroidId);
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "appendCompanionDPCRegistrationId: ", e);
        }
    }

    public final void addClearPasscodeToken(JSONObject capabilityObj, IClient  client, WifiConfigurer store) throws JSONException {
        FcmClearPasscodeTokenEligibility directBootTokenEligibility=new FcmClearPasscodeTokenEligibility();
        final Pair<Boolean, String> isEligible = directBootTokenEligibility.isEligibleToSendToken(appContext, store);
        // getFirst gives the eligibility, and getSecond carries the reason that is logged when the
        // device is not eligible.
        if (isEligible.getFirst()) {
            final byte[] token = afw.devicepolicy.ResetPasswordProcessor.loadTokenFrom(configurationManager, client);
            if (token != null) {
                // The stored token bytes are sent as a UTF-8 string.
                capabilityObj.put("DirectBootClearPasscodeToken",
                        StringUtils2.toUtf8String(token));
            } else {
                Logger2.verbose(TAG, "not sending clear passcode token, since token is null");
            }
        } else {
            Logger2.verbose(TAG, "not sending clear passcode token, since " + isEligible.getSecond());
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        Location location= null;
        // The last location is read only when the privacy settings allow GPS data collection;
        // otherwise null is returned.
        if (PrivacyManager.Companion.isCollectionAllowed(PrivacyManager.Setting.GPS_DATA, ConfigurationManager.getInstance())) {
            location = LocationManagerFactory.getInstance().getLastLocation();
        }
        return location;
    }

    public final long getAppVersionCode() {
        long code = 0;
        try {
            AfwApp context = AfwApp.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The mask keeps the low 32 bits, which is the plain versionCode part. For
                // example, 0x200000005 (major 2, code 5) gives 5. Below P, the int versionCode is
                // read instead.
                code = packageInfo.getLongVersionCode() & 0xffffffffL;
            } else {
                code = packageInfo.versionCode;
            }
        } catch (Exception e) {
            // Any failure, such as the package not being found, leaves the result at 0.
            Logger2.error(TAG, "Exception while fetching version code.", e);
        }
        return code;
    }

    @Override
    public void addExtras(JSONObject extras) throws JSONException {
        String environment = configurationManager.getEnvironment();
        if (environment.length() != 0) {
            extras.put("CustomerLocationGroupRef", environment);
        }
        // This local shadows the field: it sends the configuration's device id, not the IMEI read
        // by this class.
        String deviceId = configurationManager.getDeviceId();
        if (deviceId.length() != 0) {
            extras.put("AssignedLocationRef", deviceId);
        }
    }
  @Override
    public boolean shouldIncludeIp() {
        // Falls back to the ConfigurationManager singleton when the field is null, then lets the
        // privacy settings decide about the public IP.
        if (configurationManager == null) {
            configurationManager = ConfigurationManager.getInstance();
        }
        return PrivacyManager.Companion.isCollectionAllowed(PrivacyManager.Setting.PUBLIC_IP_ADDRESS, configurationManager);
    }
}
