/*
 * Builds and submits the validate-location-group enrollment step. validateGroupId gets the current
 * request through the default-argument bridge, fills in the URL and group id, clears the
 * store-install flag, and hands the request to processStep. The request given at construction does
 * two jobs: it is the template that getDataModel parses input against, and its request type is how
 * toStepData tells this step's states from others.
 */
package app.enrollment.validategroupid;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateLocationGroupRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import enrollment.step.EnrollmentState;

public class ValidateGroupIdInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateLocationGroupRequest>> {
    /**
     * Template request: getDataModel parses payloads against it, and its enrollment request type
     * identifies this step's states.
     */
    public ValidateLocationGroupRequest validateLocationGroup;

    static {
        // Only builds a Companion, which holds no state.
        new Companion(null);
    }
    
    public ValidateGroupIdInteractor(IEnrollmentProcessor model, ValidateLocationGroupRequest validateLocationGroup, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        // These checks run after super, so a null argument throws only once the base class already
        // holds model and dispatcherProvider.
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(validateLocationGroup, "validateLocationGroup");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        this.validateLocationGroup = validateLocationGroup;
    }

    public void validateGroupId(String url, String groupId) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(groupId, "groupId");
        // Mask 3 sets both bits, so the request is parsed from getInputData() using
        // AfwApp.getAppContext(). The returned object is then changed in place.
        ValidateLocationGroupRequest data = getLocationGroup$default(this, null, null, 3, null);
        data.setEnrollmentUrl(url);
        data.setGroupId(groupId);
        // The submitted request always has the store-install flag cleared, whatever the parsed
        // data held.
        data.setRequireServiceInstallFromPlayStore(false);
        // Hands the filled request to the base class's step processing.
        processStep(data);
    }

    public ValidateLocationGroupRequest getValidateLocationGroup() {
        return this.validateLocationGroup;
    }

    // Default-argument bridge: bit 0 of mask means inputData was omitted, bit 1 means appContext was omitted
    public static ValidateLocationGroupRequest getLocationGroup$default(ValidateGroupIdInteractor interactor, String inputData, AfwApp appContext, int mask, Object handler) {
        if (handler != null) {
            // A non-null handler is rejected before any default is filled in.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLocationGroup");
        }
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        if ((mask & 2) != 0) {
            appContext = AfwApp.getAppContext();
            // Throws if the global app context is null.
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        }
        return interactor.getLocationGroup(inputData, appContext);
    }

    public ValidateLocationGroupRequest getLocationGroup(String inputData, AfwApp appContext) {
        Intrinsics.checkParameterIsNotNull(inputData, "inputData");
        Intrinsics.checkParameterIsNotNull(appContext, "appContext");
        // Parses inputData against the template request this interactor holds.
        return getDataModel(inputData, getValidateLocationGroup());
    }

    /**
     * Has no members; it is created only in the static block.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        // States of another step give null rather than being parsed with this step's template.
        return state.getStep() == validateLocationGroup.getEnrollmentRequestType() ? getDataModel(state.getData(), validateLocationGroup) : null;
    }
}
