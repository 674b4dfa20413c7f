package enrollment.ui.step.galrezo;

import app.enrollment.message.GalreZoUserPassword;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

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

    public CreateGalreZoPasswordInteractor(IEnrollmentProcessor iEnrollmentProcessor, GalreZoUserPassword galreZoUserPassword2, DispatcherProvider schedulerProvider) {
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
