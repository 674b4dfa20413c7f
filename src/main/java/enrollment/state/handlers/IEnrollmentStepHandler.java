/*
 * Defines a step handler and its Creator, which builds a handler in a fixed order: inject the
 * creator's dependencies, get the handler from createHandler, then feed it the JSON bundle through
 * inflateData before returning it.
 */
package enrollment.state.handlers;

import agent.di.ApplicationViewInjector;
import agent.di.ComponentInjectable;
import app.enrollment.message.EnrollmentRequest;
import app.enrollment.model.EnrollmentStepResult;

import androidx.annotation.CallSuper;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public abstract interface IEnrollmentStepHandler
{
  // Loads the companion object together with the interface.
  boolean companionLoaded = loadCompanion();
  
  static boolean loadCompanion()
  {
    Companion companion = Companion.INSTANCE;
    return true;
  }
  
  public abstract EnrollmentRequest getStepData();
  
  @CallSuper
  public abstract void inflateData(JSONObject jsonObject);
  
  public abstract EnrollmentStepResult process();
  
  public static final class Companion{
    public static final Companion INSTANCE = new Companion();
  }
  
  public static abstract class Creator<S extends IEnrollmentStepHandler>
    implements ComponentInjectable
  {
    @CallSuper
    public S create(JSONObject bundle)
    {
      Intrinsics.checkParameterIsNotNull(bundle, "bundle");
      // Injection comes first because createHandler may read fields that injection fills, as
      // CheckUserExistStepHandler.Creator does.
      ApplicationViewInjector.INSTANCE.inject(this);
      S handler = createHandler();
      handler.inflateData(bundle);
      return handler;
    }
    
    public abstract S createHandler();
  }
  
  public static final class Result2
  {
    @CallSuper
    public static void inflateStepData(IEnrollmentStepHandler handler, JSONObject jsonObject)
    {
      Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
      // Parsing writes into the object returned by getStepData, so the handler's own request data
      // is changed in place.
      handler.getStepData().parseJson(jsonObject);
    }
  }
}
