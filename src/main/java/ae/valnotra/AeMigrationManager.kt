/*
 * Runs a device migration as a queue of integer action codes. startMigration builds the queue for
 * the saved migration type, drops codes already recorded as done, and runs the head action on a
 * background scope. Each action reports back through onComplete or onPostpone. Success records the
 * code and runs the next head; failure reports, runs the failure steps and clears prefs;
 * postponing runs the postpone steps and schedules a restart. Progress is kept in
 * ConfigurationManager prefs (saved type, saved state, status, postpone time), and registered
 * listeners are told of each status change.
 */
package ae.valnotra

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.lanrilor.afw.lib.AfwApp
import app.config.ConfigurationManager
import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2
import agent.migration.action.ActionFactory
import agent.migration.action.AeProvisionCompleteCallback
import agent.migration.action.GSuiteAccountPreparationCallback
import agent.migration.action.MigrationActionFactory
import agent.migration.action.MigrationActionListener
import migration.reporting.AndroidEnterpriseMigrationReporter
import migration.reporting.MigrationStatusListener
import app.migration.state.MigrationStateManager
import app.profile.AgentProfileManager
import app.credential.logging.Logger
import java.util.ArrayDeque
import java.util.Arrays
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the listener only for actions it creates with itself as listener. Actions for the
 * completion, failure and postpone steps are created with a null listener, so they never drive the
 * queue.
 */
open class AeMigrationManager : MigrationActionListener {

    /**
     * The head is the action now running, or the next one to run. Only restoreQueue assigns it,
     * and onComplete, onPostpone and failMigration read it, so restoreQueue must run before any of
     * those.
     */
    private lateinit var queue: ArrayDeque<Int>
    /**
     * Supplies the main queue plus the extra step arrays run on completion, failure and postpone,
     * and the first and fallback step codes used by the provisioning and account callbacks.
     */
    open var androidEnterpriseMigrationProcessBuilderDelegate: MigrationQueueBuilder = DefaultMigrationQueueBuilder()
    @Inject open lateinit var context: AfwApp
    @Inject open lateinit var configurationManager: ConfigurationManager
    /**
     * These factories are keyed by migration type and may return null when that type has none,
     * which the callers check.
     */
    @Inject open lateinit var migrationBroadcastReceiverFactory: (Int) -> Class<*>?
    @Inject open lateinit var migrationNotificationProducerFactory: (Int) -> MigrationLifecycleListener?
    @Inject open lateinit var migrationPrecheckerFactory: (Int) -> MigrationTarget?
    @Inject open lateinit var agentAnalyticsManager: AgentAnalyticsManager
    @Inject open lateinit var aeMigrationUIStateManager: MigrationStateManager
    @Inject open lateinit var migrationReportingGuarantor: MigrationStatusListener
    @Inject open lateinit var profileManager: AgentProfileManager
    @Inject open lateinit var androidEnterpriseMigrationReporter: AndroidEnterpriseMigrationReporter
    /**
     * Turns an action code into a runnable action, giving it this manager or null as listener
     * along with the shared collaborators.
     */
    open var androidEnterpriseMigrationActionFactoryDelegate: ActionFactory = MigrationActionFactory()
    /**
     * This cached copy is refreshed only by getSavedMigrationType and stays -1 until that first
     * runs. It is passed to every action and analytics event, so it relies on an earlier read of
     * the pref.
     */
    private var migrationType: Int = -1

    init {
        // Each construction binds itself as the migration reporter; the companion accessors keep
        // that to one instance through them.
        AfwApp.getAppContext().androidEnterpriseMigrationComponent.bindMigrationReporter(this)
    }

    /**
     * This set is notified in iteration order by updateListeners.
     */
    private val migrationListeners: MutableSet<MigrationListener> by lazy { mutableSetOf<MigrationListener>() }

    private val androidEnterpriseMigrationJob = SupervisorJob()
    /**
     * This is a supervisor job, so one uncaught failure in a launch does not cancel it, and later
     * launches on this scope still start.
     */
    open var androidEnterpriseMigrationJobScope: CoroutineScope = CoroutineScope(Dispatchers.Default + androidEnterpriseMigrationJob)
    /**
     * Handles uncaught failures from launches on the scope by logging them.
     * Throwable.getSuppressed exists only from API 19, hence the version check before listing
     * suppressed exceptions.
     */
    private val coroutineExceptionHandler =
            CoroutineExceptionHandler { _, throwable ->
                val details = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val suppressed = throwable.suppressed
                    if (suppressed != null) "with suppressed exception(s) ${Arrays.toString(suppressed)}" else ""
                } else ""

                Logger.e(
                        "AeMigrationManager",
                        "${throwable::class.simpleName} occurred in background $details",
                        throwable
                )
            }

    /**
     * Reads the saved type, defaulting to -1, and stores it in migrationType as a side effect that
     * later code depends on.
     */
    private fun getSavedMigrationType(): Int {
        migrationType = configurationManager.getIntPrefOrDefault("ae_valnotra_saved_migration_type", -1)
        return migrationType
    }

    /**
     * Holds the completed action codes as a comma-joined string, or empty when none. Because
     * saveCurrentState always prepends a comma, completing 5 and then 7 from empty gives ",5,7".
     */
    private val savedState: String
        get() = configurationManager.getStringPref("ae_valnotra_saved_state", "")

    /**
     * Only status 2 counts as in progress. A postponed migration has status 10, so startMigration
     * treats it as not in progress, clears its saved state and starts from the queue's first code.
     */
    open val isMigrationInProgress: Boolean
        get() = configurationManager.getIntPrefOrDefault("ae_valnotra_status", -1) == 2

    @WorkerThread
    private fun processActions() {
        // The head is peeked, not polled, so it stays in place until onComplete matches the
        // callback's code against it and removes it.
        if (queue.isNotEmpty()) {
            setMigrationStatus(2)
            val currentState = queue.peek()

            // Passing this as listener makes the action's result return through onComplete or
            // onPostpone, which drive the next step.
            val action = androidEnterpriseMigrationActionFactoryDelegate.createAction(currentState, this@AeMigrationManager, configurationManager, context, profileManager, migrationType, migrationReportingGuarantor)

            Logger.v("AeMigrationManager", "Processing Migration MigrationAction: ${action.actionDescription}")

            val status = 2
            val resultCode = 0
            val description = ""
            val postpone = -1L

            // Listeners get status 2 for this action before it starts running.
            updateListeners(status, action.action, action.actionDescription, resultCode, postpone, description)

            // The next step is driven by the action's callback, not by this call returning.
            action.process()
        } else if (isMigrationInProgress) {
            val status = 3
            val resultCode = -1
            val description = ""
            val postpone = -1L

            val reported = reportStatus(status, resultCode, description)

            // The report result is handed to the builder, so the completion steps can differ
            // depending on whether the status report succeeded.
            val completionActions = androidEnterpriseMigrationProcessBuilderDelegate.getStepsForFlow(getSavedMigrationType(), reported)
            completionActions?.let {
                processActions(it, status)
            }

            updateListeners(status, resultCode, description, 0, postpone, description)

            // The default cleanup removes the saved type pref, but the migrationType field still
            // holds it for the UI state save and analytics below.
            cleanup()

            aeMigrationUIStateManager.saveMigrationState(migrationType)

            Logger.v("AeMigrationManager", "Migration Complete")

            agentAnalyticsManager.reportEvent2(AnalyticsEvent2(getHubAnalyticsConstantMigrationType(migrationType), 3))
        }
    }

    /**
     * Starts a migration of the given type (0 DA to PO, 2 DA to DO, 3 COPE) from its first action;
     * a migration that is already under way goes on from its saved state instead.
     */
    open fun startMigration(migrationType: Int) {
        // A fresh start wipes earlier prefs before saving the new type. While a migration is in
        // progress, the argument is ignored and the saved type is used.
        if (!isMigrationInProgress) {
            cleanup()
            configurationManager.setIntPrefAlt("ae_valnotra_saved_migration_type", migrationType)
        }
        // The queue and UI are set up on the caller's thread, and only the action processing moves
        // to the Default dispatcher.
        restoreQueue()
        spawnMigrationUI()
        androidEnterpriseMigrationJobScope.launch(coroutineExceptionHandler) {
            processActions()
        }
    }

    @VisibleForTesting
    open fun restoreQueue() {
        // Rebuilds only when the queue was never set or has drained, so a queue still holding
        // codes in memory keeps its progress.
        if (!::queue.isInitialized || queue.isEmpty()) {
            queue = androidEnterpriseMigrationProcessBuilderDelegate.buildQueue(getSavedMigrationType())

            restoreSavedStateIfNecessary()
        }
    }

    /**
     * Removes leading queue codes that appear in the saved state in the same order. With queue
     * [5,7,9] and ",5,7", the split gives "", "5" and "7"; the empty item is skipped, 5 and 7 are
     * polled, and [9] is left. A code that doesn't match the current head removes nothing, and the
     * queue must already be set.
     */
    fun restoreSavedStateIfNecessary() {
        val savedState = savedState
        if (!savedState.isEmpty()) {
            Logger.v("AeMigrationManager", "Restoring saved migration state")

            val savedCodes = savedState.split(",")
            for (savedCode in savedCodes) {

                savedCode.toIntOrNull()?.let {
                    if (queue.peek() == it) {
                        queue.poll()
                    }
                }
            }
        }
    }

    /**
     * allowRetry true keeps the saved type and endpoint prefs, so a later start can reuse them.
     * Analytics gets the failure code 4.
     */
    private fun failMigration(allowRetry: Boolean) {
        if (!queue.isEmpty()) {
            queue.clear()
        }

        cleanup(allowRetry)
        agentAnalyticsManager.reportEvent2(AnalyticsEvent2(getHubAnalyticsConstantMigrationType(migrationType), 4))
    }

    /**
     * Appends to whatever is stored: from ",5", completing 7 stores ",5,7".
     */
    private fun saveCurrentState(action: Int) {
        val newState = savedState + "," + action
        configurationManager.saveString("ae_valnotra_saved_state", newState)
    }

    @VisibleForTesting
    open fun setMigrationStatus(state: Int) {
        configurationManager.setIntPrefAlt("ae_valnotra_status", state)
    }

    /**
     * A callback whose code isn't the head is logged and ignored. When the queue is empty the
     * check is skipped, and the callback goes on to report as if it matched.
     */
    override fun onComplete(action: Int, actionDescription: String, result: Int, description: String) {
        Logger.v("AeMigrationManager", "MigrationAction $action completed with result: $result")
        if (!queue.isEmpty()) {
            val nextActionCode = queue.peek()

            if (nextActionCode == null || nextActionCode != action) {
                Logger.e("AeMigrationManager", "Empty queue or wrong action on complete callback")
                return
            }
        }

        if (!queue.isEmpty()) {
            queue.poll()
        }

        // The code is saved before the next action launches, so a later restoreQueue skips it.
        if (result == 0) {
            saveCurrentState(action)

            androidEnterpriseMigrationJobScope.launch(coroutineExceptionHandler) {
                val myStatusCode = 2
                reportStatus(myStatusCode, action, description)
                processActions()
            }
        } else {
            // On failure, status 4 is reported and, if the report fails, handed to the guarantor.
            // Listeners are told, the failure steps run, and prefs are cleared. A result of 2
            // clears without allowing retry data to be kept; any other non-zero result keeps it.
            androidEnterpriseMigrationJobScope.launch(coroutineExceptionHandler) {
                val myStatusCode = 4

                val reported = reportStatus(myStatusCode, action, description)
                if (!reported) {
                    migrationReportingGuarantor.onMigrationStatus(myStatusCode, description)
                }

                updateListeners(myStatusCode, action, actionDescription, result, -1, description)
                // The builder picks the failure steps from the type and the code that failed.
                val failedActions = androidEnterpriseMigrationProcessBuilderDelegate.getStepsAfterState(getSavedMigrationType(), action)

                failedActions?.let {
                    processActions(it, myStatusCode)
                }

                failMigration(result != 2)
            }
        }
    }

    /**
     * Builds the type's first step and casts it to AeProvisionCompleteCallback, which throws if
     * that step's action is another kind. restoreQueue runs first so the queue exists when the
     * action reports back through onComplete.
     */
    open fun onProvisioningComplete(result: Boolean) {
        androidEnterpriseMigrationProcessBuilderDelegate.getFirstStep(getSavedMigrationType())?.let {
            Logger.v("AeMigrationManager", "handling provision completion and forwarding to AeProvisionCompleteCallback")
            val action = androidEnterpriseMigrationActionFactoryDelegate.createAction(it, this@AeMigrationManager, configurationManager, context, profileManager, migrationType, migrationReportingGuarantor) as AeProvisionCompleteCallback
            restoreQueue()
            action.onProvisioningComplete(result)
        }
    }

    /**
     * Unlike onComplete, this leaves the head and saved state unchanged and only reports,
     * notifies, runs the postpone steps and schedules.
     */
    override fun onPostpone(action: Int, actionDescription: String, postponeDuration: Long, description: String) {
        Logger.v("AeMigrationManager", "MigrationAction $actionDescription postponed for $postponeDuration")

        if (!queue.isEmpty()) {
            val nextActionCode = queue.peek()

            if (nextActionCode == null || nextActionCode != action) {
                Logger.e("AeMigrationManager", "Empty queue or wrong action on postpone callback")
                return
            }
        }

        androidEnterpriseMigrationJobScope.launch(coroutineExceptionHandler) {
            val myStatusCode = 10
            reportStatus(myStatusCode, action, description)
            updateListeners(myStatusCode, action, actionDescription, 0, postponeDuration, description)


            val postponeSteps = androidEnterpriseMigrationProcessBuilderDelegate.getMigrationSteps(getSavedMigrationType())
            postponeSteps?.let {
                processActions(it, myStatusCode)
            }
            // Scheduling comes last, after listeners and the postpone steps have run.
            postponeMigration(postponeDuration)
        }
    }

    @WorkerThread
    private fun processActions(actions: Array<Int>, status: Int) {
        val actionLabel = when (status) {
            3 -> "complete"
            4 -> "fail"
            10 -> "postpone"
            11 -> "interrupted"
            else -> "unknown"
        }

        actions.forEach {
            val action = androidEnterpriseMigrationActionFactoryDelegate.createAction(it, null, configurationManager, context, profileManager, migrationType, migrationReportingGuarantor)
            action?.also{
                Logger.v("AeMigrationManager", "Processing $actionLabel action: ${action.actionDescription}")
                action.process()
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun cleanup(allowRetry: Boolean = false) {
        configurationManager.removePref("ae_valnotra_saved_state")
        configurationManager.removePref("ae_valnotra_status")
        configurationManager.removePref("ae_valnotra_postpone_time")

        if (!allowRetry) {
            configurationManager.removePref("ae_valnotra_saved_migration_type")

            configurationManager.removePref("android_enterprise_migration_endpoint")
            configurationManager.removePref("android_enterprise_migration_status_endpoint")
            configurationManager.removePref("android_enterprise_migration_initialized")

            configurationManager.removePref("android_enterprise_migration_gsuite_user_password_endpoint")
            configurationManager.removePref("android_enterprise_migration_oem_certificate")
            configurationManager.removePref("android_enterprise_migration_oem_certificate_data")
        }

        // This pref is removed whether or not retry is allowed.
        configurationManager.removePref("MigrationNewGSuiteAccountCreation")
    }

    @SuppressLint("NewApi")
    open fun postponeMigration(postponeDuration: Long) {
        setMigrationStatus(10)

        val time = System.currentTimeMillis() + postponeDuration
        configurationManager.saveLongPref("ae_valnotra_postpone_time", time)
        scheduleMigration(time, "com.lanrilor.androidagent.ae_valnotra_postpone")

        agentAnalyticsManager.reportEvent2(AnalyticsEvent2(getHubAnalyticsConstantMigrationPostponed(migrationType), 0))
    }

    /**
     * Schedules an exact alarm that broadcasts the given action to the type's receiver. With
     * request code 0 and FLAG_UPDATE_CURRENT, a later call with the same action and receiver
     * reuses the PendingIntent, updating its extras and replacing its alarm. The default RTC alarm
     * type does not wake the device.
     */
    open fun scheduleMigration(time: Long, action: String, type: Int = getSavedMigrationType(), alarmType: Int = AlarmManager.RTC) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val migrationReceiverClass = migrationBroadcastReceiverFactory.invoke(type)
        if (migrationReceiverClass != null) {
            val postponeIntent = Intent(action)
                    .setComponent(ComponentName(context, migrationReceiverClass))
                    .putExtra("ae_valnotra_saved_migration_type", migrationType)

            val pendingIntent = PendingIntent.getBroadcast(context, 0, postponeIntent, PendingIntent.FLAG_UPDATE_CURRENT)

            Logger.v("AeMigrationManager", "Postponing migration until $time")
            alarmManager.setExact(alarmType, time, pendingIntent)
        } else {
            Logger.e("AeMigrationManager", "Migration receiver not found")

            // Without a receiver, wait in-process until the scheduled time instead of using an alarm
            androidEnterpriseMigrationJobScope.launch(coroutineExceptionHandler) {
                // A target time already in the past gives a non-positive delay, which returns at
                // once.
                delay(time - System.currentTimeMillis())

                // Once the wait ends, the notification producer for the saved type is told the
                // migration has ended, if there is one.
                val migrationNotification = migrationNotificationProducerFactory.invoke(getSavedMigrationType())
                migrationNotification?.onMigrationEnd(context)
            }
        }
    }

    /**
     * The action code is only logged; the return value is whatever the reporter reports for this
     * status and description.
     */
    private fun reportStatus(status: Int, action: Int, description: String): Boolean {
        Logger.v("AeMigrationManager", "reporting status ($status, $action, $description)")

        return androidEnterpriseMigrationReporter.reportMigrationStatus(status, description)
    }

    /**
     * Picks which listener method to call from the status: 2 calls onReport, 3 and 4 call
     * onComplete with the migration type, and 10 calls onPostpone. Any other status logs an error
     * once per listener, so with no listeners nothing is logged.
     */
    private fun updateListeners(status: Int, action: Int, actionDescription: String, result: Int, postponeDuration: Long, description: String) {
        lateinit var listenerMethod: (MigrationListener, Int, String, Int, Long, String) -> Unit

        when (status) {

            2 -> {
                listenerMethod = { migrationListener, actionCode, actionDescription, resultCode, _, description ->
                    migrationListener.onReport(actionCode, actionDescription, resultCode, description)
                }
            }
            3,
            4 -> {
                // Completed and failed migrations also report the migration type
                listenerMethod = { migrationListener, actionCode, actionDescription, resultCode, _, description ->
                    migrationListener.onComplete(migrationType, actionCode, actionDescription, resultCode, description)
                }
            }
            10 -> {
                listenerMethod = { migrationListener, actionCode, actionDescription, _, duration, description ->
                    migrationListener.onPostpone(actionCode, actionDescription, duration, description)
                }
            }
            else -> {
                listenerMethod = { _, _, _, _, _, _ -> Logger.e("AeMigrationManager", "Not updating listeners due to invalid status") }
            }
        }

        migrationListeners.forEach { listenerMethod(it, action, actionDescription, result, postponeDuration, description) }
    }

    /**
     * Also refreshes migrationType through getSavedMigrationType; a type without a notification
     * producer shows nothing.
     */
    open fun spawnMigrationUI() {
        val migrationNotification = migrationNotificationProducerFactory.invoke(getSavedMigrationType())
        migrationNotification?.onMigrationStart(context)
    }

    /**
     * Builds the type's fallback step and casts it to GSuiteAccountPreparationCallback, which
     * throws for any other kind of action. The queue is restored before success or failure is
     * forwarded to it.
     */
    open fun onGSuiteAccountPreparationComplete(success: Boolean, failureReason: String) {
        androidEnterpriseMigrationProcessBuilderDelegate.getFallbackStep(getSavedMigrationType())?.let {
            val action = androidEnterpriseMigrationActionFactoryDelegate.createAction(it, this@AeMigrationManager, configurationManager, context, profileManager, migrationType, migrationReportingGuarantor) as GSuiteAccountPreparationCallback

            restoreQueue()

            if (success) {
                action.onPreparationSuccess()
            } else {
                action.onPreparationFailure(failureReason)
            }
        }
    }

    /**
     * Only types 0 and 3 have their own postponed keys; every other type, 2 included, gets the
     * type-0 key.
     */
    open fun getHubAnalyticsConstantMigrationPostponed(migrationType: Int): String {
        return when (migrationType) {
            0 -> "android.enterprise.migration.DAtoPO.postponed"
            3 -> "android.enterprise.migration.COPE_15.postponed"
            else -> "android.enterprise.migration.DAtoPO.postponed"
        }
    }

    /**
     * Types 0, 2 and 3 map to their own keys, and any other value, such as -1, gets the type-0
     * key.
     */
    open fun getHubAnalyticsConstantMigrationType(migrationType: Int): String{
        return when (migrationType) {
            0 -> "android.enterprise.migration.DAtoPO"
            2 -> "android.enterprise.migration.DAtoDO"
            3 -> "android.enterprise.migration.COPE_15"
            else -> "android.enterprise.migration.DAtoPO"
        }
    }

    /**
     * Both accessors create the instance under a lock on first use and return that same instance
     * afterwards. The public constructor can still make others, and each of those also binds
     * itself in init.
     */
    companion object {
        private var instance: AeMigrationManager? = null

        val orCreate: AeMigrationManager
            get() {
                synchronized(this) {
                    if (instance == null) {
                        instance = AeMigrationManager()
                    }

                    return instance!!
                }
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): AeMigrationManager {
            return orCreate
        }
    }
}
