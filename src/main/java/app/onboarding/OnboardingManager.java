/*
 * Contract for starting onboarding with the given onboarding data.
 */
package app.onboarding;

public interface OnboardingManager {

    void startOnboarding(OnboardingData onboardingData);

}
