package app.core.agent.enrollment.model.state.step;

import enrollment.state.handlers.RegisterApplicationStepHandler;

/**
 * Member injector of the register-application step: hands the step its state handler.
 */
public final class RegisterApplicationStepInjector {
    private RegisterApplicationStepInjector() {
    }

    /**
     * Same rule as the check-user step: the handler is written straight into the step, replacing
     * an earlier one.
     */
    public static void injectHandler(RegisterApplicationStepHandler.Creator step, RegisterApplicationStepHandler handler) {
        step.stateHandler = handler;
    }
}
