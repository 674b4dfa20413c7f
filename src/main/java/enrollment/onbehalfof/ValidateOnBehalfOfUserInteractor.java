package enrollment.onbehalfof;

import app.enrollment.message.ValidateOnBehalfOfUser2;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0016\u0018\0 \u00162\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0016B\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\f\u001a\u00020\u00042\b\b\u0002\u0010\r\u001a\u00020\u000eH\u0017J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0014\u001a\u00020\u00102\u0006\u0010\u0015\u001a\u00020\u000eH\u0016R\u0014\u0010\u0006\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0017", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateonbehalfofuser/ValidateOnBehalfOfUserInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateOnBehalfOfUser;", "model", "validateOnBehalfOfUser",
        "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateOnBehalfOfUser;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "getValidateOnBehalfOfUser", "()Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateOnBehalfOfUser;", "getData",
        "inputData", "", "onPendingUserInput", "", "result",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process", "userName",
        "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateOnBehalfOfUserInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateOnBehalfOfUser2>> {
    public final ValidateOnBehalfOfUser2 validateOnBehalfOfUser;
    
    static {
        new Companion(null);
    }
    
    // Kotlin default-argument form of getData: bit 0 of the mask selects the default input data.
    public static ValidateOnBehalfOfUser2 getData$default(ValidateOnBehalfOfUserInteractor interactor, String inputData, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            interactor.getDefaultInputData();
            throw null;
        }
        return interactor.getData(inputData);
    }
    
    public ValidateOnBehalfOfUser2 getValidateOnBehalfOfUser() {
        return this.validateOnBehalfOfUser;
    }
    
    public ValidateOnBehalfOfUser2 getData(String inputData) {
        return this.getDataModel(inputData, this.getValidateOnBehalfOfUser());
    }
    
    public void process(String userName) {
       
        final ValidateOnBehalfOfUser2 data = getData$default(this, null, 1, null);
        data.setUserName(userName);
        data.setUserInputProvided(true);
        this.processStep(data);
    }
    
    public ValidateOnBehalfOfUserInteractor(IEnrollmentProcessor model, ValidateOnBehalfOfUser2 validateOnBehalfOfUser, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
       
        
        
        this.validateOnBehalfOfUser = validateOnBehalfOfUser;
    }
    
    public static final class Companion {
        
        public Companion() {}
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
    }
    
}
