package app.enroll.validatedevice;

import app.enrollment.message.ValidateDeviceDetailsRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0005\b\u0017\u0018\0 \u001c2\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u001cB\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\u000e\u001a\u00020\u00042\b\b\u0002\u0010\u000f\u001a\u00020\u0010H\u0017J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0010\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J(\u0010\u0016\u001a\u00020\u00122\u0006\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u001a\u001a\u00020\u00102\u0006\u0010\u001b\u001a\u00020\u0010H\u0016R\u001a\u0010\u0006\u001a\u00020\u0004X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u001d"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatedevicedetails/ValidateDeviceDetailsInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateDeviceDetails;", "model", "validateDeviceDetails",
        "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateDeviceDetails;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "getValidateDeviceDetails", "()Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateDeviceDetails;",
        "setValidateDeviceDetails", "(Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateDeviceDetails;)V", "getData",
        "inputData", "", "onPendingUserInput", "", "result",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process", "ownerSelected",
        "", "ownerShipType", "ownershipString", "assetTag", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1,
        16})
public class ValidateDeviceDetailsInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateDeviceDetailsRequest>> {
    public static final Companion Companion = new Companion(null);
    public ValidateDeviceDetailsRequest validateDeviceDetails;

    public static /* synthetic */ ValidateDeviceDetailsRequest getData$default(ValidateDeviceDetailsInteractor interactor, String inputData, int mask, Object handler) {
        if (handler == null) {
            if ((mask & 1) != 0) {
                interactor.evaluateCurrentState();
                throw null;
            }
            return interactor.getData(inputData);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
    }

    public ValidateDeviceDetailsRequest getData(String inputData) {
        Intrinsics.checkParameterIsNotNull(inputData, "inputData");
        return getDataModel(inputData, getValidateDeviceDetails());
    }

    public ValidateDeviceDetailsRequest getValidateDeviceDetails() {
        return this.validateDeviceDetails;
    }

    public ValidateDeviceDetailsInteractor(IEnrollmentProcessor model, ValidateDeviceDetailsRequest validateDeviceDetails, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(validateDeviceDetails, "validateDeviceDetails");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        this.validateDeviceDetails = validateDeviceDetails;
    }

    public void process(int ownerSelected, int ownershipType, String ownershipString, String assetTag) {
        Intrinsics.checkParameterIsNotNull(ownershipString, "ownershipString");
        Intrinsics.checkParameterIsNotNull(assetTag, "assetTag");
        getValidateDeviceDetails().setPromptDeviceOwner(true);
        getValidateDeviceDetails().setDefaultOwnershipId(ownershipType);
        getValidateDeviceDetails().setOwnerId(ownerSelected);
        getValidateDeviceDetails().setAssetTag(assetTag);
        getValidateDeviceDetails().setOwnershipValueString(ownershipString);
        processStep(getValidateDeviceDetails());
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
