/*
 * Delegates to the module for the onboarding manager and rejects a null result with an explicit
 * message.
 */
package app.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class OnboardingModuleFactory implements Factory<OnboardingManager> {
    public static OnboardingManager provideOnboardingManager(OnboardingModule module) {
        OnboardingManager onboardingManager = module.provideOnboardingManager();
        Preconditions.checkNotNull(onboardingManager, "Cannot return null from a non-@Nullable @Provides method");
        return onboardingManager;
    }
}
