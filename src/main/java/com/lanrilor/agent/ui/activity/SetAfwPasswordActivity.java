package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the user to the system screen that sets the passcode the work profile requires, then
 * closes.
 */
public class SetAfwPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
        // With no activity for ACTION_SET_NEW_PASSWORD, startActivity would throw, so the screen
        // then just closes.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
        finish();
    }
}
