/*
 * Schedules retries of the COPE migration with exponential backoff and reports analytics for
 * success, failure, rescheduling and giving up. The retry count is read from ConfigurationManager
 * under a preference key; this class reads it but never writes it. scheduleMigrationRetry derives
 * the delay from that count, may report a reschedule event, and asks AeMigrationManager to
 * schedule the next attempt on the elapsed realtime clock. At exactly the maximum count it reports
 * a terminal failure instead. The three public fields, set through CopeMigrationHandlerInjector,
 * must be non-null before the getters are used.
 */
package app.migration.cope;

import android.os.SystemClock;

import com.lanrilor.afw.lib.AfwApp;
import app.config.ConfigurationManager;
import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import ae.valnotra.AeMigrationManager;
import app.util.DefaultSchedulerProvider;
import com.lanrilor.core.LanriLorDevice;
import d.a.i.net.ConsoleConnection;
import app.util2.Logger2;

import kotlin.math.MathKt;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public class CopeMigrationHandler {
    private final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            new DefaultSchedulerProvider().getComputeScheduler()
    );

    private final ExceptionHandler coroutineExceptionHandler = new ExceptionHandler(CoroutineExceptionHandler.Key);

    public ConfigurationManager configurationManager;

    public AeMigrationManager migrationManager;

    public AgentAnalyticsManager agentAnalyticsManager;

    public CopeMigrationHandler() {
        // Runs in the constructor, so the app context and its migration component must already
        // exist when this class is created.
        AfwApp.getAppContext().getAndroidEnterpriseMigrationComponent().bindGalreZoPasswordView(this);
    }

    public AgentAnalyticsManager getAgentAnalyticsManager() {
        return agentAnalyticsManager;
    }

    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }

    public AeMigrationManager getMigrationManager() {
        return migrationManager;
    }

    // Exponential backoff: RETRY_INTERVAL * 2^retryCount
    public final long nextRetryDuration() {
        // With 3 retries recorded, 2^3 * 300000 ms is 2400000 ms, or 40 minutes. The largest delay
        // actually scheduled, at count 9, is 153600000 ms.
        return MathKt.roundToLong(Math.pow(2.0, currentRetryCount()) * RETRY_INTERVAL);
    }

    public final int currentRetryCount() {
        // Defaults to 0 when the key has never been stored.
        return getConfigurationManager().getIntPrefOrDefault(COPE15_MIGRATION_CURRENT_RETRY_COUNT, 0);
    }

    public void sendMigrationSuccessAnalytics() {
        // The attempt suffix is the stored count minus one, so a count of 2 gives attempt_1 and a
        // count of 0 gives attempt_-1.
        String eventPayload = "android.enterprise.migration.COPE_15.attempt_" + (currentRetryCount() - 1);
        // State 3 is used for success here, against 4 for failure below.
        sendEvent(eventPayload, 3);
    }


    public void sendMigrationFailureAnalytics() {
        String eventPayload = "android.enterprise.migration.COPE_15.attempt_" + (currentRetryCount() - 1);
        sendEvent(eventPayload, 4);
    }

    public void scheduleMigrationRetry(String actionStep, String desc) {
        // Counts 0 to 9 schedule another attempt, exactly 10 reports a terminal failure, and
        // counts above 10 do nothing.
        if (currentRetryCount() < COPE_MIGRATION_MAX_RETRY) {
            long delay = nextRetryDuration();
            // elapsedRealtime counts from boot and includes deep sleep, so the target time is not
            // moved by wall clock changes.
            long notificationTime = SystemClock.elapsedRealtime() + delay;
            Logger2.verbose(LOG_TAG, "Scheduling migration for " + notificationTime + " with retry count " + currentRetryCount());

            // The reschedule event is sent only when both strings are non-empty, but scheduling
            // below happens either way. Both arguments must be non-null because isEmpty is called
            // on them.
            if (!actionStep.isEmpty() && !desc.isEmpty()) {
                AnalyticsEvent2.Builder reScheduleMigrationEvent = new AnalyticsEvent2.Builder(
                        ANALYTICS_COPE15_SCHEDULE_MIGRATION_RETRY + "_" + actionStep,
                        0
                );
                reScheduleMigrationEvent.addProperty(EVENT_MIGRATION_STEP, actionStep);
                reScheduleMigrationEvent.addProperty(EVENT_REASON, desc);
                reScheduleMigrationEvent.addProperty(EVENT_ATTEMPT_COUNT, currentRetryCount());
                // This event goes through AgentAnalyticsManager.getInstance, not through the
                // injected field that sendEvent uses.
                AgentAnalyticsManager.getInstance(AfwApp.getAppContext())
                        .reportEvent2(reScheduleMigrationEvent.build());
            }
            // Passes the boot-relative target time together with the reschedule action string.
            getMigrationManager().scheduleMigration(notificationTime, AE_RE_MIGRATION_SCHEDULED, 3, 2);
        } else if (currentRetryCount() == COPE_MIGRATION_MAX_RETRY) {
            Logger2.verbose(LOG_TAG, "COPE Migration retry exceeded max attempts!");
            // actionStep is appended even when empty, which gives an event name ending in an
            // underscore.
            String eventType = "android.enterprise.migration.COPE_15.terminalFailure_" + actionStep;
            sendEvent(eventType, 0);
        }
    }

    public final void sendEvent(String eventAction, int eventState) {
        AnalyticsEvent2.Builder builder = new AnalyticsEvent2.Builder(eventAction, eventState);
        // getPendingToken must return non-null, because its host is read directly.
        ConsoleConnection pendingToken = getConfigurationManager().getPendingToken();
        builder.addProperty(EVENT_UEM, pendingToken.getHost());
        builder.addProperty(EVENT_OG, getConfigurationManager().getBeaconCustomerGroupCode());
        builder.addProperty(
                EVENT_UUID,
                LanriLorDevice.getAwDeviceUid(
                        AfwApp.getAppContext()
                )
        );
        // Sends through the injected analytics manager, so that field must be set first.
        getAgentAnalyticsManager().reportEvent2(builder.build());
    }

    static final String LOG_TAG = "CopeMigrationHandler";
    private static final String COPE15_MIGRATION_CURRENT_RETRY_COUNT = "Cope15MigrationCurrentRetryCount";
    private static final int COPE_MIGRATION_MAX_RETRY = 10;
    /**
     * 300000 ms is five minutes, the delay used at retry count 0.
     */
    private static final long RETRY_INTERVAL = 300000L;
    private static final String AE_RE_MIGRATION_SCHEDULED = "com.lanrilor.androidagent.ae_valnotra_schedule";
    private static final String EVENT_UEM = "UEM";
    private static final String EVENT_OG = "OG";
    private static final String EVENT_UUID = "UUID";

    public static final String ANALYTICS_COPE15_SCHEDULE_MIGRATION_RETRY = "com.lanrilor.androidagent.cope15.schedulemigration";


    public static final String EVENT_MIGRATION_STEP = "MigrationStep";
    public static final String EVENT_REASON = "Reason";
    public static final String EVENT_ATTEMPT_COUNT = "RetryCount";
}
