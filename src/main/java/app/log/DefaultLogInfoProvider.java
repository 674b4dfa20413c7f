/*
 * Fallback LogInfoProvider with priority 2 that takes its logging profile from the SDK manager and
 * collects requested log files with a LogFileCollector. LogInfoProviderHolder keeps the lower
 * priority value, so a ProfileLogInfoProvider (priority 1) replaces this one.
 */
package app.log;

import android.content.Context;

import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.profile.LoggingProfile;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

final public class DefaultLogInfoProvider implements LogInfoProvider {
    public static final DefaultLogInfoProvider INSTANCE;
    public static int priority;

    static {
        priority = 2;
        INSTANCE = new DefaultLogInfoProvider();
        priority = 2;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Never returns null: a null manager, a null profile from it, or any exception each yield a
     * fresh default LoggingProfile.
     */
    @Override
    public LoggingProfile getLoggingProfile(Context context, SDKManager sdkManager) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        LoggingProfile loggingSettings;
        try {
            if (sdkManager != null) {
                loggingSettings = sdkManager.getLoggingSettings();
                if (loggingSettings != null) {
                    return loggingSettings;
                }
            }
            loggingSettings = new LoggingProfile();
            return loggingSettings;
        } catch (Exception e) {
            return new LoggingProfile();
        }
    }

    /**
     * Each call builds a new collector bound to the given continuation.
     */
    @Override
    public LogFileCollector getLogRequestListenerImpl(Context context, Continuation<? super List<String>> continuation) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new LogFileCollector(context, continuation);
    }
}
