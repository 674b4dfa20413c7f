/*
 * Builds the JSON POST bodies for one step of a server enrollment exchange and turns the server's
 * JSON reply back into public fields on the same object. Subclasses call createBaseRequest to get
 * the shared Header and Device blocks, add their own keys in getPostData, and send goes through
 * HttpPostMessage to the URL kept in baseUrl. onResponse stores the reply as responseJson, and
 * parseResponse must run after it, because it reads that JSON and hands the NextStep block to
 * parseFields. parseFields fills most of the fields and also writes several of them into
 * ConfigurationManager and, for one provisioning mode, into SSOUtility, so parsing changes
 * app-wide state as well as this object.
 */
package com.lanrilor.agent.enrollment;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentMode;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentProtocolType;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentStatus;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentTarget;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.sdk.sso.SSOConstants;

import app.res.strings.StringResources;
import app.config.ConfigurationManager;
import app.util2.StringUtils2;
import app.util.AfwUtils;
import app.util.Utils;
import app.util.EnrollmentUtils;
import app.util2.Logger2;
import app.util3.EventReporter;
import d.a.i.net.ServerAddress;
import app.init.Preconditions;
import app.debug.AppDebugFlags;
import app.sso.SSOUtility;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for the set of messages that constitute an enrollment transaction
 * with the LanriLor server.
 * 
 */
public abstract class BaseEnrollmentMessage extends HttpPostMessage implements java.io.Serializable
{
    
    /**
     * Set only by onResponse and read by parseResponse and parsePickList; it is null until a body
     * has parsed. Being transient, it is not serialized with the rest of the message, so a
     * deserialized copy has to be parsed again before its picklists can be read.
     */
    public transient JSONObject responseJson;
    /** The extra (and header field) that carries the enrollment session's id. */
    public static final String SESSION_ID = "SessionId";
    /**
     * JSON keys that parseFields reads from the NextStep block; each maps to the field of the same
     * meaning below.
     */
    protected static final String BLOCKED_ENROLLMENT = "EnrollmentBlockedMessage";
    protected static final String ENABLE_EMAIL_PROMPT = "EnableEmailPrompt";
    protected static final String WELCOME_MESSAGE_HEADER = "WelcomeMessageHeader";
    protected static final String WELCOME_MESSAGE = "WelcomeMessage";
    protected static final String MDM_INSTALLATION_MESSAGE_HEADER = "MdmInstallationMessageHeader";
    protected static final String MDM_INSTALLATION_MESSAGE = "MdmInstallationMessage";
    protected static final String EMAIL_USER_ACCOUNT = "EmailUserAccount";
    protected static final String EMAIL_ADDRESS = "EmailAddress";

    /**
     * Every string field starts as "" rather than null, and parseFields resets most of them to ""
     * when the server sends a JSON null, so callers can usually use them without null checks.
     */
    public String serviceUrl = "";
    /**
     * Only read in parseFields, where a matching value stops RequireServicesFromStore from being
     * applied; nothing in this class assigns it, so it stays "" unless a caller sets it.
     */
    public String deviceOem = "";
    public String stagingUrl = "";
    public String sessionId = "";
    /**
     * Starts as Fail, so a message whose reply never parses still reports a failed status.
     */
    public EnrollmentStatus status = EnrollmentStatus.Fail;
    public EnrollmentRequestType requestType = EnrollmentRequestType.Unknown;
    public EnrollmentMode mode = EnrollmentMode.Native;
    public int eulaId = 0;
    public String notification = "";
    public String eulaText = "";
    public String baseUrl = ""; /* url from which message is sent */
    public boolean promptAssetNumber = false;
    public boolean emailPromptEnabled = false;
    /**
     * Defaults to true, so the device ownership prompt is shown unless the server sends
     * PromptDeviceOwnership set to false.
     */
    public boolean promptOwnership = true;
    public int defaultOwnershipId = 0;
    /**
     * Picklists map a display name to its numeric id; parsePickList always returns a new map, so a
     * parse replaces the whole map rather than merging into it.
     */
    public HashMap<String, Integer> groups = new HashMap<>();
    public HashMap<String, Integer> ownerList = new HashMap<>();
    public HashMap<String, Integer> ownershipValueList = new HashMap<>();
    public HashMap<String, Integer> securityTypeList = new HashMap<>();
    public HashMap<String, Integer> messageTypeList = new HashMap<>();
    public String blockedMessage = "";
    public String welcomeMessage = "";
    public String welcomeMessageHeader = "";
    public String mdmInstallationMessage = "";
    public String mdmInstallationMessageHeader = "";
    public String username = "";
    public String emailUserAccount = "";
    public String emailAddress = "";
    public String deviceAuthenticationToken = "";
    public EnrollmentProtocolType protocolType = EnrollmentProtocolType.MDM;
    public HashMap<String, Integer> stagingList = new HashMap<>();
    public boolean requireServicesFromStore = false;
    public String captchaValue = "";
    /**
     * A boxed Boolean, unlike the other flags, so getBoolean's result is autoboxed when it is
     * assigned.
     */
    public Boolean captchaRequired = false;
    public String userIdentifier = "";
    public String settingsPayload = "";
    public String initiateSamlUrl = "";
    public EnrollmentTarget enrollmentTarget = EnrollmentTarget.LanriLor;
    public String userEmailAddress = "";
    public String afwAccountIdentifier = "";
    public String afwUserAuthToken = "";
    public boolean showEnrollmentInfoMessages = true;
    public int afwProvisioningMode = 0;
    public int registrationTypePo = 0;
    public int registrationTypeDo = 0;
    public int galreZoTokenTarget = 0;
    public String greenBoxUrl = "";
    public String vidmServerUrl = "";
    public boolean vidmConfigured = false;
    public boolean greenBoxCatalogEnabled = false;
    public String groupId = "";
    public String domain = "";
    public int userSecurityType = 0;

    /**
     * <p>
     * Constructor - Sets the url for this API at which the message is sent.
     * </p>
     *
     * @param url
     *            The URL at which to connect.
     */
    public BaseEnrollmentMessage(String url)
    {
        // The user agent string comes from the app context, so AfwApp must be initialised before
        // any message is built.
        super(AfwApp.getAppContext().getUserAgentString());
        this.baseUrl = url;
    }

    /**
     * Plain concatenation with one slash and no normalising: host "srv" and path "enroll" give
     * "srv/enroll", while a host that already ends in "/" gives a double slash.
     */
    public static String joinPath(String host, String path) {
        return host + "/" + path;
    }

    public EnrollmentRequestType getRequestType()
    {
        return requestType;
    }

    /**
     * Never returns null: a null notification, which setNotification allows, comes back as "".
     */
    public String getNotification()
    {
        String message = "";
        if (notification != null)
        {
            message = notification;
        }
        return message;
    }

    public HashMap<String, Integer> getOwnerList()
    {
        return ownerList;
    }

    public HashMap<String, Integer> getOwnershipValueList()
    {
        return ownershipValueList;
    }

    public boolean isPromptAssetNumber()
    {
        return promptAssetNumber;
    }

    public boolean isPromptOwnership()
    {
        return promptOwnership;
    }

    public boolean isEmailPromptEnabled()
    {
        return emailPromptEnabled;
    }

    /**
     * @return protocol revision value supported by the client.
     */
    public int getProtocolRevision()
    {
        // The value goes into the request Header as ProtocolRevision: 9 when protocolType is MDM
        // and 2 for any other protocol type.
        int revision;
        if (protocolType == EnrollmentProtocolType.MDM)
        {
            revision = 9;
        }
        else
        {
            revision = 2;
        }
        return revision;
    }

    public EnrollmentProtocolType getProtocolType()
    {
        return protocolType;
    }

    /**
     * Parses the LanriLor document and updates the properties for the current
     * class object.
     * 
     * @return The current object after parsing is complete or null if there was
     *         an error.
     */
    public BaseEnrollmentMessage parseResponse()
    {
        // When responseJson is null, the reply never parsed, either because the body was empty or
        // because it was not valid JSON.
        if (responseJson != null)
        {
            try
            {
                // getJSONObject throws when the key is missing, so a reply without a Header,
                // Status or NextStep block ends in the catch below and the method returns null.
                // The null checks that follow never see null.
                JSONObject header = responseJson.getJSONObject("Header");
                if (header != null)
                {
                    this.setSessionId(header.getString("SessionId"));
                    // Mode and Code are ordinals into the enums. A value outside the enum's range
                    // throws ArrayIndexOutOfBoundsException, which the JSONException catch below
                    // does not handle.
                    this.setMode(EnrollmentMode.values()[header.getInt("Mode")]);
                }

                JSONObject status = responseJson.getJSONObject("Status");
                if (status != null)
                {
                    this.setStatus(EnrollmentStatus.values()[status.getInt("Code")]);
                    this.setNotification(status.getString("Notification"));
                }

                JSONObject nextStep = responseJson.getJSONObject("NextStep");
                if (nextStep != null)
                {
                    // The request type has to be set before parseFields runs, because parseFields
                    // picks its EULA, device-details or group branch from requestType.
                    this.setRequestType(EnrollmentRequestType.fromInt(nextStep.getInt("Type")));
                    this.parseFields(nextStep);
                }
            }
            catch (JSONException e)
            {
                Logger2.error("BaseEnrollmentMessage: There was an error in parsing the JSON response from the " + "server.", e);
                // Returning null tells the caller the reply was malformed. Fields set before the
                // failing key, such as the session id, keep their new values.
                return null;
            }
        }
        else if (200 != getResponseStatusCode()) {
            final Context context = AfwApp.getAppContext();
            boolean hasNetworkConnectivity = EventReporter.isHostReachable(context);
            // Picks the message by checking whether the host can be reached: reachable gives the
            // retry-connecting text, and unreachable gives the connectivity-required text.
            setNotification(context.getString(hasNetworkConnectivity ? StringResources.error_in_connecting_to_host_please_try_again : StringResources.connectivity_required));
        }
        return this;
    }

    public HashMap<String, Integer> getSecurityTypeList()
    {
        return securityTypeList;
    }

    public String getServiceUrl()
    {
        return serviceUrl;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public String getSettingsPayload()
    {
        return settingsPayload;
    }

    public HashMap<String, Integer> getStagingList()
    {
        return stagingList;
    }

    @Deprecated
    public String getStagingUrl()
    {
        return stagingUrl;
    }

    public EnrollmentStatus getStatus()
    {
        return status;
    }

    public String getUserIdentifier()
    {
        return userIdentifier;
    }

    public String getDomain()
    {
        return domain;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public int getUserSecurityType()
    {
        return userSecurityType;
    }

    public String getUsername()
    {
        return username;
    }

    public String getVidmServerUrl()
    {
        return vidmServerUrl;
    }

    /**
     * @return boolean returns is enterprise flag as per platform
     * 
     */
    @VisibleForTesting
    public boolean isEnterprise()
    {
        // The device counts as enterprise whenever the client reports any OEM id other than
        // NotDefined; the result is sent as IsEnterprise in the Device block.
        LanriLorEnum.OemId oemId = AfwApp.getAppContext().getClient().getOemId();
        return (oemId != LanriLorEnum.OemId.NotDefined);
    }

    /**
     * Adds the app version name, read through the package manager, to the given header.
     * 
     */

    public final void addAppVersion(JSONObject headerObj)
    {
        // Both failures are only logged, so the header is sent without AppVersion and the request
        // still goes out.
        try
        {
            Application appContext = AfwApp.getAppContext();
            // Flag 0 asks for no extra package details; only versionName is used.
            String versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
            headerObj.put("AppVersion", versionName);
            Logger2.verbose("BaseEnrollmentMessage", "App Version is " + headerObj.getString("AppVersion"));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger2.error("BaseEnrollmentMessage", "App name not found when adding app version ", e);
        }
        catch (JSONException e)
        {
            Logger2.error("BaseEnrollmentMessage", "Error in adding app version to header in base JSON request message ", e);
        }
    }

    public String getWelcomeMessageHeader()
    {
        return welcomeMessageHeader;
    }

    public String getWelcomeMessage()
    {
        return welcomeMessage;
    }

    public boolean isGreenBoxCatalogEnabled()
    {
        return greenBoxCatalogEnabled;
    }

    public void setNotification(String aNotification)
    {
        notification = aNotification;
    }

    public boolean isVidmConfigured()
    {
        return vidmConfigured;
    }

    /**
     * Set the session id.
     * 
     * @param sessionIdentifier
     *            ID for the current session.
     */
    public void setSessionId(String sessionIdentifier)
    {
        sessionId = sessionIdentifier;
    }

    /**
     * Builds the shared part of every request: a Header block describing the protocol and session,
     * and a Device block describing the hardware. Subclasses add their own top-level keys to the
     * returned object.
     */
    public JSONObject createBaseRequest()
    {
        AfwApp appContext = AfwApp.getAppContext();
        JSONObject reqObject = new JSONObject();

        /* define the JSON blocks */
        JSONObject headerObj = new JSONObject();
        JSONObject devObj = new JSONObject();

        try
        {
            // Protocol revision and type are both derived from protocolType, so they always agree.
            headerObj.put("ProtocolRevision", getProtocolRevision());
            headerObj.put("ProtocolType", getProtocolType().getInt());
            headerObj.put("Language", getLanguage());
            // Mode is put as its ordinal, matching how the response sets mode by ordinal.
            headerObj.put("Mode", mode.ordinal());
            headerObj.put("App", AfwApp.getAppContext().getClientInfo().getApplicationType().getInt());
            if ((sessionId != null) && (sessionId.length() > 0))
            {
                headerObj.put("SessionId", sessionId);
            }
            addAppVersion(headerObj);

            // The Device block carries the same device identity and state in every message of the
            // enrollment; 5 is the fixed Type value sent for Android.
            devObj.put("Identifier", getDeviceUid());
            devObj.put("Type", 5); // android type for device
            devObj.put("Manufacturer", getManufacturer());
            devObj.put("Model", getModel());
            devObj.put("Product", getProduct());
            devObj.put("OsVersion", LanriLorDevice.getReleaseVersion());
            devObj.put("IsEnterprise", isEnterprise());
            devObj.put("IsCompromised", AfwApp.getAppContext().getDevice().isCompromised());
            String deviceSerial = Utils.getDeviceSerialNumber();
            // A null serial is sent as "" so the key is always present in the JSON.
            devObj.put("Serial", (deviceSerial != null ? deviceSerial : ""));
            devObj.put("IMEI", EnrollmentUtils.getImei(appContext));

            /* Check for Android for Work capability and add to message */
            devObj.put("IsDeviceAFWCertified", AfwUtils.isManagedUserSupported(appContext));
            devObj.put("AfwProvisioningCapability", AfwUtils.getEnrollmentType());
            devObj.put("AospEnrollment", Utils.shouldSkipAccountRegistration());

            reqObject.put("Header", headerObj);
            reqObject.put("Device", devObj);
            reqObject.put("SamlCompleteUrl", "aw://");
        }
        catch (JSONException e)
        {
            // On a JSON error the object is still returned, holding only the keys put before the
            // failure; Header and Device are missing if the failure came before they were
            // attached.
            Logger2.error("BaseEnrollmentMessage: There was an error in forming the base JSON request message.", e);
        }
        return reqObject;
    }

    public String getUserEmailAddress()
    {
        return userEmailAddress;
    }


    /**
     * <p>
     * Returns the device manufacturer.
     * </p>
     *
     * @return The manufacturer for the device.
     */
    @VisibleForTesting
    public String getManufacturer()
    {
        return Build.MANUFACTURER;
    }

    public String getLanguage()
    {
        // Only the language code is normally sent, for example "en". For Chinese the country is
        // appended: language "zh" with country "TW" gives "zh-TW".
        String language = Locale.getDefault().getLanguage();
        // Since zh does not include region/country information, retrieving it here in order to distinguish local regions.
        // For example, zh-cn, zh-tw, zh-hk, ...
        if(language.equalsIgnoreCase("zh"))
        {
            language += "-" + Locale.getDefault().getCountry();
        }
        return language;
    }

    @Override
    public ServerAddress getServerAddress() {
        // The address is built from baseUrl, the full endpoint URL the subclass passed to the
        // constructor.
        return ServerAddress.create(baseUrl, true);
    }

    @Override
    public int getConnectionTimeout()
    {
        // Connection and socket timeouts are both fixed at 60000.
        return 60000;
    }

    /**
     * <p>
     * Returns the device model.
     * </p>
     *
     * @return The model for the device.
     */
    @VisibleForTesting
    public String getModel()
    {
        return Build.MODEL;
    }

    @VisibleForTesting
    public String getProduct()
    {
        return Build.PRODUCT;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    public String getCaptchaValue()
    {
        return captchaValue;
    }

    public int getDefaultOwnershipId()
    {
        return defaultOwnershipId;
    }

    public String getDeviceAuthenticationToken()
    {
        return deviceAuthenticationToken;
    }

    public String getDeviceUid()
    {
        // Reads the device id through LanriLorDevice each time instead of storing it in a field.
        return LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
    }

    public String getEmailUserAccount()
    {
        return emailUserAccount;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public String getBlockedMessage()
    {
        return blockedMessage;
    }

    public EnrollmentTarget getEnrollmentTarget()
    {
        return enrollmentTarget;
    }

    public int getEulaId()
    {
        return eulaId;
    }

    public String getEulaText()
    {
        return eulaText;
    }

    public String getGreenBoxUrl()
    {
        return greenBoxUrl;
    }

    public HashMap<String, Integer> getGroups()
    {
        return groups;
    }

    public String getInitiateSamlUrl()
    {
        return initiateSamlUrl;
    }

    public Boolean isCaptchaRequired()
    {
        return captchaRequired;
    }

    public String getMdmInstallationMessageHeader()
    {
        return mdmInstallationMessageHeader;
    }

    public String getMdmInstallationMessage()
    {
        return mdmInstallationMessage;
    }

    public HashMap<String, Integer> getMessageTypeList()
    {
        return messageTypeList;
    }

    @Override
    public int getSoTimeout()
    {
        return 60000;
    }

    @Override
    public void onResponse(byte[] byteRes)
    {
        // byteRes must be non-null. It is decoded with the platform default charset before
        // parsing.
        Logger2.traceEntry("BaseEnrollmentMessage Json.translate start");
        Preconditions.requireNonNull(byteRes);
        String res = new String(byteRes);
        // An empty body is only logged and leaves responseJson as it was, so parseResponse then
        // falls back to the status-code branch.
        if (!"".equals(res))
        {
            // The response carries auth tokens, so only its size is logged.
            Logger2.info("BaseEnrollmentMessage", "response received from server, length: " + res.length());

            try
            {
                this.responseJson = new JSONObject(res);
            }
            catch (JSONException e)
            {
                // On a parse error responseJson keeps its previous value, which is null for a
                // fresh message.
                Logger2.error("BaseEnrollmentMessage", "There was an error in parsing the JSON from the response from " + "LanriLor.", e);
            }
        }
        else
        {
            Logger2.warn("BaseEnrollmentMessage", "No response was received from the server.");
        }
        Logger2.traceExit("BaseEnrollmentMessage Json.translate end");
    }

    @Override
    public void send() throws MalformedURLException
    {
        // The full request body, which can include passwords and tokens, is logged only in
        // debuggable builds; otherwise the call goes straight to HttpPostMessage.
        if (AppDebugFlags.getDebuggable())
        {
            byte[] data = getPostData();
            if (data != null)
            {
                Logger2.info("BaseEnrollmentMessage", "sending request " + new String(data));
            }
        }
        super.send();
    }

    /**
     * Reads the picklist from responseJson, not from the NextStep object handed to parseFields, so
     * it only works after onResponse has parsed a body. It never returns null: with no response, a
     * missing key, an empty value or a JSON null, it returns an empty map.
     */
    public final HashMap<String, Integer> parsePickList(String keyName)
    {
        HashMap<String, Integer> pickList = new HashMap<String, Integer>();

        if (responseJson != null)
        {
            try
            {
                JSONObject nextStep = responseJson.getJSONObject("NextStep");
                if (nextStep == null)
                {
                    return pickList;
                }
                if (!nextStep.has(keyName))
                {
                    return pickList;
                }
                // getString turns a JSON null into the text "null", which is why that text is
                // treated as empty here.
                String list = nextStep.getString(keyName);

                if ((list == null) || (list.length() == 0) || list.equalsIgnoreCase("null"))
                {
                    return pickList;
                }

                // Expects an object of name-to-int pairs. For example,
                // {"Corporate":1,"Employee":2} becomes a map with the same two entries, and key
                // order follows the JSON object's own iteration order.
                JSONObject elementList = nextStep.getJSONObject(keyName);
                Iterator<String> iter = elementList.keys();

                while (iter.hasNext())
                {
                    String key = iter.next();
                    int value = elementList.getInt(key);
                    pickList.put(key, new Integer(value));
                }
            }
            catch (JSONException e)
            {
                // When a value is not an int, parsing stops. Entries read before that key stay in
                // the returned map.
                Logger2.error("BaseEnrollmentMessage: Error parsing pick list from response.", e);
            }
            catch (Exception e)
            {
                Logger2.error("BaseEnrollmentMessage: Unexpected exception while parsing picklist.", e);
            }
        }

        return pickList;
    }

    public final void setEulaId(int id)
    {
        eulaId = id;
    }

    public final void setEulaText(String text)
    {
        // Null or empty text is stored as "" so eulaText is never null.
        if ((text != null) && (text.length() != 0))
        {
            eulaText = text;
        }
        else
        {
            eulaText = "";
        }
    }

    /**
     * <p>
     * Overridden to provide the specific implementation for the parsing of a
     * given API's response fields.
     * </p>
     *
     * @param nextStep
     *            The JSON object representation of the API response.
     * @throws JSONException
     */
    public void parseFields(JSONObject nextStep) throws JSONException
    {
        /*
         * If this is a response being sent back based on a request for the user
         * to read and accept the EULA, then there will be a EULA object
         * associated with this message.
         */
        if (requestType == EnrollmentRequestType.ValidateEulaAcceptance)
        {
            // Called from parseResponse after requestType is set. Each branch reads the keys that
            // belong only to its step, and the unconditional checks after the branches read
            // optional keys that any step may carry.
            int eulaId = nextStep.getInt("EulaId");
            setEulaId(eulaId);

            String eulaText = nextStep.getString("EulaText");
            setEulaText(eulaText);
        }
        else if (requestType == EnrollmentRequestType.ValidateDeviceDetails)
        {
            /* Fetch the ownership pick list */
            ownerList = parsePickList("OwnerList");
            ownershipValueList = parsePickList("OwnershipValueList");

            // Each optional key keeps the field's current value when absent; for example, a reply
            // without PromptDeviceOwnership leaves promptOwnership at its default of true.
            if (nextStep.has("PromptDeviceOwnership"))
            {
                promptOwnership = nextStep.getBoolean("PromptDeviceOwnership");
            }

            if (nextStep.has("DefaultDeviceOwnershipId"))
            {
                defaultOwnershipId = nextStep.getInt("DefaultDeviceOwnershipId");
            }

            if (nextStep.has("PromptDeviceAssetNumber"))
            {
                promptAssetNumber = nextStep.getBoolean("PromptDeviceAssetNumber");
            }
        }
        else if (requestType == EnrollmentRequestType.ValidateGroupIdentifierSelector)
        {
            // Group picklist for the group-identifier step; other steps leave groups unchanged.
            groups = parsePickList("Groups");
        }

        if (nextStep.has("ServiceUrl"))
        {
            serviceUrl = nextStep.getString("ServiceUrl");
            // A JSON null arrives as the text "null", so it is reset to "". This field is the only
            // one of these checks that ignores case.
            if ((serviceUrl == null) || (serviceUrl.equalsIgnoreCase("null")))
            {
                serviceUrl = "";
            }
        }

        if (nextStep.has("StagingUrl"))
        {
            stagingUrl = nextStep.getString("StagingUrl");
            if ((stagingUrl == null) || (stagingUrl.equals("null")))
            {
                stagingUrl = "";
            }
        }

        if (nextStep.has(BLOCKED_ENROLLMENT))
        {
            blockedMessage = nextStep.getString(BLOCKED_ENROLLMENT);
            if ((blockedMessage == null) || (blockedMessage.equals("null")))
            {
                blockedMessage = "";
            }
        }

        if (nextStep.has(ENABLE_EMAIL_PROMPT))
        {
            emailPromptEnabled = nextStep.getBoolean(ENABLE_EMAIL_PROMPT);
        }

        if (nextStep.has(WELCOME_MESSAGE_HEADER))
        {
            welcomeMessageHeader = nextStep.getString(WELCOME_MESSAGE_HEADER);
            if ((welcomeMessageHeader == null) || (welcomeMessageHeader.equals("null")))
            {
                welcomeMessageHeader = "";
            }
        }

        if (nextStep.has(WELCOME_MESSAGE))
        {
            welcomeMessage = nextStep.getString(WELCOME_MESSAGE);
            if ((welcomeMessage == null) || (welcomeMessage.equals("null")))
            {
                welcomeMessage = "";
            }
        }

        if (nextStep.has(MDM_INSTALLATION_MESSAGE_HEADER))
        {
            mdmInstallationMessageHeader = nextStep.getString(MDM_INSTALLATION_MESSAGE_HEADER);
            if ((mdmInstallationMessageHeader == null) || (mdmInstallationMessageHeader.equals("null")))
            {
                mdmInstallationMessageHeader = "";
            }
        }

        if (nextStep.has(MDM_INSTALLATION_MESSAGE))
        {
            mdmInstallationMessage = nextStep.getString(MDM_INSTALLATION_MESSAGE);
            if ((mdmInstallationMessage == null) || (mdmInstallationMessage.equals("null")))
            {
                mdmInstallationMessage = "";
            }
        }

        if (nextStep.has("Username"))
        {
            username = nextStep.getString("Username");
            if ((username == null) || (username.equals("null")))
            {
                username = "";
            }
        }

        if (nextStep.has(EMAIL_USER_ACCOUNT))
        {
            emailUserAccount = nextStep.getString(EMAIL_USER_ACCOUNT);
            if ((emailUserAccount == null) || (emailUserAccount.equals("null")))
            {
                emailUserAccount = "";
            }
        }

        if (nextStep.has(EMAIL_ADDRESS))
        {
            emailAddress = nextStep.getString(EMAIL_ADDRESS);
            if ((emailAddress == null) || (emailAddress.equals("null")))
            {
                emailAddress = "";
            }
            // Stored in configuration whenever the key is present, even when the value was reset
            // to "".
            ConfigurationManager.getInstance().setEmailAddress(emailAddress);
        }

        // These picklists are read from responseJson by parsePickList, which looks under the same
        // NextStep block this method was given.
        if (nextStep.has("SecurityTypeList"))
        {
            securityTypeList = parsePickList("SecurityTypeList");
        }

        if (nextStep.has("MessageTypeList"))
        {
            messageTypeList = parsePickList("MessageTypeList");
        }

        if (nextStep.has("DeviceAuthenticationToken"))
        {
            deviceAuthenticationToken = nextStep.getString("DeviceAuthenticationToken");
            if ((deviceAuthenticationToken == null) || (deviceAuthenticationToken.equals("null")))
            {
                deviceAuthenticationToken = "";
            }
        }

        if ((nextStep.has("StagingList")))
        {
            stagingList = parsePickList("StagingList");
        }

        // Skipped when deviceOem matches the literal checked here, ignoring case; the flag is then
        // neither read nor written to configuration.
        if ((nextStep.has("RequireServicesFromStore")) && (!"samsungelm".equalsIgnoreCase(deviceOem)))
        {
            requireServicesFromStore = nextStep.getBoolean("RequireServicesFromStore");
            ConfigurationManager.getInstance().setDownloadFromPlaystore(requireServicesFromStore);
        }

        if (nextStep.has("SettingsPayload"))
        {
            String payLoad = nextStep.getString("SettingsPayload");

            // The payload is Base64 text that is decoded and read as UTF-8. A blank value, a JSON
            // null or a decode failure all leave settingsPayload as "", and the SDK profile flag
            // is set only after a decode succeeds.
            if ((payLoad != null) && (!payLoad.equals("null")) && (payLoad.trim().length() != 0))
            {
                try
                {
                    byte[] xml = Base64.decode(payLoad, Base64.DEFAULT);
                    settingsPayload = (new String(xml, "UTF-8"));
                    Logger2.info("BaseEnrollmentMessage: SDK SettingsPayload received from Console : " + settingsPayload);
                    ConfigurationManager.getInstance().setSdkProfile(true);
                }
                catch (Exception e)
                {
                    settingsPayload = "";
                }
            }
            else
            {
                settingsPayload = "";
            }
        }

        if (nextStep.has("UserIdentifier"))
        {
            userIdentifier = nextStep.getString("UserIdentifier");
            if ((userIdentifier == null) || (userIdentifier.equals("null")))
            {
                userIdentifier = "";
            }
        }

        if (nextStep.has("CaptchaValue"))
        {
            captchaValue = nextStep.getString("CaptchaValue");
            if ((captchaValue == null) || (captchaValue.equals("null")))
            {
                captchaValue = "";
            }
        }

        if (nextStep.has("IsCaptchaRequired"))
        {
            captchaRequired = nextStep.getBoolean("IsCaptchaRequired");
            if ((captchaRequired == null) || (captchaRequired.equals("null")))
            {
                captchaRequired = false;
            }
        }

        if (nextStep.has("InitiateSamlUrl"))
        {
            initiateSamlUrl = nextStep.getString("InitiateSamlUrl");
            if ((initiateSamlUrl == null) || (initiateSamlUrl.equals("null")))
            {
                initiateSamlUrl = "";
            }
        }

        if (nextStep.has("AndroidEnrollmentTarget"))
        {
            // The value is an ordinal into EnrollmentTarget. Unknown is kept in the field but not
            // written to configuration, so any target stored earlier stays in effect.
            enrollmentTarget = EnrollmentTarget.values()[nextStep.getInt("AndroidEnrollmentTarget")];

            if (enrollmentTarget != EnrollmentTarget.Unknown)
            {
                ConfigurationManager.getInstance().setEnrollmentTarget(enrollmentTarget);
            }
        }

        // isNull is true both for a missing key and for a JSON null, so either case leaves the
        // field untouched. A blank string is stored in the field but not passed to configuration.
        if (!nextStep.isNull("UserEmailAddress"))
        {
            userEmailAddress = nextStep.getString("UserEmailAddress");

            if (!StringUtils2.isBlank((CharSequence) userEmailAddress))
            {
                ConfigurationManager.getInstance().setGalreZoEmailAddress(userEmailAddress);
            }
        }

        // The key name is spelled AFWAccountIdentifer, without the second i; the server's key has
        // to match it exactly.
        if (!nextStep.isNull("AFWAccountIdentifer"))
        {
            afwAccountIdentifier = nextStep.getString("AFWAccountIdentifer");

            if (!StringUtils2.isBlank((CharSequence) afwAccountIdentifier))
            {
                ConfigurationManager.getInstance().setGalreZoLaForgeEmailAddress(afwAccountIdentifier);
            }
        }

        if (!nextStep.isNull("AFWUserAuthToken"))
        {
            afwUserAuthToken = nextStep.getString("AFWUserAuthToken");

            if (!StringUtils2.isBlank((CharSequence) afwUserAuthToken))
            {
                ConfigurationManager.getInstance().setGalreZoLaForgeAuthToken(afwUserAuthToken);
            }
        }

        if (nextStep.has("showEnrollmentInfoMessages"))
        {
            showEnrollmentInfoMessages = nextStep.getBoolean("showEnrollmentInfoMessages");
            ConfigurationManager.getInstance().setShowEnrollmentInfoMessages(showEnrollmentInfoMessages);
        }

        if (nextStep.has("AfwProvisioningMode"))
        {
            // The field keeps the raw mode while configuration gets the mapped one: 1 becomes 0 in
            // configuration and any other value passes through unchanged, so 3 stays 3.
            afwProvisioningMode = nextStep.getInt("AfwProvisioningMode");

            // Provisioning mode 1 is stored as mode 0.
           if (afwProvisioningMode == 1)
            {
                ConfigurationManager.getInstance().setAfwProvisioningMode(0);
            }
            else
            {
                ConfigurationManager.getInstance().setAfwProvisioningMode(afwProvisioningMode);
            }

            // Mode 5 also sets the SSO authentication type to OFF through SSOUtility, so this
            // parse changes SSO settings app-wide and not just this message.
            if (afwProvisioningMode == 5)
            {
                SSOUtility.ensureInstance().setAuthenticationType(SSOConstants.SSOAuthenticationType.OFF.mode);
            }
        }

        if (nextStep.has("RegistrationTypeDo"))
        {
            // Both registration types and the token target are kept in this object and also
            // written straight to configuration.
            registrationTypeDo = nextStep.getInt("RegistrationTypeDo");
            ConfigurationManager.getInstance().setRegistrationTypeDo(registrationTypeDo);
        }

        if (nextStep.has("RegistrationTypePo"))
        {
            registrationTypePo = nextStep.getInt("RegistrationTypePo");
            ConfigurationManager.getInstance().setRegistrationTypePo(registrationTypePo);
        }

        if (nextStep.has("GalreZoTokenTarget"))
        {
            galreZoTokenTarget = nextStep.getInt("GalreZoTokenTarget");
            ConfigurationManager.getInstance().setGalreZoTokenTarget(galreZoTokenTarget);
        }

        // These values are stored as read, with no "null" text check, so a JSON null sent for one
        // of the string keys is kept as the text "null".
        if (nextStep.has("GreenBoxUrl"))
        {
            greenBoxUrl = nextStep.getString("GreenBoxUrl");
        }

        if (nextStep.has("VidmServerUrl"))
        {
            vidmServerUrl = nextStep.getString("VidmServerUrl");
        }

        if (nextStep.has("IsVidmConfigured"))
        {
            vidmConfigured = nextStep.getBoolean("IsVidmConfigured");
        }

        if (nextStep.has("IsGreenBoxCatalogEnabled"))
        {
            greenBoxCatalogEnabled = nextStep.getBoolean("IsGreenBoxCatalogEnabled");
        }

        if (nextStep.has("GroupId"))
        {
            groupId = nextStep.getString("GroupId");
        }

        if (nextStep.has("Domain"))
        {
            domain = nextStep.getString("Domain");
        }

        if (nextStep.has("UserSecurityType"))
        {
            userSecurityType = nextStep.getInt("UserSecurityType");
        }
    }

    /**
     * These setters are what parseResponse uses to store the Header and Status values; they accept
     * null without a check.
     */
    public void setStatus(EnrollmentStatus aStatus)
    {
        status = aStatus;
    }

    public void setRequestType(EnrollmentRequestType requestType)
    {
        this.requestType = requestType;
    }

    public void setMode(EnrollmentMode aMode)
    {
        mode = aMode;
    }
}
