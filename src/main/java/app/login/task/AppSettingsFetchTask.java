/*
 * Produces application settings XML for a configuration type, using a copy cached in the default
 * storage when it can and otherwise fetching one from the server over a secure channel. execute
 * checks in a fixed order: no config type, then the cached copy, then connectivity, then the
 * remote fetch, then whether the reply is a provisioning document. Each outcome is written into
 * the inherited result with its own code. A successful remote fetch also records an audit event.
 */
package app.login.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.exception.NetworkException;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;

import app.init.ResourceIds;
import app.task.AbstractTask;
import d.a.i.net.ServerAddress;
import app.securechannel.ChannelSettings;
import app.sdk.context.SdkContextHolder;
import app.sdk.settings.AppStatusClearApp;
import app.sdk.settings.SettingsProvider2;
import app.util2.AuditLogger;
import app.util2.NetworkUtility;
import app.util2.Reporter;
import app.util2.SecureChannelSettings;

public class AppSettingsFetchTask extends AbstractTask {
    public SharedPreferences prefs;
    /**
     * The constructors leave this null and execute creates it on the first remote fetch, so a
     * caller may assign its own provider beforehand.
     */
    public SettingsProvider2 settingsService;
    public SecureChannelSettings configFactory;
    /**
     * When true, a cached settings string is ignored and the server is contacted if the network is
     * available.
     */
    public boolean forceFetch;
    public String configType;
    public String configVersion;

    public AppSettingsFetchTask(Context context, String configType, String configVersion) {
        super(context);
        this.configType = configType;
        this.configVersion = configVersion;
        configFactory = new SecureChannelSettings();
        prefs = SdkContextHolder.getContext().getDefaultStorage();
    }

    public AppSettingsFetchTask(Context context, String configType, String configVersion, boolean forceFetchSettings) {
        this(context, configType, configVersion);
        forceFetch = forceFetchSettings;
    }

    @Override
    public String getKey() {
        return "com.airwtach.core.login.ACTION_FETCH_APP_SETTINGS";
    }

    public final void setResult(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
    }

    /**
     * Tests the exact prefix and suffix with no trimming, so a reply with leading or trailing
     * whitespace fails and gives code 35.
     */
    public final boolean isProvisioningDoc(String response) {
        String startPattern = "<wap-provisioningdoc";
        String endPattern = "</wap-provisioningdoc>";

        return response.startsWith(startPattern) && response.endsWith(endPattern);
    }

    /**
     * Reached only after a valid remote fetch, when configType is non-empty; the configType + ""
     * form would turn a null into the text "null".
     */
    public final void reportEvent() {
        LogEvent event = LogEvent.builder().eventType(EventType.Information).category(Category.ActiveSync).action("Settings").severity(EventSeverity.Notice).attribute("configType", configType + "").build();
        AuditLogger.logEvent(event);
    }

    @Override
    public TaskResult execute() {
        String settingsXml;
        Reporter.info("AppSettingsFetch", "Starting application fetch");
        // An empty or null configType means the application needs no settings, which counts as
        // success with code 33.
        if (TextUtils.isEmpty(configType)) {
            settingsXml = "Settings not required";
            setResult(true, 33, settingsXml);
            Reporter.info("AppSettingsFetch", " Application Setting does not support by application");
        } else {
            settingsXml = prefs.getString("appSettings", "");

            // The cached value is reused with code 34 unless it is empty, equals the failure
            // marker ignoring case, or forceFetch is set. For example, a stored provisioning
            // document with forceFetch false returns without any network access.
            if (!TextUtils.isEmpty(settingsXml) && !settingsXml.equalsIgnoreCase("Unable to fetch settings") && !forceFetch) {
                setResult(true, 34, settingsXml);
                Reporter.info("AppSettingsFetch", " Application settings already present");
            } else {
                if (!NetworkUtility.isNetworkConnected(context)) {
                    Reporter.info("AppSettingsFetch", "No internet connectivity");
                    setResult(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
                } else {
                    ServerAddress serverAddress = configFactory.getServerAddress();
                    String groupId = prefs.getString("groupId", "");

                    // The provider is built once and kept in the field, so later execute calls
                    // reuse it along with the server address and groupId it was built with.
                    if(settingsService == null) {
                        ChannelSettings settings = configFactory.getSecureChannelConfig(context);
                        settingsService = new AppStatusClearApp(context, settings, serverAddress, configType, configVersion, groupId);
                    }

                    try {
                        settingsXml = settingsService.fetchSettings();
                        // The provider reports failure with this marker string rather than an
                        // exception, and here the comparison is case-sensitive.
                        if (settingsXml.equals("Unable to fetch settings")) {
                            setResult(false, 32, context.getString(ResourceIds.awsdk_message_application_settings_fetch_failed));
                        } else if (!isProvisioningDoc(settingsXml)) {
                            setResult(false, 35, context.getString(ResourceIds.awsdk_message_application_settings_fetch_failed));
                        } else {
                            setResult(true, 31, settingsXml);
                            reportEvent();
                        }
                    } catch (NetworkException ex) {
                        setResult(false, 32, context.getString(ResourceIds.awsdk_message_settings_fetch_failed_no_network));
                    }
                    Reporter.info("AppSettingsFetch", "App setting fetch complete");
                }
            }
        }
        return result;
    }
}
