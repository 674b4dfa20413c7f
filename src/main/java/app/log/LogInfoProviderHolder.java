/*
 * Holds one process-wide LogInfoProvider, chosen by the lowest priority value among those
 * registered.
 */
package app.log;

import kotlin.jvm.internal.Intrinsics;

final public class LogInfoProviderHolder {
    public static LogInfoProvider provider;
    public static final LogInfoProviderHolder INSTANCE = new LogInfoProviderHolder();

    public final LogInfoProvider getProvider() {
        LogInfoProvider logInfoProvider = provider;
        // Reading before any setProvider call throws Kotlin's
        // UninitializedPropertyAccessException.
        if (logInfoProvider == null) {
            Intrinsics.throwUninitializedPropertyAccessException("provider");
            throw null;
        }
        return logInfoProvider;
    }

    // Keeps the current provider unless the new one has a lower priority value.
    public final void setProvider(LogInfoProvider logInfoProvider) {
        Intrinsics.checkParameterIsNotNull(logInfoProvider, "logInfoProvider");
        LogInfoProvider logInfoProvider2 = provider;
        if (logInfoProvider2 != null) {
            // Example: while DefaultLogInfoProvider (2) is held, ProfileLogInfoProvider (1)
            // replaces it because 2 <= 1 is false; in the reverse order the profile provider
            // stays, and with equal priorities the first one stays.
            if (logInfoProvider2.getPriority() <= logInfoProvider.getPriority()) {
                return;
            }
        }
        provider = logInfoProvider;
    }
}
