/*
 * Stores the app's device, migration, notification, analytics and onboarding state in the private
 * garnet_store preferences file, one key per setting. Each setter opens a fresh editor and commits
 * it alone, so two setter calls are not applied together and a failure between them can leave only
 * the first written. Getters supply per-key defaults, false for most flags, with three flags
 * defaulting to true. The Wi-Fi profile list and the toggle map are stored as Gson JSON strings,
 * and resetPreferences wipes the file except for the stored version number.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.greenclient.privacy.SDKCustomSettingsRetriever;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.notification3.CredentialNotification;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class GarnetPrefs extends SharedPrefs { 
	
	/**
	 * Every key below lives in this one file; renaming a key constant orphans the value saved
	 * under the old name.
	 */
	private static final String GREENBOX_SHARED_PREFERENCE = "garnet_store";
	private static final String ENABLEMENT_DONE = "enablement_done";
	private static final String CONF_DEVICE_ENROLLED = "conf_device_enrolled";
	private static final String ENABLE_SDK_KEY_DESTROY = "enable_sdk_key_destroy";

	/**
	 * This is the only key kept across resetPreferences.
	 */
	private static final String CURRENT_VERSION = "current_version";
	private static final String CONGRATULATIONS_ACKNOWLEDGED = "congratulations_acknowledged";
	private static final String APP_MIGRATION_COMPLETED = "app_migration_completed";
	private static final String GREENBOX_NOTIFICATION_FEATURE_AVAILABLE = "greenbox_notification_feature_available";
	private static final String GREENBOX_NOTIFICATION_USER_ENABLED = "greenbox_notification_user_enabled";
	private static final String AFW_WIFI_PROFILE = "afw_wifi_profile";
	private static final String UNIFIED_PIN_NOTIFICATION_CLICKED_KEY = "unified_pin_notification_clicked";
	private static final String IS_SECURE_CHANNEL_BUILT = "isSecureChannelBuilt";
	private static final String DISPLAY_PRIVACY_DIALOG = "display_privacy_dialog";
	private static final String GREENBOX_NOTIFICATION_REGISTER_ID = "greenbox_notification_register_id";
	private static final String LAUNCH_WAS_FROM_GREENBOX_NOTIFICATION = "launch_was_from_greenbox_notification";
	private static final String ALLOW_FEATURE_ANALYTICS = "allow_feature_analytics";
	private static final String USER_ALLOWED_ANALYTICS = "user_allowed_analytics";
	private static final String HAS_SERVER_MIGRATION_DONE = "has_server_migration_done";
	private static final String AUTH_PROVIDER_TYPE = "auth_provider_type";
	private static final String REGISTRATION_STATE = "registration_state";
	private static final String MIGRATION_INITIATED_TIME = "migration_initiated_time";
	private static final String CUSTOMER_PRIVACY_POLICY_LINK = "customer_privacy_policy_link";
	private static final String PROACTIVE_COMMANDCHECK_COUNT = "proactive_commandCheck_count";
	private static final String IS_AFW_PATH_CORRECTED = "is_afw_path_corrected";
	private static final String TOGGLE_MAP = "toggle_map";
	private static final String SERVER_COMMUNICATION_DISABLED = "server_communication_disabled";
	private static final String CONF_DEVICE_WS1_REGISTERED = "conf_device_ws1_registered";
	private static final String UNKNOWN_SOURCES_REMINDER = "unknown_sources_reminder";
	private static final String POST_AUTH_ACTIONS_PENDING = "post_auth_actions_pending";
	private static final String MIGRATION_COMPLETED_SCREEN_SHOWN = "migration_completed_screen_shown";
	private static final String MIGRATION_SCREEN_FIRST_LAUNCH = "migration_screen_first_launch";
	private static final String SHOW_APPS_ACCESSIBLE_TOAST = "show_apps_accessible_toast";

	public GarnetPrefs(Context pContext)
	{
		super(pContext, GREENBOX_SHARED_PREFERENCE);
	}

	public int getCurrentVersion() {
		return prefs.getInt(CURRENT_VERSION, 0);
	}

	/**
	 * getBoolean in SharedPrefs reads prefs directly; an unset flag reads as false here and in
	 * most flags below.
	 */
	public boolean isEnablementDone() {
		return getBoolean(ENABLEMENT_DONE, false);
	}
	public boolean isConfDeviceEnrolled() {
		return getBoolean(CONF_DEVICE_ENROLLED, false);
	}
	public boolean isCongratulationsAcknowledged() {
		return getBoolean(CONGRATULATIONS_ACKNOWLEDGED, false);
	}
	public boolean isAppMigrationCompleted() {
		return getBoolean(APP_MIGRATION_COMPLETED, false);
	}
	public boolean isGreenboxNotificationFeatureAvailable() {
		return getBoolean(GREENBOX_NOTIFICATION_FEATURE_AVAILABLE, false);
	}
	/**
	 * prefs.edit() gives a new editor on each call. Every setter here commits its own editor, and
	 * a caller that takes one must commit it too.
	 */
	public final SharedPreferences.Editor getEditor() {
		return prefs.edit();
	}

	public boolean isGreenboxNotificationUserEnabled() {
		// Defaults to true, so notifications count as user-enabled until false is stored.
		return getBoolean(GREENBOX_NOTIFICATION_USER_ENABLED, true);
	}

	public ArrayList<CredentialNotification> getWifiProfiles() {
		// With no stored list, the empty string reaches Gson, which yields null rather than an
		// empty list. Callers should use hasWifiProfiles or check for null.
		String json = prefs.getString(AFW_WIFI_PROFILE, "");
		Gson gson = new Gson();
		// The TypeToken carries the generic element type, so Gson builds CredentialNotification
		// objects rather than plain maps.
		Type type = new TypeToken<ArrayList<CredentialNotification>>(){}.getType();
		return (ArrayList<CredentialNotification>) gson.fromJson(json, type);
	}

	public boolean hasWifiProfiles() {
		ArrayList<CredentialNotification> array = getWifiProfiles();
		// False both when nothing is stored and when an empty list was saved.
		return array != null && array.size() != 0;
	}


	public void setCurrentVersion(int currentVersion) {
		getEditor().putInt(CURRENT_VERSION, currentVersion).commit();
	}

	public void setEnablementDone(boolean enablementDone) {
		getEditor().putBoolean(ENABLEMENT_DONE, enablementDone).commit();
	}
	public void setConfDeviceEnrolled(boolean confDeviceEnrolled) {
		getEditor().putBoolean(CONF_DEVICE_ENROLLED, confDeviceEnrolled).commit();
	}

	public boolean isConfDeviceWs1Registered() {
		return getBoolean(CONF_DEVICE_WS1_REGISTERED, false);
	}

	public void setConfDeviceWs1Registered(boolean confDeviceWs1Registered) {
		getEditor().putBoolean(CONF_DEVICE_WS1_REGISTERED, confDeviceWs1Registered).commit();
	}

	public void setCongratulationsAcknowledged(boolean congratulationsAcknowledged) {
		getEditor().putBoolean(CONGRATULATIONS_ACKNOWLEDGED, congratulationsAcknowledged).commit();
	}
	public void setAppMigrationCompleted(boolean appMigrationCompleted) {
		getEditor().putBoolean(APP_MIGRATION_COMPLETED, appMigrationCompleted).commit();
	}

	public void setGreenboxNotificationFeatureAvailable(boolean greenboxNotificationFeatureAvailable) {
		getEditor().putBoolean(GREENBOX_NOTIFICATION_FEATURE_AVAILABLE, greenboxNotificationFeatureAvailable).commit();
	}

	public void setGreenboxNotificationUserEnabled(boolean greenboxNotificationUserEnabled) {
		getEditor().putBoolean(GREENBOX_NOTIFICATION_USER_ENABLED, greenboxNotificationUserEnabled).commit();
	}

	public void resetPreferences() {
		// Reads the version first because clear removes it. The clear and the version rewrite are
		// two separate commits.
		int savedVersion = getCurrentVersion();
		getEditor().clear().commit();
		setCurrentVersion(savedVersion);
	}

	public void setWifiProfiles(ArrayList<CredentialNotification> pProfileArray) {
		Gson gson = new Gson();
		Type type = new TypeToken<ArrayList<CredentialNotification>>(){}.getType();
		// A null list is written as the JSON text null and reads back as null.
		String JsonString = gson.toJson(pProfileArray, type);
		getEditor().putString(AFW_WIFI_PROFILE, JsonString).commit();
	}

	public boolean isPostAuthActionsPending()
	{
		return getBoolean(POST_AUTH_ACTIONS_PENDING, false);
	}

	public void setPostAuthActionsPending(boolean value)
	{
		// putBoolean in SharedPrefs commits just as the getEditor-based setters do.
		putBoolean(POST_AUTH_ACTIONS_PENDING, value);
	}

	public boolean isUnifiedPinNotificationClicked()
	{
		return getBoolean(UNIFIED_PIN_NOTIFICATION_CLICKED_KEY, false);
	}

	public void setUnifiedPinNotificationClicked(boolean value)
	{
		putBoolean(UNIFIED_PIN_NOTIFICATION_CLICKED_KEY, value);
	}

	public boolean isSecureChannelBuilt()
	{
		return getBoolean(IS_SECURE_CHANNEL_BUILT, false);
	}

	public void setSecureChannelBuilt(boolean isBuilt)
	{
		putBoolean(IS_SECURE_CHANNEL_BUILT, isBuilt);
	}

	public boolean isDisplayPrivacyDialog()
	{
		// Defaults to true, so the dialog is due until something stores false.
		return getBoolean(DISPLAY_PRIVACY_DIALOG, true);
	}

	public void setDisplayPrivacyDialog(boolean value)
	{
		putBoolean(DISPLAY_PRIVACY_DIALOG, value);
	}

	public String getGreenboxNotificationRegisterId()
	{
		// The null default lets an unset id be told apart from an empty one.
		return getString(GREENBOX_NOTIFICATION_REGISTER_ID, null);
	}

	public void setGreenboxNotificationRegisterId(String value)
	{
		getEditor().putString(GREENBOX_NOTIFICATION_REGISTER_ID, value).commit();
	}

	public boolean isLaunchWasFromGreenboxNotification()
	{
		return getBoolean(LAUNCH_WAS_FROM_GREENBOX_NOTIFICATION, false);
	}

	public void setLaunchWasFromGreenboxNotification(boolean value)
	{
		putBoolean(LAUNCH_WAS_FROM_GREENBOX_NOTIFICATION, value);
	}

	public boolean isUserAllowedAnalytics()
	{
		return getBoolean(USER_ALLOWED_ANALYTICS, false);
	}

	public void setUserAllowedAnalytics(boolean value)
	{
		putBoolean(USER_ALLOWED_ANALYTICS, value);
	}

	public int getAllowFeatureAnalytics()
	{
		// Stored as an int that is the ordinal of an AnalyticsSettingsState constant. Reordering
		// that enum would change the meaning of values already saved.
		return prefs.getInt(ALLOW_FEATURE_ANALYTICS,
				SDKCustomSettingsRetriever.AnalyticsSettingsState.NOT_DEFINED.ordinal());
	}

	public void setAllowFeatureAnalytics(int value)
	{
		getEditor().putInt(ALLOW_FEATURE_ANALYTICS, value).commit();
	}

	public boolean isHasServerMigrationDone()
	{
		return getBoolean(HAS_SERVER_MIGRATION_DONE, false);
	}

	public void setHasServerMigrationDone(boolean value)
	{
		putBoolean(HAS_SERVER_MIGRATION_DONE, value);
	}

	public AuthProviderType getAuthProviderType()
	{
		// An unset key is read as the text workspace before AuthProviderType.fromString converts
		// it.
		return AuthProviderType.fromString(getString(AUTH_PROVIDER_TYPE, "workspace"));
	}

	public void setAuthProviderType(String value)
	{
		getEditor().putString(AUTH_PROVIDER_TYPE, value).commit();
	}

	public RegistrationState getRegistrationState()
	{
		// valueOf needs the exact constant name and throws IllegalArgumentException otherwise, so
		// the toString used by setRegistrationState must return that name. An unset key reads as
		// Unknown.
		return RegistrationState.valueOf(getString(REGISTRATION_STATE,
				RegistrationState.Unknown.name()));
	}

	public void setRegistrationState(RegistrationState state)
	{
		// A null state throws NullPointerException at toString, before anything is written.
		getEditor().putString(REGISTRATION_STATE, state.toString()).commit();
	}

	public boolean isMigrationScreenFirstLaunch()
	{
		return getBoolean(MIGRATION_SCREEN_FIRST_LAUNCH, false);
	}

	public void setMigrationScreenFirstLaunch(boolean value)
	{
		putBoolean(MIGRATION_SCREEN_FIRST_LAUNCH, value);
	}

	public long getMigrationInitiatedTime()
	{
		// Zero when no time has been stored; the unit is whatever the caller wrote.
		return prefs.getLong(MIGRATION_INITIATED_TIME, 0l);
	}

	public void setMigrationInitiatedTime(long value)
	{
		getEditor().putLong(MIGRATION_INITIATED_TIME, value).commit();
	}

	public String getCustomerPrivacyPolicyLink()
	{
		return getString(CUSTOMER_PRIVACY_POLICY_LINK, "");
	}

	public void setCustomerPrivacyPolicyLink(String value)
	{
		getEditor().putString(CUSTOMER_PRIVACY_POLICY_LINK, value).commit();
	}

	public int getProactiveCommandCheckCount()
	{
		// Starts at zero. The count changes only through setProactiveCommandCheckCount, which
		// stores the value exactly as given.
		return prefs.getInt(PROACTIVE_COMMANDCHECK_COUNT, 0);
	}

	public void setProactiveCommandCheckCount(int value)
	{
		getEditor().putInt(PROACTIVE_COMMANDCHECK_COUNT, value).commit();
	}

	public boolean isEnableSdkKeyDestroy()
	{
		return getBoolean(ENABLE_SDK_KEY_DESTROY, false);
	}

	public void setEnableSdkKeyDestroy(boolean value)
	{
		putBoolean(ENABLE_SDK_KEY_DESTROY, value);
	}

	public void setAfwPathCorrected(boolean shouldCorrectAfwPath)
	{
		getEditor().putBoolean(IS_AFW_PATH_CORRECTED, shouldCorrectAfwPath).commit();
	}

	public boolean isAfwPathCorrected()
	{
		return getBoolean(IS_AFW_PATH_CORRECTED, false);
	}

	public Map<String, Boolean> getToggleMap()
	{
		// Stays null when the key is absent or holds an empty string, so callers get null rather
		// than an empty map.
		Map<String, Boolean> toggleMap = null;
		String jsonString = getString(TOGGLE_MAP, null);

		if(!TextUtils.isEmpty(jsonString))
		{
			Gson gson = new Gson();
			Type type = new TypeToken<Map<String, Boolean>>(){}.getType();
			toggleMap = gson.fromJson(jsonString, type);
		}

		return toggleMap;

	}

	public void setToggleMap(Map<String, Boolean> toggleMap)
	{
		// A null map is ignored, so this setter cannot erase a stored map; resetPreferences does
		// remove it.
		if (toggleMap == null)
			return;

		Gson gson = new Gson();
		// No TypeToken is needed here because Gson serialises the runtime map; getToggleMap
		// supplies the type on the way back.
		String jsonString = gson.toJson(toggleMap);
		getEditor().putString(TOGGLE_MAP, jsonString).commit();
	}

	public boolean isServerCommunicationDisabled()
	{
		return getBoolean(SERVER_COMMUNICATION_DISABLED, false);
	}

	public void setServerCommunicationDisabledFlag(boolean disable)
	{
		putBoolean(SERVER_COMMUNICATION_DISABLED, disable);
	}

	public boolean isUnknownSourcesReminder()
	{
		return getBoolean(UNKNOWN_SOURCES_REMINDER, false);
	}
	public void setUnknownSourcesReminder(boolean isMissed)
	{
		putBoolean(UNKNOWN_SOURCES_REMINDER, isMissed);
	}

	public boolean isMigrationCompletedScreenShown()
	{
		return getBoolean(MIGRATION_COMPLETED_SCREEN_SHOWN, false);
	}

	public void setMigrationCompletedScreenShown(boolean isShown)
	{
		putBoolean(MIGRATION_COMPLETED_SCREEN_SHOWN, isShown);
	}

	/**
	 * True until the catalog has shown the apps-accessible toast once.
	 */
	public boolean shouldShowAppsAccessibleToast()
	{
		return getBoolean(SHOW_APPS_ACCESSIBLE_TOAST, true);
	}

	/**
	 * Once false is stored, shouldShowAppsAccessibleToast keeps returning false until
	 * resetPreferences clears the file.
	 */
	public void setShowAppsAccessibleToast(boolean show)
	{
		putBoolean(SHOW_APPS_ACCESSIBLE_TOAST, show);
	}

}
