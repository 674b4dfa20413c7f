package enrollment.state.handlers;

import agent.di.ApplicationViewInjector;
import agent.di.ComponentInjectable;
import app.enrollment.message.EnrollmentRequest;
import app.enrollment.model.EnrollmentStepResult;

import androidx.annotation.CallSuper;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata(bv={1, 0, 3}, d1={"\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\0 \u000f2\u00020\u0001:\u0003\u000f\u0010\u0011J\b\u0010\u0002\u001a\u00020\u0003H&J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0005H\u0017J\b\u0010\f\u001a\u00020\rH&J\b\u0010\u000e\u001a\u00020\rH&\u00a8\u0006\u0012"}, d2={"Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/IEnrollmentStepHandler;", "", "getStepData", "Lcom/lanrilor/agent/enrollmentv2/model/data/IEnrollmentRequestData;", "getUpdatedInputData", "Lorg/json/JSONObject;", "toInputData", "fromJsonData", "", "inflateData", "", "jsonObject", "process", "Lcom/lanrilor/agent/enrollmentv2/model/EnrollmentStepResult;", "validateData", "Companion", "Creator", "Result", "android-for-work_release"}, k=1, mv={1, 1, 16})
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
      ApplicationViewInjector.ActivityCallbacks.inject(this);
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
      handler.getStepData().parseJson(jsonObject);
    }
  }
}
