/*
 * Collects a user name, password, optional email account and address, and a captcha answer, then
 * validates them with the server on a background thread. Values can come from the intent:
 * restoreFormFields copies them into the views and then clears the members. If a password was
 * supplied and no captcha is needed, onCreate submits at once. onClick reads the views back into
 * the members and starts LoginValidationTask. On success the task builds a runnable; it either
 * replies through the Messenger and finishes, or starts the next enrollment stage. On failure it
 * records the error and the new captcha state. onPostExecute runs on the main thread, re-enables
 * the inputs, shows any error, shows or hides the captcha, then runs the runnable.
 */
package com.lanrilor.agent.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateLoginCredentialsMessage;
import com.lanrilor.agent.ui.BaseActivity;

import app.res.strings.ViewIds;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.enrollment.auto.EnrollmentManager;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.config.ConfigurationManager;
import app.util2.StringUtils2;
import app.util.ArraysUtil;
import app.util.EnrollmentUtils;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

public class ValidateLoginCredentials extends BaseActivity implements View.OnClickListener {

	private String nativeUrl = "";
	private String sessionId = "";
	private String userName = "";
	/**
	 * The password is held as bytes so that it can be zeroized; onClick sets it, and
	 * restoreFormFields and onDestroy clear it.
	 */
	private byte[] passwordBytes = null;
	/**
	 * When present, the result goes back through this Messenger instead of starting the next
	 * stage.
	 */
	private Messenger responseMessenger;
	private LoginValidationTask validationTask;
	private String errorMessage = "";
	/**
	 * Base64 captcha image data, taken from the intent or from a failed response.
	 */
	private String captchaData = "";
	/**
	 * True while a captcha answer is needed; it is set from the intent and again from each failed
	 * response.
	 */
	private boolean captchaRequired = false;
	private String captchaInput = "";
	private Button submitButton;
	private ProgressBar progressBar;
	private EditText userNameField;
	private EditText passwordField;
	private boolean emailPromptEnabled = false;
	
	private EditText emailAccountField;
	
	private EditText emailAddressField;
	
	private EditText captchaField;

	private ImageView captchaImage;
	
	private TextView captchaText;
	
	private String emailUser = "";
	
	private String emailAddress = "";

	protected ConfigurationManager settingsStore = ConfigurationManager.getInstance();

    /**
     * The Go action on the password or email address field acts as a press of the submit button.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_GO) {
                onClick(v);
                handled = true;
            }
            return handled;
        }
    };

	@Override
    public void onBackPressed() {
        // After the base handling finishes the activity, a caller waiting on the Messenger is told
        // with a null result (what = 2).
        super.onBackPressed();
        if (responseMessenger != null) {
            sendResponseAndFinish(null);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.awenroll_validate_login_credentials);
        super.setPrimaryText(StringResources.authenticate);

        // This local bar is a separate step indicator advanced by 12; the field of the same name
        // is the indeterminate spinner found below.
        ProgressBar progressBar = (ProgressBar)findViewById(ViewIds.progress_bar);
        progressBar.incrementProgressBy(12);
        
		this.progressBar = (ProgressBar) findViewById(ViewIds.indeterminate_progress_bar);

        Intent arguments = getIntent();
        nativeUrl = arguments.getStringExtra("NativeUrl");
        sessionId = arguments.getStringExtra("SessionId");
		userName = arguments.getStringExtra("userName");
		String password = arguments.getStringExtra("password");
        // A blank password becomes null, which turns autoContinue off.
        passwordBytes = StringUtils2.isBlank(password) ? null : password.getBytes();
		captchaData = arguments.getStringExtra("captchaData");
		captchaRequired = !TextUtils.isEmpty(captchaData);
        // Automatically jump to the next screen if the user has provided all required info.
        boolean autoContinue = !ArrayUtils2.isEmpty(passwordBytes) && !captchaRequired;
		emailUser = arguments.getStringExtra("emailUser");
		emailAddress = arguments.getStringExtra("emailAddress");
		responseMessenger = getIntent().getParcelableExtra("messenger");
		userNameField = (EditText) findViewById(ViewIds.enrollment_user_edit_text);
		passwordField = (EditText) findViewById(ViewIds.enrollment_password_edit_text);
        passwordField.setOnEditorActionListener(editorActionListener);
		emailPromptEnabled = arguments.getBooleanExtra("EnableEmailPrompt", false);

        int showEmail = emailPromptEnabled ? View.VISIBLE : View.GONE;
        if (emailPromptEnabled) {
            // With the email fields shown, the password keyboard moves to the next field instead
            // of submitting.
            passwordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

		View emailLabel = findViewById(ViewIds.enrollment_email_account_title);
        emailLabel.setVisibility(showEmail);

		emailAccountField = (EditText) findViewById(ViewIds.enrollment_email_account_edit_text);
        emailAccountField.setVisibility(showEmail);
		
		emailLabel = findViewById(ViewIds.enrollment_email_address_title);
        emailLabel.setVisibility(showEmail);

		emailAddressField = (EditText) findViewById(ViewIds.enrollment_email_address_edit_text);
        emailAddressField.setVisibility(showEmail);
        emailAddressField.setOnEditorActionListener(editorActionListener);

		submitButton = (Button) findViewById(ViewIds.enrollment_submit_login_credentials_button);
		submitButton.setOnClickListener(this);
        // The stored current user name is cleared before a new login is tried.
        this.settingsStore.setCurrentUserName("");

		captchaImage = (ImageView)findViewById(ViewIds.captcha_image);
		captchaText = (TextView)findViewById(ViewIds.captcha_text_view);
		captchaField = (EditText) findViewById(ViewIds.captcha_edit_text);
		// This must run after the views are found; it moves the intent values into the views and
		// clears the members, so later submits read only the views.
		restoreFormFields();
		
		// ask listening activities to finish
		Intent finishIntent = new Intent("com.lanrilor.agent.action.FINISH_ACTIVITY");
		// Listening activities receive this local broadcast and finish.
		LocalBroadcastManager.getInstance(this).sendBroadcast(finishIntent);


        // onClick(null) reads back the fields filled by restoreFormFields; e.g. with a password
        // but an empty user name, it returns at the blank check and no task starts.
        if (autoContinue) {
            Logger2.info("ValidateLoginCredentials", " auto continue for login credentials");
            onClick(null);
        }
	}

	@Override
    public void onDestroy() {
        if (validationTask != null) {
        	validationTask.cancel(true);
        }
        
        super.onDestroy();

        // The password bytes are overwritten and the field emptied after the base teardown.
        ArraysUtil.zeroize(passwordBytes);
        passwordBytes = null;
        userName = null;
        validationTask = null;
        passwordField.setText("");
    }
    
	/**
	 * The result is null on failure; on success it is a runnable that carries the next step to
	 * onPostExecute.
	 */
	protected class LoginValidationTask extends AsyncTask<Void, Void, EnrollmentResultRunnable> {

		@Override
        protected EnrollmentResultRunnable doInBackground(Void... params) {
    		EnrollmentResultRunnable result = null;

    		try {
				Logger2.verbose("Enrollment", "Validating login credentials");
	            // captchaInput is still "" when no captcha has been asked for.
	            BaseEnrollmentMessage enrollmentMessage = ((ValidateLoginCredentialsMessage) EnrollmentManager.getInstance()
                        .validateLoginCredentials(nativeUrl, sessionId, userName, passwordBytes, emailUser,
                        emailAddress, captchaInput)).parseResponse();
	            if (enrollmentMessage.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {	            	
	            	// The success action is deferred into a runnable, so that finishing or
	            	// starting the next stage happens on the main thread in onPostExecute.
	            	result = new EnrollmentResultRunnable(enrollmentMessage) {
						@Override
						public void run() {
				            if (responseMessenger != null) {
				            	sendResponseAndFinish(enrollmentMessage);
				            } else {
				            	EnrollmentStageProcessor.startStage(ValidateLoginCredentials.this, nativeUrl, enrollmentMessage);
				            }
				            
				            // The response reference is dropped once it has been handed on.
				            this.enrollmentMessage = null;
						}
	            	};
	            } else {
	            	errorMessage = enrollmentMessage.getNotification();
	            	// A failed response refreshes the captcha state, so onPostExecute can show a
	            	// new image.
	            	captchaRequired = enrollmentMessage.isCaptchaRequired();
	            	captchaData = enrollmentMessage.getCaptchaValue();
	            }
            } catch (Exception e) {
            	Logger2.error("ValidateLoginCredentials", "Exception during validating credentials ", e);
            	// The exception message is preferred; toString is used when it is null.
            	errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
            }
			
            return result;
        }
    
        @Override
        protected void onPostExecute(EnrollmentResultRunnable result) {
        	super.onPostExecute(result);
			// Re-enable the ui after the background thread is done
			enableInputs();
			
        	if (errorMessage.length() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ValidateLoginCredentials.this);
				builder.setCancelable(false).setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						}
						});
				
				builder.setMessage(errorMessage);
				errorMessage = "";
				builder.create().show();
			}
        	
			// The captcha views are hidden whenever no captcha is needed, e.g. after a failure
			// that no longer asks for one.
			if (captchaRequired) {
				showCaptcha();
			} else {
				captchaImage.setVisibility(View.GONE);
				captchaField.setVisibility(View.GONE);
				captchaText.setVisibility(View.GONE);
			}

			// The success step runs last, after the inputs and captcha views are updated.
			if (result != null) {
				result.run();
			}
        }
	}
	
	private void disableInputs() {
		progressBar.setVisibility(View.VISIBLE);
		
		submitButton.setEnabled(false);
		captchaField.setEnabled(false);
		emailAddressField.setEnabled(false);
		emailAccountField.setEnabled(false);
		passwordField.setEnabled(false);
		userNameField.setEnabled(false);
	}
	
	private void enableInputs() {
		progressBar.setVisibility(View.GONE);
		
		submitButton.setEnabled(true);
		captchaField.setEnabled(true);
		emailAddressField.setEnabled(true);
		emailAccountField.setEnabled(true);
		passwordField.setEnabled(true);
		userNameField.setEnabled(true);
	}
	
	private void showCaptcha() {
		// If the data does not decode to a bitmap, the captcha views keep their current
		// visibility.
		Bitmap bitmap = EnrollmentUtils.createBitmapFromBase64(captchaData);
		if(bitmap != null) {
			captchaImage.setImageBitmap(bitmap);
			captchaImage.setScaleType(ImageView.ScaleType.FIT_XY);
			captchaImage.setVisibility(View.VISIBLE);
			captchaField.setVisibility(View.VISIBLE);
			captchaText.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	AfwApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AfwApp.activityPaused();
        
        // Inputs are re-enabled on every pause, even while a task is running.
        enableInputs();
    }

	protected void restoreFormFields() {
		// Focus goes to the user name field when it is empty and to the password field otherwise.
		if (userName != null) {
			userNameField.setText(userName);
			if (userName.isEmpty()) {
				userNameField.requestFocus();
			} else {
				passwordField.requestFocus();
			}
		}
		if(passwordBytes != null) {
            // The bytes are decoded with the platform default charset, matching getBytes() in
            // onCreate and onClick.
            String password = new String(passwordBytes);
			passwordField.setText(password);
		}
		if(emailUser != null) {
			emailAccountField.setText(emailUser);
		}
		if(emailAddress != null) {
			emailAddressField.setText(emailAddress);
		}
		if(captchaRequired) {
			showCaptcha();
		}
		
		// The members are cleared once their values are in the views, so credentials are not kept
		// twice.
		emailAddress = emailUser = userName = "";
		ArraysUtil.zeroize(passwordBytes);
		passwordBytes = null;
	}

	/**
	 * what is 1 with the response, or 2 with a null response after back is pressed; the bundle
	 * carries the response under "enroll_response", and the activity finishes even without a
	 * Messenger.
	 */
	private void sendResponseAndFinish(BaseEnrollmentMessage result) {
		if (responseMessenger != null) {
			final Message message = Message.obtain();
			final Bundle resultBundle = new Bundle(1);

			if (result == null) {
				message.what = 2;
			} else {
				message.what = 1;
			}

			resultBundle.putSerializable("enroll_response", result);
			message.setData(resultBundle);

			try {
				responseMessenger.send(message);
			} catch (RemoteException e) {
				Logger2.error(ValidateLoginCredentials.class.getSimpleName(), "exception sending response via messenger", e);
			}
		}

		finish();
	}

	@Override
	public void onClick(View view) {
		if (userNameField == null || passwordField == null) {
            return;
        }
        userName = userNameField.getText().toString().trim();
        // The password is trimmed and encoded with the default charset before the empty check.
        passwordBytes = passwordField.getText().toString().trim().getBytes();
		// A blank user name or an empty password makes the submit a silent no-op.
		if (StringUtils2.isBlank(userName) || ArrayUtils2.isEmpty(passwordBytes)) {
            return;
        }
		
		if (emailPromptEnabled) {
			emailUser = emailAccountField.getText().toString();					
			emailAddress = emailAddressField.getText().toString();
		}
        //Captcha has some text
        if (captchaRequired) {
            captchaInput = captchaField.getText().toString();
            // With a captcha required, a blank answer also stops the submit.
            if (StringUtils2.isBlank(captchaInput)) {
                return;
            }
        }

		disableInputs();

		validationTask = new LoginValidationTask();
		validationTask.execute();
	}

	/**
	 * The response is held for run(); each subclass defines run() and may clear the reference.
	 */
	private abstract static class EnrollmentResultRunnable implements Runnable {
		protected BaseEnrollmentMessage enrollmentMessage;

		public EnrollmentResultRunnable(BaseEnrollmentMessage enrollmentMessage) {
			this.enrollmentMessage = enrollmentMessage;
		}
    }
}
