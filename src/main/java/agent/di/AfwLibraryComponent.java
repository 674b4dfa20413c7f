package agent.di;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.enrollment.model.EnrollmentWorker;
import app.core.agent.enrollment.model.state.step.checkuser.CheckUserExistStep;
import app.core.agent.enrollment.model.state.step.register.RegisterApplicationStep;
import app.onboarding.OnboardingManager;

/**
 * The library's injection component: the application's activity injector, the enrollment steps
 * and worker, and the onboarding manager. The builder takes the application.
 */
public interface AfwLibraryComponent extends AgentComponent {
    OnboardingManager onboardingManager();

    void inject(AfwApp app);

    void inject(CheckUserExistStep step);

    void inject(RegisterApplicationStep step);

    void inject(EnrollmentWorker worker);

    abstract class Builder {
        public abstract void application(AfwApp app);

        public abstract AfwLibraryComponent build();

        /**
         * Seeds the application and builds the component.
         */
        public AfwLibraryComponent create(AfwApp app) {
            application(app);
            return build();
        }
    }
}
