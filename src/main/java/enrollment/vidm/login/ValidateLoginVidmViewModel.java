/*
 * Drives the VIDM sign-in enrollment step from the view model side. Building it registers a
 * callback with the interactor and immediately starts authentication. Each later report that the
 * step needs user input starts authentication again through retryAuthentication. Step failures are
 * not overridden here, so the callback's interface default handles them, and that default only
 * logs a warning.
 */
package enrollment.vidm.login;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.VidmLoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ValidateLoginVidmViewModel
  extends BaseEnrollmentViewModel<ValidateLoginVidmInteractor>
{
  
  public final MutableLiveData<String> failureLiveData;
  
  public final ValidateLoginVidmInteractor.ValidateLoginVidmCallback callback;
  
  static {
    new Companion(null);
  }
  
  public final void authenticate()
  {
    getInteractor().authenticate();
  }
  
  public MutableLiveData<String> getFailureLiveData() {
    return this.failureLiveData;
  }
  
  public ValidateLoginVidmViewModel(ValidateLoginVidmInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
    super(interactor, dispatcherProvider, afwApp);
     
    this.failureLiveData = new MutableLiveData();
    this.callback = 
      new ValidateLoginVidmInteractor.ValidateLoginVidmCallback()
    {
      @Override
      public void onPendingUserInput(VidmLoginCredentials data)
      {
        Logger2.verbose("ValidateLoginVidmViewModel", "user input required. trying to authenticate", null, 4, null);
        ValidateLoginVidmViewModel.retryAuthentication(ValidateLoginVidmViewModel.this);
      }
    };
    interactor.setCallback(this.callback);
    // Runs last, after the callback is set, so sign-in starts as soon as the view model exists.
    authenticate();
  }
  
  /**
   * Static entry point used by the callback; it just calls authenticate on the given view model.
   */
  public static final void retryAuthentication(ValidateLoginVidmViewModel viewModel)
  {
    viewModel.authenticate();
  }
  
  public static final class Companion {
    
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
  }
  
}
