package app.enrollment.ui.base

import androidx.annotation.CallSuper
import app.util3.JsonUtilsKt.populateFromJson
import app.enrollment.message.BaseEnrollmentRequest
import app.enrollment.message.EnrollmentRequest
import enrollment.processor.Callback
import enrollment.processor.IEnrollmentProcessor
import app.core.agent.utility.DispatcherProvider
import app.mvvm.interactor.BaseInteractor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base interactor for [BaseEnrollmentViewModel].
 * This will perform process wrt [model] and run on appropriate threads using [DispatcherProvider]
 */
abstract class BaseEnrollmentInteractor<T, S : BaseEnrollmentViewModel.Callback<*>>(
    model: T,
    var dispatcherProvider: DispatcherProvider
) : BaseInteractor<T, S>(model), Callback<Any> where T : IEnrollmentProcessor {

    // all task are executed in the scope of this job
    private val coroutineJob = Job()

    // this is main scope of interactor, which will be used to launch long running job
    protected val mainScope = CoroutineScope(dispatcherProvider.backgroundScheduler + coroutineJob)

    @CallSuper
    override fun setCallback(callback: S) {
        super.setCallback(callback)
        // Registers for step results only after the base callback is set, so events never arrive
        // before a callback exists.
        model.addCallback(this)
    }

    /**
     * Release this interactor and related resources
     */
    @CallSuper
    override fun release() {
        // Cancelling the job stops every coroutine launched through mainScope; the scope cannot
        // launch again afterwards, so the interactor is not reusable once cleared.
        coroutineJob.cancel()
        model.removeCallback(this)
    }

    /**
     * Populates [instance] from [jsonString] and returns it
     */
    fun <R : BaseEnrollmentRequest> getDataModel(jsonString: String, instance: R): R {
        // The same instance is filled in place and returned; no copy is made.
        val dataModel: R = instance
        populateFromJson(jsonString, instance)
        return dataModel
    }

    /**
     * Serializes [data] to JSON and hands the resulting string to [model] on the compute dispatcher
     */
    protected fun <W : EnrollmentRequest> processStep(data: W) {
        // The launch joins the interactor's job, so onCleared() cancels a serialization still in
        // flight, but it runs on the compute dispatcher rather than the scope's background one.
        mainScope.launch(dispatcherProvider.computeScheduler) {
            model.setMessage(data.toJsonObject().toString())
        }
    }
}
