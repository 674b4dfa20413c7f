/*
 * Returns the passcode screen type that matches the current auth state, reusing the passed-in one
 * when it already has that type. It disables SSO on the result in every case.
 */
package app.auth.ui;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;

import app.passcode.lock.PasscodeDelegateAdapter;
import app.passcode.lock.PasscodeLockPresenter;
import app.passcode.lock.PasscodeProtectedDelegate;
import app.passcode.lock.PasscodeScreen;
import app.sdkinfo.WsLog;

/**
 * Selects a {@link PasscodeScreen}, using current authentication state.
 */
public class PasscodeControllerSelector {

  public static final String TAG = "d.a.e1.o1.d";
  
  public PasscodeScreen select(PasscodeScreen passcodeController, 
      PasscodeProtectedActivity activity) {
    // Authorized means the next state is AUTH_OK or PENDING_CONGRATULATIONS.
    final boolean authOk = isAuthorized(activity);
    
    boolean isSetup = false;
    // Authorized with a master HMAC gives a PasscodeProtectedDelegate.
    if (authOk && WorkspaceApplication.hasMasterHMAC()) {
      if (!(passcodeController instanceof PasscodeProtectedDelegate)) {
        passcodeController = new PasscodeProtectedDelegate(activity);
        isSetup = true;
      }
    } else if (isAuthorized(activity)) {
      if (!(passcodeController instanceof PasscodeLockPresenter)) {
        WorkspaceApplication app = WorkspaceApplication.getApplication(activity);
        passcodeController = new PasscodeLockPresenter(activity, app);
        isSetup = true;
      }
    } else if (!(passcodeController instanceof PasscodeDelegateAdapter)) {
      passcodeController = new PasscodeDelegateAdapter(activity);
      isSetup = true;
    }

    // Logged only when a new controller instance was created
    if(isSetup) {
      WsLog.logVerbose(TAG, "Selected new PasscodeController " + passcodeController);
    }
    
    // Applied to reused controllers as well as new ones.
    passcodeController.disableSso();

    return passcodeController;
  }

  public final boolean isAuthorized(PasscodeProtectedActivity activity) {
    // Each call fetches the client instance and reads the next state afresh.
    GreenboxClient greenboxClient = GreenboxClient.instance(activity);
    AuthState authState = greenboxClient.getAuthState();
    final AuthState.State nextState = authState.getNextState();
    final boolean authOk = nextState == AuthState.State.AUTH_OK ||
        nextState == AuthState.State.PENDING_CONGRATULATIONS;
    return authOk;
  }

}
