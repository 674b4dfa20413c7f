package enrollment.vidm.login;

import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.VidmLoginCredentials;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.enrollment.callback.ProgressCallback;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;
import enrollment.step.EnrollmentState;

/**
 * This class is used to perform authentication for device enrollment. This class kickoffs login and handles the login callback.
 * Form  bundle is also created in this class.
 * */
public class ValidateLoginVidmInteractor
  extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, ValidateLoginVidmInteractor.ValidateLoginVidmCallback>
{
  
  public final ProgressCallback tokenAuthReceiver;
  
  public final AfwApp context;

  public final VidmLoginCredentials vidmLoginCredentials;
  
  static {
    new Companion(null);
  }
  
  /**
   * Starts the VIDM sign-in for the current step (its session and enrollment URL), with the form
   * bundle that marks it as the device enrollment flow.
   */
  public void authenticate()
  {
    Bundle formBundle = createFormBundle();
    getContext().getAfwInjectionComponent().dataStore().startAuthentication(
        formBundle.getString("SessionId", ""), formBundle.getString("NativeUrl", ""), null, formBundle);
  }
  
  @VisibleForTesting
  public Bundle createFormBundle()
  {
    Bundle localFormBundle = new Bundle();
    localFormBundle.putBoolean("isDeviceEnrollmentFlow", true);
    // The step's payload names the session and the URL that the sign-in reports back to.
    try {
      JSONObject step = new JSONObject(getInputData());
      localFormBundle.putString("SessionId", step.optString("SessionId", ""));
      localFormBundle.putString("NativeUrl", step.optString("NativeUrl", ""));
    } catch (JSONException e) {
      Logger2.error("ValidateLoginVidmInteractor", "step payload is not JSON", e);
    }
    return localFormBundle;
  }
  
  public ProgressCallback getTokenAuthReceiver() {
    return this.tokenAuthReceiver;
  }
  
  public AfwApp getContext() {
    return this.context;
  }
  
  public ValidateLoginVidmInteractor(IEnrollmentProcessor model, AfwApp context, VidmLoginCredentials vidmLoginCredentials, DispatcherProvider dispatcherProvider) {
    super(model, dispatcherProvider);

    this.context = context;
    this.vidmLoginCredentials = vidmLoginCredentials;
    
    this.tokenAuthReceiver = 
      new ProgressCallback() {};
  }
  
  public interface ValidateLoginVidmCallback
    extends BaseEnrollmentViewModel.Callback<VidmLoginCredentials>
  {
    @Override
    default void onStepFailure(String msg, VidmLoginCredentials data)
    {
      
      Logger2.warn("ValidateLoginVidmInteractor", "onStepFailure() for view model callback should not be executed in enrollment VIDM login step. ", null, 4, null);
    }
  }
  
  public static final class Companion {
    
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
  }
  

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == vidmLoginCredentials.getEnrollmentRequestType() ? getDataModel(state.getData(), vidmLoginCredentials) : null;
    }
}
