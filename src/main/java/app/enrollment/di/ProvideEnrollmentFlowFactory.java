/*
 * Holds only a static helper that builds a CheckUserExistStepHandler via
 * EnrollmentModule.provideEnrollmentRequest from an AfwApp, a CheckUserExist, a
 * ConfigurationManager and an EnrollmentMessage, in that order. The class is abstract and keeps no
 * providers, so callers must resolve all four arguments themselves. A null result throws
 * NullPointerException.
 */
package app.enrollment.di;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import app.config.ConfigurationManager;
import app.enrollment.message.CheckUserExist;
import enrollment.state.handlers.CheckUserExistStepHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ProvideEnrollmentFlowFactory
    implements Factory<CheckUserExistStepHandler> {
  public static CheckUserExistStepHandler proxyProvideEnrollmentRequest(
      EnrollmentModule instance,
      AfwApp afwApp,
      CheckUserExist enrollmentHelper,
      ConfigurationManager configurationManager,
      EnrollmentMessage message) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentRequest(afwApp, enrollmentHelper, configurationManager,
            message),
        "Cannot return null from a non-@Nullable @Provides method");
  }

}
