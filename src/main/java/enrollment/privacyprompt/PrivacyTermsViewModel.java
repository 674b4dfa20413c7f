/*
 * Shows the privacy terms as soon as the view model is built, and again whenever the interactor
 * reports that user input is pending. promptPrivacyTerms starts the interactor's intent from the
 * application context. If the interactor returns no intent, the step is processed directly with an
 * UNKNOWN opt-in status.
 */
package enrollment.privacyprompt;

import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import app.enrollment.message.EnrollmentData2;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PrivacyTermsViewModel extends BaseEnrollmentViewModel<PrivacyTermsInteractor> {
    public final Callback<EnrollmentData2> callback = new Callback<EnrollmentData2>() {
        @Override
        public void onPendingUserInput(EnrollmentData2 data) {
            Logger2.verbose("PrivacyTermsViewModel", "user input required. trying to authenticate", null, 4, null);
            promptPrivacyTerms();
        }

        @Override
        public void onStepFailure(String msg, EnrollmentData2 data) {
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

    public PrivacyTermsViewModel(PrivacyTermsInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // The callback is set before the first prompt, so later pending-input reports from the
        // interactor call promptPrivacyTerms again.
        interactor.setCallback(callback);
        promptPrivacyTerms();
    }

    public void promptPrivacyTerms() {
        Logger2.info("PrivacyTermsViewModel", "promptPrivacyTerms", null, 4, null);
        Intent intent = getInteractor().getPrivacyTermsIntent();
        if (intent != null) {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an
            // application context, not from an activity.
            getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // With no intent, a null status plus mask 1 resolves to UNKNOWN, so the step completes
            // without showing any terms.
            PrivacyTermsInteractor.process$default(getInteractor(), (AWPrivacyUserOptInStatus) null, 1, (Object) null);
        }
    }
}
