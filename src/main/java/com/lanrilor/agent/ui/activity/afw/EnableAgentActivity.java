package com.lanrilor.agent.ui.activity.afw;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.config.ConfigurationManager;
import app.util2.Logger2;

/**
 * The launcher entry of the personal agent once a work profile holds the agent (SwapLauncher
 * enables it and disables the agent's home screen, whose name it saves as "LauncherActivity").
 * Opening it turns the agent's home screen back on, turns itself off and opens the agent.
 */
public class EnableAgentActivity extends Activity {

    private static final String TAG = "EnableAgentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String launcherActivity = ConfigurationManager.getInstance().getStringPref("LauncherActivity", null);
        // With a null or empty name there is no component to enable, so the activity only closes.
        if (TextUtils.isEmpty(launcherActivity)) {
            Logger2.error(TAG, "no saved home screen to enable");
            finish();
            return;
        }
        PackageManager packageManager = getPackageManager();
        // The saved value is taken as a class name inside this package.
        ComponentName homeScreen = new ComponentName(this, launcherActivity);
        Logger2.info(TAG, "Enable - " + launcherActivity);
        // DONT_KILL_APP keeps the process, and this activity, alive while the components are
        // switched.
        packageManager.setComponentEnabledSetting(homeScreen, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        // This entry is disabled only after the home screen is enabled, so the app is never left
        // without a launcher entry.
        packageManager.setComponentEnabledSetting(new ComponentName(this, EnableAgentActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // NEW_TASK opens the home screen in its own task, apart from this finishing activity.
        startActivity(new Intent().setComponent(homeScreen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }
}
