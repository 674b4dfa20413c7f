package app.core.agent.enrollment.model;

import app.enrollment.model.EnrollmentStepResult;
import enrollment.state.handlers.IEnrollmentStepHandler;

import org.json.JSONObject;

/**
 * Runs one enrollment step straight against the console, outside the step sequence (e.g. asking
 * whether a user exists while the user is still typing).
 */
public interface IEnrollmentDirectApis {
    /**
     * The creator picks which step runs and data is that step's input; the step's result comes
     * straight back to the caller.
     */
    EnrollmentStepResult execute(IEnrollmentStepHandler.Creator<?> creator, JSONObject data);
}
