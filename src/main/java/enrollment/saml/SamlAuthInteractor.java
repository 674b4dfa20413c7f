package enrollment.saml;

import app.config.ConfigurationManager;
import app.enrollment.message.SamlEnrollmentRequest;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import enrollment.processor.IEnrollmentProcessor;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0<\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b\u0017\u0018\0 \u00192\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0019B'\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\u0004\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0012\u0010\u0010\u001a\u00020\u00042\b\b\u0002\u0010\u0011\u001a\u00020\u0012H\u0016J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0018\u001a\u00020\u0014H\u0016R\u0014\u0010\u0006\u001a\u00020\u0007X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u0014\u0010\b\u001a\u00020\u0004X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006\u001a", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/saml/SamlAuthInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/SamlEnrollment;", "model", "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;", "samlEnrollment", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/ConfigurationManager;Lcom/lanrilor/agent/enrollmentv2/model/data/SamlEnrollment;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "getConfigurationManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "getSamlEnrollment",
        "()Lcom/lanrilor/agent/enrollmentv2/model/data/SamlEnrollment;", "getSamlEnrollmentData", "inputData", "",
        "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;",
        "onStepFailure", "processPostSamlStep", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class SamlAuthInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super SamlEnrollmentRequest>> {
    public final ConfigurationManager configurationManager;
    public final SamlEnrollmentRequest samlEnrollment;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public SamlAuthInteractor(IEnrollmentProcessor model, ConfigurationManager configurationManager, SamlEnrollmentRequest samlEnrollment, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.configurationManager = configurationManager;
        this.samlEnrollment = samlEnrollment;
    }

    public ConfigurationManager getConfigurationManager() {
        return this.configurationManager;
    }

    public SamlEnrollmentRequest getSamlEnrollment() {
        return this.samlEnrollment;
    }

    public void processPostSamlStep() {
        getSamlEnrollment().setPromptAccepted(true);
        getConfigurationManager().setSamlEnrollment(true);
        processStep(getSamlEnrollment());
    }

    public static SamlEnrollmentRequest getSamlEnrollmentData$default(SamlAuthInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSamlEnrollmentData");
        } else if ((mask & 1) != 0) {
            interactor.evaluateCurrentState();
            throw null;
        }
        return interactor.getSamlEnrollmentData(inputData);
    }

    public SamlEnrollmentRequest getSamlEnrollmentData(String inputData) {
        return getDataModel(inputData, getSamlEnrollment());
    }
}
