package app.enrollment.blocked.viewmodel.factory;

import app.enrollment.message.EnrollmentData;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u00132\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0013B\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0002\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\n\u001a\u00020\u00042\b\b\u0002\u0010\u000b\u001a\u00020\fH\u0017J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\b\u0010\u0012\u001a\u00020\u000eH\u0016R\u000e\u0010\u0005\u001a\u00020\u0004X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0014"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/enrollmentblocked/EnrollmentBlockedInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBlocked;", "data", "model", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBlocked;Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getData", "inputData", "", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "performRetry", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class EnrollmentBlockedInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentData>> {

    static {
        new EnrollmentBlockedInteractor.Companion((DefaultConstructorMarker) null);
    }
    public final EnrollmentData data;

    public void performRetry() {
        Logger2.verbose("EnrollmentBlockedInteractor", "performRetry() aborting enrollment ", (Throwable) null, 4, (Object) null);
        this.getModel().notifyStatus(1, "");
    }

    public static EnrollmentData getData$default(EnrollmentBlockedInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            // inputData has no usable default; requireInputData() is not expected to return
            interactor.requireInputData();
            throw null;
        }

        return interactor.getData(inputData);
    }

    public EnrollmentData getData(String inputData) {
        return this.getDataModel(inputData, this.data);
    }

    public EnrollmentBlockedInteractor(EnrollmentData data, IEnrollmentProcessor model, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.data = data;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
