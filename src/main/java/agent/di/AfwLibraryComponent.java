package agent.di;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.enrollment.model.EnrollmentWorker;

/**
 * The library's injection component: the agent component (the application, the enrollment steps
 * and the onboarding manager) and the enrollment worker. The builder takes the application.
 */
public interface AfwLibraryComponent extends AgentComponent {
    void inject(EnrollmentWorker worker);

    abstract class Builder {
        public abstract void application(AfwApp app);

        public abstract AfwLibraryComponent build();

        /**
         * Seeds the application and builds the component.
         */
        public AfwLibraryComponent create(AfwApp app) {
            // The application has to be bound before build(), which needs it.
            application(app);
            return build();
        }
    }
}
