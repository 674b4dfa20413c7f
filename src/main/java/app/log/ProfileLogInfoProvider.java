/*
 * LogInfoProvider with priority 1, so it wins over DefaultLogInfoProvider in
 * LogInfoProviderHolder. It builds a LoggingProfile from the SDK's stored "LoggingSettingsV2"
 * bundle, which it reaches through the SDKContext resolved from Koin. Its log request listeners
 * are new LogRequestListenerImpl instances.
 */
package app.log;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.profile.LoggingProfile;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.Koin;
import org.koin.core.KoinComponent;

final public class ProfileLogInfoProvider implements LogInfoProvider, KoinComponent {
    public static final ProfileLogInfoProvider INSTANCE;
    public static int priority;

    static {
        priority = 1;
        INSTANCE = new ProfileLogInfoProvider();
        priority = 1;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Starts from a default profile and returns it untouched while the SDK is IDLE or when no
     * settings bundle is stored.
     */
    @Override
    public LoggingProfile getLoggingProfile(Context context, SDKManager sdkManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LoggingProfile loggingProfile = new LoggingProfile();
        // Resolves SDKContext from Koin on every call, so Koin must already provide that
        // definition.
        SDKContext sdkContext = (SDKContext) getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null);
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            return loggingProfile;
        }
        Bundle logSettings = sdkContext.getPreferencesProvider().getBundle("LoggingSettingsV2");
        if (logSettings != null) {
            // Values are stored as strings; Boolean.parseBoolean treats only "true", in any letter
            // case, as true, so a missing or other value disables logging.
            String string = logSettings.getString("EnableLogging", "false");
            Intrinsics.checkExpressionValueIsNotNull(string, "logSettings.getString(SD\u2026.ENABLE_LOGGING, \"false\")");
            boolean parseBoolean = Boolean.parseBoolean(string);
            loggingProfile.setLoggingEnabled(parseBoolean);
            // With logging disabled, the level and Wi-Fi fields are never read and keep their
            // defaults.
            if (!parseBoolean) {
                return loggingProfile;
            }
            string = logSettings.getString("LoggingLevel", "false");
            Intrinsics.checkExpressionValueIsNotNull(string, "logSettings.getString(SD\u2026s.LOGGING_LEVEL, \"false\")");
            // Falls back to "false" when the key is absent; the level is then left at its default.
            if (logSettings.containsKey("LoggingLevel")) {
                // A stored value that is not a decimal integer makes parseInt throw
                // NumberFormatException out of this method.
                loggingProfile.setLoggingLevel(Integer.parseInt(string));
            }
            string = logSettings.getString("SendLogsOverWifi", "false");
            Intrinsics.checkExpressionValueIsNotNull(string, "logSettings.getString(\n \u2026\n                \"false\")");
            loggingProfile.setSendOverWifiOnly(Boolean.parseBoolean(string));
        }
        return loggingProfile;
    }

    /**
     * Each call returns a new listener for the given context and continuation.
     */
    @Override
    public LogRequestListenerImpl getLogRequestListenerImpl(Context context, Continuation<? super List<String>> continuation) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new LogRequestListenerImpl(context, continuation);
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
