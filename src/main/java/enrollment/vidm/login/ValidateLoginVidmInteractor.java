package enrollment.vidm.login;

import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.VidmLoginCredentials;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.enrollment.callback.ProgressCallback;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * This class is used to perform authentication for device enrollment. This class kickoffs login and handles the login callback.
 * Form  bundle is also created in this class.
 * */
@Metadata(bv = {1, 0, 3}, d1 = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0016\u0018\0 %2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0002%&B'\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0002\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u0012\u0006\u0010\t\u001a\u00020\n\u00a2\u0006\u0002\u0010\u000bJ\b\u0010\u0016\u001a\u00020\u0017H\u0016J\n\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0017J\u001c\u0010\u001a\u001a\u00020\b2\b\b\u0002\u0010\u001b\u001a\u00020\u001c2\b\b\u0002\u0010\u001d\u001a\u00020\u0006H\u0017J\u0010\u0010\u001e\u001a\u00020\u00172\u0006\u0010\u001f\u001a\u00020 H\u0016J\u0010\u0010!\u001a\u00020\u00172\u0006\u0010\u001f\u001a\u00020 H\u0016J\u0010\u0010\"\u001a\u00020\u00172\u0006\u0010#\u001a\u00020$H\u0016R\u0014\u0010\u0005\u001a\u00020\u0006X\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001c\u0010\u000e\u001a\u00020\u000f8\u0016X\u0097\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0010\u0010\u0011\u001a\u0004\b\u0012\u0010\u0013R\u0014\u0010\u0007\u001a\u00020\bX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0014\u0010\u0015\u00a8\u0006'", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateloginvidm/ValidateLoginVidmInteractor$ValidateLoginVidmCallback;",
        "model", "context", "Lcom/lanrilor/afw/lib/AfwApp;", "vidmLoginCredentials",
        "Lcom/lanrilor/agent/enrollmentv2/model/data/VidmLoginCredentials;", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/afw/lib/AfwApp;Lcom/lanrilor/agent/enrollmentv2/model/data/VidmLoginCredentials;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "getContext", "()Lcom/lanrilor/afw/lib/AfwApp;", "tokenAuthReceiver",
        "Lcom/lanrilor/agent/hub/interfaces/IAuthTokenReceiver;", "tokenAuthReceiver$annotations", "()V",
        "getTokenAuthReceiver", "()Lcom/lanrilor/agent/hub/interfaces/IAuthTokenReceiver;", "getVidmLoginCredentials",
        "()Lcom/lanrilor/agent/enrollmentv2/model/data/VidmLoginCredentials;", "authenticate", "", "formBundle",
        "Landroid/os/Bundle;", "getLoginCredentails", "inputData", "", "appContext", "onPendingUserInput", "result",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "validateLoginCredential",
        "authToken", "Lcom/lanrilor/agent/hub/interfaces/ITokenEntity;", "Companion", "ValidateLoginVidmCallback",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
  
  public ValidateLoginVidmInteractor(IEnrollmentProcessor model, AfwApp context, VidmLoginCredentials vidmLoginCredentials, SchedulerProvider dispatcherProvider) {
    super(model, dispatcherProvider);

    this.context = context;
    
    this.tokenAuthReceiver = 
      new ProgressCallback() {};
  }
  
  public static abstract class ValidateLoginVidmCallback
    extends BaseEnrollmentViewModel.Callback<VidmLoginCredentials>
  {
    @Override
    public void onStepFailure(String msg, VidmLoginCredentials data)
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
