/*
 * Sets a Creator's stateHandler field directly, which getStateHandler requires before returning.
 */
package enrollment.state.handlers;


public final class StateHandlerMembersInjector {
    public static void injectStateHandler(RegisterApplicationStepHandler.Creator creator, RegisterApplicationStepHandler registerApplicationStepHandler) {
        creator.stateHandler = registerApplicationStepHandler;
    }
}
