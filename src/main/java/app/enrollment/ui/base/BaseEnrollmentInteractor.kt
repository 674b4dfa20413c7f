package app.enrollment.ui.base

import androidx.annotation.CallSuper
import app.util3.JsonUtilsKt.populateFromJson
import app.enrollment.message.BaseEnrollmentRequest
import app.enrollment.message.EnrollmentRequest
import enrollment.processor.Callback
import enrollment.processor.IEnrollmentProcessor
import enrollment.step.EnrollmentState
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

    // The view model's callback, once set
    private var stepCallback: S? = null

    @CallSuper
    override fun setCallback(callback: S) {
        super.setCallback(callback)
        stepCallback = callback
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
     * Passes the processor's new state on to the view model: a step waiting for input, or a failed
     * step with its message, each with the step's data as [toStepData] reads it. States whose data
     * this interactor does not read (other steps) are not passed on.
     */
    override fun onStateChanged(state: EnrollmentState) {
        val target = stepCallback ?: return
        val data = toStepData(state) ?: return
        @Suppress("UNCHECKED_CAST")
        val callback = target as BaseEnrollmentViewModel.Callback<Any>
        when {
            state.isPendingInput -> callback.onPendingUserInput(data)
            state.isFailed -> callback.onStepFailure(state.message, data)
        }
    }

    /**
     * This step's data model filled from the state's payload, or null when the state is another
     * step's (or this interactor shows no step data).
     */
    protected open fun toStepData(state: EnrollmentState): Any? = null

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
