/*
 * Holds a static helper that obtains a RegisterApplicationStepHandler from
 * EnrollmentModule.provideEnrollmentSession, given an AfwApp, a ClientStore, a
 * ConfigurationManager, an EnrollmentMessage and an HMACHeader. Being abstract, the class leaves
 * Factory.get() to subclasses.
 */
package app.enrollment.di;

import app.config.ConfigurationManager;
import app.enrollment.message.ClientStore;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import com.lanrilor.net.HMACHeader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EnrollmentStepFactory implements Factory<RegisterApplicationStepHandler> {

    public static RegisterApplicationStepHandler provideEnrollmentStep(
            EnrollmentModule instance,
            AfwApp application,
            ClientStore registerApplication,
            ConfigurationManager configurationManager,
            EnrollmentMessage enrollmentMessage,
            HMACHeader headers) {

        // Arguments pass through unchanged and in order. A null from the module throws a
        // NullPointerException with this message instead of being returned.
        return Preconditions.checkNotNull(
                instance.provideEnrollmentSession(application, registerApplication, configurationManager, enrollmentMessage, headers),
                "Cannot return null from a non-@Nullable @Provides method");
    }

}
