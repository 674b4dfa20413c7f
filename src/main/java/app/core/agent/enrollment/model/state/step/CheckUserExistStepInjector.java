package app.core.agent.enrollment.model.state.step;

import enrollment.state.handlers.CheckUserExistStepHandler;

/**
 * Member injector of the check-user step: hands the step its state handler.
 */
public final class CheckUserExistStepInjector {
    private CheckUserExistStepInjector() {
    }

    /**
     * Replaces any handler the step already holds; the handler is stored as given, with no null
     * check.
     */
    public static void injectHandler(CheckUserExistStepHandler.Creator step, CheckUserExistStepHandler handler) {
        step.stateHandler = handler;
    }
}
