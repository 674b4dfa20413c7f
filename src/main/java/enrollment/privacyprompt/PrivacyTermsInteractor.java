/*
 * Runs the privacy-terms enrollment step. It builds the intent that shows the terms, and when a
 * result comes back it either completes the step with the user's opt-in status or reports a
 * decline to the processor. process gets this step's data through getPrivacyData, marks the prompt
 * accepted, records the opt-in status and passes the data to processStep. toStepData turns an
 * enrollment state into this step's data only when the state's step matches the stored request's
 * type.
 */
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
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;
import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class PrivacyTermsInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentData2>> {
    /**
     * Request object that getDataModel combines with input data, and the source of the step type
     * that toStepData matches against.
     */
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

    public PrivacyTermsInteractor(EnrollmentData2 data, PrivacyPolicyManager privacyHelper, IEnrollmentProcessor model, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.privacyData = data;
        this.privacyHelper = privacyHelper;
    }

    /**
     * Fills in default arguments. When bit 1 of mask is set, inputData is replaced by
     * getInputData(); a non-null handler is rejected with UnsupportedOperationException. For
     * example, mask 1 with a null inputData reads the interactor's current input.
     */
    public static EnrollmentData2 getPrivacyData$default(PrivacyTermsInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getPrivacyData");
        } else if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getPrivacyData(inputData);
    }

    public Intent getPrivacyTermsIntent() {
        boolean dynamicPrivacyDisabled;

        // The feature flag is inverted, so createPrivacyIntent receives true when
        // enableDynamicPrivacy is off.
        dynamicPrivacyDisabled = !AfwApp.getAppContext().isFeatureEnabled("enableDynamicPrivacy");
        return this.privacyHelper.createPrivacyIntent(dynamicPrivacyDisabled, new PrivacyCallback() {
            @Override
            public void onResult(PrivacyResult result) {
                // Only a SUCCESS result completes the step. Every other result type is logged as a
                // decline and reported to the model as status 1 with an empty message.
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

    /**
     * When bit 1 of mask is set, optInStatus becomes UNKNOWN. The view model uses this path when
     * no privacy intent is available.
     */
    public static void process$default(PrivacyTermsInteractor interactor, AWPrivacyUserOptInStatus optInStatus, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: process");
        } else if ((mask & 1) != 0) {
            optInStatus = AWPrivacyUserOptInStatus.UNKNOWN;
        }
        interactor.process(optInStatus);
    }

    public void process(AWPrivacyUserOptInStatus optInStatus) {
        // Mask 1 makes the helper use getInputData() in place of the null argument.
        EnrollmentData2 data = getPrivacyData$default(this, (String) null, 1, (Object) null);
        // The object returned by getDataModel is changed in place, so processStep receives it with
        // the accepted flag and the opt-in status already set.
        data.setPromptAccepted(true);
        data.setOptInStatus(optInStatus);
        processStep(data);
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == privacyData.getEnrollmentRequestType() ? getDataModel(state.getData(), privacyData) : null;
    }
}
