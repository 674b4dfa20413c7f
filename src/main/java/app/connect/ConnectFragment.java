/*
 * Drives the first connection screen, where the user types an email or a server address. On each
 * resume it refreshes enrollment in the background, and app configuration too unless enrollment is
 * restricted. It then fills in and acts on a stored email or server host. Submitting validates the
 * text, resolves an email's domain through auto-discovery or uses the address directly, fetches
 * the server's endpoints and asks for phone-state permission. It then saves the server, downloads
 * branding and picks the sign-in path from the auth provider type. Every failure path ends in
 * showError or restoreInputState, which undo the busy state set by disableInputs.
 */
package app.connect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.ui.widget.HubInputField;
import com.lanrilor.workspace.WorkspaceApplication;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.connect.ClearTextImageView;

import app.branding2.BrandingFetcher;
import app.discovery.AutoDiscovery;
import app.greenbox.server.AuthUriChecker;
import app.greenbox.server.EndpointUpdater;
import app.greenbox.storage.AppConfigPrefs;
import app.greenbox.storage.GroupPreferences;
import app.greenbox.storage.UserInfoPreferences;
import app.permission.phone.PhoneStatePermissionPresenter;
import app.reset.AppServiceStore;
import app.reset.UserDataDeleter;
import app.resources.DimenRes2;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.sdkinfo.WsLog;
import app.security.EnrollmentChecker;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;
import app.wipe.NotificationHelper;
import greenbox.auth.provider.AuthProviderDetailsFetcher;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConnectFragment extends Fragment {

    public static final String TAG = ConnectFragment.class.getName();
    /**
     * Shared by all instances. Once testing mode sets it to 0 it stays 0 for the rest of the
     * process, and it times both the logo animation and the fade-in delay.
     */
    private static int animationDuration = 1000;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("['a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +"\\@" +"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +"(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    private View rootView;
    private BrandingFetcher brandDownloader;
    private RelativeLayout rootLayout;
    private HubInputField emailField;
    private Button nextButton;
    private ProgressBar progressBar;
    private ImageView logoView;
    private ClearTextImageView clearButton;
    /**
     * Permission presenter owned by the host LoginActivity, consulted after endpoints are fetched.
     */
    private PhoneStatePermissionPresenter flow;
    private AuthProviderDetailsFetcher authProviderSelector;
    private AutoDiscovery autoDiscovery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutRes2.fragment_connect, container, false);
        bindViews();
        // The cast requires the host activity to be a LoginActivity.
        flow = ((LoginActivity)getActivity()).getPermissionHelper();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAnchorAppsAndConfig();
    }

    private boolean isTestingMode() {
        return WorkspaceApplication.isTesting(getActivity());
    }

    private void checkAnchorAppsAndConfig() {
        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                EnrollmentChecker anchorApps = getGreenboxClient().getAnchorApps();
                anchorApps.refreshEnrollment();
                if (!anchorApps.isRestricted()) {
                    getGreenboxClient().getAppConfigurationReceiver().refreshConfig(getActivity());
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the refresh. A stored email takes precedence over
                // a stored server host, and if neither is set the field stays empty for the user.
                String emailAddress = readDeviceEmail();
                if (!TextUtils.isEmpty(emailAddress)) {
                    emailField.setText(emailAddress);
                    // With a stored email the field is filled but not submitted; this step only
                    // runs the user data deleter.
                    launchProfileFlow();
                } else {
                    String serverUrl = readDeviceServerUrl();
                    if (!TextUtils.isEmpty(serverUrl)) {
                        emailField.setText(serverUrl);
                        // A stored host is submitted at once, just as if the user had pressed
                        // Next.
                        submitEmailOrServer();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void connectGreenbox() {
        getGreenboxClient().getGreenboxConnect().checkAuthUri(new AuthUriChecker.AuthUriCallback() {
            // Nothing happens here on success; only an error returns the screen to an editable
            // state.
            @Override
            public void onSuccess() {}

            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
                restoreInputState();
            }
        });
    }

    private void showAuthProviderChooser() {
        getAuthProviderSelector().fetchAsync(new AuthProviderDetailsFetcher.Callback() {
            @Override
            public void onSuccess(AuthProviderType authProviderType) {
                // A WORKSPACE provider continues with the auth URI check; every other type hands
                // off to the auth state's flow.
                if (authProviderType == AuthProviderType.WORKSPACE) {
                    connectGreenbox();
                } else {
                    getGreenboxClient().getAuthState().startFlow();
                }
            }

            @Override
            public void onFailure() {
                // Shows the generic invalid-server message, because this callback carries no error
                // text; showError also re-enables the inputs.
                showError(getString(StringIds.invalid_server_enter));
            }
        });
    }

    private void animateLogo() {
        PropertyValuesHolder propertyScaleDown1 = PropertyValuesHolder.ofFloat("scaleX", 0.75f);
        PropertyValuesHolder propertyScaleDown2 = PropertyValuesHolder.ofFloat("scaleY", 0.75f);
        ObjectAnimator mTitleScaleAnim = ObjectAnimator.ofPropertyValuesHolder(logoView, propertyScaleDown1, propertyScaleDown2);
        mTitleScaleAnim.setDuration(animationDuration);
        // The translation keeps the shrunken logo's top edge where the full-size top was; see
        // computeLogoOffset.
        float mTopRelativeToBottom = computeLogoOffset();
        ObjectAnimator mTitleTopAnim = ObjectAnimator.ofFloat(logoView, View.TRANSLATION_Y, mTopRelativeToBottom);
        mTitleTopAnim.setDuration(animationDuration);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mTitleScaleAnim).with(mTitleTopAnim);
        animatorSet.start();
    }

    private void setupInitialState() {
        if (isTestingMode()) {
            // A zero duration makes the logo animation and the fade-in finish immediately in
            // tests.
            animationDuration = 0;
        }
        animateLogo();
        fadeIn(emailField);
    }

    private void clearEmailError() {
        emailField.getEditText().setError(null);
    }

    private void launchProfileFlow() {
        // Only deletes stored user data; no connection is started from here.
        new UserDataDeleter(getActivity()).deleteUserData();
    }

    private void showManagedConflict() {
        // Only cancels a notification through the wipe NotificationHelper, and runs at the start
        // of every submission.
        new NotificationHelper(getActivity()).cancelNotification();
    }

    private void submitEmailOrServer() {
        // Inputs are disabled before validation, so every exit below must end in showError or in a
        // later callback that restores them.
        disableInputs();
        showManagedConflict();
        final String emailOrServer = emailField.getText().toString().trim();
        String checkErrorMessage = validateInput(emailOrServer);
        if (TextUtils.isEmpty(checkErrorMessage)) {
            if (emailOrServer.contains("@")) {
                discoverServer(emailOrServer);
            } else {
                // A direct server address clears any stored email, so an earlier email does not
                // stay attached to this server.
                new UserInfoPreferences(getActivity()).setEmailAddress(null);
                connectToServer(emailOrServer);
            }
        } else {
            showError(checkErrorMessage);
        }
    }

    private String validateInput(String userInputText) {
        String result = "";
        if (TextUtils.isEmpty(userInputText)) {
            result = getString(StringIds.invalid_server_enter);
        } else if (userInputText.contains("@")) {
            if (!isEmailValid(userInputText)) {
                return getString(StringIds.error_invalid_email_address);
            }
        } else {
            if (!userInputText.startsWith("https")) userInputText = "https://" + userInputText;
            if (!URLUtil.isValidUrl(userInputText)) {
                return getString(StringIds.invalid_server_enter);
            }
        }
        return result;
    }

    private void downloadCustomBranding() {
        // Called for its side effect of filling brandDownloader before use.
        getBrandDataDownloader();
        brandDownloader.fetchAsync(new BrandingFetcher.BrandingCompleteCallback() {
            @Override
            public void onComplete() {
                // Once the download completes, the client's custom branding is invalidated and the
                // event is logged.
                getGreenboxClient().invalidateCustomBranding();
                WsLog.logInfo(TAG, "Custom branding downloaded");
            }
        });
    }

    /**
     * Undoes disableInputs; the clear button reappears only when the field still has text.
     */
    private void restoreInputState() {
        nextButton.setEnabled(true);
        nextButton.setText(StringIds.next);
        progressBar.setVisibility(View.GONE);
        emailField.setEnabled(true);
        String input = emailField.getText().toString();
        if (!TextUtils.isEmpty(input)) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    private String readDeviceServerUrl() {
        // Returns null when the fragment is detached, and the caller treats that like an empty
        // value.
        if (getActivity() != null) {
            AppConfigPrefs prefs = new AppConfigPrefs(getActivity());
            return prefs.getAppServiceHost();
        }
        return null;
    }

    private AuthProviderDetailsFetcher getAuthProviderSelector() {
        // Created once per fragment instance and reused for later submissions.
        if (authProviderSelector == null) {
            authProviderSelector = new AuthProviderDetailsFetcher(getActivity());
        }
        return authProviderSelector;
    }

    private GreenboxClient getGreenboxClient() {
        return GreenboxClient.instance(getActivity());
    }

    private String readDeviceEmail() {
        if (getActivity() != null) {
            AppServiceStore prefs = new AppServiceStore(getActivity());
            return prefs.getEmailAddress();
        }
        return null;
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        // Does nothing when no view has focus, since there is then no window token to hide the
        // keyboard from.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private BrandingFetcher getBrandDataDownloader() {
        if (brandDownloader == null) {
            brandDownloader = GreenboxClient.instance(getActivity()).getBrandDataDownloader();
        }
        return brandDownloader;
    }

    private void bindViews() {
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.progress_bar);
        emailField = (HubInputField) rootView.findViewById(ViewIds.edit_email_server);
        // Cleared before the text watcher is attached, so this reset does not reach clearButton,
        // which is still unbound at this point.
        emailField.setText("");
        emailField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailField.setHint(getString(StringIds.enter_email_or_server_address));
        nextButton = (Button) rootView.findViewById(ViewIds.next_button);
        nextButton.setEnabled(true);

        emailField.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (arg0.length() != 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                nextButton.setEnabled(true);
            }
        });

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitEmailOrServer();
                    }
                }
        );

        emailField.getEditText().setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Both the Go and Next keyboard actions submit; returning false leaves the
                        // default editor handling in place.
                        if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                            submitEmailOrServer();
                        }
                        return false;
                    }
                }
        );

        onViewsBound();
        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.connectFragmentRoot);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        logoView = (ImageView) rootView.findViewById(ViewIds.app_logo_connect);
        clearButton = (ClearTextImageView) rootView.findViewById(ViewIds.clear_txt);
        clearButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emailField.setText("");
                        clearEmailError();
                        clearButton.setVisibility(View.GONE);
                    }
                }
        );

        clearButton.setConnectButtonToMakeVisibleOnceAnimationFinished(nextButton);
        // Runs last, after logoView is bound, because the logo animation and the fade-in need the
        // bound views.
        setupInitialState();
    }

    /**
     * With a logo height of 100 px, the scaled height is 75 px and the result is (75 - 100) / 2 =
     * -12.5. That shifts the logo up by half of what scaling around its centre removes.
     */
    private float computeLogoOffset() {
        float LogoScaledHeight;
        float logoHeight = getResources().getDimension(DimenRes2.logo_name_size);
        float scale = 0.75f;
        LogoScaledHeight = scale * logoHeight;
        return (LogoScaledHeight - logoHeight) / 2;
    }

    private void saveServerUrl(URL url) {
        GreenboxClient client = getGreenboxClient();
        // Saves a fresh config holding only the server URL into the SQL-backed store on the
        // client's database.
        ServerConfigStore serverConfigStore = new SqlServerConfigStore(client.getDatabase());
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setGreenboxServer(url);
        serverConfigStore.save(serverConfig);
    }

    private boolean isEmailValid(String email) {
        Matcher matcher = EMAIL_PATTERN.matcher(email);
        return matcher.matches();
    }

    /**
     * Always restores the inputs first; an empty message re-enables them without setting a field
     * error.
     */
    void showError(@NonNull String message) {
        restoreInputState();
        progressBar.setVisibility(View.GONE);
        nextButton.setText(StringIds.next);
        if (!TextUtils.isEmpty(message)) {
            emailField.getEditText().setError(message);
        }
    }

    private void fadeIn(View view) {
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        // Starts after a delay equal to the duration, so the field fades in once the logo
        // animation has finished.
        view.animate().alpha(1.0f).setDuration(animationDuration).setStartDelay(animationDuration);
    }

    private void onViewsBound() {

    }

    String extractDomain(String email) {
        return email.substring(email.indexOf('@')+1);
    }

    void connectToServer(String serverUrl) {
        hideKeyboard();

        if (serverUrl.isEmpty()) {
            showError(getString(StringIds.invalid_server_enter));
            return;
        }
        if (!serverUrl.startsWith("https")) {
            serverUrl = "https://" + serverUrl;
        }
        if (!URLUtil.isValidUrl(serverUrl)) {
            showError(getString(StringIds.invalid_server_enter));
            return;
        }

        try {
            // URLUtil has accepted the string, but URL parsing can still reject it; that case is
            // logged and shown as an invalid server.
            URL url = new URL(serverUrl);
            clearEmailError();
            fetchEndpoints(url);
        } catch (MalformedURLException e) {
            WsLog.logWarning(TAG, "MalformedUrlException", e);
            showError(getString(StringIds.invalid_server_enter));
        }
    }

    private void disableInputs() {
        nextButton.setEnabled(false);
        nextButton.setText("");
        progressBar.setVisibility(View.VISIBLE);
        emailField.setEnabled(false);
        clearButton.setVisibility(View.GONE);
    }

    private void discoverServer(final String email) {
        final String domain = extractDomain(email);
        disableInputs();
        clearEmailError();
        autoDiscovery = getGreenboxClient().getAutoDiscoveryConnect();
        // On success the email and its domain are stored in preferences, then the discovered
        // address goes through the checks in connectToServer.
        autoDiscovery.discover(domain, new AutoDiscovery.DiscoveryCallback() {
            @Override
            public void onDiscovered(String serverUrl) {
                UserInfoPreferences userInfoPreferences = new UserInfoPreferences(getActivity());
                userInfoPreferences.setEmailAddress(email);
                GroupPreferences groupPreferences = new GroupPreferences(getActivity());
                groupPreferences.setUserEmailDomain(domain);
                connectToServer(serverUrl);
            }

            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
                restoreInputState();
            }
        });
    }

    private void fetchEndpoints(final URL url) {
        EndpointUpdater endpointUpdater = getGreenboxClient().getGreenboxEndpointsUpdater();
        disableInputs();

        endpointUpdater.updateEndpoints(url, new EndpointUpdater.UpdateListener() {
            @Override
            public void onSuccess() {
                // The server URL is saved, branding fetched and the auth provider checked only
                // after phone-state permission is granted. A denial re-enables input without
                // showing an error message.
                flow.checkPermission(new PhoneStatePermissionPresenter.PhonePermissionCallback() {
                    @Override
                    public void onGranted() {
                        saveServerUrl(url);
                        downloadCustomBranding();
                        showAuthProviderChooser();
                    }
                    @Override
                    public void onDenied() {
                        restoreInputState();
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                showError(errorMessage);
                restoreInputState();
            }
        });
    }
}
