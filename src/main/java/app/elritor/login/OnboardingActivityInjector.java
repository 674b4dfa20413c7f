/*
 * Static helper that hands an ErrorCallback to a BaseOnboardingActivity by writing it straight
 * into the activity's enrollmentErrorReporter field.
 */
package app.elritor.login;

import app.enrollment.callback.ErrorCallback;

import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;


public final class OnboardingActivityInjector {

    public static void injectOnboardingController(BaseOnboardingActivity baseOnboardingActivity, ErrorCallback errorCallback) {
        baseOnboardingActivity.enrollmentErrorReporter = errorCallback;
    }
}
