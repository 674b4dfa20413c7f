/*
 * Backs the enrollment progress screen: the UI calls process() to run the step and
 * getProgressValue() to show the interactor's current message. Step failures reported through the
 * registered callback are published to errorListener. wipe() erases the device away from the main
 * thread.
 */
package enrollment.steps.inprogress

import androidx.lifecycle.MutableLiveData
import com.lanrilor.afw.lib.AfwApp
import app.deviceadmin.DeviceAdmin
import app.enrollment.ui.base.BaseEnrollmentViewModel
import app.core.agent.utility.DispatcherProvider
import com.lanrilor.bizlib.command.CommandType
import app.credential.logging.Logger
import kotlinx.coroutines.launch

class LoadingProgressViewModel(interactor: LoadingProgressInteractor,
                               val dispatcherProvider: DispatcherProvider,
                               afwApp: AfwApp,
                               val deviceAdmin: DeviceAdmin) : BaseEnrollmentViewModel<LoadingProgressInteractor>(interactor, dispatcherProvider, afwApp) {

    val errorListener = MutableLiveData<String>()
    val progressMessage = MutableLiveData<String>()

    /**
     * Registered in init, which follows this declaration, so it is already assigned by then. Only
     * the failure message is used and the data argument is ignored.
     */
    val callback = object : LoadingProgressInteractor.LoadingVmCallback {
        override fun onStepFailure(msg: String, data: Any) {
            showError(msg)
        }
    }

    init {
        interactor.setCallback(callback)
        Logger.i(TAG, "init called")
    }

    fun getProgressValue() {
        Logger.i(TAG, "getProgressValue")
        // The current step's progress message; none (0) leaves the current message untouched.
        val messageId = interactor.getMessage()
        val string = if (messageId != 0) appContext.getString(messageId) else null
        string?.let {
            if (progressMessage.value != it) { // Updates the progress only if its value is changed.
                progressMessage.value = it
            }
        }
    }

    fun process() = interactor.process()

    fun wipe() {
        Logger.v(TAG, "wipe initiated...")
        // Launched in uiScope but run on the compute dispatcher, so the wipe call does not block
        // the main thread.
        uiScope.launch(dispatcherProvider.computeScheduler) {
            deviceAdmin.wipeDevice(CommandType.WIPE_BYPASS_PROTECTION.value)
        }
    }

    private fun showError(errorMessage: String) {
        // setValue must be called on the main thread, so the interactor has to report failures
        // there.
        errorListener.value = errorMessage
    }

    companion object {
        private const val TAG = "LoadingProgressViewModel"
    }
}
