/*
 * Ties an activity's login, inactivity timeout, compliance screen and screen security to the SDK
 * session, for an activity that forwards its lifecycle and input callbacks here. onCreate builds
 * the shared SessionWrapper and sets FLAG_SECURE when policy asks for it. registerListeners hooks
 * a local timeout broadcast, two SDK state listeners and the compliance manager, and
 * unregisterListeners removes the same set. Login requests, timeouts and SDK state changes lead
 * either to a blocking progress dialog, when the SDK context is locked, or to the LoginHost
 * callback. The flags loginInProgress, loginBlocked and systemTimeInvalid decide which dialogs may
 * appear.
 */
package app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import sdk.session.SessionManager;
import app.init.ResourceIds;
import app.compliance.ComplianceResultListener;
import app.compliance.ComplianceManager;
import app.feedback.ShakeScreenshotHelper;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import com.lanrilor.core.compliance.ComplianceTaskResult;
import com.lanrilor.core.compliance.ComplianceViolationActivity;
import com.lanrilor.login.ui.fragments.UIBlockProgressDialog;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.state.SDKRunningState;
import app.di.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseActivityDelegate implements ComplianceResultListener {

  /**
   * Fragment tag under which showBlockProgressDialog adds its closing dialog.
   */
  public static String CLOSING_DIALOG_TAG = "CLOSING_DIALOG";

  /**
   * Static, so one wrapper is shared by every delegate; each onCreate replaces it with a wrapper
   * for the newest activity, and the running-state listener reaches it through getSession.
   */
  public static SessionWrapper session;
  public boolean loginInProgress = false;
  public boolean loginBlocked = false;
  public boolean systemTimeInvalid;

  /**
   * Held weakly so the delegate does not keep the activity alive; get() returns null once the
   * activity is collected, which the dialog methods check before using it.
   */
  public final WeakReference<Activity> activityRef;
  public final WeakReference<LoginHost> hostRef;

  public UIBlockProgressDialog blockProgressDialog;

  /**
   * Requires the activity to implement LoginHost, otherwise the cast throws ClassCastException.
   */
  public BaseActivityDelegate(Activity activity) {
    this(activity, (LoginHost) activity);
  }

  public BaseActivityDelegate(Activity activity, LoginHost loginHost) {
    activityRef = new WeakReference<>(activity);
    hostRef = new WeakReference<>(loginHost);
  }

  /**
   * getAppContext needs a live activity, so this must run while the activity is still referenced;
   * FLAG_SECURE is decided once per creation.
   */
  public void onCreate(Bundle savedInstanceState) {
    session = new SessionWrapper(getAppContext());
    applyScreenSecurity();
  }

  public void onNewIntent(Intent intent) {
    showComplianceScreen();
  }

  @Override
  public void onResultsAvailable(List<ComplianceTaskResult> results) {
    showComplianceScreen();
  }

  /**
   * When the SDK is not ready, onLoginBlocked sets loginBlocked, and no method here clears that
   * flag, so later calls on this delegate keep taking this branch.
   */
  public void onLoginRequested() {
    if (!isSdkReady()) {
      onLoginBlocked();
      return;
    }
    showComplianceScreen();
    // Set before the time check because showInvalidTimeDialog returns without showing anything
    // while no login is in progress.
    loginInProgress = true;

    // Picks up an INVALID_SYSTEM_TIME state that was reported earlier while no login was running.
    if (systemTimeInvalid) {
      showInvalidTimeDialog();
    }

    ShakeScreenshotHelper screenshotHelper = ShakeScreenshotHelper.getInstance(getAppContext());
    if (screenshotHelper.isActive()) {
      screenshotHelper.setActivity(getActivity());
    }
    // A locked SDK context gets the closing dialog instead of a login attempt; otherwise
    // SessionWrapper.resumeActivity calls SessionManager.login.
    if (SdkContextHolder.getContext().isLocked()) {
      showBlockProgressDialog();
    } else {
      session.resumeActivity(activityRef.get());
    }
  }

  public void startLoginActivity() {
    ServiceLocator.get(CommandProcessor.class).launchLogin(activityRef.get());
  }

  public void onLoginBlocked() {
    loginBlocked = true;
    Activity activity = getActivity();
    if (activity != null) {
      SessionManager.launchSplash(activity);
    }
  }

  public Activity getActivity() {
    return activityRef.get();
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (session != null) {
      session.forwardActivityResult(requestCode, resultCode, data, getActivity());
    }
  }

  /**
   * Order matters: the flag is cleared first, the session is marked inactive, and then, if
   * isSessionActive (which reports SessionManager.isSessionLocked) is true, data locking is set to
   * the data-model lock state.
   */
  public void closeLoginDialog() {
    loginInProgress = false;
    if (session != null) {
      session.applyFlag(false);
      if (session.isSessionActive()) {
        session.setEnabled(session.isLocked());
      }
    }

    // The field still holds the dismissed dialog; only the next showBlockProgressDialog replaces
    // it.
    if (blockProgressDialog != null) {
      blockProgressDialog.dismiss();
    }
  }

  /**
   * unregisterListeners removes exactly what this adds: the timeout receiver, both state listeners
   * and the compliance listener.
   */
  public void registerListeners() {
    registerTimeoutReceiver();
    registerStateListeners();
    ComplianceManager.INSTANCE.registerListener(this);
  }

  public void unregisterListeners() {
    unregisterTimeoutReceiver();
    unregisterStateListeners();
    ComplianceManager.INSTANCE.unregisterListener(this);
  }

  public void onKeyEvent(@NonNull KeyEvent event) {
    resetInactivityTimer();
  }

  public void onTouchEvent(@NonNull MotionEvent event) {
    resetInactivityTimer();
  }

  public void onDestroy() {
  }


  public void onKeyInteraction(@NonNull KeyEvent event) {
    resetInactivityTimer();
  }

  /**
   * Only the initial press resets the timer, so a drag made of many MOVE events counts once.
   */
  public void onTouchDown(@NonNull MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      resetInactivityTimer();
    }
  }

  public void onTouchInteraction(@NonNull MotionEvent event) {
    resetInactivityTimer();
  }

  public SessionWrapper currentSession() {
    return session;
  }

  /**
   * A LanriLorSDKException from the session is logged and reported as not logged in.
   */
  public boolean checkAnchorApp() {
    try {
      return session.isLoggedIn();
    }
    catch (LanriLorSDKException e) {
      Logger2.error("SDKBaseActivityDelegate", "Error talking to anchor app", e);
      return false;
    }
  }

  /**
   * Example: not blocked, state not IDLE, and authentication_mode missing, so the empty default
   * fails the standAlone test and the result follows SDKManager.isServiceConnected().
   */
  public boolean isSdkReady() {
    return !loginBlocked &&
        SdkContextHolder.getContext()
            .getState() != SDKContext.State.IDLE &&
        ("standAlone".equals(SdkContextHolder.getContext().getDefaultStorage().getString("authentication_mode","")) ||
            SDKManager.isServiceConnected());
  }

  /**
   * reset locks the session, then SessionManager validates it for the current activity;
   * resumeSessionLegacy runs the same two steps.
   */
  public void resumeSession() {
    session.reset();
    session.prepareActivity(getActivity());
  }

  @Deprecated
  public void resumeSessionLegacy() {
    session.reset();
    session.prepareActivity(getActivity());
  }

  /**
   * Screenshots are blocked only when the SDK is not idle, DataLossPreventionV2 enables prevention
   * and does not enable screenshots; nothing here clears the flag again.
   */
  public final void applyScreenSecurity() {
    SDKContext sdkContext = SdkContextHolder.getContext();
    if (sdkContext.getState() != SDKContext.State.IDLE &&
            sdkContext.getPreferencesProvider().getBooleanSetting("DataLossPreventionV2", "EnableDataLossPrevention") &&
            !sdkContext.getPreferencesProvider().getBooleanSetting("DataLossPreventionV2", "EnableScreenshot")) {
      getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  /**
   * Skipped while the SDK is not ready, so input arriving before login setup does not schedule a
   * refresh.
   */
  public final void resetInactivityTimer() {
    if (!isSdkReady()) {
      return;
    }
    SessionManager manager = SessionManager.getInstance(getActivity());
    manager.scheduleRefresh();
  }

  /**
   * LocalBroadcastManager delivers only broadcasts sent inside this process.
   */
  public final void registerTimeoutReceiver() {
    // Register for timeout events
    IntentFilter timeout = new IntentFilter("com.lanrilor.core.AUTHENTICATION_TIME_OUT");
    LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(timeoutReceiver, timeout);

    Logger2.info("Login: timeout: register time out receiver " + BaseActivityDelegate.class.getName());
  }

  public final void unregisterTimeoutReceiver() {
    // Unregister for timeout events
    LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(timeoutReceiver);

    Logger2.info("Login: timeout: unregister time out receiver " + BaseActivityDelegate.class.getName());
  }

  public final void registerStateListeners() {
    SdkContextHolder.getContext().getStateManager().registerListener(stateListener);
    SdkContextHolder.getContext().getStateManager().registerListener(runningStateListener);
  }

  public final void unregisterStateListeners() {
    SdkContextHolder.getContext().getStateManager().unRegisterListener(stateListener);
    SdkContextHolder.getContext().getStateManager().unRegisterListener(runningStateListener);
  }

  /**
   * Needs a FragmentActivity for the cast, and shows nothing unless a login is in progress.
   */
  public final void showBlockProgressDialog() {
    Activity activity = activityRef.get();
    if (activity == null || !loginInProgress) {
      return;
    }

    blockProgressDialog = UIBlockProgressDialog.newInstance(activity.getString(ResourceIds.awsdk_closing));
    blockProgressDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), CLOSING_DIALOG_TAG);
  }

  /**
   * Requires the host to still be referenced when called.
   */
  public final void notifyHost() {
    hostRef.get().onLoginRequired(this);
  }

  /**
   * A null intent means no screen is started; a non-null one is launched from the application
   * context.
   */
  public final void showComplianceScreen() {
    Intent violationIntent = ComplianceViolationActivity.getViolationIntent();
    if (violationIntent != null) {
      Logger2.verbose("SDKBaseActivityDelegate", "show compliance violation screen");
      getAppContext().startActivity(violationIntent);
    }
  }

  /**
   * Both buttons clear systemTimeInvalid and set the SDK running state back to NORMAL before
   * dismissing; the settings button then opens the system date and time settings.
   */
  public final void showInvalidTimeDialog() {
    Activity activity = activityRef.get();
    if (activity == null || !loginInProgress) {
      return;
    }
    DialogUtil.showErrorDialogWithListeners(
        activity.getString(ResourceIds.awsdk_hmac_error_invalid_system_time_title),
        activity.getString(ResourceIds.awsdk_hmac_error_invalid_system_time_msg),
        activity,
        (dialog, which) -> {
          systemTimeInvalid = false;
          SdkContextHolder.getContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
          dialog.dismiss();
          Intent dateSettings = new Intent(Settings.ACTION_DATE_SETTINGS);
          activity.startActivity(dateSettings);
        },
        activity.getString(ResourceIds.awsdk_action_settings),
        (dialog, which) -> {
          systemTimeInvalid = false;
          SdkContextHolder.getContext().getStateManager().updateSdkRunningState(SDKRunningState.NORMAL);
          dialog.dismiss();
        },
        activity.getString(ResourceIds.awsdk_dialog_cancel),
        false);
  }

  public Context getAppContext() {
    return getActivity().getApplicationContext();
  }

  /**
   * Ignores the broadcast unless a login is in progress; otherwise it blocks the UI when the
   * context is locked, or asks the host to log in.
   */
  public BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.lanrilor.core.AUTHENTICATION_TIME_OUT".equals(intent.getAction())) {
        Logger2.info("SDKBaseActivityDelegate", "Login: timeout: time out broadcast received");
        if (!loginInProgress) {
          return;
        }

        if (SdkContextHolder.getContext().isLocked()) {
          showBlockProgressDialog();
        } else {
          notifyHost();
        }
      }
    }

  };

  /**
   * Only a switch to IDLE triggers the host callback.
   */
  public SDKContext.State.Listener stateListener = state -> {
    switch (state) {
      case IDLE:
        notifyHost();
        break;
      default:
        break;
    }
  };

  public SDKRunningState.StateChangeListener runningStateListener = new SDKRunningState.StateChangeListener() {
    @Override
    public void onStateChanged(SDKRunningState oldState, SDKRunningState newState) {
      switch (newState) {
        // On a user login, data locking is turned off and the lock state is updated to false
        // through the shared wrapper, if onCreate has created one.
        case USER_LOGIN:
          if (getSession() != null) {
            getSession().setEnabled(false);
            getSession().updateSession(false);
          }
          break;
        case INVALID_SYSTEM_TIME:
          Logger2.error("HMAC error due to invalid system time");
          // The flag stays set, so if no login is running now the dialog appears on the next
          // onLoginRequested.
          systemTimeInvalid = true;
          showInvalidTimeDialog();
          break;
        default:
          break;
      }
    }
  };

  /**
   * Implemented by the object that performs login when the delegate reports that it is needed.
   */
  public interface LoginHost {
    void onLoginRequired(BaseActivityDelegate activityDelegate);
  }

  public static SessionWrapper getSession() {
    return session;
  }
}
