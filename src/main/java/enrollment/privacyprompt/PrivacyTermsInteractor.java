package enrollment.privacyprompt;

import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import app.analytics2.PrivacyPolicyManager;
import app.enrollment.message.EnrollmentData2;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyResult;
import app.util.SchedulerProvider;
import app.util2.Logger2;
import enrollment.processor.IEnrollmentProcessor;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0016\u0018\0 \u00192\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0019B'\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0004\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\u0002\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\u0012\u0010\f\u001a\u00020\u00042\b\b\u0002\u0010\r\u001a\u00020\u000eH\u0017J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0010\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0012\u0010\u0016\u001a\u00020\u00122\b\b\u0002\u0010\u0017\u001a\u00020\u0018H\u0016R\u000e\u0010\u0005\u001a\u00020\u0004X\u0092\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/privacyprompt/PrivacyTermsInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/PrivacyData;", "data", "privacyHelper",
        "Lcom/lanrilor/agent/privacy/PrivacyHelper;", "model", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/data/PrivacyData;Lcom/lanrilor/agent/privacy/PrivacyHelper;Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "getPrivacyData", "inputData", "", "getPrivacyTermsIntent", "Landroid/content/Intent;", "onPendingUserInput",
        "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "process",
        "optInStatus", "Lcom/lanrilor/privacy/AWPrivacyUserOptInStatus;", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
public class PrivacyTermsInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentData2>> {
    public final EnrollmentData2 privacyData;
    public final PrivacyPolicyManager privacyHelper;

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

    public PrivacyTermsInteractor(EnrollmentData2 data, PrivacyPolicyManager privacyHelper, IEnrollmentProcessor model, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.privacyData = data;
        this.privacyHelper = privacyHelper;
    }

    public static EnrollmentData2 getPrivacyData$default(PrivacyTermsInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrivacyData");
        } else if ((mask & 1) != 0) {
            interactor.evaluateCurrentState();
            throw null;
        }
        return interactor.getPrivacyData(inputData);
    }

    public Intent getPrivacyTermsIntent() {
        boolean dynamicPrivacyDisabled;

        dynamicPrivacyDisabled = !AfwApp.getAppContext().isFeatureEnabled("enableDynamicPrivacy");
        return this.privacyHelper.createPrivacyIntent(dynamicPrivacyDisabled, new PrivacyCallback() {
            @Override
            public void onResult(PrivacyResult result) {
                if (result.getResultType() == AWPrivacyResultType.SUCCESS) {
                    process(result.getOptInStatus());
                } else {
                    Logger2.verbose("PrivacyTermsInteractor", "User declined privacy.", null, 4, null);
                    PrivacyTermsInteractor.this.getModel().notifyStatus(1, "");
                }
            }
        });
    }

    public EnrollmentData2 getPrivacyData(String inputData) {
        return getDataModel(inputData, this.privacyData);
    }

    public static void process$default(PrivacyTermsInteractor interactor, AWPrivacyUserOptInStatus optInStatus, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: process");
        } else if ((mask & 1) != 0) {
            optInStatus = AWPrivacyUserOptInStatus.UNKNOWN;
        }
        interactor.process(optInStatus);
    }

    public void process(AWPrivacyUserOptInStatus optInStatus) {
        EnrollmentData2 data = getPrivacyData$default(this, (String) null, 1, (Object) null);
        data.setPromptAccepted(true);
        data.setOptInStatus(optInStatus);
        processStep(data);
    }
}
