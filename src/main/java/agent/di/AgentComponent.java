package agent.di;

import com.lanrilor.afw.lib.AfwApp;

import app.onboarding.OnboardingManager;
import enrollment.state.handlers.CheckUserExistStepHandler;
import enrollment.state.handlers.RegisterApplicationStepHandler;

/**
 * The agent's application-wide injector: the application itself, the enrollment steps that run
 * without a screen, and the onboarding state it hands out.
 */
public interface AgentComponent {
    void inject(AfwApp app);

    /**
     * The creators of these step handlers get injected, not the handlers themselves.
     */
    void inject(CheckUserExistStepHandler.Creator creator);

    void inject(RegisterApplicationStepHandler.Creator creator);

    /**
     * The onboarding manager is handed out by the component rather than injected into members.
     */
    OnboardingManager getOnboardingManager();
}
