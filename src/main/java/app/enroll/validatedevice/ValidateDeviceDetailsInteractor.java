/*
 * Holds the ValidateDeviceDetailsRequest given at construction, fills it with the user's ownership
 * and asset-tag answers, and hands it to the base class's processStep. getData builds a result
 * from an input string and the held request through the base class's getDataModel. The view model
 * reaches this class through getData$default when it is built and through process when the user
 * submits.
 */
package app.enroll.validatedevice;

import app.enrollment.message.ValidateDeviceDetailsRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ValidateDeviceDetailsInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateDeviceDetailsRequest>> {
    public static final Companion Companion = new Companion(null);
    /**
     * The request that process mutates and submits. It is assigned only in the constructor here,
     * but it is public, so other code can replace it.
     */
    public ValidateDeviceDetailsRequest validateDeviceDetails;

    /**
     * With a non-null handler this throws UnsupportedOperationException. With bit 0 of mask clear
     * it returns getData(inputData). With bit 0 set it runs evaluateCurrentState and does not
     * return normally.
     */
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
        // The base class's getDataModel produces the result; this method only adds the null check
        // on inputData.
        return getDataModel(inputData, getValidateDeviceDetails());
    }

    public ValidateDeviceDetailsRequest getValidateDeviceDetails() {
        return this.validateDeviceDetails;
    }

    /**
     * model and dispatcherProvider go only to the base constructor, which must run before the null
     * checks; this class keeps only the request.
     */
    public ValidateDeviceDetailsInteractor(IEnrollmentProcessor model, ValidateDeviceDetailsRequest validateDeviceDetails, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(validateDeviceDetails, "validateDeviceDetails");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        this.validateDeviceDetails = validateDeviceDetails;
    }

    /**
     * All five setters run before processStep, so the step sees the finished request.
     * ownerSelected becomes the owner id, ownershipType becomes the default ownership id, and
     * promptDeviceOwner is always forced to true.
     */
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
