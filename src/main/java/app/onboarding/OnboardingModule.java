/*
 * Supplies the onboarding manager by asking the application's client for it on each call, without
 * caching. Each step checks that its value is non-null, so a missing context, client or manager
 * fails at once.
 */
package app.onboarding;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;

import kotlin.jvm.internal.Intrinsics;

public final class OnboardingModule {

    public final OnboardingManager provideOnboardingManager() {
        final AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        IClient client = appContext.getClient();
        Intrinsics.checkExpressionValueIsNotNull(client, "AfwApp.getAppContext().client");
        OnboardingManager onboardingManager = client.getOnboardingManager();
        Intrinsics.checkExpressionValueIsNotNull(onboardingManager, "AfwApp.getAppContext().client.onboardingManager");
        return onboardingManager;
    }

}
