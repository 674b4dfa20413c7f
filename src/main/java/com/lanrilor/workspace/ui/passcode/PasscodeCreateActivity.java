package com.lanrilor.workspace.ui.passcode;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.resources.ColorRes2;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Passcode setup screen. The confirm field appears only after the first passcode passes
 * validation, and the result is saved only when both fields match.
 */
public class PasscodeCreateActivity extends BasePasscodeActivity {

  public EditText confirmPasscodeEntry;
  public boolean isPasscodeValid;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The layout is set before super.onCreate, so the base class can find the shared views.
    setContentView(LayoutRes2.passcode_create_layout);
    super.onCreate(savedInstanceState);
    confirmPasscodeEntry = findViewById(ViewIds.password_entry_confirm);

    /*
     * Hide confirm passcode entry until primary passcode is validated
     */
    setConfirmFieldEnabled(false);
    
    /*
     * Set the ime action listener for the confirm passcode entry.
     */
    setImeActionListener(confirmPasscodeEntry);
    /*
     * Set up Done key action for confirm passcode entry
     */
    setDoneKeyListener(confirmPasscodeEntry);
    setImeActionListener(passwordEntry);
    /*
     * Set up Done key action for passcode entry
     */
    setDoneKeyListener(passwordEntry);
    
    refreshPasscodeMode();

    /*
     * Add a text watcher to passcodeEntry to know when passcode entry text
     * changes.
     */
    passwordEntry.addTextChangedListener(passcodeWatcher);
    
    passwordEntry.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
    confirmPasscodeEntry.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);

    // The stored passcode value is passed straight to setTitleText.
    String hash = getStoredPasscode();
    setTitleText(hash);

    tintEditTextDividers();
    applyDefaultTypeface();
  }

  public final void updateNextButtonState() {
    if (passcodesMatch()) {
      setNextButtonVisible(true);
    } else {
      setNextButtonVisible(false);
    }
  }

  /*
   * If the passcode is valid, set the valid flag and enable confirm passcode
   * entry. Else clear the valid flag and disable confirm text field.
   */
  public final void refreshConfirmVisibility() {
    // Runs on every edit of the first field. An invalid value clears and hides the confirm field,
    // so the user has to confirm again after each change.
    if (isPasscodeValid()) {
      setValidFlag();
      setConfirmFieldEnabled(true);
    } else {
      clearValidFlag();
      setConfirmFieldEnabled(false);
    }
  }

  /*
   * Tint the text field underlines with the active divider color.
   */
  public final void tintEditTextDividers() {
    // mutate() keeps the colour filter from spreading to other views that share the same
    // background drawable.
    passwordEntry.getBackground().mutate()
        .setColorFilter(ContextCompat.getColor(this, ColorRes2.edittext_divider_active), PorterDuff.Mode.SRC_ATOP);
    confirmPasscodeEntry.getBackground().mutate()
        .setColorFilter(ContextCompat.getColor(this, ColorRes2.edittext_divider_active), PorterDuff.Mode.SRC_ATOP);
  }

  /*
   * Change the font type of the edit text fields to the default typeface.
   */
  public final void applyDefaultTypeface() {
    passwordEntry.setTypeface(Typeface.DEFAULT);
    confirmPasscodeEntry.setTypeface(Typeface.DEFAULT);
  }

  @Override
  public void onBackPressed() {
    // Back sends the task to the background instead of leaving setup unfinished.
    moveTaskToBack(true);
  }

  @Override
  public void submitPasscode() {
    String confirmPasscode = confirmPasscodeEntry.getEditableText().toString();
    // An empty confirmation only moves focus to the confirm field and shows no error.
    if (TextUtils.isEmpty(confirmPasscode)) {
      confirmPasscodeEntry.requestFocus();
      return;
    }
    if (!isPasscodeValid()) {
      Toast.makeText(this, getPasscodeHash(), Toast.LENGTH_SHORT).show();
      return;
    }
    if (passcodesMatch()) {
      savePasscode();
      // Enabling the authenticate activity happens only after the passcode is saved, so the lock
      // cannot turn on without a stored passcode.
      PasscodeAuthenticateActivity.setComponentEnabled(this, true);
      setResult(Activity.RESULT_OK);
      finish();
    } else {
      showMismatchError();
    }
  }

  /*
   * Set up validation for confirm passcode and compare entered values with
   * original passcode on each keypress.
   */
  /**
   * Use this Text Watcher to check each new character entered into the confirm
   * passcode entry edit text from the IME keypad.
   */
  public TextWatcher confirmWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      /*
       * Perform match/mismatch individually.
       */
      updateNextButtonState();
    }
  };

  /**
   * Use this Text Watcher to check each new character entered into the password
   * entry edit text from the IME keypad.
   */
  public TextWatcher passcodeWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      /*
       * Refresh the confirm passcode field enabled status.
       */
      refreshConfirmVisibility();
    }
  };

  public final void clearValidFlag() {
    if (isPasscodeValid) {
      isPasscodeValid = false;
    }
  }

  public final void setValidFlag() {
    if (!isPasscodeValid) {
      isPasscodeValid = true;
    }
  }

  public final void showMismatchError() {
    confirmPasscodeEntry.setError(getString(StringIds.passcodeMismatch));
  }

  public final void savePasscode() {
    String passcode = getEnteredPasscode();
    savePasscode(passcode);
  }

  public boolean passcodesMatch() {
    return passwordEntry.getEditableText().toString().equals(confirmPasscodeEntry.getEditableText().toString());
  }

  public void setConfirmFieldEnabled(boolean enabled) {
    if (enabled) {
      confirmPasscodeEntry.setEnabled(true);
      confirmPasscodeEntry.setVisibility(View.VISIBLE);
      confirmPasscodeEntry.addTextChangedListener(confirmWatcher);
      confirmPasscodeEntry.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      confirmPasscodeEntry.setVisibility(View.INVISIBLE);
      confirmPasscodeEntry.setEnabled(false);
      confirmPasscodeEntry.setText("");
      // The watcher is removed after setText(""), so clearing still runs updateNextButtonState
      // once before the watcher comes off.
      confirmPasscodeEntry.removeTextChangedListener(confirmWatcher);
      setNextButtonVisible(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checking again on resume keeps the confirm field in step with the first field after the
    // activity returns to the foreground.
    refreshConfirmVisibility();
  }

  @Override
  public void showKeyboard() {
    passwordEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    confirmPasscodeEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
  }

  @Override
  public void hideKeyboard() {
    passwordEntry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    confirmPasscodeEntry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
  }
}
