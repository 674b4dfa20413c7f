/*
 * Hands out the enrollment processor held in a public field. While that field is null, it reports
 * an error and returns a new EnrollmentSessionState instead.
 */
package enrollment.processor;

import agent.di.AgentComponent;
import app.migration.state.EnrollmentSessionState;
import app.util2.Reporter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnrollmentProcessorProvider
  implements IEnrollmentProcessorProvider
{
  public IEnrollmentProcessor enrollmentProcessingModel;
  
  static
  {
    new EnrollmentProcessorProvider.Companion(null);
  }
  
  /**
   * The injector is only null-checked, and nothing in this class assigns
   * enrollmentProcessingModel.
   */
  public EnrollmentProcessorProvider(AgentComponent injector)
  {
    Intrinsics.checkParameterIsNotNull(injector, "injector");
  }
  
  @Override
  public IEnrollmentProcessor provideEnrollmentProcessor()
  {
    if (enrollmentProcessingModel != null)
    {
      IEnrollmentProcessor processor = enrollmentProcessingModel;
      if (processor != null) {
        return processor;
      }
      Intrinsics.throwUninitializedPropertyAccessException("enrollmentProcessingModel");
      throw null;
    }
    // Each call made while the field is unset builds a separate fallback object, so callers share
    // no instance until the field is assigned.
    Reporter.error("EnrollmentProcessorProvider", "Returning Empty Processor!", null, 4, null);
    return new EnrollmentSessionState();
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
