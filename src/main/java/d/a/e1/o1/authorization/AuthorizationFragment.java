/*
 * Drives the web login screen: once the view exists it configures the WebView, then asks the
 * device registrar for an authorization URL and loads it, and the web view client handles the
 * redirects from there. The fragment instance is retained, but setupWebView runs again for each
 * new view and rebuilds the client against the current activity. While resumed, the fragment
 * installs a back-press handler on its LoginActivity host and removes it on pause, so the host
 * must be a LoginActivity. Failures and resets clear the stored server configuration and restart
 * the auth state flow.
 */
package d.a.e1.o1.authorization;

import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;
import com.lanrilor.workspace.ui.LoginActivity;
import com.crittercism.app.Crittercism;

import app.security.AuthStateHolder;
import app.analytics3.UsageTracker;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.sdkinfo.WsLog;
import app.auth2.DeviceRegistrar;
import app.server.config2.SqlServerConfigStore;
import greenbox.auth.cookie.AuthCookieManager;
import app.res.strings.LayoutIds;
import app.resources.ViewIds;
import app.auth.ui.OnClearListener;

/**
 * Hosts the WebView login page; retained across configuration changes, its web view client is
 * built again with each new view.
 */
public class AuthorizationFragment extends Fragment {

	public static final String TAG = AuthorizationFragment.class.getName();

	public WebView webView;
	public UsageTracker usageTracker;
	/**
	 * Handed to the web view client. When the server sends the user back to a login page, it wipes
	 * every stored auth cookie and requests a fresh authorization URL, which reloads the page.
	 */
	public OnClearListener clearCallback = new OnClearListener() {
		@Override
		public void onClear() {
			AuthCookieManager cookieManager = new AuthCookieManager(getActivity(), greenboxClient.getDatabase());
			cookieManager.clearAllCookies();
			requestAuthorizationUrl();
		}
	};

	public AuthorizationWebViewClient webViewClient;
	public GreenboxClient greenboxClient;

	public AuthorizationFragment() {
		// empty
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps greenboxClient and usageTracker across rotation, because onCreate runs only once
		// for a retained instance.
		setRetainInstance(true);

		greenboxClient = GreenboxClient.instance(getActivity());
		usageTracker = greenboxClient.getUsageTracker();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_authorization, container, false);
	}

	@Override
	public void onPause() {
		// Removes the back-press handler that onResume installs, so the host activity does not
		// keep calling into this fragment while it is paused.
		hideProgress();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		handleBack();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// setupWebView must run first, since the registration callback loads into the webView
		// field that it assigns.
		setupWebView();
		requestAuthorizationUrl();
	}

	public final void handleBack() {
        LoginActivity loginActivity = (LoginActivity) getActivity();
        loginActivity.setBackPressHandler(new LoginActivity.BackPressInterceptor() {
			@Override
			public boolean consumeBackPress() {
				if (hasStoredToken()) {
					getActivity().finish();
				} else if(hasTermsOfUsePage()) {
					webView.goBack();
				} else {
					resetAuthorization();
				}
				return true;
			}
		});
	}

	public final void resetAuthorization() {
		AuthStateHolder authState = greenboxClient.getAuthState();
		clearDatabase();
		authState.startFlow();
	}

	/**
	 * The result arrives asynchronously. On success the authorize URL is loaded into the WebView
	 * and the LoginFlow user flow begun in setupWebView is ended. On error the message is shown,
	 * the server configuration is cleared, the auth flow restarts and the user flow is marked
	 * failed.
	 */
	public final void requestAuthorizationUrl() {
		DeviceRegistrar.RegistrationCallback callback = new DeviceRegistrar.RegistrationCallback() {
			@Override
			public void onSuccess(String authorizeUrl) {
				WsLog.logInfo(TAG, "authorizing application");
				webView.loadUrl(authorizeUrl);
				Crittercism.endUserflow("LoginFlow");
			}

			@Override
			public void onError(String errorMessage) {
				showToast(errorMessage);
				clearDatabase();
				greenboxClient.getAuthState().startFlow();
				Crittercism.failUserflow("LoginFlow");
			}
		};
		greenboxClient.getAuthorizationUrlBuilder().registerDevice(callback);
	}

	public final void showToast(String errorMessage) {
		Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
	}

	/**
	 * Scans the whole back/forward list rather than only the current entry, so one match anywhere
	 * makes back navigate inside the WebView. An empty history returns false.
	 */
	public final boolean hasTermsOfUsePage() {
		WebBackForwardList history = webView.copyBackForwardList();
		for (int i = 0; history.getSize() > i; i++) {
			String url = history.getItemAtIndex(i).getUrl();
			WsLog.logVerbose(TAG, "Webview url stack index: " + i + " url: " + url);
			if (url.contains("SAAS/horizon/angular/app/termsofuse")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only when credentials are stored and their client id is non-null and non-empty. If load
	 * returns null, that counts as no token.
	 */
	public final boolean hasStoredToken() {
		SqlCredentialsStore credentialsStore = new SqlCredentialsStore(greenboxClient.getDatabase());
		SecurityCredentials securityCredentials = credentialsStore.load();
		if (securityCredentials == null) {
			return false;
		}
		return !TextUtils.isEmpty(securityCredentials.getClientId());
	}

	public final void hideProgress() {
		LoginActivity loginActivity = (LoginActivity) getActivity();
		loginActivity.clearBackPressHandler();
	}

	public final void clearDatabase() {
		SqlServerConfigStore serverConfigStore = new SqlServerConfigStore(greenboxClient.getDatabase());
		serverConfigStore.clear();
	}

	/**
	 * Remote content debugging is turned on only for debuggable builds on API 19 or higher. The
	 * static call applies to every WebView in the process.
	 */
	public void enableDebugging() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	public final void enableStorage() {
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
	}

	public final void setupWebView() {
		webView = (WebView) getActivity().findViewById(ViewIds.authorization_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		enableDebugging();
		enableStorage();
		WebSettings settings = webView.getSettings();
		String localUserAgent = greenboxClient.getHttpUserAgent();
		// Appends the client's own agent to the platform default, separated by one space, giving
		// "<default agent> <client agent>".
		String currentUserAgent = settings.getUserAgentString() + " " + localUserAgent;
		settings.setUserAgentString(currentUserAgent);
		usageTracker.trackEvent(Analytics.Type.Impression, "Login Loading View", "Login");
		// Built for each new view, so after a rotation the client acts on the activity that shows it.
		// The cast requires the host to be a LoginActivity.
		webViewClient = new AuthorizationWebViewClient((LoginActivity) getActivity(), clearCallback);
		webView.setWebViewClient(webViewClient);
		// Hides the loading overlay at first; the client then shows and hides it for each page
		// load.
		webViewClient.initLoadingLayout();
		Crittercism.beginUserflow("LoginFlow");
	}
}
