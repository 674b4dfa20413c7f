/*
 * Builds the data for the group-selection enrollment step and submits the group the user picked.
 * getData and toStepData both turn raw input into a GroupSelectionRequest through getDataModel,
 * using the held groupIdSelection as the template. process takes the current data, fills in the
 * chosen group id and its location group id from the request's group map, and hands the result to
 * processStep.
 */
package enrollment.groupidselector;

import com.lanrilor.afw.lib.AfwApp;
import app.enrollment.message.GroupSelectionRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class GroupIdSelectorInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super GroupSelectionRequest>> {
    /**
     * The template request for this step, passed to getDataModel. Its enrollment request type
     * decides which EnrollmentState belongs to this step in toStepData.
     */
    public final GroupSelectionRequest groupIdSelection;

    static {
        new GroupIdSelectorInteractor.Companion((DefaultConstructorMarker)null);
    }

    public GroupIdSelectorInteractor(IEnrollmentProcessor model, AfwApp context, GroupSelectionRequest groupIdSelection, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.groupIdSelection = groupIdSelection;
    }

    // Bridge for getData's default argument; bit 0 of the mask marks an omitted inputData.
    public static GroupSelectionRequest getData$default(GroupIdSelectorInteractor interactor, String inputData, int mask, Object handler) {
        // A non-null handler is always rejected, so callers must pass null.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getData(inputData);
    }

    public void process(String groupId) {
        // Mask 1 makes the null inputData be replaced by getInputData(), so the selection is built
        // from the interactor's current input.
        GroupSelectionRequest selection = getData$default(this, null, 1, null);
        selection.setGroupId(groupId);
        // The selected id is the key into the group map. The value must be a Number, or the cast
        // below throws.
        Object locationGroupId = selection.getGroupMap().get(groupId);
        // A missing id falls back to 0. With a map of {"Sales"→42}, process("Sales") stores 42 and
        // process("Other") stores 0.
        selection.setLocationGroupId(((Number) (locationGroupId == null ? 0 : locationGroupId)).intValue());
        // Submitted only after both ids are set, so the step sees the completed selection.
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

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == groupIdSelection.getEnrollmentRequestType() ? getDataModel(state.getData(), groupIdSelection) : null;
    }
}
