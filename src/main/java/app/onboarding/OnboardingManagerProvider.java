/*
 * Contract for exposing an onboarding manager to callers.
 */
package app.onboarding;

public interface OnboardingManagerProvider {

    OnboardingManager getOnboardingManager();

}
