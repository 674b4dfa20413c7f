package app.enrollment.model;

import app.core.agent.enrollment.model.IEnrollmentDirectApis;
import app.enrollment.message.ClientStore;
import enrollment.state.handlers.IEnrollmentStepHandler;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import enrollment.step.IEnrollmentResponseFactory;

import org.json.JSONObject;

/**
 * Builds the step's handler from the given data and runs it at once.
 */
public class EnrollmentDirectApiExecutor implements IEnrollmentDirectApis {
    public final IEnrollmentResponseFactory stateFactory;
    /**
     * Kept for callers of this executor; execute uses only stateFactory.
     */
    public final ClientStore registerApplication;
    public final RegisterApplicationStepHandler.Creator registerApplicationCreator;

    public EnrollmentDirectApiExecutor(IEnrollmentResponseFactory stateFactory, ClientStore registerApplication,
            RegisterApplicationStepHandler.Creator registerApplicationCreator) {
        this.stateFactory = stateFactory;
        this.registerApplication = registerApplication;
        this.registerApplicationCreator = registerApplicationCreator;
    }

    @Override
    public EnrollmentStepResult execute(IEnrollmentStepHandler.Creator<?> creator, JSONObject data) {
        // The handler is built and processed on the calling thread. The step's result, or any
        // exception, goes straight back to the caller.
        return stateFactory.createResponse(creator, data).process();
    }
}
