package com.lanrilor.agent.ui.activity.afw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import afw.devicepolicy.ResetPasswordProcessor;
import app.util2.Logger2;

/**
 * Opened from the reset password notification: runs the system's confirm device credential
 * screen (the intent under "intent_key"). Confirming the credential activates the reset password
 * token, after which the notification is taken away.
 */
public class ConfirmDeviceCredentialActivity extends Activity {

    private static final String TAG = "ConfirmDeviceCredentialActivity";
    private static final int REQUEST_CONFIRM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent confirmIntent = getIntent().getParcelableExtra("intent_key");
        if (confirmIntent == null) {
            Logger2.error(TAG, "no confirm credential intent");
            finish();
            return;
        }
        startActivityForResult(confirmIntent, REQUEST_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM) {
            Logger2.info(TAG, "confirm device credential result " + resultCode);
            if (resultCode == RESULT_OK) {
                ResetPasswordProcessor.cancelNotification();
            }
            finish();
        }
    }
}
