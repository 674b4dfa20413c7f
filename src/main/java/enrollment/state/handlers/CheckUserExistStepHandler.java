/*
 * Runs the check-user-exist enrollment step through the shared send-and-respond flow of
 * EnrollmentStepHandler, and only chooses the result codes: 0 when the response status is success,
 * 4 otherwise. Its Creator never builds a handler itself. Injection, triggered by inject, must
 * first fill stateHandler, and createHandler then returns that same object on every call.
 */
package enrollment.state.handlers;

import com.lanrilor.afw.lib.AfwApp;

import agent.di.AgentComponent;
import app.config.ConfigurationManager;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.EnrollmentResponseMessage;
import app.enrollment.model.EnrollmentMessage2;
import app.enrollment.model.EnrollmentStepResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CheckUserExistStepHandler
  extends EnrollmentStepHandler<CheckUserExist>
{
  static
  {
    new CheckUserExistStepHandler.Companion(null);
  }
  
  public CheckUserExistStepHandler(AfwApp afwApp, CheckUserExist data, ConfigurationManager configurationManager, EnrollmentMessage2 enrollmentMessage)
  {
    // Mask 16 sets bit 0x10, so the base class builds its ResponseConfigHandler from
    // configurationManager.
    super(afwApp, data, configurationManager, enrollmentMessage, null, 16, null);
  }
  
  @Override
  public EnrollmentStepResult onFailure(EnrollmentResponseMessage response)
  {
    // Code 4 is the same code the base class gives a non-200 HTTP status.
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
    
    /**
     * Throws if injection has not yet assigned stateHandler.
     */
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
