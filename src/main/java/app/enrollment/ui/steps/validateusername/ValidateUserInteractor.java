package app.enrollment.ui.steps.validateusername;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateUserName;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0016\u0018\0 \u001a2\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u001aB'\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0012\u0010\u0010\u001a\u00020\u00042\b\b\u0002\u0010\u0011\u001a\u00020\u0012H\u0017J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0018\u001a\u00020\u00142\u0006\u0010\u0019\u001a\u00020\u0012H\u0016R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\b\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001b", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateusername/ValidateUserInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateUserName;", "model", "context", "Lcom/lanrilor/afw/lib/AfwApp;", "validateUserName", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateUserName;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getContext", "()Lcom/lanrilor/afw/lib/AfwApp;", "getValidateUserName", "()Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateUserName;", "getData", "inputData", "", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process", "userName", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateUserInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateUserName>> {
    public final ValidateUserName validateUserName;

    static {
        new Companion(null);
    }

    public ValidateUserInteractor(IEnrollmentProcessor model, AfwApp context, ValidateUserName validateUserName, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.validateUserName = validateUserName;
    }

    // Default-argument bridge for getData; bit 0 of mask means inputData was left out
    public static ValidateUserName getData$default(ValidateUserInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            interactor.missingInputData();
            throw null;
        }
        return interactor.getData(inputData);
    }

    public ValidateUserName getValidateUserName() {
        return this.validateUserName;
    }

        public ValidateUserName getData(String inputData) {
            return getDataModel(inputData, getValidateUserName());
        }

        public void process(String userName) {
            ValidateUserName userNameCheckPoint = getData$default(this, null, 1, null);
            userNameCheckPoint.setUserName(userName);
            userNameCheckPoint.setValid(true);
            processStep(userNameCheckPoint);
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
