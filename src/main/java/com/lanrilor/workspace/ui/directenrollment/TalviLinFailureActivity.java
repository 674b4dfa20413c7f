package com.lanrilor.workspace.ui.directenrollment;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrilor.agent.utility.IntentHelper;

import app.resources.StringIds;

/**
 * Shown in a task of its own when a direct enrollment with stored credentials failed: it says so
 * and lets the user start over from the launcher screen.
 */
public class TalviLinFailureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView message = new TextView(this);
        // A fixed message: the cause of the failure is not shown.
        message.setText(StringIds.direct_enrollment_failed);
        message.setGravity(Gravity.CENTER);
        layout.addView(message);

        Button retry = new Button(this);
        retry.setText(StringIds.retry);
        retry.setOnClickListener(v -> {
            // The launch flow restarts from the splash screen; finish() keeps back from returning
            // to the failure message.
            startActivity(IntentHelper.getSplashIntent(this));
            finish();
        });
        layout.addView(retry);

        setContentView(layout);
    }
}
