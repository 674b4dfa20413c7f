package enrollment.step;

import androidx.annotation.NonNull;

import com.lanrilor.agent.enrollment.EnrollmentEnums;

import org.json.JSONException;
import org.json.JSONObject;

import app.enrollment.message.ClientStore;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.message.EnrollmentStatus;
import app.enrollment.model.EnrollmentMarker;
import app.enrollment.model.EnrollmentStepResult;
import app.res.strings.StringResources;
import app.util2.Reporter;
import enrollment.state.handlers.IEnrollmentStepHandler;
import enrollment.state.handlers.RegisterApplicationStepHandler;

/**
 * Walks an enrollment from step to step: it holds the step the console asked for last (with its
 * payload), runs a step's handler over the user's input, and moves to the step that the console
 * names next. A failed step stays current with the console's message. The registration of this
 * app (RegisterApplication), which needs no input, is run as soon as the console asks for it.
 */
public class EnrollmentStateMachine implements EnrollmentMarker {

    private static final String TAG = "EnrollmentStateMachine";

    private final IEnrollmentResponseFactory responseFactory;
    private final ClientStore clientStore;
    private final RegisterApplicationStepHandler.Creator registrationCreator;

    /**
     * Until a step is named, the enrollment starts at group identifier validation, waiting for
     * input.
     */
    private volatile EnrollmentState currentState = new EnrollmentState(
            EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifier.enrollmentRequestType, "{}",
            EnrollmentState.STATUS_PENDING_INPUT);
    /**
     * True only while a handler runs. It is volatile, like currentState, so a read from another
     * thread sees the latest value.
     */
    private volatile boolean inProgress;

    public EnrollmentStateMachine(IEnrollmentResponseFactory responseFactory, ClientStore clientStore,
            RegisterApplicationStepHandler.Creator registrationCreator) {
        this.responseFactory = responseFactory;
        this.clientStore = clientStore;
        this.registrationCreator = registrationCreator;
    }

    /** The step the enrollment is at. */
    @NonNull
    public EnrollmentState getCurrentState() {
        return currentState;
    }

    /** Starts over at another step (a resumed enrollment, or the first step the console named). */
    public void setCurrentState(@NonNull EnrollmentState state) {
        this.currentState = state;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /** The current step while its request is sent, with the message that the progress screen shows. */
    @NonNull
    public EnrollmentState getInProgressStatus() {
        return currentState.withStatus(EnrollmentState.STATUS_IN_PROGRESS, "",
                StringResources.enrollment_is_in_progress);
    }

    /**
     * Runs the current step: the creator builds its handler from the input (the step's payload
     * with what the user entered), the handler sends it, and the console's answer decides the next
     * state, which is returned.
     */
    @NonNull
    public EnrollmentState process(@NonNull IEnrollmentStepHandler.Creator<?> creator, @NonNull JSONObject input) {
        // This is cleared in the finally block, so a handler that throws does not leave the
        // machine marked in progress.
        inProgress = true;
        EnrollmentState next;
        try {
            IEnrollmentStepHandler handler = responseFactory.createResponse(creator, input);
            // onStepResult also stores the result as currentState before returning it.
            next = onStepResult(handler.process());
        } finally {
            inProgress = false;
        }
        // Registration needs no input, so when the console names it next it runs at once. This
        // happens after inProgress is cleared; the nested call sets it again, and it repeats while
        // the console keeps naming RegisterApplication.
        if (next.isPendingInput()
                && next.getStep() == EnrollmentEnums.EnrollmentRequestType.RegisterApplication.enrollmentRequestType) {
            return process();
        }
        return next;
    }

    /** Runs the registration of this app with the console (RegisterApplication). */
    @NonNull
    public EnrollmentState process() {
        JSONObject input;
        try {
            // The registration input is the client store's data. If that cannot be written, an
            // empty object is sent instead, and the console's answer decides what follows.
            input = clientStore.toJsonObject();
        } catch (JSONException e) {
            Reporter.error(TAG, "registration data could not be written", e);
            input = new JSONObject();
        }
        return process(registrationCreator, input);
    }

    /**
     * Moves on from a step's result: on success to the step that the console names next (the
     * enrollment is complete at EnrollmentComplete, or when the console names no step); on failure
     * the step stays current with the console's message.
     */
    @NonNull
    public EnrollmentState onStepResult(@NonNull EnrollmentStepResult result) {
        EnrollmentResponseMessage response = result.getData();
        EnrollmentState next;
        // Success needs both a zero result and a response. A zero result without a response counts
        // as a failure with an empty message.
        if (result.getResult() == 0 && response != null) {
            int nextStep = response.getNextStepType();
            JSONObject payload = response.getNextStepJsonResponse();
            // Both EnrollmentComplete and Unknown end the enrollment; any other step waits for
            // input.
            boolean complete = nextStep == EnrollmentEnums.EnrollmentRequestType.EnrollmentComplete.enrollmentRequestType
                    || nextStep == EnrollmentEnums.EnrollmentRequestType.Unknown.enrollmentRequestType;
            // A missing next-step payload is stored as "{}".
            next = new EnrollmentState(nextStep, payload == null ? "{}" : payload.toString(),
                    complete ? EnrollmentState.STATUS_COMPLETED : EnrollmentState.STATUS_PENDING_INPUT);
        } else {
            EnrollmentStatus status = response == null ? null : response.getStatus();
            String message = status == null || status.getMessage() == null ? "" : status.getMessage();
            // The failed state keeps the current step and payload, so that step's screen stays
            // current. The message resource is 0.
            next = currentState.withStatus(EnrollmentState.STATUS_FAILED, message, 0);
        }
        // Logs through toString, which omits the payload.
        Reporter.info(TAG, "step " + result.getStep() + " -> " + next);
        currentState = next;
        return next;
    }
}
