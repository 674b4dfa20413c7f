/*
 * Guards entry behind either a local passcode or, when this package's SSO authentication type is
 * username/password, a username and password checked through the GreenboxClient authenticator.
 * onCreate binds the views, then readAuthenticationType sets usesPasscodeAuth, which decides both
 * the layout (credential mode via showCredentialEntry) and the path submitPasscode takes. Both
 * paths end in the same handlers: success updates the attempt tracker and lockout store, then
 * finishes with RESULT_OK; failure counts the attempt and, unless a wipe was sent, shows the error
 * and re-checks the lockout penalty. onResume redraws the loading overlay from isLoading. The
 * reset dialog clears stored SSO state, disables this component and revokes the session.
 */
package com.lanrilor.workspace.ui.passcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.sso.SSOConstants;
import com.lanrilor.workspace.WorkspaceApplication;

import app.install.AsyncProfileInstaller;
import app.passcode.lock.PasscodePreferences;
import app.passcode.lock.PasscodeStore;
import app.passcode.lock.PenaltyDialogFragment;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sso.SSOUtility;
import app.wipe.SessionRevoker;

public class PasscodeAuthenticateActivity extends BasePasscodeActivity {

  public EditText usernameEntry;
  public PasscodeStore lockoutManager;
  public PasscodeAttemptTracker attemptTracker;
  public Button forgotPasscodeButton;
  public TextView loadingText;
  public RelativeLayout loadingLayout;
  public boolean isLoading;
  public boolean usesPasscodeAuth;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate so the base setup runs against it; passwordEntry,
    // used just below, is not looked up in this class.
    setContentView(LayoutRes2.passcode_authenticate_layout);
    super.onCreate(savedInstanceState);
    setTitleResource(StringIds.enterPasscode);
    applyInputMode();
    setDoneKeyListener(passwordEntry);
    setImeActionListener(passwordEntry);
    passwordEntry.addTextChangedListener(passcodeWatcher);
    passwordEntry.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
    usernameEntry = findViewById(ViewIds.username_entry);
    lockoutManager = new PasscodePreferences(this);
    loadingLayout = findViewById(ViewIds.loading_layout_authenticate);
    attemptTracker = WorkspaceApplication.getApplication(this).getPasscodeAttemptTracker();
    forgotPasscodeButton = findViewById(ViewIds.forgot_passcode);
    forgotPasscodeButton.setVisibility(View.VISIBLE);
    loadingText = findViewById(ViewIds.loading_text);
    forgotPasscodeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showResetPasscodeDialog();
      }
    });
    // Must run after the views above are bound, because showCredentialEntry uses usernameEntry,
    // loadingText and forgotPasscodeButton.
    readAuthenticationType();
    if (!usesPasscodeAuth) {
      showCredentialEntry();
    }
  }

  public final void readAuthenticationType() {
    SSOUtility utility = SSOUtility.getInstance(this);
    int authType = utility.getAuthenticationType(this.getPackageName());
    // Only USERNAME_PASSWORD selects credential mode; any other value, including an unrecognised
    // one, counts as passcode auth.
    if (authType == SSOConstants.SSOAuthenticationType.USERNAME_PASSWORD.mode) {
      usesPasscodeAuth = false;
    } else {
      usesPasscodeAuth = true;
    }
  }

  public final void dismissKeyboard() {
    final View focusedView = getCurrentFocus();
    // With no focused view there is no window token to hide the keyboard from, so nothing is done.
    if (focusedView != null) {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
  }

  /**
   * Back does nothing, so this screen is left only through finish after success or through the
   * reset dialog.
   */
  @Override
  public void onBackPressed() {
    // do nothing
  }

  @Override
  public void showKeyboard() {
    // Switches the entry to a numeric password keypad; hideKeyboard below switches it back to a
    // text password keyboard.
    passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
  }

  @Override
  public void hideKeyboard() {
    passwordEntry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }

  @Override
  public void onResume() {
    super.onResume();
    // While a credential check is pending, keep the overlay and skip lockout handling so no
    // penalty dialog or error appears over it.
    if (isLoading) {
      showLoadingState();
    } else {
      hideLoadingState();
      handleLockoutState();
    }
  }

  @Override
  public void submitPasscode() {
    String passcode = getEnteredPasscode();
    // An empty entry is ignored and is not counted as a failed attempt.
    if (passcode.isEmpty()) {
      return;
    }
    if (usesPasscodeAuth) {
      if (checkPasscode(passcode)) {
        onAuthenticationSuccess(passcode);
      } else {
        handlePasscodeFailure();
      }
    } else {
      // In credential mode the passcode field holds the password; the username comes from
      // usernameEntry.
      authenticateWithCredentials();
    }
  }

  public final void authenticateWithCredentials() {
    // With no username the submit is silently dropped.
    if (TextUtils.isEmpty(usernameEntry.getText())) {
      return;
    }
    showLoadingState();
    // Inputs stay disabled until the callback; only onFailure re-enables them, since onSuccess
    // finishes the activity.
    setInputsEnabled(false);
    final String username = usernameEntry.getText().toString();
    final String password = passwordEntry.getText().toString();

    // Reached from submitPasscode only when usesPasscodeAuth is false, so that path passes 2.
    int authMode = usesPasscodeAuth ? 1 : 2;
    GreenboxClient.instance(this).getUserCredentialsAuthenticator().authenticate(username, password, authMode, new AsyncProfileInstaller.InstallCallback() {
      @Override
      public void onSuccess() {
        hideLoadingState();
        onAuthenticationSuccess(username + password);
      }

      @Override
      public void onFailure() {
        // Clearing the username fires usernameWatcher, which hides, disables and empties the
        // password field before the failure is handled.
        usernameEntry.setText("");
        hideLoadingState();
        handlePasscodeFailure();
        setInputsEnabled(true);
      }
    });
  }

  public TextWatcher passcodeWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      String passcode = getEnteredPasscode();
      if (passcode.isEmpty()) {
        setNextButtonVisible(false);
      } else {
        setNextButtonVisible(true);
      }
      // Any edit clears the error shown, so an error stays only until the user types again.
      hideErrorMessage();
    }
  };

  /**
   * Registered only by showCredentialEntry; it reveals the password field once a username exists
   * and hides it again when the username is cleared.
   */
  public TextWatcher usernameWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (!TextUtils.isEmpty(usernameEntry.getText())) {
        setPasswordFieldEnabled(true);
      } else {
        setPasswordFieldEnabled(false);
      }
    }
  };

  public final void setPasswordFieldEnabled(boolean enable) {
    if (enable) {
      passwordEntry.setVisibility(View.VISIBLE);
      passwordEntry.setEnabled(true);
      passwordEntry.addTextChangedListener(passcodeWatcher);
      passwordEntry.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      passwordEntry.setVisibility(View.INVISIBLE);
      passwordEntry.setEnabled(false);
      // The watcher is removed before the text is cleared, so the clear does not run
      // passcodeWatcher; the next button is hidden explicitly instead.
      passwordEntry.removeTextChangedListener(passcodeWatcher);
      passwordEntry.setText("");
      setNextButtonVisible(false);
    }
  }

  public final void setInputsEnabled(boolean enabled) {
    passwordEntry.setEnabled(enabled);
    usernameEntry.setEnabled(enabled);
    nextButton.setEnabled(enabled);
  }

  public final void showCredentialEntry() {
    usernameEntry.setVisibility(View.VISIBLE);
    usernameEntry.addTextChangedListener(usernameWatcher);
    passwordEntry.setHint(StringIds.enterPassword);
    passwordEntry.setTypeface(Typeface.DEFAULT);
    passwordEntry.setGravity(Gravity.LEFT);
    loadingText.setText(StringIds.authenticating);
    forgotPasscodeButton.setVisibility(View.INVISIBLE);
    // The password field starts hidden and disabled; it appears once usernameWatcher sees a
    // non-empty username.
    setPasswordFieldEnabled(false);
    setTitleResource(StringIds.enterUserCredentials);
    updateInputMode(false);
  }

  public final void onAuthenticationSuccess(String userInput) {
    attemptTracker.processSuccess();
    lockoutManager.recordActivity();
    setResult(Activity.RESULT_OK);
    finish();
  }

  public final void handlePasscodeFailure() {
    // Clearing first matters: the resulting afterTextChanged hides the error, so the message set
    // by showError below survives.
    passwordEntry.setText("");
    attemptTracker.processFailedAttempt(this);
    // Once the tracker reports a sent wipe, no error or lockout dialog is shown.
    if (!attemptTracker.isWipeSent()) {
      showError(attemptTracker.failedAttemptMessage());
      handleLockoutState();
    }
  }

  public void handleLockoutState() {
    // Example: a remaining penalty of 0 with 2 attempts since the last success shows the
    // failed-attempt message and focuses the entry; any positive penalty shows the dialog instead.
    long remainingPenalty = lockoutManager.getPenaltyRemaining();
    if (remainingPenalty > 0) {
      showPenaltyDialog();
      dismissKeyboard();
    } else {
      if (lockoutManager.getAttemptsSinceSuccess() > 0) {
        showError(attemptTracker.failedAttemptMessage());
      }
      focusPasscodeEntry();
    }
  }

  public void showPenaltyDialog() {
    PenaltyDialogFragment fragment = PenaltyDialogFragment.newInstance();
    fragment.show(getFragmentManager(), "penaltyDialog");
  }

  public final void hideLoadingState() {
    isLoading = false;
    loadingLayout.setVisibility(View.GONE);
  }

  public final void showLoadingState() {
    isLoading = true;
    loadingLayout.setVisibility(View.VISIBLE);
  }

  public void showResetPasscodeDialog() {
    final PasscodeAuthenticateActivity activity = this;
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setTitle(StringIds.reset_passcode)
        .setMessage(StringIds.forgot_passcode_dialog_message)
        .setPositiveButton(StringIds.reset_passcode, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Order: the SSO last auth time and stored passcode for this package are cleared, this
            // activity's component is disabled, local passcode preferences are wiped, and the
            // session is revoked last.
            SSOUtility.ensureInstance().clearLastAuthTime(getApplicationContext().getPackageName());
            SSOUtility.ensureInstance().clearPasscode(getApplicationContext().getPackageName());
            setComponentEnabled(activity, false);
            new PasscodePreferences(activity).clearAll();
            new SessionRevoker(activity).finishAndRevoke();
          }
        })
        .setNegativeButton(StringIds.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            dialog.dismiss();
          }
        })
        .show();
  }

  public static void setComponentState(Context context, int newState) {
    PackageManager pm = context.getPackageManager();
    ComponentName componentName = new ComponentName(context, PasscodeAuthenticateActivity.class);
    // DONT_KILL_APP keeps the running process alive while the component state changes.
    pm.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
  }

  public static void setComponentEnabled(Context context, boolean enable) {
    // Disabling maps to COMPONENT_ENABLED_STATE_DEFAULT, returning the component to its
    // manifest-declared state rather than forcing it disabled.
    setComponentState(context, enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
  }

}
