/*
 * Writes an EnrollmentController into a ValidateVIDMGroupIdentifierActivity's authenticator field,
 * the only dependency this helper supplies, storing it as given.
 */
package app.elritor.login;

import app.enrollment.callback.EnrollmentController;

import com.lanrilor.agent.ui.activity.ValidateVIDMGroupIdentifierActivity;


public final class ValidateVidmGroupIdentifierActivityInjector {

    public static void injectGroupIdentifierValidator(ValidateVIDMGroupIdentifierActivity validateVIDMGroupIdentifierActivity, EnrollmentController enrollmentController) {
        validateVIDMGroupIdentifierActivity.authenticator = enrollmentController;
    }
}
