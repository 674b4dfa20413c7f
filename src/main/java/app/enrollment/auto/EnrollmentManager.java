/*
 * Sends the enrollment protocol messages to the server and applies what their replies carry to
 * local configuration. Each step method builds one message and sends it, then returns either that
 * message or its parsed response, with null when the address is malformed. The group-identifier
 * step retries once against a rewritten service path after a forbidden reply. A successful reply
 * goes to processEnrollmentResult, which stores the enrollment target and a Knox flag and hands
 * the settings payload to a reused background task that applies profiles. One shared instance
 * comes from getInstance.
 */
package app.enrollment.auto;

import android.os.AsyncTask;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.DisplayMdmInstallationMessage;
import com.lanrilor.agent.enrollment.DisplayWelcomeMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateDeviceDetailsMessage;
import com.lanrilor.agent.enrollment.ValidateEulaAcceptanceMessage;
import com.lanrilor.agent.enrollment.ValidateGroupIdentifierMessage;
import com.lanrilor.agent.enrollment.ValidateLoginCredentialsMessage;

import app.config.ConfigurationManager;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.sso.SSOUtility;
import app.task2.BackgroundTask;
import app.util.AfwUtils;
import app.util.EnrollmentUtils;
import app.util.ProfileUtils;
import app.util2.Reporter;
import app.util2.ServerResolutionTask;

import java.net.MalformedURLException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * This is a helper class to
 * help with the enrollment process
 *
 */
public class EnrollmentManager implements EnrollmentStage {
    /**
     * Set lazily by getInstance and then shared; settingsTask is the one piece of state every
     * caller shares through it.
     */
    public static EnrollmentManager instance = null;

    /**
     * Synchronized so two first callers cannot each create an instance; after the first call every
     * caller gets the same object.
     */
    public static synchronized EnrollmentManager getInstance() {
        if (instance == null) {
            instance = new EnrollmentManager();
            return instance;
        } else {
            return instance;
        }
    }

    /**
     * Validates the enrollment url provided by the user
     * with {@link ServerResolutionTask}
     */
    public AsyncTask<String, Void, Void> validateEnrollmentURL(String url) {
        Reporter.info("EnrollmentManager", "validateEnrollmentURL " + url);
        // execute starts the task and returns it; its result type is Void, so the caller gets only
        // the task handle to wait on or cancel.
        return new ServerResolutionTask(AfwApp.getAppContext()).execute(url);
    }

    /**
     * Creates a BaseEnrollmentMessage and sends it to the server
     *
     * @return the message created
     */
    public BaseEnrollmentMessage displayWelcome(String serverAddress,
                                                String languageString) {
        BaseEnrollmentMessage welcomeMessage;
        try {
            welcomeMessage = new DisplayWelcomeMessage(serverAddress,
                    languageString);
            // The sent message itself is returned, not a parsed response, so the caller reads the
            // reply from it.
            welcomeMessage.send();
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager",
                    "A malformed url exception occurred in DisplayWelcome(String, String) during send.", e);
            return null;
        }
        return welcomeMessage;
    }

    public BaseEnrollmentMessage validateGroupIdentifier(String serverAddress,
                                                         String groupId, String password,
                                                         EnrollmentEnums.EnrollmentGroupIdSource idsource,
                                                         String languageString, String bulkTokenData) {
        BaseEnrollmentMessage bse = null;

        // Both device flags are computed once and reused for the retry, so both attempts describe
        // the device the same way.
        boolean draftMasterKeyExists = EnrollmentUtils.isPlayServicesAvailable();
        boolean isDeviceOwner = AfwUtils.isDeviceOwnerMode();
        ValidateGroupIdentifierMessage validateGroupIdMsg = new ValidateGroupIdentifierMessage(
                serverAddress, groupId, password, idsource, languageString, bulkTokenData, draftMasterKeyExists, isDeviceOwner);
        try {
            validateGroupIdMsg.send();

            bse = validateGroupIdMsg.parseResponse();
            // Only a Success status is applied to configuration; any other status is returned to
            // the caller as is.
            if (bse.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                processEnrollmentResult(bse);
            } else {
                // Only a 403 on the first attempt triggers the retry; any other failure code
                // returns the first reply unchanged.
                if (validateGroupIdMsg.getResponseStatusCode() == HttpsURLConnection.HTTP_FORBIDDEN) {
                    Reporter.verbose("EnrollmentManager", "Hub is starting TLS flow");
                    // The service path setting is changed before the retry is sent and is not
                    // restored if the retry fails.
                    EnrollmentUtils.setServicePath("devicemanagement");

                    String serverAddressReplaced = serverAddress.replace("deviceservices", "devicemanagement");
                    validateGroupIdMsg = new ValidateGroupIdentifierMessage(serverAddressReplaced, groupId, password, idsource, languageString, bulkTokenData, draftMasterKeyExists, isDeviceOwner);
                    validateGroupIdMsg.send();

                    bse = validateGroupIdMsg.parseResponse();
                    // A failed retry is not retried again; its reply replaces the first one as the
                    // result.
                    if (bse.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                        processEnrollmentResult(bse);
                    }
                }
            }
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager", "ValidateGroupIdentifierMessage -- MalformedURLException", e);
        }

        // Null when the first send throws; if the retry's send throws, the first, failed reply is
        // returned.
        return bse;

    }

    public final void processEnrollmentResult(BaseEnrollmentMessage bse) {
        // An Unknown target leaves any previously stored target in place instead of overwriting
        // it.
        if(bse.getEnrollmentTarget()!= EnrollmentEnums.EnrollmentTarget.Unknown) {
            ConfigurationManager.getInstance().setEnrollmentTarget(bse.getEnrollmentTarget());
        }

        try {
            if (bse.responseJson != null) {
                JSONObject responseJson = bse.responseJson;
                // getJSONObject and getBoolean throw when their key is absent, so a missing
                // NextStep or KnoxPlayForWorkCapable lands in the catch and leaves the Knox flag
                // unchanged.
                JSONObject restrictions = responseJson.getJSONObject("NextStep");
                // In device-owner mode the Knox flag is never written.
                if (restrictions != null && !AfwUtils.isDeviceOwnerMode()) {
                    boolean value = restrictions.getBoolean("KnoxPlayForWorkCapable");
                    ConfigurationManager.getInstance().setKnoxPlayForWork(value);
                }
            }
        } catch (Exception ex) {
            // Parse failures are logged at info level and do not stop the settings step below.
            Reporter.info("EnrollmentManager", "Exception occured when trying to parse validateGroupIdentifier", ex);
        }

        // Runs whether or not the JSON parse above succeeded, so settings are processed even
        // without a NextStep block.
        processSdkSettings(bse.getSettingsPayload());
    }

    /**
     * Created on the first non-empty payload and reused for every later payload.
     */
    public BackgroundTask<String, Object> settingsTask;
    public final void processSdkSettings(String settingsPayload) {
        // A null or empty payload does nothing and leaves settingsTask untouched.
        if (settingsPayload != null && settingsPayload.length() != 0) {

            if (settingsTask == null) {
                settingsTask = new BackgroundTask<String, Object>() {
                    @Override
                    public Object doInBackground(String... params) {
                        try {
                            // When the payload enables the compromised policy and the device
                            // reports compromised, no profile is applied and no flags change.
                            if (ProfileUtils.isCompromisedPolicyEnabled(params[0]) && AfwApp.getAppContext().getDevice().isCompromised()) {
                                Reporter.info("EnrollmentManager", "Device is compromised protected not proceeding with SDK profile");
                                return null;
                            }

                            ConfigurationManager configMgr = ConfigurationManager.getInstance();
                            AgentProfileManager apm = AgentProfileManager.getInstance();

                            // All profiles are applied only when the device is not yet managed and
                            // the skip_profile_removal_on_enroll preference is unset or false.
                            if (!configMgr.isManaged()
                                    && !configMgr.getBooleanPref("skip_profile_removal_on_enroll", false)) {
                                apm.applyAllProfiles();
                            }

                            // The flags and passcode policy change only when the profile from this
                            // payload reports active; otherwise the task ends with no change.
                            if (apm.isProfileActive(params[0])) {
                                Reporter.info("EnrollmentManager", "SDK Settings received and parsed successfully. Set SDKSettingsFetchNeeded flag to false.");
                                configMgr.setSdkSettingsFetchNeeded(false);
                                configMgr.setSdkProfile(false);
                                SSOUtility.ensureInstance().getStoredPasscodePolicy(AfwApp.getAppContext().getPackageName());
                            }
                        } catch (Exception ex) {
                            // Any failure inside the task is logged and swallowed; the caller of
                            // processSdkSettings is not told.
                            Reporter.error("EnrollmentManager", "Exception in processing Settings Payload", ex);
                        }
                        return null;
                    }
                };
            }
            settingsTask.executeWithParams(settingsPayload);
        }
    }

    public BaseEnrollmentMessage validateLoginCredentials(String serverAddress,
                                                          String groupId, String username,
                                                          byte[] password, String languageString,
                                                          String domainName,
                                                          String bulkTokenData) {
        ConfigurationManager cm = ConfigurationManager.getInstance();
        // The username is stored before the request is sent, so it is kept even when the
        // credentials are rejected; setCurrentUserName below runs only on success.
        cm.setSetUserName(username);
        ValidateLoginCredentialsMessage validateLoginCredentialsMessage = new ValidateLoginCredentialsMessage(
                serverAddress, groupId, username, password, languageString, domainName, bulkTokenData);
        ValidateLoginCredentialsMessage validateLoginCredentialsResultString;
        try {
            validateLoginCredentialsMessage.send();
            // The cast relies on parseResponse returning a ValidateLoginCredentialsMessage; any
            // other type throws ClassCastException to the caller.
            validateLoginCredentialsResultString = (ValidateLoginCredentialsMessage) validateLoginCredentialsMessage
                    .parseResponse();
            if (validateLoginCredentialsResultString.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
                cm.setCurrentUserName(username);
                // The password bytes and the work email address are saved only after a Success
                // status.
                cm.setEncryptedPassword(password);

                String workAccountSingleLineId = validateLoginCredentialsResultString.getUserEmailAddress();
                cm.setGalreZoEmailAddress(workAccountSingleLineId);
            }
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager", "A malformed url exception occurred in validateLoginCredential during send.", e);
            return null;
        }
        // Returns the parsed reply whether its status is success or failure; null comes back when
        // the address is malformed.
        return validateLoginCredentialsResultString;
    }

    public BaseEnrollmentMessage validateDeviceDetails(String serverAddress,
                                                       String deviceId, int deviceType, String languageString) {
        ValidateDeviceDetailsMessage validateDeviceDetailsMessage;

        validateDeviceDetailsMessage = new ValidateDeviceDetailsMessage(
                serverAddress, deviceId, deviceType, languageString);
        try {
            validateDeviceDetailsMessage.send();
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager", "A malformed url exception occurred in ValidateDeviceDetails(String, String, int, String) during send.", e);
            return null;
        }
        // Returned unparsed, unlike the group-id and login steps, so the caller reads the reply
        // from the sent message.
        return validateDeviceDetailsMessage;
    }

    public BaseEnrollmentMessage validateEulaAcceptance(String serverAddress,
                                                        String groupId, int eulaID) {
        ValidateEulaAcceptanceMessage validateEulaAcceptanceMessage;

        validateEulaAcceptanceMessage = new ValidateEulaAcceptanceMessage(
                serverAddress, groupId, eulaID);

        try {
            validateEulaAcceptanceMessage.send();
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager", "A malformed url exception occurred in ValidateEulaAcceptance(String, String) during send.", e);
            return null;
        }

        // The EULA id travels in the message; the sent message is returned unparsed for the caller
        // to inspect.
        return validateEulaAcceptanceMessage;
    }

    public BaseEnrollmentMessage displayMdmInstallation(String serverAddress,
                                                        String languageString) {
        BaseEnrollmentMessage displayMdmInstallationMessage;

        displayMdmInstallationMessage = new DisplayMdmInstallationMessage(
                serverAddress, languageString);
        try {
            displayMdmInstallationMessage.send();
        } catch (MalformedURLException e) {
            Reporter.error("EnrollmentManager", "A malformed url exception occurred in DisplayMdmInstallation(String, String) during send.", e);
            return null;
        }
        // Same pattern as displayWelcome: the sent message is returned unparsed, with null when
        // the address is malformed.
        return displayMdmInstallationMessage;
    }

}
