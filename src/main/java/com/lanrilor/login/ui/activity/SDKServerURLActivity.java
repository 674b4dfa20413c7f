/*
 * Collects a server URL and group ID, either typed in or read from a QR code scan, and hands them
 * to ServerRequester. A result in onResult finishes with RESULT_OK, while onError maps the status
 * to a message dialog. Typed input goes through validateAndSubmit, which rejects empty fields
 * before it shows progress and disables input. Results from request 1 (the scanner) or request 2
 * are only stored in onActivityResult and submitted in onPostResume, because showLoading and
 * showError do nothing while resumed is false. isValid always returns true, so the base class
 * never redirects this screen to splash.
 */
package com.lanrilor.login.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanrilor.qrcode.ui.QRCodeCaptureActivity;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.simplifiedenrollment.views.AWEmptyTextWatcher;
import com.lanrilor.simplifiedenrollment.views.AWInputField;
import com.lanrilor.simplifiedenrollment.views.AWNextActionView;
import com.google.android.material.snackbar.Snackbar;

import app.activity.DialogUtil;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.ViewIds;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.ServerRequester;
import app.util2.Logger2;

public class SDKServerURLActivity extends SDKLoginBaseActivity implements View.OnClickListener, SdkContextManager.ResultCallback
{
    public AWInputField urlField;
    public AWInputField groupIdField;
    public TextView qrCodeButton;

    /**
     * One watcher is shared by both fields and also receives the scroll container and the action
     * view.
     */
    public TextWatcher emptyWatcher;
    /**
     * scanResult, serverUrl and groupId hold values from onActivityResult until onPostResume
     * submits them.
     */
    public String scanResult;
    public String serverUrl;
    public String groupId;
    /**
     * 0 means nothing pending, 1 a scan result and 2 a URL and group pair; onPostResume resets it
     * to 0 after each check.
     */
    public int pendingResult = 0;
    /**
     * Created at the end of initViews with this activity as its callback, so its outcomes reach
     * onResult or onError.
     */
    public ServerRequester presenter;
    public ScrollView scrollContainer;

    public final void initViews()
    {
        scrollContainer = (ScrollView) findViewById(ViewIds.awsdk_inner_container);
        // url bar
        urlField = (AWInputField) findViewById(ViewIds.awsdk_first);
        urlField.setHint(getString(ResourceIds.awsdk_server_url));
        urlField.setContentDescription(getString(ResourceIds.awsdk_server_url));

        // group id bar
        groupIdField = (AWInputField) findViewById(ViewIds.awsdk_second);
        groupIdField.setHint(getString(ResourceIds.awsdk_group_id));
        groupIdField.setContentDescription(getString(ResourceIds.awsdk_group_id));
        // The keyboard action on the group field is labelled GO, making it the submit point of the
        // form.
        groupIdField.getEditText().setImeActionLabel("GO", EditorInfo.IME_ACTION_GO);
        logoView = (ImageView) findViewById(ViewIds.awsdk_splash_img);
        actionView = (AWNextActionView) findViewById(ViewIds.awsdk_action_view);
        actionView.setAction(getString(ResourceIds.awsdk_next));
        actionView.setOnClickListener(this);

        // disable next when pane is empty
        emptyWatcher = new AWEmptyTextWatcher(scrollContainer, actionView, urlField, groupIdField);
        urlField.addTextChangedListener(emptyWatcher);
        groupIdField.addTextChangedListener(emptyWatcher);
        groupIdField.setOnEditorActionListener((v, actionId, event) ->
        {
            // The keyboard submits only while the action view is visible, so GO or NEXT cannot
            // bypass a hidden Next button; returning true consumes the action.
            if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NEXT) && (actionView.getVisibility() == View.VISIBLE))
            {
                String sanitizedUrlInput = urlField.getEditText().getText().toString();
                String groupId = groupIdField.getEditText().getText().toString();
                validateAndSubmit(sanitizedUrlInput, groupId);
                return true;
            }
            return false;
        });

        qrCodeButton = (TextView) findViewById(ViewIds.awsdk_qr_code);
        // Without camera support the scan button is hidden and never gets a click listener.
        if (!DialogUtil.supportsCameraLandscape(getApplicationContext()))
        {
            // hide scan button
            qrCodeButton.setVisibility(View.GONE);
        }
        else
        {
            qrCodeButton.setOnClickListener(this);
        }

        presenter = new ServerRequester(this);
        urlField.requestFocus();
    }


    public final void requestCameraPermissionAndScan()
    {
        // Request code 101 is matched in onRequestPermissionsResult; when permission is already
        // granted the scanner opens directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    101);
        }
        else
        {
            launchQrScanner();
        }
    }

    public final void showLoading()
    {
        // While not resumed neither the progress nor the field disabling is applied.
        if (!resumed)
        {
            return;
        }
        actionView.showProgress(true);
        setFieldsEnabled(false);
    }

    public final void showCameraPermissionRationale()
    {
        // The indefinite snackbar stays until dismissed; its action opens this app's settings page
        // with request code 0, which onActivityResult ignores.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(ResourceIds.awsdk_login_request_camera_permission_rationale), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(ResourceIds.awsdk_action_settings), view -> startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)), 0));
        snackbar.show();
    }

    public final void launchQrScanner()
    {
        Intent scanIntent = new Intent(getApplicationContext(), QRCodeCaptureActivity.class);
        // Request code 1 is matched in onActivityResult to pick up the SCAN_RESULT extra.
        startActivityForResult(scanIntent, 1);
    }

    @Override
    public void onResult(int statusCode, Object object)
    {
        // Any status is treated as success and the screen closes with RESULT_OK.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onError(LanriLorSDKException cause)
    {
        hideLoading();
        String errorMessage;
        // Known statuses get specific messages; the default embeds the numeric status code in a
        // generic unexpected-error message.
        switch (cause.getLastStatusCode())
        {
            case SDK_CONTEXT_GROUP_VALIDATION_FAILED:
                errorMessage = getString(ResourceIds.awsdk_message_group_id_validate_failed);
                break;

            case SDK_CONTEXT_URL_NOT_VALID:
                errorMessage = getString(ResourceIds.awsdk_message_server_resolution_failed);
                break;

            case SDK_CONTEXT_VALIDATE_QR_CODE_FAILED:
                errorMessage = getString(ResourceIds.awsdk_invalid_qr_code);
                break;

            case SDK_CERT_PINNING_FAILED:
                errorMessage = getString(ResourceIds.awsdk_cert_pinning_failed);
                break;
            case SDK_CONTEXT_NO_NETWORK:
                errorMessage = getString(ResourceIds.awsdk_no_internet_connection_message);
                break;
            default:
                errorMessage = getString(ResourceIds.awsdk_unexpected_lanrilor_exception, String.valueOf(cause.getLastStatusCode().getStatusCode()));
                break;
        }

        showError(errorMessage);
    }

    public final void showError(String msg)
    {
        // Outside the resumed state the message is dropped and the fields stay as they are;
        // otherwise input is re-enabled after the dialog opens.
        if (!resumed) return;
        DialogUtil.showInfoDialog(getString(ResourceIds.awsdk_login_error), msg, this);
        setFieldsEnabled(true);
    }

    public final void validateAndSubmit(String urlInput, String groupIdInput)
    {
        // reason 0 never reaches getString, because every path either assigns a message or
        // returns. For example, ("", "g") shows the empty-URL message and ("u", "") the
        // empty-group message.
        int reason = 0;
        if (TextUtils.isEmpty(urlInput))
        {
            reason = ResourceIds.awsdk_server_url_empty;
        }
        else if (TextUtils.isEmpty(groupIdInput))
        {
            reason = ResourceIds.awsdk_group_id_empty;
        }
        else
        {
            showLoading();
            presenter.saveCredentials(urlInput, groupIdInput);
            return;
        }
        showError(getString(reason));
    }

    public final void setFieldsEnabled(boolean enabled)
    {
        if (!enabled)
        {
            // Focus moves to the action view and then to the URL field's parent before disabling,
            // so no disabled field keeps focus.
            actionView.requestFocus();
            ((View) urlField.getParent()).requestFocus();
        }
        else
        {
            urlField.requestFocus();
        }
        urlField.setEnabled(enabled);
        groupIdField.setEnabled(enabled);
        qrCodeButton.setEnabled(enabled);
    }

    public final void submitScanResult(String result)
    {
        showLoading();
        // A scan result is sent to resolveServer rather than saveCredentials.
        presenter.resolveServer(result);
    }

    public final void hideLoading()
    {
        if (!resumed)
        {
            return;
        }
        // Only progress is cleared here; showError re-enables the fields.
        actionView.showProgress(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are kept. Request 1 takes the SCAN_RESULT extra and request 2
        // takes the server_url and group_id extras.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            pendingResult = 1;
            scanResult = data.getStringExtra("SCAN_RESULT");
        }
        else if (requestCode == 2 && resultCode == RESULT_OK)
        {
            pendingResult = 2;
            serverUrl = data.getStringExtra("server_url");
            groupId = data.getStringExtra("group_id");
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // After the default back handling, supportFinishAfterTransition closes the activity with
        // any shared-element exit transition.
        supportFinishAfterTransition();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == ViewIds.awsdk_qr_code)
        {
            requestCameraPermissionAndScan();
        }
        else
        {
            // Any click other than the QR button, such as the action view, reads both fields and
            // submits them.
            String server = urlField.getEditText().getText().toString();
            String group = groupIdField.getEditText().getText().toString();
            validateAndSubmit(server, group);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.awsdk_activity_server_url_group_id);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostResume()
    {
        super.onPostResume();
        // For example, after a successful scan pendingResult is 1, so the stored text goes to
        // submitScanResult; 2 re-runs the empty checks on the stored URL and group.
        switch (pendingResult)
        {
            case 1:
            {
                submitScanResult(scanResult);
                break;
            }
            case 2:
            {
                validateAndSubmit(serverUrl, groupId);
                break;
            }
            default:
                break;
        }
        // Clearing the flag keeps a later resume from submitting the same data again.
        pendingResult = 0;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 101:
            {
                // An empty result array, as when the request is interrupted, does nothing.
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        Logger2.log("SDKServerURLActivity Login: SplashActivity: camera permission get accept");
                        launchQrScanner();
                    }
                    else
                    {
                        // A denial shows the rationale snackbar, which points to app settings.
                        showCameraPermissionRationale();
                        Logger2.log("SDKServerURLActivity Login: SplashActivity: camera permission get deny");
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean isValid()
    {
        // Returning true keeps the base class from sending this screen back to splash.
        return true;
    }
}
