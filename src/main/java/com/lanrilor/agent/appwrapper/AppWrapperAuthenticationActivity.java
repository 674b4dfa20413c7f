/*
 * Gates the launch of a wrapped app, keyed by the intent's processId extra, behind either a server
 * login or a local passcode. handleIntent picks the screen from the intent and from the app
 * wrapper content provider row: a credential form, a passcode entry, or a dialog that sets a new
 * passcode. Credentials go to the server through AuthenticationTask and
 * AppWrapperAuthenticationMessage; passcodes are hashed and compared locally. Each path that
 * grants access ends the same way: it sets the authStore preference for processId, starts the
 * wrapper service and finishes. Later methods rely on handleIntent having set processId, toast and
 * layoutInflater first.
 */
package com.lanrilor.agent.appwrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;

import app.appwrapper.AppWrapperPreferences;
import app.appwrapper.AppWrapperUtility;
import app.appwrapper2.ApplicationUtility;
import app.config.ConfigurationManager;
import app.res.strings.LayoutIds;
import app.res.strings.StringResources;
import app.res.strings.ViewIds;
import app.util.UiUtils;
import app.util2.ByteConverter;
import app.util2.Logger2;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.Calendar;

import org.apache.commons.lang3.ArrayUtils;

/*
 * This activity contains two types of UI:
 * one is username and password for full authentication, the other contains only a passcode for secondary authentication.
 * This class will process the intent received and use it for the UI
 */
@Deprecated
public class AppWrapperAuthenticationActivity extends Activity {
	/**
	 * Inflated by showSetPasscodeDialog; isPasscodeValid and the set button read their inputs from
	 * it, so they work only after that dialog has been shown.
	 */
	public View setPasscodeView;
	public TextView passcodeWarnText;
	/**
	 * Null until loadPasscodePolicy finds a row; every call to showSetPasscodeDialog here is
	 * guarded by that method returning true.
	 */
	public PasscodePolicy2 passcodePolicy;
	public Button actionButton;
	/**
	 * Assigned only in the credential layout, so on a first intent that goes straight to passcode
	 * entry it stays null.
	 */
	public EditText usernameField;
	/**
	 * Points to the password box of the credential form or to the passcode box, whichever layout
	 * was set last.
	 */
	public EditText passwordField;
	/**
	 * Key for the content provider row, the wrapper flags, the stored passcode, the authStore
	 * preference and the wrapper service.
	 */
	public String processId;
	public AppWrapperPreferences authStore = new AppWrapperPreferences();
	public String username;
	/**
	 * Holds either the typed account password or the typed passcode; checkLocalPassword hashes it
	 * as a passcode.
	 */
	public String password;
	public LayoutInflater layoutInflater;
	public ConfigurationManager config = ConfigurationManager.getInstance();
	/**
	 * Recreated for each intent with empty text; showToast swaps in the message, so toasts replace
	 * one another instead of stacking.
	 */
	public Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity may be reused for another app, so the whole UI and processId are rebuilt
		// from the new intent.
		handleIntent(intent);
	}

	// Back navigation is ignored.
	@Override
	public void onBackPressed() {

	}

	/*
	 * This method will handle the initial intent and set up the UI based on the intent
	 */
	public final void handleIntent(Intent intent) {
		// A missing extra defaults to true, which means the full credential screen.
		boolean authenticationType = intent.getBooleanExtra("authenticationType", true);
		toast = Toast.makeText(AppWrapperAuthenticationActivity.this, "",
				Toast.LENGTH_SHORT);

		processId = intent.getStringExtra("processId");
		// inflater
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (authenticationType) {
			setContentView(LayoutIds.appwrapperauthentication);
			setTitle(StringResources.authentication_title);
			usernameField = (EditText) findViewById(ViewIds.user_et);
			passwordField = (EditText) findViewById(ViewIds.pass_et);
			actionButton = (Button) findViewById(ViewIds.checkout_btn);
			actionButton.setOnClickListener(buttonClickListener);

			// Hides the credential inputs. If a passcode is already stored, the passcode screen
			// replaces them; otherwise the set-passcode dialog opens. If loadPasscodePolicy finds
			// no row, no dialog opens and the hidden form stays.
			if (isPasscodeRequired()) {
				usernameField.setVisibility(View.INVISIBLE);
				passwordField.setVisibility(View.INVISIBLE);
				actionButton.setVisibility(View.INVISIBLE);
				if (hasStoredPasscode()) {
					setTitle(StringResources.passcode_title);
					// Replacing the content view rebinds passwordField and actionButton, while
					// usernameField still refers to the view from the replaced layout.
					setContentView(LayoutIds.appwrapperpasscodeauthentication);
					passwordField = (EditText) findViewById(ViewIds.aw_passcode_et);
					actionButton = (Button) findViewById(ViewIds.appwrapper_ok);
					actionButton.setOnClickListener(buttonClickListener);
				} else {
					if (loadPasscodePolicy()) {
						showSetPasscodeDialog();
					}
				}
			}
		} else {
			setTitle(StringResources.passcode_title);
			setContentView(LayoutIds.appwrapperpasscodeauthentication);
			passwordField = (EditText) findViewById(ViewIds.aw_passcode_et);
			actionButton = (Button) findViewById(ViewIds.appwrapper_ok);
			actionButton.setOnClickListener(buttonClickListener);
		}

	}

	/*
	 * If connectivity is available , it will start the AuthenticationTask else it will display alert
	 */

	public final void validateAndSubmit() {
		// Returns silently when the credential form was never shown, for example on the
		// passcode-only screen.
		if (usernameField == null || passwordField == null) {
			return;
		}

		username = usernameField.getText().toString();

		// toString of an EditText's text is never null, so only the length check matters; an empty
		// name shows a toast and stops before the password is read.
		if (username == null || username.length() == 0) {
			showToast(StringResources.please_enter_username);
			return;
		}

		password = passwordField.getText().toString();

		if (password == null || password.length() == 0) {
			showToast(StringResources.email_password_blank_msg);
			return;
		}

		// The background task starts only when a network is connected; otherwise the user gets the
		// connection error dialog and can retry.
		if (isNetworkAvailable()) {
			new AuthenticationTask().execute();
		} else {
			showConnectionError();
		}

	}

	public boolean isNetworkAvailable() {
		// True only when an active network exists and reports itself connected.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public final boolean isPasscodeRequired() {
		// For example: the "authentication" flag set gives false; it unset and the
		// passcode-required flag set gives true; neither set gives false.
		boolean additionalAuthenticationRequired = !AppWrapperUtility.hasFlagSet(getApplicationContext(), processId, "authentication");
		if (additionalAuthenticationRequired) {
			additionalAuthenticationRequired = AppWrapperUtility.hasFlagSet(getApplicationContext(), processId, "column_authentication_passcode_required");
		}
		return additionalAuthenticationRequired;
	}

	/*
	 * This click listener is initiated for the two buttons. FIrst one is checkout and the second is ok button
	 * 
	 */
	public View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// One listener serves both layouts, so it dispatches on the clicked view's id.
			int id = view.getId();
			if (id == ViewIds.checkout_btn) {
				if (getUsernameField(AppWrapperAuthenticationActivity.this).getText() == null
						|| getUsernameField(AppWrapperAuthenticationActivity.this).getText().equals("")) {
					showToast(StringResources.please_enter_username);
				} else if (getPasswordField(AppWrapperAuthenticationActivity.this).getText() == null
						|| getPasswordField(AppWrapperAuthenticationActivity.this).getText().equals("")) {
					showToast(StringResources.email_password_blank_msg);
				} else {
					// The empty-text check that actually stops submission is in validateAndSubmit,
					// which tests the string lengths.
					submitCredentials(AppWrapperAuthenticationActivity.this);
				}
			} else if (id == ViewIds.appwrapper_ok) {
				if (getPasswordField(AppWrapperAuthenticationActivity.this).getText() == null) {
					showToast(StringResources.passcode_title);
					return;
				}

				// Copies the typed passcode into the password field, where checkLocalPassword
				// reads it; for example, an empty box gives length 0 and only shows a toast.
				setPassword(AppWrapperAuthenticationActivity.this,
						getPasswordField(AppWrapperAuthenticationActivity.this).getText().toString());

				if (getPassword(AppWrapperAuthenticationActivity.this) == null
						|| getPassword(AppWrapperAuthenticationActivity.this).length() == 0) {
					showToast(StringResources.passcode_title);
				} else {
					verifyLocalPassword(AppWrapperAuthenticationActivity.this);
				}
			}
		}
	};

	/*
	 * Compares the entered passcode with the stored one
	 */
	public final void checkLocalPassword() {
		// Hashes the entered bytes with hashPasscode and compares the result to the stored hash. A
		// match with an expired passcode forces a new one through the dialog. A match that isn't
		// expired grants access. A mismatch clears the box and shows the alert.
		String passcode = ApplicationUtility.getPasscode(processId);

		if (passcode.equals(ApplicationUtility.hashPasscode(password.getBytes()))) {
			if (AppWrapperUtility.isPasscodeExpired(AppWrapperAuthenticationActivity.this, processId)) {
				if (loadPasscodePolicy()) {
					showSetPasscodeDialog();
				}
			} else {
				authStore.setBooleanPreference(processId, true);
				AppWrapperUtility.startWrapperService(processId);
				finish();
			}
		} else {
			passwordField.setText(null);
			showAlertDialog();
		}
	}

	public final boolean hasStoredPasscode() {
		// Looks up the provider row for processId and closes the cursor on both paths. No row
		// counts as no passcode, and so does an empty passcode column.
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { "packageId", "column_authentication_passcode" };
		Uri appWrapperUri = AppWrapperContentProvider.APP_WRAPPER_URI;
		Cursor cursor = contentResolver.query(appWrapperUri, projection, "packageId = ? ", new String[] { processId }, null);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}

		boolean hasPasscode = cursor.getString(cursor.getColumnIndex("column_authentication_passcode")).length() > 0;
		cursor.close();
		return hasPasscode;
	}

	public final boolean isProtected() {
		// Unlike isPasscodeRequired, this asks AppWrapperUtility directly and ignores the
		// "authentication" flag; it decides whether a passcode must be set after a server login.
		return AppWrapperUtility.isPasscodeRequired(getApplicationContext(), processId);
	}

	public final void showSetPasscodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppWrapperAuthenticationActivity.this);
		// Inflated without a parent because the AlertDialog hosts it as its custom view.
		setPasscodeView = layoutInflater.inflate(LayoutIds.appwrapper_set_passcode, null);
		passcodeWarnText = (TextView) setPasscodeView.findViewById(ViewIds.passcode_text_warn);
		TextView title = (TextView) setPasscodeView.findViewById(ViewIds.passcode_text);
		// Base text: the length suggestion formatted with minLength, so a minimum of 6 puts 6 into
		// the string.
		title.setText(String.format(AppWrapperAuthenticationActivity.this.getResources()
				.getString(StringResources.passcode_length_suggestion), passcodePolicy.minLength));

		if (passcodePolicy.passcodeType == PasscodeType.ALPHANUMERIC) {
			title.setText(String.format(AppWrapperAuthenticationActivity.this.getResources()
					.getString(StringResources.passcode_length_suggestion), passcodePolicy.minLength)
					+ AppWrapperAuthenticationActivity.this.getResources().getString(StringResources.passcode_alphanumeric_suggestion));
		}

		// Any positive complexity replaces the text with length, alphanumeric and complexity
		// parts, whatever the type.
		if (passcodePolicy.minComplexity > 0) {
			title.setText(String.format(AppWrapperAuthenticationActivity.this.getResources()
					.getString(StringResources.passcode_length_suggestion), passcodePolicy.minLength)
					+ AppWrapperAuthenticationActivity.this.getResources().getString(StringResources.passcode_alphanumeric_suggestion)
					+ String.format(AppWrapperAuthenticationActivity.this.getResources()
							.getString(StringResources.passcode_min_cmplx_suggestion), passcodePolicy.minComplexity));
		}

		// Final overwrite. SIMPLE with complexity 2 drops the alphanumeric part, leaving length
		// and complexity. COMPLEX with complexity 2 keeps the three-part text set just above.
		// ALPHANUMERIC with complexity 0 keeps length plus the alphanumeric part.
		if (passcodePolicy.minComplexity > 0 && passcodePolicy.passcodeType == PasscodeType.ALPHANUMERIC) {
			title.setText(String.format(AppWrapperAuthenticationActivity.this.getResources()
					.getString(StringResources.passcode_length_suggestion), passcodePolicy.minLength)
					+ AppWrapperAuthenticationActivity.this.getResources().getString(StringResources.passcode_alphanumeric_suggestion)
					+ String.format(AppWrapperAuthenticationActivity.this.getResources()
							.getString(StringResources.passcode_min_cmplx_suggestion), passcodePolicy.minComplexity));
		} else if (passcodePolicy.minComplexity > 0 && passcodePolicy.passcodeType == PasscodeType.SIMPLE) {
			title.setText(String.format(AppWrapperAuthenticationActivity.this.getResources()
					.getString(StringResources.passcode_length_suggestion), passcodePolicy.minLength)
					+ String.format(AppWrapperAuthenticationActivity.this.getResources()
							.getString(StringResources.passcode_min_cmplx_suggestion), passcodePolicy.minComplexity));
		}

		// set passcode button listener
		((Button) setPasscodeView.findViewById(ViewIds.set_passcode)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On valid input the steps are: store the new hash, add it to history, record the
				// set time, mark auth done, set the preference, start the service and finish.
				if (checkPasscodeValid(AppWrapperAuthenticationActivity.this)) {
					byte[] pass_code_byte = ((EditText) setPasscodeView.findViewById(ViewIds.passcode_et)).getText().toString().getBytes();

					ApplicationUtility.updatePasscodeHash(pass_code_byte, getProcessId(AppWrapperAuthenticationActivity.this));

					AppWrapperUtility.addPasscodeToHistory(getApplicationContext(), getProcessId(AppWrapperAuthenticationActivity.this), pass_code_byte);

					Calendar cal = Calendar.getInstance();

					// The set time is stored as a decimal string of epoch milliseconds in
					// auth_passcode_set_time.
					AppWrapperUtility.updateColumn(AppWrapperContentProvider.APP_WRAPPER_URI, "packageId",
							getProcessId(AppWrapperAuthenticationActivity.this), "auth_passcode_set_time", cal.getTimeInMillis() + "");

					AppWrapperUtility.updateAuthDone(getApplicationContext(), getProcessId(AppWrapperAuthenticationActivity.this), true, false);

					authStore.setBooleanPreference(getProcessId(AppWrapperAuthenticationActivity.this), true);

					AppWrapperUtility.startWrapperService(getProcessId(AppWrapperAuthenticationActivity.this));
					finish();
				} else {
					// The set button belongs to the custom view, not to the dialog, so the dialog
					// stays open and only shows the warning.
					passcodeWarnText.setVisibility(View.VISIBLE);
				}

			}
		});
		builder.setView(setPasscodeView);
		// Not cancelable, so back or an outside tap can't dismiss it; the user must set a valid
		// passcode.
		builder.setCancelable(false);
		builder.setTitle(StringResources.passcode_set);
		builder.create().show();

	}

	/**
	 * Shown after a wrong passcode or failed credentials; its OK button only dismisses it.
	 */
	public final void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppWrapperAuthenticationActivity.this);

		builder.setCancelable(false).setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});

		builder.setMessage(StringResources.alert_message);
		builder.create().show();
	}

	public void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppWrapperAuthenticationActivity.this);
		builder.setCancelable(false).setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		builder.setMessage(StringResources.error_in_connecting_to_host_please_try_again);
		builder.create().show();
	}

	/**
	 * doInBackground sends the request off the UI thread; onPostExecute then runs on the UI thread
	 * and reads the outcome from authMessage.
	 */
	public class AuthenticationTask extends AsyncTask<Void, Integer, Void> {
		public AppWrapperAuthenticationMessage authMessage;

		@Override
		public Void doInBackground(Void... params) {
			// Create the message and send it as a request
			try {
				// Uses the username and password saved by validateAndSubmit, and sends the
				// customer group code from config as the activation code.
				authMessage = new AppWrapperAuthenticationMessage(getUsername(AppWrapperAuthenticationActivity.this),
						getPassword(AppWrapperAuthenticationActivity.this),
						getConfig(AppWrapperAuthenticationActivity.this).getBeaconCustomerGroupCode());
				// The message's onResponse stores the parsed reply, which getTokenParser exposes
				// afterwards.
				authMessage.send();
			} catch (MalformedURLException e) {
				Logger2.error("AppWrapperAuthenticationActivity",
						"Exception occurred while authenticating username and password: ", e);
			}
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// Check the response that we received from the message
			if (authMessage.getResponseStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				Logger2.error("AppWrapperAuthenticationActivity", "SC_FORBIDDEN");
			} else if (authMessage.getResponseStatusCode() != HttpURLConnection.HTTP_OK) {
				Logger2.error("AppWrapperAuthenticationActivity", "Not OK ");
			} else {
				AuthenticationTokenParser parser = authMessage.getTokenParser();

				// Null when the reply body could not be parsed as XML.
				if (parser != null) {
					String status = parser.getStatus();
					String token = parser.getHmacKey();

					// The status is compared without regard to case, so "ok" also counts as
					// success.
					if ((status != null) && "OK".equalsIgnoreCase(status)) {
						// For a protected app a non-empty token is saved, then the set-passcode
						// dialog finishes the grant; auth is not marked done here.
						if (checkProtected(AppWrapperAuthenticationActivity.this)) {
							if (token != null && token.length() != 0) {
								ConfigurationManager.getInstance().setAuthToken(token);
							}
							if (loadPasscodePolicy()) {
								startPasscodeSetup(AppWrapperAuthenticationActivity.this);
							}
						} else {
							AppWrapperUtility.updateAuthDone(getApplicationContext(), getProcessId(AppWrapperAuthenticationActivity.this), true, false);
							authStore.setBooleanPreference(getProcessId(AppWrapperAuthenticationActivity.this), true);
							AppWrapperUtility.startWrapperService(getProcessId(AppWrapperAuthenticationActivity.this));
							if (token != null && token.length() != 0) {
								ConfigurationManager.getInstance().setAuthToken(token);
							}
							finish();
						}
					} else { // on auth failed
						// A rejected login clears both fields before the alert is shown.
						getPasswordField(AppWrapperAuthenticationActivity.this).setText(null);
						getUsernameField(AppWrapperAuthenticationActivity.this).setText(null);
						showAlert(AppWrapperAuthenticationActivity.this);
					}
				} else {
					Logger2.warn("AppWrapperAuthenticationActivity", "Authentication response is NULL");
				}
			}
		}
	}

	/**
	 * Maps type 1 to SIMPLE, type 2 to ALPHANUMERIC and any other value to SIMPLE, so COMPLEX is
	 * never assigned here. It returns false when no row matches and then leaves any earlier policy
	 * untouched.
	 */
	public boolean loadPasscodePolicy() {
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { "packageId", "column_authentication_passcode_type",
				"column_authentication_passcode_length",
				"column_auth_pcode_min_clex" };

		Cursor cursor = contentResolver.query(AppWrapperContentProvider.APP_WRAPPER_URI, projection, "packageId = ? ",
				new String[] { processId }, null);

		if (cursor.moveToFirst()) {
			int passcode_type = cursor.getInt(cursor.getColumnIndex("column_authentication_passcode_type"));
			passcodePolicy = new PasscodePolicy2();

			if (passcode_type == 1) {
				passcodePolicy.passcodeType = PasscodeType.SIMPLE;
			} else if (passcode_type == 2) {
				passcodePolicy.passcodeType = PasscodeType.ALPHANUMERIC;
			} else {
				passcodePolicy.passcodeType = PasscodeType.SIMPLE;
			}

			Logger2.verbose("AppWrapperAuthenticationActivity", "Passcode type is: "
					+ passcodePolicy.passcodeType);

			passcodePolicy.minLength = cursor.getInt(cursor.getColumnIndex("column_authentication_passcode_length"));
			passcodePolicy.minComplexity = cursor.getInt(cursor.getColumnIndex("column_auth_pcode_min_clex"));
			cursor.close();
			return true;
		}

		cursor.close();
		return false;
	}

	/**
	 * Checks in order: both boxes exist and are non-empty, they match, they meet the loaded
	 * policy, and the passcode is not in history. For example, "1234" against "1243" fails at the
	 * match step.
	 */
	public final boolean isPasscodeValid() {
		EditText passcode = (EditText) setPasscodeView.findViewById(ViewIds.passcode_et);
		EditText confirmPassCode = (EditText) setPasscodeView.findViewById(ViewIds.confirm_passcode_et);

		if (passcode == null || confirmPassCode == null) {
			return false;
		}

		char[] passcodeChars = UiUtils.getEditableChars(passcode.getText());

		if (ArrayUtils.isEmpty(passcodeChars)) {
			return false;
		}

		char[] confirmPasscodeChars = UiUtils.getEditableChars(confirmPassCode.getText());

		if (ArrayUtils.isEmpty(confirmPasscodeChars)) {
			return false;
		}

		if (!ArrayUtils.isEquals(passcodeChars, confirmPasscodeChars)) {
			return false;
		}

		if (!ApplicationUtility.isValidPasscode(passcodeChars, passcodePolicy.minLength, passcodePolicy.minComplexity, passcodePolicy.passcodeType)) {
			return false;
		}

		// Rejects any passcode already recorded in this app's passcode history.
		if (AppWrapperUtility.isPasscodeInHistory(AppWrapperAuthenticationActivity.this, processId, ByteConverter.charsToBytes(passcodeChars))) {
			return false;
		}
		return true;

	}

	/**
	 * A failure while showing the toast, such as toast not yet created, is logged rather than
	 * thrown.
	 */
	public void showToast(int x) {
		try {
			toast.setText(x);
			toast.show();
		} catch (Exception e) {
			Logger2.error("AppWrapperAuthenticationActivity",
					"Exception occurred while showing toast", e);
		}
	}

	//This is an inner class for PasscodePolicy
	public class PasscodePolicy2 {
		/**
		 * Filled only by loadPasscodePolicy from the provider row.
		 */
		public PasscodeType passcodeType;
		public int minLength;
		public int minComplexity;
	}

	public enum PasscodeType {
		SIMPLE, COMPLEX, ALPHANUMERIC
	}

	/**
	 * The static helpers below forward to the given activity's fields and methods; the listeners
	 * and the task call them with the outer instance.
	 */
	public static EditText getUsernameField(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.usernameField;
	}

	public static EditText getPasswordField(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.passwordField;
	}

	public static String getProcessId(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.processId;
	}

	public static AppWrapperPreferences getAuthStore(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.authStore;
	}

	public static void showAlert(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		appWrapperAuthenticationActivity.showAlertDialog();
	}

	public static boolean checkPasscodeValid(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.isPasscodeValid();

	}

	public static void submitCredentials(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		appWrapperAuthenticationActivity.validateAndSubmit();
	}

	public static String getPassword(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.password;
	}

	/**
	 * Returns the value it stored.
	 */
	public static String setPassword(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity, String password) {
		appWrapperAuthenticationActivity.password = password;
		return password;
	}

	public static void verifyLocalPassword(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		appWrapperAuthenticationActivity.checkLocalPassword();
	}

	public static String getUsername(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.username;
	}

	public static ConfigurationManager getConfig(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.config;
	}

	public static boolean checkProtected(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity) {
		return appWrapperAuthenticationActivity.isProtected();
	}

	public static void startPasscodeSetup(AppWrapperAuthenticationActivity appWrapperAuthenticationActivity){
		appWrapperAuthenticationActivity.showSetPasscodeDialog();
	}

}
