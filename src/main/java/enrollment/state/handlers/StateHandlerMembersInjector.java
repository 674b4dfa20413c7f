package enrollment.state.handlers;

import dagger.MembersInjector;

/**
 * Sets the creator's handler field directly; Creator.getStateHandler throws if this never ran.
 */
public final class StateHandlerMembersInjector implements MembersInjector<RegisterApplicationStepHandler.Creator> {
    public static void injectStateHandler(RegisterApplicationStepHandler.Creator creator, RegisterApplicationStepHandler registerApplicationStepHandler) {
        // Overwrites any previous handler on each injection.
        creator.stateHandler = registerApplicationStepHandler;
    }
}
