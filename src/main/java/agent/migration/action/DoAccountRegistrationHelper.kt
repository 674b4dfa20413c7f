/*
 * Registers a work account on a device-owner device and retries on failure. attemptRegistration
 * checks device-owner mode and connectivity, then starts registration through the work account
 * delegate, reports success if an account already exists, or passes control to handleFailure. The
 * delegate answers through the MessageListener callbacks: onDismiss checks that the account now
 * exists, and onStatus and onErrorRes count as failures. handleFailure frees the shared
 * RegistrationGuard if this instance took it and detaches the listener. It then runs
 * attemptRegistration again on a background coroutine after two minutes; once five retries have
 * failed it reports 1 to the listener.
 */
package agent.migration.action

import android.content.Intent
import androidx.annotation.VisibleForTesting
import afw.account.AfwAccountFactory
import afw.account.LaForgeAccountDelegate
import d.a.c.v0.e.messaging.MessageDispatcherImpl
import d.a.c.v0.e.messaging.MessageListener
import app.config.ConfigurationManager
import app.settings2.TaskQueueManager
import app.util.AfwUtils
import app.util.GoogleAccountUtils
import app.util2.Logger2
import app.util3.EventReporter
import com.lanrilor.afw.lib.AfwApp
import enrollment.ipc.EnrollmentCommunicationProcessor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "UserAccountRegistrationForDOHelper"

class DoAccountRegistrationHelper(
    action: Int,
    actionDescription: String,
    private val listener: AccountRegistrationListener?
) :
    MessageListener {
    /**
     * Counts retries already scheduled; it goes back to zero only when the helper gives up.
     */
    private var retryAttempt = 0
    /**
     * True only while this instance is the one that set RegistrationGuard.inProgress, so a failure
     * never frees a guard taken by another helper.
     */
    private var holdsGuard = false
    private val maxRetry = 5
    /**
     * Retry delay in minutes, used both for the wait and for the saved retry time.
     */
    private val retryTimeInterval = 2L

    private val reAuthenticationJob = Job()
    /**
     * Retry coroutines run on Dispatchers.Default as children of reAuthenticationJob.
     */
    private var reAuthenticationJobScope = CoroutineScope(Dispatchers.Default + reAuthenticationJob)
    private val coRoutineExceptionHandler = BackgroundExceptionHandler(this)
    /**
     * Logs exceptions that escape a retry coroutine, including any suppressed ones, instead of
     * letting them reach the default handler.
     */
    private class BackgroundExceptionHandler(val helper: DoAccountRegistrationHelper) :
        AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val suppressed = exception.suppressed?.let {
                "with suppressed exception(s) ${it.contentToString()}" // Formatting the suppressed exceptions
            } ?: ""
            Logger2.error(
                TAG,
                "${exception::class.simpleName} occurred in background $suppressed",
                exception
            )
        }

    }

    val configurationManager: ConfigurationManager by lazy { ConfigurationManager.getInstance() }
    val context: AfwApp by lazy { AfwApp.getAppContext() }

    /**
     * Adds this helper to the dispatcher before building the delegate. It yields null when the
     * factory returns another delegate type, and then attemptRegistration calls no
     * startRegistration.
     */
    @VisibleForTesting
    fun getLaForgeWorkAccount(): LaForgeAccountDelegate? {
        val tracker = MessageDispatcherImpl.getInstance(context)
        tracker.addListener(this)
        val accountDelegate = AfwAccountFactory(configurationManager).getWorkAccountDelegate(2, tracker, context, TaskQueueManager.getInstance(), EnrollmentCommunicationProcessor(context, configurationManager), true)
        return if (accountDelegate is LaForgeAccountDelegate)
            accountDelegate
        else
            null
    }

    /**
     * Lazy, so the delegate is built once and reused for every retry.
     */
    val workAccount by lazy {
        getLaForgeWorkAccount()
    }

    // Shared flag marking that a work account registration is running
    @VisibleForTesting
    object RegistrationGuard {
        var inProgress = false
    }

    /**
     * Saves the next retry time as epoch milliseconds before suspending; for example, a clock of
     * 1,000,000 saves 1,120,000. attemptRegistration removes that preference when it runs.
     */
    suspend fun scheduleRetry() {
        Logger2.info(TAG, "Scheduling work account registration to try again after 2 minutes")
        val nextRetryTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(retryTimeInterval)
        configurationManager.saveLongPref(
            "reauthentication_retry_time",
            nextRetryTime
        )
        delay(TimeUnit.MINUTES.toMillis(retryTimeInterval))
        attemptRegistration()
    }
  fun attemptRegistration() {
        // If either check fails, the attempt goes through handleFailure and uses up one retry.
        if (AfwUtils.isDeviceOwnerMode() && EventReporter.hasInternetConnection(context)) {
            Logger2.info(TAG, "attempting work account authentication")
            configurationManager.removePref("reauthentication_retry_time")
            // An existing work account counts as success; skipping because another registration
            // is running still counts as a failed attempt and schedules another try.
            if (!RegistrationGuard.inProgress && GoogleAccountUtils.hasGoogleWorkAccount().not()) {
                // The guard is set before registration starts, so another helper arriving
                // meanwhile takes the skip branch.
                RegistrationGuard.inProgress = true
                holdsGuard = true
                MessageDispatcherImpl.getInstance(context).addListener(this)
                workAccount?.startRegistration(false)
            } else if (GoogleAccountUtils.hasGoogleWorkAccount()) {
                MessageDispatcherImpl.getInstance(context).removeListener(this)
                listener?.onComplete(0)
            } else {
                Logger2.info(TAG, "handleFailure: Retrying - $retryAttempt")
                handleFailure("Account available.")
            }
        } else {
            handleFailure("Not Device Owner or No Internet Connection!!!")
        }
    }

    @VisibleForTesting
    fun scheduleRetryWithCoroutine(): Job {
        return reAuthenticationJobScope.launch(coRoutineExceptionHandler) {
            scheduleRetry()
        }
    }

    override fun onStatus(messageRes: Int) {
        val failMessage = "Authentication failed. ${context.getString(messageRes)}"
        Logger2.verbose(TAG, failMessage)
        handleFailure(failMessage)
    }

    override fun onErrorRes(messageRes: Int) {
        val failMessage = "authentication failed during registration preparation. ${context.getString(messageRes)}"
        handleFailure(failMessage)
    }

    /**
     * Success is judged by whether the work account now exists, not by what the flow reported.
     */
    override fun onDismiss() {
        if (GoogleAccountUtils.hasGoogleWorkAccount()) {
            Logger2.verbose(TAG, "authentication completed")
            RegistrationGuard.inProgress = false
            MessageDispatcherImpl.getInstance(context).removeListener(this)
            listener?.onComplete(0)
        } else {
            val failMessage = "authentication completed, but failed to create LaForge Work account"
            handleFailure(failMessage)
        }
    }

    override fun onMessage(message: String?) {
        Logger2.verbose(TAG, "Authentication progress: ${message ?: ""}")
    }

    override fun onIntent(intent: Intent?) {}

    @VisibleForTesting
    fun handleFailure(failMessage: String) {
        if (retryAttempt < maxRetry) {
            Logger2.error(TAG, failMessage)
            if (holdsGuard) RegistrationGuard.inProgress = false
            holdsGuard = false
            MessageDispatcherImpl.getInstance(context).removeListener(this)
            retryAttempt++
            Logger2.info(
                TAG,
                "Google Account Registration is Failed. Scheduling Retry after 2 minutes..."
            )
            scheduleRetryWithCoroutine()
        } else {
            // Resetting lets a later attemptRegistration call start with a full set of retries.
            retryAttempt = 0
            if (holdsGuard) RegistrationGuard.inProgress = false
            holdsGuard = false
            MessageDispatcherImpl.getInstance(context).removeListener(this)
            listener?.onComplete(1)
            Logger2.error(TAG, "All attempts for Google Account Registration Failed.")
        }
    }

}
