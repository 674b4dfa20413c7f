/*
 * Builds the full-enrollment chain of thirteen steps and an allow-list of thirteen request types.
 * The inherited check rejects any type not on the list before the chain is entered.
 */
package app.enrollment.chain;

import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * select all the enrollment steps in the order they need to be employed for  (full enrollment)
 */

public class FullEnrollmentProcessor extends EnrollmentProcessor {

    public FullEnrollmentProcessor() {
        // Nested constructors link the steps: the outermost step receives the request first and
        // ValidateEulaHandler, with a null next step, is last. Neither GalreZoPasswordStep nor
        // BlockedEnrollmentStep is in this chain.
        super(new ValidateGroupIdentifierHandler(new SamlAuthenticationStep(
                new ValidateUsernameStepHandler(new ValidateLoginCredentialsHandler(
                        new WelcomeMessageStep(new ValidateDeviceDetailsHandler(
                                new MdmInstallationMessageStep(new ValidateOnBehalfOfUsernameHandler(
                                        new OnBehalfOfUsernameStep(new CreateEnrollmentUserStep(
                                                new CreateMdmInstallUrlStep(new AuthenticationTokenStep(
                                                        new ValidateEulaHandler(null))))))))))))));

        // Must run in the constructor; without it supportedSteps stays null and every type would
        // pass the check.
        initSupportedSteps();
    }

    public void initSupportedSteps() {
        // GetGalreZoUserPassword and EnrollmentBlocked are absent, so this processor rejects them
        // with UNSUPPORTED_ENROLLMENT_STEP.
        supportedSteps = new EnrollmentEnums.EnrollmentRequestType[]{
                EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifier,
                EnrollmentEnums.EnrollmentRequestType.ValidateUserName,
                EnrollmentEnums.EnrollmentRequestType.ValidateLoginCredentials,
                EnrollmentEnums.EnrollmentRequestType.DisplayWelcomeMessage,
                EnrollmentEnums.EnrollmentRequestType.ValidateDeviceDetails,
                EnrollmentEnums.EnrollmentRequestType.DisplayMdmInstallationMessage,
                EnrollmentEnums.EnrollmentRequestType.ValidateOnBehalfOfUsername,
                EnrollmentEnums.EnrollmentRequestType.ConfirmOnBehalfOfUsername,
                EnrollmentEnums.EnrollmentRequestType.CreateNewEnrollmentUser,
                EnrollmentEnums.EnrollmentRequestType.CreateMdmInstallUrl,
                EnrollmentEnums.EnrollmentRequestType.ValidateEulaAcceptance,
                EnrollmentEnums.EnrollmentRequestType.DoSamlAuthentication,
                EnrollmentEnums.EnrollmentRequestType.ValidateAuthenticationToken
        };
    }
}
