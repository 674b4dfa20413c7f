package enrollment.steps.inprogress;

import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentState;
import app.enrollment.ui.base.BaseEnrollmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import org.json.JSONObject;

/**
 * Interactor for the in-progress step. Results passed to its callback are ignored, and it
 * registers itself as a model listener.
 */
public class LoadingProgressInteractor extends BaseEnrollmentInteractor<IEnrollmentProcessor, LoadingProgressInteractor.LoadingVmCallback> {

    static {
        new Companion();
    }

    public LoadingProgressInteractor(IEnrollmentProcessor model, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
    }

    @Override
    public void setCallback(LoadingVmCallback callback) {
        super.setCallback(callback);
        // Register with the model only after the callback is stored, so model events never reach
        // this interactor before it has a callback to forward to.
        getModel().addCallback(this);
    }

    /** The state of the request in flight (its step and progress message). */
    public EnrollmentState evaluateCurrentState() {
        return getModel().getCallback().getInProgressStatus();
    }

    /** The string resource that says what the enrollment is doing now; 0 when there is none. */
    public int getMessage() {
        return evaluateCurrentState().getMessageId();
    }

    public void process() {
        // Sends an empty JSON object, serialized as "{}", as the message.
        getModel().setMessage(new JSONObject().toString());
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Base callback for the loading view model. It has nothing to do with pending input, so that
     * callback is a no-op.
     */
    public interface LoadingVmCallback extends BaseEnrollmentViewModel.Callback<Object> {
        @Override
        default void onPendingUserInput(Object data) {
            // The result carries nothing to handle here.
        }
    }
}
