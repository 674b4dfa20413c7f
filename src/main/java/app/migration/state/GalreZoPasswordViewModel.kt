package app.migration.state

import androidx.lifecycle.MutableLiveData
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory
import enrollment.ui.step.galrezo.CreateGalreZoPasswordViewModel
import app.core.agent.utility.DispatcherProvider
import app.util2.Logger2
import com.lanrilor.afw.lib.AfwApp

private const val TAG = "AeMigrCreateGalreZoPasswordViewModel"

/**
 * ViewModel for the fragment that is displayed to gather gsuite password
 */
class AeMigrCreateGalreZoPasswordViewModel(interactorFactory:
                                                CreateGalreZoPasswordInteractorFactory,
                                                dispatcherProvider: DispatcherProvider,
                                                afwApp: AfwApp) :
    CreateGalreZoPasswordViewModel(interactorFactory, dispatcherProvider, afwApp),
    AeMigrCreateGalreZoPasswordInteractor.FinishCallback{

    // Whether the fragment should finish or not
    private val finishedLiveData = MutableLiveData<Boolean>()

    /**
     * Note that the declared type of interactor is not [AeMigrCreateGalreZoPasswordInteractor],
     * but we are given an [AeMigrCreateGalreZoPasswordInteractor],
     * so we register for its finish events
     */
    init {
        // Runs during construction, so the interactor supplied by the factory must be an
        // AeMigrCreateGalreZoPasswordInteractor or the cast throws.
        Logger2.error(TAG, "registering finish callback")
        (interactor as AeMigrCreateGalreZoPasswordInteractor).registerFinishCallback(this)
    }

    /**
     * Observers get true once either the user cancels or the interactor reports a successful send.
     */
    fun getFinished(): MutableLiveData<Boolean> {
        return finishedLiveData
    }

    /**
     * Called from the view when the user cancels
     */
    fun cancelWithError(error: String){
        (interactor as AeMigrCreateGalreZoPasswordInteractor).onCancel(error)
        // Finishing is set immediately on cancel; the migration manager is informed asynchronously
        // by the interactor.
        getFinished().value = true
    }

    /**
     * Called from the interactor [AeMigrCreateGalreZoPasswordInteractor]
     */
    override fun onFinished() {
        // Called from a coroutine on the background scheduler, while setValue on LiveData is only
        // allowed on the main thread.
        getFinished().value = true
    }
}
