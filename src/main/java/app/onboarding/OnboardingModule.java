package app.onboarding;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;

import g.x.c.Intrinsics;

public final class OnboardingModule {

    /**
     * Each Intrinsics.a call checks a step of the chain from app context to onboarding manager.
     */
    public final OnboardingManager provideOnboardingManager() {
        final AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.a(appContext, "AfwApp.getAppContext()");
        IClient client = appContext.getClient();
        Intrinsics.a(client, "AfwApp.getAppContext().client");
        OnboardingManager onboardingManager = client.getOnboardingManager();
        Intrinsics.a(onboardingManager, "AfwApp.getAppContext().client.onboardingManager");
        return onboardingManager;
    }

}
