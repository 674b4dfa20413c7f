package com.lanrilor.workspace.ui.wipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.launch2.ActivityLauncher;
import app.res.R;

/**
 * The screen shown while the app's data is wiped, with the reason for the wipe. The user can only
 * leave it when the caller allows it with ENABLE_DISMISS (no wipe took place).
 */
public class CleaningActivity extends Activity {

    public static final String ENABLE_DISMISS = "ENABLE_DISMISS";

    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, CleaningActivity.class);
        // Started from services and from screens that are closing: it begins a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(ActivityLauncher.EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning);
        TextView messageView = findViewById(R.id.cleaning_message);
        // A missing message leaves the text empty.
        messageView.setText(getIntent().getStringExtra(ActivityLauncher.EXTRA_MESSAGE));
        Button dismissButton = findViewById(R.id.cleaning_dismiss);
        // Shown only when ENABLE_DISMISS is set; the extra defaults to false, so a caller that
        // omits it keeps the screen up.
        dismissButton.setVisibility(isDismissEnabled() ? View.VISIBLE : View.GONE);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isDismissEnabled() {
        return getIntent().getBooleanExtra(ENABLE_DISMISS, false);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a wipe is shown; only a dismissible screen falls through to the
        // default, which finishes it.
        if (isDismissEnabled()) {
            super.onBackPressed();
        }
    }
}
