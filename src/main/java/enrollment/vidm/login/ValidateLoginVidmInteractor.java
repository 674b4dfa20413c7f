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

/**
 * This class is used to perform authentication for device enrollment. This class kickoffs login and handles the login callback.
 * Form  bundle is also created in this class.
 * */
public class ValidateLoginVidmInteractor
  extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, ValidateLoginVidmInteractor.ValidateLoginVidmCallback>
{
  
  public final ProgressCallback tokenAuthReceiver;
  
  public final AfwApp context;
  
  static {
    new Companion(null);
  }
  
  public void authenticate()
  {
    getContext().getAfwInjectionComponent().getLoginManager();
    getTokenAuthReceiver();
    createFormBundle();
    throw null;
  }
  
  @VisibleForTesting
  public Bundle createFormBundle()
  {
    Bundle localFormBundle = new Bundle();
    localFormBundle.putBoolean("isDeviceEnrollmentFlow", true);
    getModel().getEnrollmentState().getData();
    throw null;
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
  
}
