/*
 * Backs the screen shown when enrollment is blocked. It renders the step's message as HTML and
 * shows the wipe option only in device owner mode. At construction it registers a callback with
 * the interactor and draws the message once. Later pending-input callbacks redraw the message from
 * the data they carry, while retry and wipe are passed on from the UI.
 */
package app.enrollment.blocked

import android.text.Spanned
import androidx.lifecycle.MutableLiveData
import com.lanrilor.afw.lib.AfwApp
import app.deviceadmin.DeviceAdmin
import app.enrollment.message.EnrollmentData
import app.enrollment.blocked.viewmodel.factory.EnrollmentBlockedInteractor
import app.enrollment.ui.base.BaseEnrollmentViewModel
import app.playstore.util.HtmlFormatter
import app.util.AfwUtils
import app.core.agent.utility.DispatcherProvider
import com.lanrilor.bizlib.command.CommandType
import app.credential.logging.Logger
import kotlinx.coroutines.launch

class EnrollmentBlockedViewModel(interactor: EnrollmentBlockedInteractor, val dispatcherProvider: DispatcherProvider, afwApp: AfwApp, val deviceAdmin: DeviceAdmin) : BaseEnrollmentViewModel<EnrollmentBlockedInteractor>(interactor, dispatcherProvider, afwApp) {

    val messageLiveData = MutableLiveData<Spanned>()
    val wipeVisibility = MutableLiveData<Boolean>()

    /**
     * Declared above init so it is already assigned when init hands it to the interactor, because
     * property initializers and init blocks run in source order.
     */
    internal val callback: Callback<EnrollmentData> = object : Callback<EnrollmentData> {
        override fun onStepFailure(msg: String, data: EnrollmentData) {
            Logger.w(TAG, "onStepFailure() should not be executed in enrollment block step. ")
        }

        override fun onPendingUserInput(data: EnrollmentData) {
            Logger.v(TAG, "user input required. trying to authenticate")
            promptBlockedMessage(data)
        }
    }

    init {
        interactor.setCallback(callback)
        promptBlockedMessage()
    }

    fun performRetry() {
        Logger.i(TAG, "performRetry")
        interactor.performRetry()
    }

    fun wipe() {
        // The wipe runs in uiScope but on the compute dispatcher, which keeps it off the main
        // thread.
        uiScope.launch(dispatcherProvider.computeScheduler) {
            deviceAdmin.wipeDevice(CommandType.WIPE_BYPASS_PROTECTION.value)
        }
    }

    /**
     * The default reads the interactor's current data at startup, while the callback passes its
     * own data. It sets LiveData values directly, which must be done on the main thread.
     */
    private fun promptBlockedMessage(data: EnrollmentData = interactor.getData(interactor.getInputData())) {
        Logger.i(TAG, "promptBlockedMessage")
        messageLiveData.value = HtmlFormatter.fromHtml(data.message)
        wipeVisibility.value = AfwUtils.isDeviceOwnerMode()

    }

    companion object {
        private const val TAG = "EnrollmentBlockedViewModel"
    }

}
