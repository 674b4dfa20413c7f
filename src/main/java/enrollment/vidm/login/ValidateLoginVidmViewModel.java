package enrollment.vidm.login;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.VidmLoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0017\u0018\0 \u00142\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0014B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\b\u0010\u0012\u001a\u00020\u0013H\u0012R\u0011\u0010\t\u001a\u00020\n\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\fR\u001a\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000eX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0015", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor;", "interactor",
        "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp",
        "Lcom/lanrilor/afw/lib/AfwApp;",
        "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V",
        "callback",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor$ValidateLoginVidmCallback;",
        "getCallback",
        "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor$ValidateLoginVidmCallback;",
        "failureLiveData", "Landroidx/lifecycle/MutableLiveData;", "", "getFailureLiveData",
        "()Landroidx/lifecycle/MutableLiveData;", "authenticate", "", "Companion", "android-for-work_release"}, k = 1, mv = {1,
        1, 16})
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
    throw null;
  }
  
  public MutableLiveData<String> getFailureLiveData() {
    return this.failureLiveData;
  }
  
  public ValidateLoginVidmViewModel(ValidateLoginVidmInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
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
        throw null;
      }
    };
    interactor.setCallback(this.callback);
    authenticate();
    throw null;
  }
  
  public static final void retryAuthentication(ValidateLoginVidmViewModel viewModel)
  {
    viewModel.authenticate();
    throw null;
  }
  
  public static final class Companion {
    
    public Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
    
  }
  
}
