/*
 * Turns the server's reply to the register-application enrollment step into a step result: success
 * gives code 0 and failure code 4, each tagged with the enrollment request type from the shared
 * ClientStore data and carrying the reply message. Creator supplies the handler through injection
 * rather than building it. The stateHandler field is set from outside, as
 * StateHandlerMembersInjector does, and createHandler only returns it. Calling createHandler
 * before that field is set throws UninitializedPropertyAccessException.
 */
package enrollment.state.handlers;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;

import app.config.ConfigurationManager;
import agent.di.AgentComponent;
import app.enrollment.model.EnrollmentStepResult;
import app.enrollment.message.ClientStore;
import app.enrollment.message.EnrollmentResponseMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterApplicationStepHandler extends EnrollmentStepHandler<ClientStore> {
    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    /**
     * Each argument is checked for null only after super has already received it; a null one
     * throws here and the handler is not usable.
     */
    public RegisterApplicationStepHandler(AfwApp afwApp, ClientStore data, ConfigurationManager configurationManager, EnrollmentMessage enrollmentMessage) {
        super(afwApp, data, configurationManager, enrollmentMessage, null, 16, null);
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(enrollmentMessage, "enrollmentMessage");
    }

    @Override
    public EnrollmentStepResult onFailure(EnrollmentResponseMessage enrollmentResponseMessage) {
        // The request type is read from the data when the reply arrives, not when the handler was
        // built, so changes to the store in between are reflected.
        return new EnrollmentStepResult(getData().getEnrollmentRequestType(), 4, enrollmentResponseMessage);
    }

    @Override
    public EnrollmentStepResult onSuccess(EnrollmentResponseMessage enrollmentResponseMessage) {
        return new EnrollmentStepResult(getData().getEnrollmentRequestType(), 0, enrollmentResponseMessage);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static class Creator extends EnrollmentStepHandler.BaseCreator {
        public RegisterApplicationStepHandler stateHandler;

        @Override
        public RegisterApplicationStepHandler createHandler() {
            return getStateHandler();
        }

        public RegisterApplicationStepHandler getStateHandler() {
            RegisterApplicationStepHandler registerApplicationStepHandler = this.stateHandler;
            if (registerApplicationStepHandler != null) {
                return registerApplicationStepHandler;
            }
            // This call always throws, so the following throw is never reached; it only lets the
            // method end without a return value.
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }

        @Override
        public void inject(AgentComponent injector) {
            Intrinsics.checkParameterIsNotNull(injector, "injector");
            // Hands this Creator to the component so its stateHandler can be filled in; this must
            // happen before createHandler is called.
            injector.inject(this);
        }
    }
}
