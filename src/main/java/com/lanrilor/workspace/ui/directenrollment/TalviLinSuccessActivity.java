package com.lanrilor.workspace.ui.directenrollment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.res.R;

/**
 * Shown when direct enrollment through the agent has finished; continuing runs the launch flow
 * from the enrolled state.
 */
public class TalviLinSuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talvilin_success);
        findViewById(R.id.talvilin_success_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TalviLinSuccessActivity.this, StartupActivity.class);
                // CLEAR_TASK drops the enrollment screens, so back from startup cannot reach them;
                // CLEAR_TASK has effect only together with NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
