package app.enrollment.validategroupid;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateLocationGroupRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0017\u0018\0 \u001b2\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u001bB\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u001c\u0010\u000e\u001a\u00020\u00042\b\b\u0002\u0010\u000f\u001a\u00020\u00102\b\b\u0002\u0010\u0011\u001a\u00020\u0012H\u0017J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0018\u0010\u0018\u001a\u00020\u00142\u0006\u0010\u0019\u001a\u00020\u00102\u0006\u0010\u001a\u001a\u00020\u0010H\u0016R\u001a\u0010\u0006\u001a\u00020\u0004X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u001c", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validategroupid/ValidateGroupIdInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;", "model", "validateLocationGroup", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getValidateLocationGroup", "()Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;", "setValidateLocationGroup", "(Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateLocationGroup;)V", "getLocationGroup", "inputData", "", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "validateGroupId", "url", "groupId", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateGroupIdInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateLocationGroupRequest>> {
    public ValidateLocationGroupRequest validateLocationGroup;

    static {
        new Companion(null);
    }
    
    public ValidateGroupIdInteractor(IEnrollmentProcessor model, ValidateLocationGroupRequest validateLocationGroup, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(validateLocationGroup, "validateLocationGroup");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        this.validateLocationGroup = validateLocationGroup;
    }

    public void validateGroupId(String url, String groupId) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        ValidateLocationGroupRequest data = getLocationGroup$default(this, null, null, 3, null);
        data.setEnrollmentUrl(url);
        data.setGroupId(groupId);
        data.setRequireServiceInstallFromPlayStore(false);
        processStep(data);
    }

    public ValidateLocationGroupRequest getValidateLocationGroup() {
        return this.validateLocationGroup;
    }

    // Default-argument bridge: bit 0 of mask means inputData was omitted, bit 1 means appContext was omitted
    public static ValidateLocationGroupRequest getLocationGroup$default(ValidateGroupIdInteractor interactor, String inputData, AfwApp appContext, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLocationGroup");
        }
        if ((mask & 1) != 0) {
            interactor.getInputData();
            throw null;
        }
        if ((mask & 2) != 0) {
            appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        }
        return interactor.getLocationGroup(inputData, appContext);
    }

    public ValidateLocationGroupRequest getLocationGroup(String inputData, AfwApp appContext) {
        Intrinsics.checkParameterIsNotNull(inputData, "inputData");
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        return getDataModel(inputData, getValidateLocationGroup());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
