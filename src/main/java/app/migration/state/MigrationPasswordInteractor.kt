package app.migration.state

import ae.valnotra.AeMigrationManager
import android.content.Context
import app.config.ConfigurationManager
import app.enrollment.message.GalreZoUserPassword
import app.enrollment.ui.base.BaseEnrollmentViewModel
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractor
import app.core.agent.utility.DispatcherProvider
import app.util2.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Interactor for the screen that prompts the user to enter their gsuite password.
 * Fills in the data to be sent to the console
 * Pass the data to [GSuitePasswordProcessor] to async send the mesg
 */
open class AeMigrCreateGalreZoPasswordInteractor(open val processor: GSuitePasswordProcessor,
                                                 galreZoUserPassword: GalreZoUserPassword,
                                                 dispatcherProvider: DispatcherProvider,
                                                 open val configMgr: ConfigurationManager,
                                                 open val migrationManager: AeMigrationManager,
                                                private val context: Context)
    : CreateGalreZoPasswordInteractor(EnrollmentSessionState(), galreZoUserPassword,
    dispatcherProvider), GSuitePasswordProcessor.ResultCallback {
    /**
     * Set only through registerFinishCallback; onResult reaches finishCallback on success, so the
     * view model must register before a password send completes or the access throws.
     */
    private lateinit var finishCallback: FinishCallback

    /**
     * The processor outlives this interactor, so the listener must be removed here or it keeps a
     * reference to this instance.
     */
    override fun release() {
        super.release()
        Logger2.info(TAG, "onCleared")
        processor.unregisterListener(this)
    }

    override fun getData(): GalreZoUserPassword {
            Logger2.verbose(TAG, "Getting data...")
            val galreZoUserCredentials = galreZoUserPassword
            val email = configMgr.galreZoEmailAddress
            // The email is overwritten from configuration every time data is read, so any email
            // set elsewhere on the shared object is replaced.
            galreZoUserCredentials.email = email
            return galreZoUserPassword
        }

    /**
     * Register a listener and send the request async
     */
    private fun registerAndSendPassword(){
        processor.registerListener(this)
        processor.sendMessage(galreZoUserPassword, dispatcherProvider, context)
    }

    /**
     * The view model that uses this interactor should register itself as a listener
     * for finish events
     */
    open fun registerFinishCallback(callback: FinishCallback){
        this.finishCallback = callback
    }

    /**
     * Called when the user wants to cancel
     */
    open fun onCancel(error: String){
        Logger2.verbose(TAG,
            "Cancelling view and informing failure to AeMigrationManager")

        // Failure is reported with false and the caller's error text; the view model marks itself
        // finished right after, without waiting for this coroutine.
        CoroutineScope(dispatcherProvider.computeScheduler).launch {
            migrationManager.onGSuiteAccountPreparationComplete(false, error)
        }
    }

    /**
     * Called from the view when user enters a password.
     * This will trigger our exchange of messages.
     */
    override fun process(password: String) {
        Logger2.verbose(TAG, "Processing android Work User Password")
        // The password is stored on the shared GalreZoUserPassword that is also passed to the
        // processor and to onStepFailure2 on failure.
        galreZoUserPassword.password = password
        registerAndSendPassword()
    }

    /**
     * Sending the [GalreZoUserPassword] finished. Inform the view/fragment to finish
     */
    override fun onResult(success: Boolean, reason: String) {
        // Unregister first so a later send from another component does not call back into this
        // interactor; the processor iterates its listener set while notifying, so removal happens
        // before any further work here.
        processor.unregisterListener(this)
        if(success){
            Logger2.verbose(TAG, "Successfully sent password to console.")
            // The migration manager is told of success on the processor's compute thread, before
            // the view is asked to finish on the background scheduler.
            migrationManager.onGSuiteAccountPreparationComplete(true, "")
            CoroutineScope(dispatcherProvider.backgroundScheduler).launch {
                finishCallback.onFinished()
            }
        } else {
            Logger2.error(TAG, "Error sending password to console.")
            // On failure the finish callback is not called, so the screen stays open and the base
            // view model callback handles the failed step with the failure reason.
            CoroutineScope(dispatcherProvider.backgroundScheduler).launch {
                (callback as BaseEnrollmentViewModel.Callback<GalreZoUserPassword>).
                onStepFailure(reason, galreZoUserPassword)
            }
        }
    }

    /**
     * Registered through [registerFinishCallback]. So when we get [onResult], we can inform the view
     * to finish
     */
    interface FinishCallback{
        fun onFinished()
    }

    companion object {
        private const val TAG = "AeMigrCreateGalreZoPasswordInteractor"
    }
}
