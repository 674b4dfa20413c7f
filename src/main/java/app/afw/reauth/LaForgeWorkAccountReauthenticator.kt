/*
 * Handles an expired LaForge work account: it marks the account expired, removes it through the
 * account delegate, and registers it again from the removal callback. Progress is saved in a
 * preference, 1 while removing and 2 while re-registering, so a retry five minutes later resumes
 * at the saved step. Registration results arrive through the MessageListener callbacks: onDismiss
 * with a work account present clears all state, and the other outcomes go to handleFailure, which
 * schedules a retry. The entry point is accountExpired. All background work runs on
 * Dispatchers.Default under one Job, with CoroutineErrorLogger as the exception handler.
 */
package app.afw.reauth

import android.content.Intent
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import afw.account.AfwAccountFactory
import afw.account.LaForgeAccountDelegate
import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2
import app.comm.binding.AccountExpiredCommunicator
import app.config.ConfigurationManager
import app.event.EventLoggerCommunicationProcessor
import app.settings2.TaskQueueManager
import app.util.AfwUtils
import app.util.GoogleAccountUtils
import app.util2.Logger2
import app.util3.EventReporter
import d.a.c.v0.e.messaging.MessageDispatcherImpl
import d.a.c.v0.e.messaging.MessageListener
import com.lanrilor.afw.lib.AfwApp
import com.lanrilor.log.eventreporting.Category
import com.lanrilor.log.eventreporting.EventSeverity
import com.lanrilor.log.eventreporting.EventType
import com.lanrilor.log.eventreporting.LogEvent
import com.google.android.apps.work.dpcsupport.WorkAccountsRemovedCallback
import enrollment.ipc.EnrollmentCommunicationProcessor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Re-authenticates an expired LaForge work account by removing it and registering it again.
 */
class LaForgeWorkAccountReauthenticator: MessageListener {

    private val configurationManager by lazy { ConfigurationManager.getInstance() }
    private val context by lazy { AfwApp.getAppContext() }
    /**
     * The first access calls getLaForgeWorkAccount, which also registers this object as a message
     * listener. The result is cached, so a null delegate stays null for the lifetime of this
     * instance.
     */
    private val workAccount by lazy { getLaForgeWorkAccount() }
    /**
     * Built once and reused for every removal attempt, including retries.
     */
    private val workAccountsRemovedCallback by lazy {
        object : WorkAccountsRemovedCallback() {
            override fun onSuccess() {
                reauthenticationJobScope.launch(coroutineExceptionHandler) {
                    Logger2.verbose(
                        TAG,
                        "Work accounts successfully removed"
                    )
                    // The state is moved to re-registering before registration starts, so a later
                    // retry registers again instead of removing the account again.
                    configurationManager.setIntPrefAlt(CONFIG_REAUTH_STATE, REAUTH_STATE_REREGISTERING)
                    workAccount?.startRegistration(false)
                }
            }

            /**
             * The state stays at removing, so the retry scheduled below repeats the removal. The
             * listener is removed first because retryReauthentication adds it again.
             */
            override fun onFailure(error: WorkAccountsRemovedCallback.Error?) {
                reauthenticationJobScope.launch(coroutineExceptionHandler) {
                    val errorMessage = "Failed to remove the LaForge Work account. ${error?.name}"
                    Logger2.error(TAG, errorMessage)
                    sendEventLog(errorMessage)
                    ReauthenticationFlag.setInProgress(false)
                    MessageDispatcherImpl.getInstance(context).removeListener(this@LaForgeWorkAccountReauthenticator)
                    scheduleRetry()
                }
                // The analytics event is reported at once on the callback's thread, before the
                // coroutine's retry delay.
                analyticsManager.reportEvent2(
                    AnalyticsEvent2(
                        "laforge.work.account.reauth.fail.old",
                        0
                    )
                )
            }
        }
    }
    private val analyticsManager by lazy { AgentAnalyticsManager.getInstance(context) }

    /**
     * This is a plain Job, not a supervisor, so an exception escaping one launched coroutine
     * cancels it, and later launches in this scope do not run. The handler only logs.
     */
    private val reauthenticationJob = Job()
    /**
     * Mutable so tests can swap in their own scope.
     */
    @VisibleForTesting
    var reauthenticationJobScope = CoroutineScope(Dispatchers.Default + reauthenticationJob)
    /**
     * Registered under CoroutineExceptionHandler.Key so coroutines look it up as their exception
     * handler.
     */
    private val coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineErrorLogger(CoroutineExceptionHandler.Key, this)

    companion object {
        private const val TAG = "LaForgeWorkAccountReauthenticator"
        // Holds REAUTH_STATE_REMOVING or REAUTH_STATE_REREGISTERING. When the key is absent,
        // retryReauthentication reads it as -1.
        private const val CONFIG_REAUTH_STATE = "reauthentication_state"
        private const val CONFIG_REAUTH_RETRY = "reauthentication_retry_time"
        private const val REAUTH_STATE_REMOVING = 1
        private const val REAUTH_STATE_REREGISTERING = 2
        private const val KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED = "laforge_work_account_expired"
    }

    @VisibleForTesting
    object ReauthenticationFlag {
        fun setInProgress(inProgress: Boolean) {
            // No-op.
        }

    }

    /**
     * Re-attempts re-authentication according to the stored re-authentication state.
     */
    private fun retryReauthentication() {
        Logger2.verbose(
            TAG,
            "Re-attempting work account re-authentication"
        )
        // The pending retry time is cleared before dispatching, because this run is the retry.
        configurationManager.removePref(CONFIG_REAUTH_RETRY)

        val reauthState = configurationManager.getIntPrefOrDefault(
            CONFIG_REAUTH_STATE,
            -1
        )
        // With state 1 the removal is repeated. With state 2 and no Google work account,
        // registration is repeated. If state 2 finds an account, an earlier registration
        // succeeded, so the state is only cleaned up. Any other value, such as -1, also just
        // cleans up.
        when (reauthState) {
            REAUTH_STATE_REMOVING -> {
                MessageDispatcherImpl.getInstance(context).addListener(this)
                removeExpiredWorkAccount()
            }
            REAUTH_STATE_REREGISTERING -> {
                if (!GoogleAccountUtils.hasGoogleWorkAccount()) {
                    ReauthenticationFlag.setInProgress(true)
                    MessageDispatcherImpl.getInstance(context).addListener(this)
                    workAccount?.startRegistration(false)
                } else {
                    Logger2.verbose(
                        TAG,
                        "cleaning up work account re-authentication states"
                    )
                    configurationManager.removePref(CONFIG_REAUTH_STATE)
                    configurationManager.removePref(KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED)
                    // Event value 3 marks the end of a re-authentication, whether it completed or
                    // was cleaned up; accountExpired reports 1 when the account is first marked.
                    analyticsManager.reportEvent2(
                        AnalyticsEvent2(
                            "laforge.work.account.expired",
                            3
                        )
                    )
                }
            }
            else -> {
                Logger2.verbose(
                    TAG,
                    "cleaning up work account re-authentication states"
                )
                configurationManager.removePref(CONFIG_REAUTH_STATE)
                configurationManager.removePref(KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED)
                analyticsManager.reportEvent2(
                    AnalyticsEvent2(
                        "laforge.work.account.expired",
                        3
                    )
                )
            }
        }

    }

    /**
     * Removes the expired LaForge work account; registration follows in the removal callback.
     */
    @VisibleForTesting
    @WorkerThread
    fun removeExpiredWorkAccount() {
        // Null when the delegate is not LaForgeAccountDelegate; re-authentication then ends
        // without scheduling any retry.
        workAccount?.let {
            ReauthenticationFlag.setInProgress(true)
            // Saved before the asynchronous removal, so a retry after a removal failure repeats
            // this step.
            configurationManager.setIntPrefAlt(CONFIG_REAUTH_STATE, REAUTH_STATE_REMOVING)
            Logger2.verbose(
                TAG,
                "Removing expired work account"
            )
            // Returns before the outcome is known; workAccountsRemovedCallback continues the flow.
            it.removeWorkAccounts(workAccountsRemovedCallback)
        } ?: kotlin.run {
            val errorMessage = "Failing Work account re-authentication (DPC is not LaForge)"
            Logger2.error(TAG, errorMessage)
            sendEventLog(errorMessage)
            // No retry is scheduled, and the state preferences are left unchanged.
            MessageDispatcherImpl.getInstance(context).removeListener(this)
        }

    }

    /**
     * Gives a non-suspending caller such as handleFailure a way to run the suspending
     * scheduleRetry.
     */
    private fun startReauthenticationJob() = reauthenticationJobScope.launch(coroutineExceptionHandler) {
        scheduleRetry()
    }

    /** LaForge-specific to be called when the work account expired */
    @Synchronized
    fun accountExpired() {
        // Once the expired flag is saved, later calls return here, so the flow starts only once
        // per expiry.
        if (isAccountExpired()) {
            return
        }
        reauthenticationJobScope.launch(coroutineExceptionHandler) {
            analyticsManager.reportEvent2(
                AnalyticsEvent2(
                    "laforge.work.account.expired",
                    1
                )
            )
            Logger2.verbose(
                TAG,
                "Marking LaForge Work account expired"
            )
            // Saved before removal, so isAccountExpired reports true from this point on.
            configurationManager.saveBooleanPref(
                KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED,
                true
            )
            Logger2.verbose(
                TAG,
                "Sending Work ${if (AfwUtils.isWorkProfileOwner()) "Profile" else "Managed"} Expired event log"
            )
            sendEventLog("Work ${if (AfwUtils.isWorkProfileOwner()) "Profile" else "Managed"} expired")
            removeExpiredWorkAccount()
        }
    }

    @WorkerThread
    fun sendEventLog (message: String) {
        // Both branches send the same event fields. Only the transport differs: a communicator
        // from the client sampler, or EventReporter directly.
        if (AfwUtils.shouldUseCommunicationProcessor()) {
            Logger2.info(
                TAG,
                "shouldUseCommunicationProcessor for sendEventLog"
            )
            val sampler = context.client.sampler
            val eventLoggerCommunicationProcessor =
                sampler.getCommunicator(
                    context,
                    "event_logger_communication"
                ) as EventLoggerCommunicationProcessor

            eventLoggerCommunicationProcessor.sendEventLog(
                EventType.Information,
                Category.Device,
                "DeviceInformation",
                System.currentTimeMillis(),
                EventSeverity.Information,
                null,
                Pair("Work Account", message)
            )
        } else {
            EventReporter.report(
                LogEvent.builder().eventType(EventType.Information)
                    .category(Category.Device)
                    .action("DeviceInformation")
                    .createdOn(System.currentTimeMillis())
                    .severity(EventSeverity.Information)
                    .attribute("Work Account", message)
                    .build()
            )
        }
    }

    private fun getLaForgeWorkAccount() : LaForgeAccountDelegate? {
        val tracker = MessageDispatcherImpl.getInstance(context)
        tracker.addListener(this)
        // The mode argument is chosen in order: the work profile owner check comes before profile
        // owner mode, then 0. The safe cast yields null for any delegate that is not a
        // LaForgeAccountDelegate.
        return AfwAccountFactory(configurationManager).getWorkAccountDelegate(
            when {
                AfwUtils.isWorkProfileOwner() -> 1
                AfwUtils.isProfileOwnerMode() -> 2
                else -> 0
            }, tracker, context, TaskQueueManager.getInstance(), EnrollmentCommunicationProcessor(
                context,
                configurationManager
            ), true
        ) as? LaForgeAccountDelegate
    }

    /**
     * With the default checkCOPE = false, only the saved flag is read. When checkCOPE is true on a
     * profile owner, a true flag short-circuits; otherwise the account-expired communicator
     * decides.
     */
    fun isAccountExpired(checkCOPE: Boolean = false) : Boolean {
        val isProfileOwner = AfwUtils.createModeHandler().isProfileOwner()
        return if (isProfileOwner && checkCOPE) {
            configurationManager.getBooleanPref(KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED, false) || (context.client.sampler.getCommunicator(
                context,
                "laforge_work_account_communication"
            ) as AccountExpiredCommunicator).isAccountExpired()
        } else {
            configurationManager.getBooleanPref(KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED, false)
        }
    }

    /**
     * Waits 5 minutes, then re-attempts re-authentication.
     */
    private suspend fun scheduleRetry() {
        Logger2.verbose(
            TAG,
            "Scheduling work account re-authentication to try again in 5 minutes"
        )
        // This is an absolute epoch time in milliseconds; a current time of 1,000,000 stores
        // 1,300,000.
        val retryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5L)
        configurationManager.saveLongPref(CONFIG_REAUTH_RETRY, retryTime)
        // Suspends the coroutine without blocking a thread; if the scope's Job is cancelled during
        // the wait, retryReauthentication never runs.
        delay(TimeUnit.MINUTES.toMillis(5L))
        retryReauthentication()
    }

    /**
     * Used by every failed registration outcome. The state preference is left as is, so the retry
     * resumes at the saved step, normally re-registration.
     */
    private fun handleFailure(errorMessage: String) {
        Logger2.error(TAG, errorMessage)
        sendEventLog(errorMessage)
        ReauthenticationFlag.setInProgress(false)
        MessageDispatcherImpl.getInstance(context).removeListener(this)
        startReauthenticationJob()
        analyticsManager.reportEvent2(
            AnalyticsEvent2(
                "laforge.work.account.reauth.fail.new",
                0
            )
        )
    }

    override fun onIntent(intent: Intent?) {
    }

    /**
     * Both error callbacks take a string resource id, and its text is appended to the failure
     * message.
     */
    override fun onErrorRes(errorResId: Int) {
        handleFailure("Re-authentication failed during registration preparation. ${context.getString(errorResId)}")
    }

    override fun onStatus(stringResId: Int) {
        handleFailure("Re-authentication failed. ${context.getString(stringResId)}")
    }

    override fun onDismiss() {
        // Success is judged only by whether a Google work account now exists, not by any result
        // the dismissal itself carries.
        if (GoogleAccountUtils.hasGoogleWorkAccount()) {
            Logger2.verbose(TAG, "Re-authentication completed")
            sendEventLog("Re-authentication completed")
            ReauthenticationFlag.setInProgress(false)
            MessageDispatcherImpl.getInstance(context).removeListener(this)
            configurationManager.removePref(KEY_LA_FORGE_WORK_ACCOUNT_EXPIRED)
            configurationManager.removePref(CONFIG_REAUTH_STATE)
            analyticsManager.reportEvent2(
                AnalyticsEvent2(
                    "laforge.work.account.expired",
                    3
                )
            )
        } else {
            handleFailure("Re-authentication completed, but failed to create LaForge Work account")
        }
    }

    /**
     * Progress messages are only logged, with a null message printed as empty text.
     */
    override fun onMessage(message: String?) {
        Logger2.verbose(
            TAG,
            "Re-authentication progress: ${message ?: ""}"
        )
    }

}
