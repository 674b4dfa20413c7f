/*
 * Asks for an email address to discover the server. A valid address reveals the action view,
 * submitting calls ServerRequester.fetchServerInfo, and onResult returns server_url and group_id
 * to the caller with RESULT_OK. If discovery fails for any reason other than no network, the
 * manual server URL screen opens with request code 5, and its OK result is passed straight back.
 * Inputs are disabled while a request runs and re-enabled on error.
 */
package com.lanrilor.login.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.workspace.ui.about.OpenSourceLicenseActivity;

import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.ServerRequester;
import app.activity.DialogUtil;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;

public class SDKEmailValidationActivity extends SDKLoginBaseActivity implements View.OnClickListener, SdkContextManager.ResultCallback, AWInputField.OnNextActionListener {
    public AWInputField emailInputField;
    public ServerRequester presenter;
    public Button manualSetupButton;
    public TextView touLink;
    /**
     * Target of the terms link; initViews replaces it with the app's EULA text when the
     * application provides a non-empty one.
     */
    public String privacyPolicyUrl = "https://www.privacy.example/help/privacy.html";


    public final void disableInput() {
        emailInputField.setEnabled(false);
        manualSetupButton.setEnabled(false);
        // Focus moves to the action view so the disabled field does not keep it.
        actionView.requestFocus();
    }

    public final void enableInput() {
        emailInputField.setEnabled(true);
        emailInputField.requestFocus();
        manualSetupButton.setEnabled(true);
    }

    public final void hideProgressAndEnable() {
        actionView.showProgress(false);
        enableInput();
    }

    public final void initViews() {
        manualSetupButton = findViewById(ViewIds.awsdk_manual_setup);
        manualSetupButton.setOnClickListener(this);
        emailInputField = findViewById(ViewIds.awsdk_first);
        emailInputField.setHint(getString(ResourceIds.awsdk_email_detail));
        emailInputField.setContentDescription(getString(ResourceIds.awsdk_email_detail));
        logoView = findViewById(ViewIds.awsdk_splash_img);
        actionView = findViewById(ViewIds.awsdk_action_view);
        actionView.setOnClickListener(this);
        touLink = findViewById(ViewIds.awsdk_tou);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        touLink.setOnClickListener(this);
        if (getApplicationContext() instanceof SdkContextManager.AppUiConfig && !TextUtils.isEmpty(((SdkContextManager.AppUiConfig) getApplicationContext()).getAppTextEula())) {
            privacyPolicyUrl = ((SdkContextManager.AppUiConfig) getApplicationContext()).getAppTextEula();
        }

        emailInputField.setOnEditorActionListener(new AWInputField.NextActionEditorListener(this, actionView));
        // The action view is visible only while the text matches Android's email pattern; for
        // example, an address without a dot in its domain hides it.
        emailInputField.addTextChangedListener(new AWEmptyTextWatcher(actionView, emailInputField) {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(charSequence).matches();
                if (isValidEmail) {
                    ScrollView scrollView = (ScrollView) findViewById(ViewIds.awsdk_inner_container);
                    // Scrolls to the bottom so the newly shown action view is on screen.
                    scrollView.scrollTo(0, scrollView.getBottom());
                    getEmailInputField(SDKEmailValidationActivity.this).getEditText().requestFocus();
                    actionView.setVisibility(View.VISIBLE);
                } else
                    actionView.setVisibility(View.INVISIBLE);
            }
        });

        presenter = new ServerRequester(this);
        emailInputField.getEditText().clearFocus();

        //Hide Home button in toolbar
        ActionBar actionBar = getSupportActionBar();
        // Home/up is turned off, so the toolbar offers no way back from this screen.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    public final void startServerUrlActivity() {
        // Request code 5 is the one onActivityResult checks.
        startActivityForResult(new Intent(this, SDKServerURLActivity.class), 5);
    }

    public final void showProgressAndDisable() {
        actionView.showProgress(true);
        disableInput();
    }

    public static AWInputField getEmailInputField(SDKEmailValidationActivity activity){
        return activity.emailInputField;
    }
    public final void openEula() {
        // The license screen opens with privacyPolicyUrl only when the app implements AppUiConfig;
        // otherwise the tap does nothing.
        if ((getApplicationContext() instanceof SdkContextManager.AppUiConfig)) {
            Intent intent = new Intent(this, OpenSourceLicenseActivity.class);
            intent.putExtra("activity_title_name", ResourceIds.awsdk_eula_tittle);
            intent.putExtra("is_activity_simplified_enrollment", true);
            intent.putExtra("open_source_url", privacyPolicyUrl);
            startActivity(intent);
        }
    }

    @Override
    public void onResult(int resultCode, Object result) {

        Intent intent = new Intent();
        // The result is read as a Pair of two strings, with the server URL first and the group ID
        // second.
        Pair resultPair = (Pair) result;
        intent.putExtra("server_url", (String) resultPair.first);
        intent.putExtra("group_id", (String) resultPair.second);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAction(TextView textView) {
        String emailAddress = emailInputField.getEditText().getText().toString();
        submitEmail(emailAddress);
    }

    @Override
    public void onError(LanriLorSDKException error) {
        hideProgressAndEnable();
        // No network shows an error and keeps the user here; every other failure falls through to
        // manual server entry.
        switch (error.getLastStatusCode()) {
            case SDK_CONTEXT_NO_NETWORK:
                showLoginError(getString(ResourceIds.awsdk_no_internet_connection_message));
                break;
            default:
                startServerUrlActivity();
                break;
        }
    }

    public final void showLoginError(String message) {
        if (resumed)
            DialogUtil.showInfoDialog(getString(ResourceIds.awsdk_login_error), message, SDKEmailValidationActivity.this);
    }

    public final void submitEmail(String email) {
        // Empty input shows an error without sending a request. Otherwise inputs stay locked until
        // onResult or onError.
        if (TextUtils.isEmpty(email))
            showLoginError(getString(ResourceIds.awsdk_empty_email));
        else {
            showProgressAndDisable();
            presenter.fetchServerInfo(email);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel from the server URL screen, leaves this screen open.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view, which here is the action view, submits the typed email.
        if (v.getId() == ViewIds.awsdk_manual_setup)
            startServerUrlActivity();
        else if (v.getId() == ViewIds.awsdk_tou)
            openEula();
        else
            submitEmail(emailInputField.getEditText().getText().toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_activity_email_validation);
        initViews();
    }
}
