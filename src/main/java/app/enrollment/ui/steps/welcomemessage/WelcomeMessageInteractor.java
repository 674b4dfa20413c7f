/*
 * Supplies the welcome-message step's data and acknowledges it: getData builds the step's model
 * from input data and the injected WelcomeMessage, while processWelcomeMessage marks the injected
 * instance itself acknowledged and hands it to processStep. toStepData lets the base class pick
 * this step's data out of an EnrollmentState by request type.
 */
package app.enrollment.ui.steps.welcomemessage;

import app.enrollment.message.WelcomeMessage;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class WelcomeMessageInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super WelcomeMessage>> {
    /**
     * Shared template for getData and the object that processWelcomeMessage mutates and submits.
     */
    public final WelcomeMessage welcomeMessage;

    static {
        new Companion(null);
    }

    public WelcomeMessageInteractor(IEnrollmentProcessor model, WelcomeMessage welcomeMessage, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.welcomeMessage = welcomeMessage;
    }

    // Default-argument bridge for getData; bit 0 of mask means inputData was left out
    public static WelcomeMessage getData$default(WelcomeMessageInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getWelcomeMessage");
        }
        if ((mask & 1) != 0) {
            // Mask 1 from the view model's constructor lands here, so the initial screen uses the
            // base's current input data.
            inputData = interactor.getInputData();
        }
        return interactor.getData(inputData);
    }

    public WelcomeMessage getWelcomeMessage() {
        return this.welcomeMessage;
    }

        public WelcomeMessage getData(String inputData) {
            return getDataModel(inputData, getWelcomeMessage());
        }

        public void processWelcomeMessage() {
            // Unlike the username step, this sets the flag on the injected field rather than on a
            // getData result, so the change persists for later calls.
            getWelcomeMessage().setAcknowledged(true);
            processStep(getWelcomeMessage());
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == welcomeMessage.getEnrollmentRequestType() ? getDataModel(state.getData(), welcomeMessage) : null;
    }
}
