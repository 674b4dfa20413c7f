package enrollment.privacyprompt;

import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import app.enrollment.message.EnrollmentData2;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0017\u0018\0 \u00112\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0011B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\r\u0010\u000e\u001a\u00020\u000fH\u0010\u00a2\u0006\u0002\b\u0010R\u0017\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\n\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\r\u00a8\u0006\u0012", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/privacyprompt/PrivacyTermsViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/privacyprompt/PrivacyTermsInteractor;", "interactor",
        "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp",
        "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/privacyprompt/PrivacyTermsInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V",
        "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/PrivacyData;", "getCallback",
        "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "promptPrivacyTerms", "",
        "promptPrivacyTerms$android_for_work_release", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class PrivacyTermsViewModel extends BaseEnrollmentViewModel<PrivacyTermsInteractor> {
    public final Callback<EnrollmentData2> callback = new Callback<EnrollmentData2>() {
        @Override
        public void onUserInputRequired(EnrollmentData2 data) {
            Logger2.verbose("PrivacyTermsViewModel", "user input required. trying to authenticate", null, 4, null);
            promptPrivacyTerms$android_for_work_release();
        }

        @Override
        public void onFailure(String msg, EnrollmentData2 data) {
        }
    };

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

    public PrivacyTermsViewModel(PrivacyTermsInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        interactor.setCallback(callback);
        promptPrivacyTerms$android_for_work_release();
    }

    public void promptPrivacyTerms$android_for_work_release() {
        Logger2.info("PrivacyTermsViewModel", "promptPrivacyTerms", null, 4, null);
        Intent intent = getInteractor().getPrivacyTermsIntent();
        if (intent != null) {
            getAppContext().startActivity(intent.addFlags(268435456));
        } else {
            PrivacyTermsInteractor.process$default(getInteractor(), (AWPrivacyUserOptInStatus) null, 1, (Object) null);
        }
    }
}
