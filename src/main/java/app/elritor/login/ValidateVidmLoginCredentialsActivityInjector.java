/*
 * Static setters that wire six collaborators into a ValidateVIDMLoginCredentialsActivity, each by
 * a direct assignment to one public field. The calls are independent and may run in any order, and
 * a repeated call replaces the earlier value. Most method names differ from the fields they fill,
 * so read the assignment before changing one.
 */
package app.elritor.login;

import app.enrollment.callback.EnrollmentController;
import app.enrollment.callback.FlagProvider;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.callback.TokenSupplier;

import d.a.c.v0.d.callback.ComplianceCallback;

import com.lanrilor.agent.ui.activity.ValidateVIDMLoginCredentialsActivity;


public final class ValidateVidmLoginCredentialsActivityInjector {

    /**
     * Stores the TokenSupplier in userAgentInfo, not in a field named for validation.
     */
    public static void injectLoginValidator(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, TokenSupplier tokenSupplier) {
        validateVIDMLoginCredentialsActivity.userAgentInfo = tokenSupplier;
    }

    public static void injectUrlBuilder(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, VidmUrlBuilder vidmUrlBuilder) {
        validateVIDMLoginCredentialsActivity.vidmUrlBuilder = vidmUrlBuilder;
    }

    /**
     * The ComplianceCallback ends up in vidmLoginPageEventManager.
     */
    public static void injectLoginStatusHandler(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, ComplianceCallback complianceCallback) {
        validateVIDMLoginCredentialsActivity.vidmLoginPageEventManager = complianceCallback;
    }

    /**
     * The FlagProvider fills accountShortcutDisplay.
     */
    public static void injectLoginProcessor(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, FlagProvider flagProvider) {
        validateVIDMLoginCredentialsActivity.accountShortcutDisplay = flagProvider;
    }

    public static void injectCredentialsValidator(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, EnrollmentController enrollmentController) {
        validateVIDMLoginCredentialsActivity.authenticator = enrollmentController;
    }

    /**
     * The SessionSupplier lands in serverInfoProvider.
     */
    public static void injectLoginNavigator(ValidateVIDMLoginCredentialsActivity validateVIDMLoginCredentialsActivity, SessionSupplier sessionSupplier) {
        validateVIDMLoginCredentialsActivity.serverInfoProvider = sessionSupplier;
    }
}
