package enrollment.onbehalfof;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateOnBehalfOfUser2;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0017\u0018\0 \u001c2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u001cB\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u0010H\u0016R\u001a\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR \u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0011\u0010\u0012\"\u0004\b\u0013\u0010\u0014R \u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00160\u000fX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0012\"\u0004\b\u0018\u0010\u0014\u00a8\u0006\u001d", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateonbehalfofuser/ValidateOnBehalfOfUserViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateonbehalfofuser/ValidateOnBehalfOfUserInteractor;",
        "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp",
        "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateonbehalfofuser/ValidateOnBehalfOfUserInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V",
        "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateOnBehalfOfUser;", "getCallback",
        "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "errorData",
        "Landroidx/lifecycle/MutableLiveData;", "", "getErrorData", "()Landroidx/lifecycle/MutableLiveData;",
        "setErrorData", "(Landroidx/lifecycle/MutableLiveData;)V", "userInputAllowed", "", "getUserInputAllowed",
        "setUserInputAllowed", "process", "", "userName", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1,
        16})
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
    if (userName.length() == 0)
    {
      Logger2.info("ValidateOnBehalfOfUserViewModel", "cannot process with empty value", null, 4, null);
      return;
    }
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
  
  public ValidateOnBehalfOfUserViewModel(ValidateOnBehalfOfUserInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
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
    interactor.setCallback(getCallback());
  }
  
  public static final class Companion {
    
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
  }
  
}
