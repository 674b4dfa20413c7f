/*
 * Interactor for the step where the user supplies a password. It reads the step's data model, sets
 * the entered password on it and hands it on for processing. Step data is built from the injected
 * GalreZoUserPassword, which also supplies the request type used to recognise this step's states.
 */
package enrollment.ui.step.galrezo;

import app.enrollment.message.GalreZoUserPassword;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class CreateGalreZoPasswordInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super GalreZoUserPassword>> {
    static {
        new Companion(null);
    }

    /**
     * Used as the template for getDataModel with each payload, and its request type decides which
     * states belong to this step.
     */
    public final GalreZoUserPassword galreZoUserPassword;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CreateGalreZoPasswordInteractor(IEnrollmentProcessor iEnrollmentProcessor, GalreZoUserPassword galreZoUserPassword, DispatcherProvider schedulerProvider) {
        super(iEnrollmentProcessor, schedulerProvider);
        this.galreZoUserPassword = galreZoUserPassword;
    }

    public GalreZoUserPassword getGalreZoUserPassword() {
        return this.galreZoUserPassword;
    }

    /** The password step's data model, filled from the current step's payload. */
    public GalreZoUserPassword getData() {
        return getDataModel(getInputData(), galreZoUserPassword);
    }

    public void process(String password) {
        GalreZoUserPassword data = getData();
        // The password must be set before processStep, which receives this same object.
        data.setPassword(password);
        processStep(data);
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == galreZoUserPassword.getEnrollmentRequestType() ? getDataModel(state.getData(), galreZoUserPassword) : null;
    }
}
