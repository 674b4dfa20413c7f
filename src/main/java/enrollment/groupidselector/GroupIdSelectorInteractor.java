package enrollment.groupidselector;

import com.lanrilor.afw.lib.AfwApp;
import app.enrollment.message.GroupSelectionRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0017\u0018\0 \u001a2\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u001aB'\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0012\u0010\u0010\u001a\u00020\u00042\b\b\u0002\u0010\u0011\u001a\u00020\u0012H\u0017J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0018\u001a\u00020\u00142\u0006\u0010\u0019\u001a\u00020\u0012H\u0016R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\b\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001b", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupidselector/GroupIdSelectorInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/GroupIdSelection;", "model", "context", "Lcom/lanrilor/afw/lib/AfwApp;", "groupIdSelection", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/GroupIdSelection;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getContext", "()Lcom/lanrilor/afw/lib/AfwApp;", "getGroupIdSelection", "()Lcom/lanrilor/agent/enrollmentv2/model/data/GroupIdSelection;", "getData", "inputData", "", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process", "groupId", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class GroupIdSelectorInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super GroupSelectionRequest>> {
    public final GroupSelectionRequest groupIdSelection;

    static {
        new GroupIdSelectorInteractor.Companion((DefaultConstructorMarker)null);
    }

    public GroupIdSelectorInteractor(IEnrollmentProcessor model, AfwApp context, GroupSelectionRequest groupIdSelection, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.groupIdSelection = groupIdSelection;
    }

    // Bridge for getData's default argument; bit 0 of the mask marks an omitted inputData.
    public static GroupSelectionRequest getData$default(GroupIdSelectorInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            interactor.getContext();
            throw null;
        }
        return interactor.getData(inputData);
    }

    public void process(String groupId) {
        GroupSelectionRequest selection = getData$default(this, null, 1, null);
        selection.setGroupId(groupId);
        Object locationGroupId = selection.getGroupMap().get(groupId);
        selection.setLocationGroupId(((Number) (locationGroupId == null ? 0 : locationGroupId)).intValue());
        this.processStep(selection);
    }

    public GroupSelectionRequest getGroupIdSelection() {
        return groupIdSelection;
    }

    public GroupSelectionRequest getData(String inputData) {
        return this.getDataModel(inputData, getGroupIdSelection());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
