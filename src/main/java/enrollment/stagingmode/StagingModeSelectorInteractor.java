/*
 * Turns a staging-mode label picked by the user into its integer mode and hands the updated
 * selection to the base class's step processing. The selection given to the constructor is the
 * template from which getData and toStepData build data through the base class's getDataModel.
 * process reads the current data through getDataDefault, looks the label up in the staging map,
 * stores the mode and calls processStep. toStepData accepts only a state whose step matches the
 * template's request type.
 */
package enrollment.stagingmode;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.enrollment.message.StagingModeSelection;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

/**
 * Interact with StagingModeSelectorViewModel, receive staging mode selected by the user,
 * process it and send the status back.
 */
public class StagingModeSelectorInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super StagingModeSelection>> {
    /**
     * Fixed for the interactor's life; it is the template for every getDataModel call and supplies
     * the request type that toStepData matches.
     */
    public final StagingModeSelection stagingModeSelection;

    static {
        new Companion(null);
    }

    /**
     * context is accepted but neither stored nor used here.
     */
    public StagingModeSelectorInteractor(IEnrollmentProcessor model, AfwApp context, StagingModeSelection stagingModeSelection, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.stagingModeSelection = stagingModeSelection;
    }

    /**
     * Calls {@link #getData(String)}, resolving the input data from the base class when bit 0 of the mask is set.
     */
    public static StagingModeSelection getDataDefault(StagingModeSelectorInteractor interactor, String inputData, int defaultMask, Object marker) {
        // Any non-null marker throws; every caller in this code passes null.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        // Bit 0 set means the inputData argument is replaced by the base class's getInputData(),
        // so the null passed with mask 1 by process and by the view model is never used.
        if ((defaultMask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getData(inputData);
    }

    public void process(String stagingMode) {
        StagingModeSelection selection = getDataDefault(this, null, 1, null);
        // A label missing from the map gives null, which falls back to SingleKnownUser's int; a
        // present value is cast to Number, so a non-numeric value would throw ClassCastException.
        Object mode = selection.getStagingMap().get(stagingMode);
        selection.setStagingMode(((Number) (mode == null ? Integer.valueOf(EnrollmentEnums.EnrollmentStagingMode.SingleKnownUser.getInt()) : mode))
                .intValue());
        processStep(selection);
    }

    public StagingModeSelection getStagingModeSelection() {
        return stagingModeSelection;
    }

    public StagingModeSelection getData(String inputData) {
        return getDataModel(inputData, getStagingModeSelection());
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        // A state for any other step yields null rather than a data model.
        return state.getStep() == stagingModeSelection.getEnrollmentRequestType() ? getDataModel(state.getData(), stagingModeSelection) : null;
    }
}
