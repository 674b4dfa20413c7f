package app.enrollment.eula;

import app.enrollment.message.EnrollmentStore;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u00142\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0014B\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\n\u001a\u00020\u00042\b\b\u0002\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\u0010\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\u0011H\u0016J\b\u0010\u0013\u001a\u00020\u000fH\u0016R\u0014\u0010\u0006\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0015"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/eula/EulaAcceptanceInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EulaEnrollment;", "model", "eulaEnrollment", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/EulaEnrollment;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getEulaEnrollment", "()Lcom/lanrilor/agent/enrollmentv2/model/data/EulaEnrollment;", "inputData", "", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "validateEula", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
            // inputData has no usable default; requireInputData() is not expected to return
            interactor.requireInputData();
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

    public EulaAcceptanceInteractor(IEnrollmentProcessor model, EnrollmentStore eulaEnrollment, SchedulerProvider dispatcherProvider) {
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
