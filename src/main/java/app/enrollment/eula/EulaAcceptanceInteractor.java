package app.enrollment.eula;

import app.enrollment.message.EnrollmentStore;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class EulaAcceptanceInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentStore>> {

    static {
        new EulaAcceptanceInteractor.Companion((DefaultConstructorMarker) null);
    }
    public final EnrollmentStore eulaEnrollment;

    public void validateEula() {
        this.getEulaEnrollment().setEulaValidated(true);
        this.processStep(this.getEulaEnrollment());
    }

    public static EnrollmentStore getEulaEnrollment$default(EulaAcceptanceInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getEulaEnrollment");
        }
        if ((mask & 1) != 0) {
            // inputData has no usable default; evaluateCurrentState() does not return
            interactor.evaluateCurrentState();
            throw null;
        }

        return interactor.getEulaEnrollment(inputData);
    }

    public EnrollmentStore getEulaEnrollment(String inputData) {
        return this.getDataModel(inputData, this.getEulaEnrollment());
    }

    public EnrollmentStore getEulaEnrollment() {
        return this.eulaEnrollment;
    }

    public EulaAcceptanceInteractor(IEnrollmentProcessor model, EnrollmentStore eulaEnrollment, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.eulaEnrollment = eulaEnrollment;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
