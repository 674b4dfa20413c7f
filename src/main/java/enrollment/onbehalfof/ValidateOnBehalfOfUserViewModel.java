/*
 * Holds the UI state for the on-behalf-of user step and forwards a typed user name to the
 * interactor. userInputAllowed gates entry: it is set false while a name is being processed. It
 * goes back to true when the interactor reports that the step is waiting for input or has failed,
 * and a failure also posts its message to errorData. The callback that makes these updates is
 * registered with the interactor in the constructor.
 */
package enrollment.onbehalfof;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateOnBehalfOfUser2;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ValidateOnBehalfOfUserViewModel
  extends BaseEnrollmentViewModel<ValidateOnBehalfOfUserInteractor>
{
  
  public final Callback<ValidateOnBehalfOfUser2> callback;
  
  public MutableLiveData<String> errorData;
  public MutableLiveData<Boolean> userInputAllowed;
  
  static {
    new Companion(null);
  }
  
  public void process(String userName)
  {
   
    Logger2.info("ValidateOnBehalfOfUserViewModel", "process with userName " + userName, null, 4, null);
    // An empty name is logged and dropped, leaving input enabled and sending nothing to the
    // interactor.
    if (userName.length() == 0)
    {
      Logger2.info("ValidateOnBehalfOfUserViewModel", "cannot process with empty value", null, 4, null);
      return;
    }
    // Input is disabled before the interactor runs; only the callback's two methods set it back to
    // true.
    getUserInputAllowed().setValue(Boolean.valueOf(false));
    getInteractor().process(userName);
  }
  
  public Callback<ValidateOnBehalfOfUser2> getCallback()
  {
    return this.callback;
  }
  
  public MutableLiveData<String> getErrorData() {
    return this.errorData;
  }
  
  public MutableLiveData<Boolean> getUserInputAllowed() {
    return this.userInputAllowed;
  }
  
  public ValidateOnBehalfOfUserViewModel(ValidateOnBehalfOfUserInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
    super(interactor, dispatcherProvider, afwApp);
     
    
    
    this.errorData = new MutableLiveData();
    this.userInputAllowed = new MutableLiveData();
    this.callback = new Callback<ValidateOnBehalfOfUser2>()
    {
      @Override
      public void onPendingUserInput(ValidateOnBehalfOfUser2 data)
      {
         
        ValidateOnBehalfOfUserViewModel.this.getUserInputAllowed().setValue(Boolean.valueOf(true));
      }
      
      @Override
      public void onStepFailure(String msg, ValidateOnBehalfOfUser2 data) {
         
        ValidateOnBehalfOfUserViewModel.this.getUserInputAllowed().setValue(Boolean.valueOf(true));
        ValidateOnBehalfOfUserViewModel.this.getErrorData().setValue(msg);
      }
    };
    // Registered after both LiveData fields exist, since the callback writes to them.
    interactor.setCallback(getCallback());
  }
  
  public static final class Companion {
    
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
  }
  
}
