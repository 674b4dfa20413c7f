/*
 * Runs the SAML enrollment step and holds the SAML request together with the configuration
 * manager. processPostSamlStep completes the step: it marks the prompt accepted, sets the SAML
 * enrollment flag in configuration and passes the request to processStep. getSamlEnrollmentData
 * and its default helper combine input data with the stored request. toStepData does the same for
 * an enrollment state whose step matches the request's type.
 */
package enrollment.saml;

import app.config.ConfigurationManager;
import app.enrollment.message.SamlEnrollmentRequest;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class SamlAuthInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super SamlEnrollmentRequest>> {
    public final ConfigurationManager configurationManager;
    public final SamlEnrollmentRequest samlEnrollment;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public SamlAuthInteractor(IEnrollmentProcessor model, ConfigurationManager configurationManager, SamlEnrollmentRequest samlEnrollment, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.configurationManager = configurationManager;
        this.samlEnrollment = samlEnrollment;
    }

    public ConfigurationManager getConfigurationManager() {
        return this.configurationManager;
    }

    public SamlEnrollmentRequest getSamlEnrollment() {
        return this.samlEnrollment;
    }

    /**
     * Both flags are set before processStep, so the step is processed with the prompt already
     * accepted and the configuration already marked for SAML enrollment.
     */
    public void processPostSamlStep() {
        // This changes the stored samlEnrollment field itself, so the accepted flag stays on the
        // request for later getSamlEnrollmentData and toStepData calls.
        getSamlEnrollment().setPromptAccepted(true);
        getConfigurationManager().setSamlEnrollment(true);
        processStep(getSamlEnrollment());
    }

    /**
     * When bit 1 of mask is set, inputData is replaced by getInputData(). A non-null handler
     * throws UnsupportedOperationException instead of resolving defaults.
     */
    public static SamlEnrollmentRequest getSamlEnrollmentData$default(SamlAuthInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSamlEnrollmentData");
        } else if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getSamlEnrollmentData(inputData);
    }

    public SamlEnrollmentRequest getSamlEnrollmentData(String inputData) {
        return getDataModel(inputData, getSamlEnrollment());
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == samlEnrollment.getEnrollmentRequestType() ? getDataModel(state.getData(), samlEnrollment) : null;
    }
}
