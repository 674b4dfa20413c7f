package enrollment.state.handlers;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;

import app.config.ConfigurationManager;
import agent.di.AgentComponent;
import app.enrollment.model.EnrollmentStepResult;
import app.enrollment.message.ClientStore;
import app.enrollment.message.EnrollmentResponseMessage;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00102\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002\u0010\u0011B'\b\0\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\u0012\u0010\u000f\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016\u00a8\u0006\u0012", d2 = {"Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/RegisterApplicationStepHandler;", "Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/EnrollmentStepHandler;", "Lcom/lanrilor/agent/enrollmentv2/model/data/RegisterApplication;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "data", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "enrollmentMessage", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentMessage;", "(Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/RegisterApplication;Lcom/lanrilor/agent/ConfigurationManager;Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentMessage;)V", "onFailure", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentStepResult;", "response", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseResponseMessage;", "onSuccess", "Companion", "Creator", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class RegisterApplicationStepHandler extends EnrollmentStepHandler<ClientStore> {
    // The companion instance is created but not kept
    static {
        new Companion(null);
    }

    public RegisterApplicationStepHandler(AfwApp afwApp, ClientStore data, ConfigurationManager configurationManager, EnrollmentMessage enrollmentMessage) {
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        Intrinsics.checkParameterIsNotNull(enrollmentMessage, "enrollmentMessage");
        super(afwApp, data, configurationManager, enrollmentMessage, null, 16, null);
    }

    @Override
    public EnrollmentStepResult onFailure(EnrollmentResponseMessage enrollmentResponseMessage) {
        return new EnrollmentStepResult(getData().getStep(), 4, enrollmentResponseMessage);
    }

    @Override
    public EnrollmentStepResult onSuccess(EnrollmentResponseMessage enrollmentResponseMessage) {
        return new EnrollmentStepResult(getData().getStep(), 0, enrollmentResponseMessage);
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
        public RegisterApplicationStepHandler create() {
            return getStateHandler();
        }

        public RegisterApplicationStepHandler getStateHandler() {
            RegisterApplicationStepHandler registerApplicationStepHandler = this.stateHandler;
            if (registerApplicationStepHandler != null) {
                return registerApplicationStepHandler;
            }
            Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }

        @Override
        public void inject(AgentComponent injector) {
            Intrinsics.checkParameterIsNotNull(injector, "injector");
            injector.inject(this);
        }
    }
}
