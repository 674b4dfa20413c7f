/*
 * Steers the login WebView through the server's OAuth pages. Every URL load is intercepted and
 * either loaded in place, turned into a token activation, or treated as a signal to restart or
 * finish login. A loading overlay is shown while a page loads and hidden when it finishes or
 * fails. Main-page load errors and SSL errors blank the page and show a non-cancelable dialog,
 * whose OK revokes authorization and restarts login through the OnClearListener. initLoadingLayout
 * must be called before the first page event, because the page and error handlers dereference
 * loadingLayout.
 */
package d.a.e1.o1.authorization;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.ui.widget.AWTextView;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.sdkinfo.WsLog;
import app.auth2.OAuthClient;
import greenbox.auth.cookie.AuthCookieManager;
import app.res.strings.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.auth.postauth.LogoutPostAuthActions;
import app.auth.postauth.PostAuthActions;
import app.auth.ui.OnClearListener;

import java.util.HashMap;
import java.util.Map;

public class AuthorizationWebViewClient extends WebViewClient {

	/**
	 * Holds the last toast shown, kept as a field so tests can inspect it.
	 */
	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
	public Toast toast;

	public static final String TAG = AuthorizationWebViewClient.class.getName();

	public Activity activity;
	public OnClearListener loginCallback;
	public GreenboxClient greenboxClient;
	public RelativeLayout loadingLayout;
	public AlertDialog errorDialog;
	public AuthCookieManager cookieManager;
	public PostAuthActions flowController;
	public OAuthClient authActivator;
	/**
	 * Filled lazily by getAuthState.
	 */
	public AuthState authState;

	public AuthorizationWebViewClient(LoginActivity activity, OnClearListener callback) {
		this.activity = activity;
		this.loginCallback = callback;
		this.greenboxClient = GreenboxClient.instance(activity);
		this.authActivator = greenboxClient.getAuthActivator();
		WorkspaceApplication.getApplication(activity).getInteractionTracker();
		this.cookieManager = greenboxClient.getWorkspaceCookieManager();
		// Post-auth steps that run after a successful token activation. They are given the same
		// clear callback this client uses to restart login.
		this.flowController = new LogoutPostAuthActions(activity, callback);
	}

	public void initLoadingLayout() {
		loadingLayout = ((RelativeLayout)activity.findViewById(ViewIds.loading_layout_auth));
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		WsLog.logVerbose(TAG, "onPageFinished");
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		WsLog.logVerbose(TAG, "onPageStarted");
		loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		super.onReceivedClientCertRequest(view, request);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		WsLog.logWarning(TAG, "SSL Error received - " + error.toString());
		// The overlay is hidden and the failed page replaced with about:blank before the dialog
		// appears.
		loadingLayout.setVisibility(View.GONE);
		view.loadUrl("about:blank");
		showErrorDialog(view, error.toString());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// the query may carry OAuth codes, so it is left out of the log
		WsLog.logVerbose(TAG, "url redirect received " + Uri.parse(url).buildUpon().clearQuery().build());
		// Branches are checked in order and the first match wins. Every path returns true, so the
		// WebView never loads a URL on its own, and unmatched URLs are loaded explicitly through
		// loadUrl.
		if (url.contains("SAAS/horizon/angular/app/termsofuse")) {
			// Terms-of-use pages are loaded with a Referer header equal to their own URL.
			loadWithReferer(view, url);
		} else if (url.startsWith("awgb://oauth2")) {
			Uri uri = Uri.parse(url);
			String authCode = uri.getQueryParameter("code");
			String activationCode = uri.getQueryParameter("activation_code");
			activateOAuth(authCode, activationCode);
		} else if(url.contains("SAAS/auth/login?clearuserstore=true")) {
			WsLog.logWarning(TAG, "Invalid link from server to: SAAS/auth/login?clearuserstore=true");
			loginCallback.onClear();
		} else if(url.contains("SAAS/login/0")) {
			WsLog.logWarning(TAG, "Invalid link from server to: SAAS/login/0");
			showToast(StringIds.admin_login_not_allowed);
			loginCallback.onClear();
		} else if(url.endsWith("SAAS/auth/login")) {
			WsLog.logWarning(TAG, "restarting login after wrong login redirect from server: " + url);
			loginCallback.onClear();
		} else if (url.contains("catalog-portal/ui")) {
			// Reaching the catalog means the server treats the login as complete, so the local
			// state decides what happens next.
			WsLog.logWarning(TAG, "Catalog redirect received in authorization screen.");
			completeLogin();
		} else {
			view.loadUrl(url);
		}
		return true;
	}

	public final void loadWithReferer(WebView view, String url) {
		Map<String, String> extraHeaders = new HashMap<String, String>(1);
		extraHeaders.put("Referer", url);
		view.loadUrl(url, extraHeaders);
	}

	public final void completeLogin() {
		// Both checks must pass: valid cookies, and a registration state other than Unknown.
		// Otherwise the user sees an error toast and is logged out.
		if (isAuthorized() && isRegistered()) {
			WsLog.logInfo(TAG, "Launching startupActivity. User is authorized for Catalog");
			launchStartup();
		} else {
			WsLog.logInfo(TAG, "Initiating Logout. User is unauthorized to proceed.");
			showToast(StringIds.vidm_facing_technical_difficulties);
			logoutUser();
		}
	}
	public final boolean isRegistered() {
		boolean isRegistered = greenboxClient.getRegistrationState() != RegistrationState.Unknown;
		return isRegistered;
	}

	public final boolean isAuthorized() {
		return cookieManager.hasValidCookies();
	}

	public final void launchStartup() {
		activity.startActivity(new Intent(activity, StartupActivity.class));
		// Finishing removes the login activity, so back from the startup screen does not return
		// here.
		activity.finish();
	}

	public final void logoutUser() {
		// Revokes the grant, then restarts login through the callback, which clears cookies and
		// fetches a new URL, and then resets the auth state flow.
		revokeAuth();
		loginCallback.onClear();
		clearAuthState();
	}

	public final void clearAuthState() {
		getAuthState().startFlow();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		WsLog.logWarning(TAG, "onReceivedError received " + description + "/errorCode " + errorCode);
		loadingLayout.setVisibility(View.GONE);
		view.loadUrl("about:blank");
		showErrorDialog(view, description);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// The base implementation forwards main-frame errors to the four-argument overload above,
		// which shows the dialog. Errors on other resources are only logged.
		super.onReceivedError(view, request, error);
		WsLog.logWarning(TAG, "Error received - " + error.toString());
	}

	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
		super.onReceivedHttpError(view, request, response);
		WsLog.logWarning(TAG, "Error HTTP received - " + response.toString());
	}

	/**
	 * Fetched on first use and cached, so later calls return the same instance.
	 */
	public AuthState getAuthState() {
		if (authState == null) {
			authState = greenboxClient.getAuthState();
		}
		return authState;
	}

	public final void activateOAuth(String authCode, String activationCode) {
		// The auth state flow restarts before the token exchange begins. Success hands over to the
		// post-auth steps; failure shows the message and logs the user out.
		clearAuthState();
		authActivator.activateToken(authCode, activationCode, new OAuthClient.OAuthCallback() {
			@Override
			public void onSuccess() {
				WsLog.logInfo(TAG, "oauth activation success");
				flowController.validateSession();
			}

			@Override
			public void onError(String errorMessage) {
				showToast(errorMessage);
				WsLog.logInfo(TAG, "oauth activation failure");
				logoutUser();
			}
		});
	}

	public final void revokeAuth() {
		greenboxClient.getAuthRevoker().revoke();
	}

	public final void showErrorDialog(WebView view, String errorMessage) {
		// No dialog is built once the activity is finishing.
		if (!activity.isFinishing()) {
			LayoutInflater inflater = activity.getLayoutInflater();
			View dialogLayout = inflater.inflate(LayoutIds.error_dialog, null);
			AWTextView errorHeader = (AWTextView) dialogLayout.findViewById(ViewIds.error_header);
			AWTextView errorDescription = (AWTextView) dialogLayout.findViewById(ViewIds.error_description);
			errorHeader.setText(activity.getString(StringIds.request_failed_title));
			// The error text fills the placeholder in the request-failed message.
			errorDescription.setText(activity.getString(StringIds.request_failed_message, errorMessage));
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
			alertDialogBuilder.setView(dialogLayout);
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setPositiveButton(activity.getString(StringIds.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					revokeAuth();
					loginCallback.onClear();
				}
			});
			// Only one error dialog is kept. For example, an SSL error followed by a load error
			// dismisses the first dialog and leaves only the second.
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			errorDialog = alertDialogBuilder.show();
		}
	}

	public final void showToast(int messageId) {
		toast = Toast.makeText(activity, messageId, Toast.LENGTH_LONG);
		toast.show();
	}

	public final void showToast(String errorMessage) {
		toast = Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG);
		toast.show();
	}

}
