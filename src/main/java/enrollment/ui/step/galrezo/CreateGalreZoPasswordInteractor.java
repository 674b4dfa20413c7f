package enrollment.ui.step.galrezo;

import app.enrollment.message.GalreZoUserPassword;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0017\u0018\0 \u00152\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0015B\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\f\u001a\u00020\u0004H\u0016J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016J\u0010\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016R\u0014\u0010\u0006\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u000b\u00a8\u0006\u0016"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/androidworkpassword/CreateGalreZoPasswordInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/GalreZoUserPassword;", "model", "galreZoUserPassword", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/GalreZoUserPassword;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getGalreZoUserPassword", "()Lcom/lanrilor/agent/enrollmentv2/model/data/GalreZoUserPassword;", "getData", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process", "password", "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class CreateGalreZoPasswordInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super GalreZoUserPassword>> {
    static {
        new Companion(null);
    }

    public final GalreZoUserPassword galreZoUserPassword;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CreateGalreZoPasswordInteractor(IEnrollmentProcessor iEnrollmentProcessor, GalreZoUserPassword galreZoUserPassword2, SchedulerProvider schedulerProvider) {
        super(iEnrollmentProcessor, schedulerProvider);
        this.galreZoUserPassword = galreZoUserPassword2;
    }

    public GalreZoUserPassword getGalreZoUserPassword() {
        return this.galreZoUserPassword;
    }

    public GalreZoUserPassword getData() {
        evaluateCurrentState();
        // No data is handed out here: this path always ends in a NullPointerException
        throw null;
    }

    public void process(String str) {
        GalreZoUserPassword data = getData();
        data.setPassword(str);
        processStep(data);
    }
}
