/*
 * Holds a static helper that gets an EnrollmentMessage from
 * EnrollmentModule.provideEnrollmentMessage for a ConfigurationManager. A null result throws
 * NullPointerException with the fixed message.
 */
package app.enrollment.di;

import app.config.ConfigurationManager;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class EnrollmentMessageFactory
    implements Factory<EnrollmentMessage> {
  public static EnrollmentMessage proxyProvideEnrollmentMessage(
      EnrollmentModule instance, ConfigurationManager configurationManager) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentMessage(configurationManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }

}
