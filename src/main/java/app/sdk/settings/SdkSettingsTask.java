package app.sdk.settings;

import android.content.Context;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.exception.NetworkException;

import app.init.ResourceIds;
import app.sdk.context.SdkContextHolder;
import app.task.AbstractTask;
import app.util2.NetworkUtility;
import app.util2.Reporter;
import app.util2.SecureChannelSettings;

/**
 * Fetches the SDK settings (the SDK configuration type) from the console's settings endpoint.
 * Result codes as for the app settings: 31 fetched, 32 not given, 1 no network.
 */
public class SdkSettingsTask extends AbstractTask {
    public final boolean privateDir;
    public final String configType;
    public final String appVersion;
    public SecureChannelSettings configFactory = new SecureChannelSettings();

    public SdkSettingsTask(Context context, boolean privateDir, String configType, String appVersion) {
        super(context);
        this.privateDir = privateDir;
        this.configType = configType;
        this.appVersion = appVersion;
    }

    @Override
    public String getKey() {
        return "com.lanrilor.core.login.ACTION_FETCH_SDK_SETTINGS";
    }

    @Override
    public TaskResult execute() {
        if (!NetworkUtility.isNetworkConnected(context)) {
            // Connectivity is checked first, so no provider is built offline. The result is code 1
            // with the no-internet text.
            return report(false, 1, context.getString(ResourceIds.awsdk_no_internet_connection));
        }
        // The group id is read through the holder's context, which must already have its app
        // context.
        String groupId = SdkContextHolder.getContext().getDefaultStorage().getString("groupId", "");
        SettingsProvider2 provider = new SettingsProvider2(context, configFactory.getSecureChannelConfig(context),
                configFactory.getServerInfo(), configType, appVersion, groupId);
        try {
            String settings = provider.fetchSettings();
            // This exact text gives code 32 with the text as payload. Any other text counts as
            // fetched settings, with code 31.
            if ("Unable to fetch settings".equals(settings)) {
                return report(false, 32, settings);
            }
            Reporter.info("SdkSettingsTask", "SDK settings fetched");
            return report(true, 31, settings);
        } catch (NetworkException e) {
            // A network failure during the fetch gets the same code 1 as no connection, but with
            // its own message.
            return report(false, 1, context.getString(ResourceIds.awsdk_message_settings_fetch_failed_no_network));
        }
    }

    /**
     * This fills and returns the task's result, so each call overwrites the values of the one
     * before.
     */
    public final TaskResult report(boolean success, int code, Object payload) {
        result.setSuccess(success);
        result.setResultCode(code);
        result.setPayload(payload);
        return result;
    }
}
