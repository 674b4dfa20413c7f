/*
 * Hosts the migration-completed screen and gives its fragment the message and the close behaviour
 * through MigrationCompletedFragment.HostListener. The SCREEN_MODE intent extra picks which
 * message is shown. The migration preferences record a first launch on create and clear the shown
 * flag on close, before control returns to StartupActivity.
 */
package com.lanrilor.workspace.ui.migration;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.lanrilor.workspace.ui.OrientationActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import app.sdkinfo.WsLog;
import app.greenbox.storage.GarnetPrefs;
import app.resources.LayoutRes2;
import app.resources.StringIds;

public class MigrationCompletedActivity extends OrientationActivity implements MigrationCompletedFragment.HostListener {
    public static final String SCREEN_MODE = "SCREEN_MODE";
    static {
        // Lets AppCompat load vector drawables from resources for the whole process. It runs once,
        // when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public int screenMode = 0;
    public GarnetPrefs migrationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which getMessage treats as the default migration-configured
        // message.
        screenMode = getIntent().getIntExtra(SCREEN_MODE, 0);
        WsLog.info(MigrationCompletedActivity.class.getSimpleName(), "screenMode " + screenMode);
        setContentView(LayoutRes2.activity_migration_completed);
        migrationManager = new GarnetPrefs(this);
        migrationManager.setMigrationScreenFirstLaunch(true);
    }

    @Override
    public void onClose() {
        // The flag is cleared before handing off to StartupActivity. finish() then removes this
        // screen from the back stack.
        migrationManager.setMigrationCompletedScreenShown(false);
        startActivity(new Intent(this, StartupActivity.class));
        finish();
    }

    @Override
    public String getMessage() {
        int _message;
        // Modes 1 and 2 pick their own messages. Any other value, including the default 0, falls
        // through to migration_configured.
        switch (screenMode) {
            case 1:
                _message = StringIds.your_catalog_is_now_available_in_hub;
                break;
            case 2:
                _message = StringIds.migration_in_progress;
                break;
            default:
                _message = StringIds.migration_configured;

        }
        WsLog.info(MigrationCompletedActivity.class.getSimpleName(), "message " + getString(_message));
        return getString(_message);

    }
}
