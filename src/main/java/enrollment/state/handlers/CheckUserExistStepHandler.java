package enrollment.state.handlers;

import com.lanrilor.afw.lib.AfwApp;

import agent.di.AgentComponent;
import app.config.ConfigurationManager;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.model.EnrollmentMessage2;
import app.enrollment.model.EnrollmentStepResult;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv={1, 0, 3}, d1={"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00102\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002\u0010\u0011B'\b\0\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u0012\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\u0012\u0010\u000f\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016\u00a8\u0006\u0012"}, d2={"Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/CheckUserExistStepHandler;", "Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/EnrollmentStepHandler;", "Lcom/lanrilor/agent/enrollmentv2/model/data/CheckUserExist;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "data", "configurationManager", "Lcom/lanrilor/agent/ConfigurationManager;", "enrollmentMessage", "Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;", "(Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/CheckUserExist;Lcom/lanrilor/agent/ConfigurationManager;Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentMessage;)V", "onFailure", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentStepResult;", "response", "Lcom/lanrilor/agent/enrollmentv2/model/data/EnrollmentBaseResponseMessage;", "onSuccess", "Companion", "Creator", "android-for-work_release"}, k=1, mv={1, 1, 16})
public final class CheckUserExistStepHandler
  extends EnrollmentStepHandler<CheckUserExist>
{
  static
  {
    new CheckUserExistStepHandler.Companion(null);
  }
  
  public CheckUserExistStepHandler(AfwApp afwApp, CheckUserExist data, ConfigurationManager configurationManager, EnrollmentMessage2 enrollmentMessage)
  {
    super(afwApp, data, configurationManager, enrollmentMessage, null, 16, null);
  }
  
  @Override
  public EnrollmentStepResult onFailure(EnrollmentResponseMessage response)
  {
    return new EnrollmentStepResult(getData().getEnrollmentRequestType(), 4, response);
  }
  
  @Override
  public EnrollmentStepResult onSuccess(EnrollmentResponseMessage response)
  {
    return new EnrollmentStepResult(getData().getEnrollmentRequestType(), 0, response);
  }
  
  public static final class Companion
  {
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
  
  public static class Creator
    extends EnrollmentStepHandler.BaseCreator
  {
    public CheckUserExistStepHandler stateHandler;
    
    public Creator() {}
    
    public CheckUserExistStepHandler getStateHandler() {
      CheckUserExistStepHandler handler = stateHandler;
      if (handler == null) {
        Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
        throw null;
      }
      return handler;
    }
    
    @Override
    public void inject(AgentComponent injector)
    {
      Intrinsics.checkParameterIsNotNull(injector, "injector");
      injector.inject(this);
    }
    
    @Override
    public CheckUserExistStepHandler createHandler()
    {
      return getStateHandler();
    }
  }
}
