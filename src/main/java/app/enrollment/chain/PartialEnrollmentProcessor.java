/*
 * Builds the partial-enrollment chain of eleven steps, ending with BlockedEnrollmentStep. It never
 * sets supportedSteps, so every request type reaches the chain.
 */
package app.enrollment.chain;

/**
 * select all the enrollment steps in the order they need to be employed for  (partial enrollment)
 */

public class PartialEnrollmentProcessor extends EnrollmentProcessor{

    public PartialEnrollmentProcessor() {
        // The outermost step sees each request first, and BlockedEnrollmentStep with a null next
        // step is last. A type that no step matches falls off the end and gets the failure from
        // processNext.
        super(new ValidateGroupIdentifierHandler(
                new ValidateDeviceDetailsWithPromptHandler(new ValidateUsernameStepHandler(
                        new SamlAuthenticationStep(new ValidateLoginCredentialsHandler(
                                new WelcomeMessageStep(new MdmInstallationMessageStep(
                                        new GalreZoPasswordStep(new CreateMdmInstallUrlStep(
                                                new ValidateEulaWithPromptHandler(
                                                        new BlockedEnrollmentStep(null)))))))
                        ))
                )));
    }
}
