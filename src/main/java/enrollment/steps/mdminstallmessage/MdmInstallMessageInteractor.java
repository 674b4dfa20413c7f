/*
 * Runs the MDM install message step of enrollment around the MdmInstallMessage it was built with.
 * It reads this step's data from input data or from an enrollment state through getDataModel. When
 * the user acknowledges the message, it hands the message on with processStep. The static $default
 * helper lets callers leave out the input data, as the view model does when it starts.
 */
package enrollment.steps.mdminstallmessage;

import app.enrollment.message.MdmInstallMessage;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import enrollment.step.EnrollmentState;

public class MdmInstallMessageInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super MdmInstallMessage>> {
    public final MdmInstallMessage mdmInstallMessage;

    static {
        new Companion();
    }

    public MdmInstallMessageInteractor(IEnrollmentProcessor model, MdmInstallMessage mdmInstallMessage, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.mdmInstallMessage = mdmInstallMessage;
    }

    // Default-argument bridge: bit 0 of the mask asks for the default input data.
    public static MdmInstallMessage getMdmInstallMessage$default(MdmInstallMessageInteractor interactor, String inputData, int mask, Object handler) {
        // A non-null handler marks a super call, which this bridge cannot serve, so it fails at
        // once.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getMdmInstallMessage");
        }
        // With mask 1 the inputData argument is ignored and replaced by the interactor's own input
        // data. With mask 0 the argument is used as given, even when it is null.
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getMdmInstallMessage(inputData);
    }

    public MdmInstallMessage getMdmInstallMessage() {
        return mdmInstallMessage;
    }

    public void processMdmInstallMessage() {
        // The flag is set before processStep, so the message that is passed on already counts as
        // acknowledged.
        getMdmInstallMessage().setAcknowledged(true);
        processStep(getMdmInstallMessage());
    }

    public MdmInstallMessage getMdmInstallMessage(String inputData) {
        return getDataModel(inputData, getMdmInstallMessage());
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == mdmInstallMessage.getEnrollmentRequestType() ? getDataModel(state.getData(), mdmInstallMessage) : null;
    }
}
