/*
 * Lets the user switch server notifications on or off with a single switch. The switch shows on
 * only when the feature flag, the enabled flag and a saved URL all hold. Toggling it calls
 * register or unregister on the notification manager, which answers through onSuccess or
 * onFailure. While a request runs, the switch is disabled and a progress bar is shown. A network
 * check gates each toggle, and a no-network dialog appears whenever the window gains focus while
 * offline.
 */
package com.lanrilor.workspace.ui.notification;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.utils.NetworkStatus;
import com.google.android.material.snackbar.Snackbar;

import app.greenbox.GreenboxNotificationManager;
import app.resources.LayoutRes2;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.auth.ui.NoNetworkDialog;
import app.auth.ui.support.ToolbarStyler;

public class GreenboxNotificationSettingsActivity extends PasscodeProtectedActivity implements CompoundButton.OnCheckedChangeListener, GreenboxNotificationManager.RegistrationCallback {
    public Switch notificationSwitch;
    public ProgressBar progressBar;
    public GreenboxNotificationManager notificationSettings;
    /**
     * When true, switch changes send requests. onFailure sets it false briefly so that its own
     * reset of the switch sends nothing.
     */
    public boolean ignoreChanges = true;
    public NoNetworkDialog noNetworkDialog;
    public NetworkStatus networkStatus;
    public GreenboxClient greenboxClient3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_greenbox_notification_settings);
        greenboxClient3 = GreenboxClient.instance(this);
        notificationSettings = greenboxClient3.getGreenboxNotification();
        notificationSwitch = findViewById(ViewIds.sw_notification);
        // The switch is disabled when the feature is off, so it can't be toggled.
        notificationSwitch.setEnabled(notificationSettings.isFeatureEnabled());
        notificationSwitch.setChecked(isNotificationEnabled());
        // The listener is attached after the initial setChecked, so restoring the stored state
        // doesn't send a request.
        notificationSwitch.setOnCheckedChangeListener(this);

        progressBar = findViewById(ViewIds.progress_bar);
        new ToolbarStyler(this).setUpToolbar(getString(StringIds.lbl_notification));
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void showLoading() {
        // Disabling the switch keeps a second request from starting while one is pending.
        notificationSwitch.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        // Re-enables the switch whenever a response arrives, whatever the feature flag says.
        notificationSwitch.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        Dialog dialog = noNetworkDialog;
        // Dismisses the dialog before the activity is destroyed so its window isn't left attached
        // to a dead activity.
        if(dialog != null) {
            dialog.dismiss();
            noNetworkDialog = null;
        }
        super.onDestroy();
    }

    public final NetworkStatus getNetworkStatus() {
        // Created lazily on first use and reused after that.
        if(networkStatus == null) {
            networkStatus = new NetworkStatus(this);
        }
        return networkStatus;
    }

    public final boolean isNotificationEnabled() {
        // All three must hold. For example, both flags enabled with no saved URL still shows the
        // switch off.
        return notificationSettings.isFeatureEnabled() && notificationSettings.isNotificationsEnabled() && notificationSettings.hasSavedUrl();
    }

    public final boolean isNetworkConnected() {
        return getNetworkStatus().isNetworkConnected();
    }

    public final void showNoNetworkDialog() {
        // One dialog is reused across focus changes rather than created each time.
        if (noNetworkDialog == null) {
            noNetworkDialog = new NoNetworkDialog(this);
        }
        noNetworkDialog.show();
    }

    @Override
    public void onSuccess() {
        hideLoading();
        Toast.makeText(this, StringIds.msg_notification_update_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        hideLoading();
        ignoreChanges = false;
        // Puts the switch back to the stored state after a failed request. Because ignoreChanges
        // is false at this moment, this change sends no request.
        notificationSwitch.setChecked(isNotificationEnabled());
        ignoreChanges = true;
        Snackbar.make(findViewById(ViewIds.container), StringIds.err_notification_update_failed, Snackbar.LENGTH_LONG)
                .show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // When offline, the switch still moves but no request is sent and no loading state is
        // shown.
        if(getNetworkStatus().isNetworkConnected() && ignoreChanges) {
            showLoading();
            if (checked) {
                notificationSettings.register(this);
            } else {
                notificationSettings.unregister(this);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        // Checked each time the window gains focus, so the dialog shows again for as long as the
        // device stays offline.
        if (hasFocus) {
            if (!isNetworkConnected()){
                showNoNetworkDialog();
            }
        }
    }
}
