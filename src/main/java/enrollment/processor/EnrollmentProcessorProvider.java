package enrollment.processor;

import agent.di.AgentComponent;
import app.migration.state.EnrollmentSessionState;
import app.util2.Reporter;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv={1, 0, 3}, d1={"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0007\u001a\u00020\u0006H\u0016J\b\u0010\b\u001a\u00020\u0006H\u0016J\b\u0010\t\u001a\u00020\nH\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f"}, d2={"Lcom/lanrilor/agent/enrollmentv2/model/processor/EnrollmentProcessorProvider;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessorProvider;", "injector", "Lcom/lanrilor/agent/dagger/AfwLibraryInjections;", "(Lcom/lanrilor/agent/dagger/AfwLibraryInjections;)V", "enrollmentProcessingModel", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "getCachedEnrollmentProcessor", "provideEnrollmentProcessor", "reset", "", "Companion", "android-for-work_release"}, k=1, mv={1, 1, 16})
public final class EnrollmentProcessorProvider
  implements IEnrollmentProcessorProvider
{
  public IEnrollmentProcessor enrollmentProcessingModel;
  
  static
  {
    new EnrollmentProcessorProvider.Companion(null);
  }
  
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
    Reporter.error("EnrollmentProcessorProvider", "Returning Empty Processor!", null, 4, null);
    IEnrollmentProcessor processor = (IEnrollmentProcessor)new EnrollmentSessionState();
    return processor;
  }
  
  public static final class Companion {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
