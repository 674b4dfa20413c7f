package app.elritor.login;

import app.enrollment.callback.EnrollmentController;

import com.lanrilor.agent.ui.activity.ValidateVIDMGroupIdentifierActivity;

import dagger.MembersInjector;

/**
 * Member injector for the group identifier activity; it sets the authenticator field directly.
 */
public final class ValidateVidmGroupIdentifierActivityInjector implements MembersInjector<ValidateVIDMGroupIdentifierActivity> {

    public static void injectGroupIdentifierValidator(ValidateVIDMGroupIdentifierActivity validateVIDMGroupIdentifierActivity, EnrollmentController enrollmentController) {
        validateVIDMGroupIdentifierActivity.authenticator = enrollmentController;
    }
}
